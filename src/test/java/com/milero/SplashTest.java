/*
 * Runs the splash activity igold: it enables push and registers the device, then after ten seconds
 * opens the tab host and finishes, unless there is no connection, which brings a dialog whose only
 * button closes it, or the user went back. Time is moved on by idling the main looper.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.milero.backend.Backend;
import com.urbanairship.push.PushManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SplashTest extends AppTest {

	@Test
	public void splashEnablesPushRegistersTheDeviceAndOpensTheTabsAfterTenSeconds() throws Exception {
		igold splash = Robolectric.buildActivity(igold.class).setup().get();

		// A C2DM id exists only after enablePush, so the splash turned push on.
		assertNotNull(PushManager.shared().getC2DMId());
		// The registration request reached Backend, which records each udid it is sent.
		assertTrue(eventually(() -> Backend.devices.contains(device)));
		// the PendingIntent that names the app to the registration service can't be filled in
		PendingIntent app = PendingIntent.getBroadcast(app(), 0, new Intent(), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		// FLAG_NO_CREATE returns only an existing PendingIntent, so this shows the splash made
		// one, and made it immutable.
		assertTrue(app != null && shadowOf(app).isImmutable());
		// At 9900 ms nothing has started; the next 100 ms reaches the ten seconds, opening
		// taabhost and finishing the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertNull(shadowOf(app()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(taabhost.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashWithoutConnectionOffersOnlyToClose() {
		disconnect();
		igold splash = Robolectric.buildActivity(igold.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertEquals("Failed to getting info. Check the internet connection please.", message());
		// Without a connection nothing opens and the splash stays until the dialog is answered.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void splashLeftWithBackOpensNothing() {
		igold splash = Robolectric.buildActivity(igold.class).setup().get();
		// Back before the ten seconds means neither the tabs nor the no-connection dialog appear
		// afterwards.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(dialog());
	}

	@Test
	public void splashNeedsAConnectedNetworkAndNoWifiRadio() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no Wi-Fi network at all but an active connection, the splash goes on to the tabs.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Robolectric.buildActivity(igold.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(taabhost.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// Wi-Fi switched on but out of range, and no other network
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Robolectric.buildActivity(igold.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("Failed to getting info. Check the internet connection please.", message());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void networkManagerSeesNoNetwork() {
		// isConnected is true on the default shadow network and false after disconnect.
		assertTrue(NetworkManager.isConnected(app()));
		disconnect();
		assertFalse(NetworkManager.isConnected(app()));
	}
}
