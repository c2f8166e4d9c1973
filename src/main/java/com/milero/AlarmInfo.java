package com.milero;

import android.app.Dialog;
import android.content.Context;

/**
 * The alarm help, shown from the info image of AddAlarm.
 */
public class AlarmInfo extends Dialog {

	public AlarmInfo(Context context) {
		super(context);
		setTitle("Alarm Info");
		setContentView(R.layout.info);
	}
}
