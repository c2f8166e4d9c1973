package com.milero;

import android.app.Application;

import com.urbanairship.UAirship;

/**
 * The application. It readies the push library before any screen uses it, and keeps the message
 * that tells AddAlarm whether push is synchronized (null when it is).
 */
public class MyApplication extends Application {

	private String msg;

	@Override
	public void onCreate() {
		super.onCreate();
		UAirship.takeOff(this);
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
