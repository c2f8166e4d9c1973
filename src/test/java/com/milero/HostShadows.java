package com.milero;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets Robolectric host taabhost's tabs as the platform does: the stock tab shadows only record
 * the tabs' Intents, so these empty ones let the real TabHost and LocalActivityManager start the
 * tab activities, each with taabhost as its parent.
 */
public class HostShadows {

	/** getParent() returns the parent the platform set, which main, MetalChart and metalinfo read. */
	@Implements(android.app.Activity.class)
	public static class Parent extends ShadowActivity {
		@RealObject android.app.Activity self;

		@Implementation
		protected android.app.Activity getParent() {
			return ReflectionHelpers.getField(self, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Parent {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Parent {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** At SDK 35 the launch of a tab's activity asks this with a null context. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", minSdk = 34, isInAndroidSdk = false)
	public static class SdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
