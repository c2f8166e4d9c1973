/*
 * Exercises the alarm settings screen and the price monitor service under Robolectric, the test
 * and the app sharing the "iSettings" preferences. The screen test seeds values, edits and
 * applies, then reads back the saved strings and the recorded service start and stop. Each monitor
 * test seeds preferences, starts the service, waits for a quotes read and checks notification id
 * 1, steering the feed through Backend.moves or Backend.down.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.milero.backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class SettingsTest extends AppTest {

	private final SharedPreferences settings = app().getSharedPreferences("iSettings", Context.MODE_PRIVATE);

	@Test
	public void settingsShowTheSavedValuesAndApplySavesAndStartsTheMonitor() {
		settings.edit().putString("gold", "4238.6").putString("platinum", "1600").commit();
		Activity screen = Robolectric.buildActivity(iSettings.class).setup().get();
		assertEquals("4238.6", text(screen, R.id.gold_monitor));
		// Unset silver shows "0.0" and "1600" shows "1600.0", so each field shows its value as a
		// double.
		assertEquals("1600.0", text(screen, R.id.platinum_monitor));
		assertEquals("0.0", text(screen, R.id.silver_monitor));
		assertFalse(((ToggleButton) screen.findViewById(R.id.alarm_onoff)).isChecked());

		((EditText) screen.findViewById(R.id.silver_monitor)).setText("");
		((EditText) screen.findViewById(R.id.palladium_monitor)).setText("1468.1");
		((ToggleButton) screen.findViewById(R.id.alarm_onoff)).setChecked(true);
		click(screen, R.id.apply);
		assertEquals("Settings Save Successfully", message());
		// The emptied silver field is saved as "0.0", and palladium goes under the key "palldium".
		assertEquals("0.0", settings.getString("silver", null));
		assertEquals("1468.1", settings.getString("palldium", null));
		assertTrue(settings.getBoolean("AlarmStatus", false));
		assertEquals(MetalPriceMonitorService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		((ToggleButton) screen.findViewById(R.id.alarm_onoff)).setChecked(false);
		click(screen, R.id.apply);
		assertEquals(MetalPriceMonitorService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void monitorNotifiesWhenAPriceReachesTheSavedValue() throws Exception {
		// Gold 4238.60 must equal the feed's latest gold price for the first check to match.
		settings.edit().putBoolean("AlarmStatus", true).putString("gold", "4238.60").putString("silver", "50").commit();
		ServiceController<MetalPriceMonitorService> monitor = Robolectric.buildService(MetalPriceMonitorService.class).create().startCommand(0, 1);

		assertTrue(eventually(() -> notification() != null));
		assertEquals("Alarm", shadowOf(notification()).getContentTitle().toString());
		assertEquals("Gold Metal reach to your value \n", shadowOf(notification()).getContentText().toString());
		monitor.destroy();
		// Destroy cancels notification 1 and stores AlarmStatus as false; the default of true
		// means only a stored false passes.
		assertNull(notification());
		assertFalse(settings.getBoolean("AlarmStatus", true));
	}

	@Test
	public void monitorStaysQuietWhenNoPriceMatches() throws Exception {
		// No value matches a latest feed price, so the check has nothing to report.
		settings.edit().putString("gold", "4000").putString("silver", "50").putString("platinum", "1").putString("palldium", "2").commit();
		// Counted before start, so the wait below passes only after this monitor reads the quotes
		// path.
		int loads = requests("/xignite/xml.php");
		ServiceController<MetalPriceMonitorService> monitor = Robolectric.buildService(MetalPriceMonitorService.class).create().startCommand(0, 1);

		assertTrue(eventually(() -> requests("/xignite/xml.php") > loads));
		// the check waits for the monitor's task, which holds the service's lock until it is done
		synchronized (monitor.get()) {
			assertNull(notification());
		}
		monitor.destroy();
	}

	@Test
	public void monitorNotifiesWhenThePriceMovesPastTheSavedValue() throws Exception {
		// Gold 4240 equals no price the feed gives; the row added below takes gold past it to
		// 4245.00.
		settings.edit().putString("gold", "4240").commit();
		int loads = requests("/xignite/xml.php");
		ServiceController<MetalPriceMonitorService> monitor = Robolectric.buildService(MetalPriceMonitorService.class).create().startCommand(0, 1);
		assertTrue(eventually(() -> requests("/xignite/xml.php") > loads));
		synchronized (monitor.get()) {
			assertNull(notification());
		}

		// Rows in moves come after the data file's, in date,XAU,XAG,XPT,XPD order, so gold now
		// reads 4245.00.
		Backend.moves.add("2026-12-16,4245.00,58.47,1661.90,1468.10");
		monitor.startCommand(0, 2);
		assertTrue(eventually(() -> notification() != null));
		assertEquals("Gold Metal reach to your value \n", shadowOf(notification()).getContentText().toString());
		monitor.destroy();
	}

	@Test
	public void monitorDropsItsAlarmWhenTheFeedCannotBeRead() throws Exception {
		settings.edit().putString("gold", "4238.60").commit();
		ServiceController<MetalPriceMonitorService> monitor = Robolectric.buildService(MetalPriceMonitorService.class).create().startCommand(0, 1);
		assertTrue(eventually(() -> notification() != null));

		// While down, each connection closes unanswered, and the monitor withdraws its alarm.
		Backend.down = true;
		monitor.startCommand(0, 2);
		assertTrue(eventually(() -> notification() == null));
		monitor.destroy();
	}

	/**
	 * Notification id 1 as the shadow NotificationManager holds it, null if none was posted or it
	 * was cancelled.
	 */
	private static Notification notification() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}
}
