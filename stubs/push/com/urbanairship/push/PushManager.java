/*
 * Stand-in for the push notification library's PushManager (com.urbanairship.push). No push
 * service is reached: before enablePush the device has no C2DM id and no push id; enablePush
 * registers it at once, with a generated id for each.
 */
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {

	private static PushManager instance;

	private final PushPreferences preferences = new PushPreferences();
	private String c2dmId;

	/** Called by UAirship.takeOff. */
	public static void init() {
		instance = new PushManager();
	}

	public static PushManager shared() {
		return instance;
	}

	public static void enablePush() {
		if (instance.c2dmId == null) {
			instance.c2dmId = UUID.randomUUID().toString();
			instance.preferences.pushId = UUID.randomUUID().toString();
		}
	}

	public PushPreferences getPreferences() {
		return preferences;
	}

	public String getC2DMId() {
		return c2dmId;
	}
}
