/*
 * Stand-in for the push notification library's PushPreferences (com.urbanairship.push): holds the
 * push id that PushManager.enablePush generates.
 */
package com.urbanairship.push;

public class PushPreferences {

	String pushId;

	public String getPushId() {
		return pushId;
	}
}
