/*
 * Stand-in for the push notification library (com.urbanairship), which no registry serves in the
 * form this app calls. It reaches no push service: see push/PushManager.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

	private static Application application;

	/** Readies push for the application; a new application starts with push not enabled. */
	public static void takeOff(Application app) {
		if (application != app) {
			application = app;
			PushManager.init();
		}
	}
}
