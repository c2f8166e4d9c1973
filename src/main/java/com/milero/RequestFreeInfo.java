/*
 * An activity that only displays the reqfreeinfo layout; it has no other logic.
 */
package com.milero;

import android.app.Activity;
import android.os.Bundle;

public class RequestFreeInfo extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate must run before the layout is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reqfreeinfo);
    }
}
