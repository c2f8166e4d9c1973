/*
 * Covers the Alarm tab's list and delete, AddAlarm's limit sliders and submission, and the dialogs
 * shown when storing fails or push is not registered. Alarms are seeded straight on the backend
 * with store(), and each test's own random device id decides which rows the tab lists.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.milero.backend.Backend;
import com.urbanairship.push.PushManager;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AlarmTest extends AppTest {

	@Test
	public void alarmTabListsThisDevicesAlarmsAndDeletesOnLongPress() throws Exception {
		// Of three alarms, one belongs to another device, so only this device's two are listed, in
		// the order they were stored; row 1 is therefore Palladium.
		store(device, "Gold", "4300.00", "4100.00");
		store("another-device", "Silver", "60.00", "55.00");
		store(device, "Palladium", "1500.00", "1400.00");
		Activity alarm = select(tabs(), 3);
		ListView list = (ListView) alarm.findViewById(R.id.alarmlist);

		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Palladium", ((TextView) row.findViewById(R.id.mcode)).getText().toString());
		// The limits are shown with fixed prefixes: "Price Limit :" before the up price and two
		// spaces before the down price.
		assertEquals("Price Limit :1500.00", ((TextView) row.findViewById(R.id.uprice)).getText().toString());
		assertEquals("  1400.00", ((TextView) row.findViewById(R.id.lowprice)).getText().toString());
		assertEquals("12-16-2026 10:0:0", ((TextView) row.findViewById(R.id.time)).getText().toString());

		// A long press on row 1 asks for confirmation before anything is deleted.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		assertEquals("Do you really want to delete this record ?", message());
		int deletes = requests("/igold_phoneapi/delete_record.php");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling only the main looper leaves the delete request waiting in its AsyncTask, so the
		// count is unchanged. settle() runs the request, the success dialog appears, and once it
		// is dismissed only Gold remains.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the UI thread does not wait for the server", deletes, requests("/igold_phoneapi/delete_record.php"));
		settle();
		assertEquals("Record Deleted Successfully", message());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Gold", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mcode)).getText().toString());

		click(alarm, R.id.addbtn);
		assertTrue(follow().getCurrentActivity() instanceof AddAlarm);
	}

	@Test
	public void addAlarmSetsLimitsFromTheSpotPriceAndStoresItWithThePushToken() {
		Activity add = select(tabs(), 3);
		click(add, R.id.addbtn);
		add = follow().getCurrentActivity();
		// AddAlarm opens on gold's spot price.
		assertEquals("$4238.60", text(add, R.id.spotprice));

		int loads = requests("/xignite/xml.php");
		((Spinner) add.findViewById(R.id.metalspinner)).setSelection(2);
		// Spinner position 2 is Platinum. The request count is read after idling only the main
		// looper, which checks that switching metal does not wait on the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$1661.90", text(add, R.id.spotprice));
		assertEquals("the UI thread does not wait for the server", loads, requests("/xignite/xml.php"));
		((SeekBar) add.findViewById(R.id.highpbar)).setProgress(250);
		((SeekBar) add.findViewById(R.id.lowpbar)).setProgress(500);
		// Slider progress is in hundredths of a percent. On the high bar, 250 gives 2.5, and
		// 1661.90 × 1.025 = 1703.4475 is shown as 1703.45. On the low bar, 500 gives -5.0, and
		// 1661.90 × 0.95 = 1578.805 is shown as 1578.81.
		assertEquals("2.5", text(add, R.id.highpercent));
		assertEquals("1703.45", text(add, R.id.highdollar));
		assertEquals("-5.0", text(add, R.id.lowpercent));
		assertEquals("1578.81", text(add, R.id.lowdollar));

		click(add, R.id.alarminfobtn);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlarmInfo);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		int stored = Backend.alarms.size();
		// One submission stores one alarm carrying the device id, the metal name, the current
		// price, both limits and the push id as the device token.
		click(add, R.id.submitbtn);
		assertEquals("Alarm Added Successfully", message());
		assertEquals(stored + 1, Backend.alarms.size());
		Map<String, String> alarm = null;
		// The loop keeps the last value the map yields and takes it as the new alarm.
		for (Map<String, String> a : Backend.alarms.values()) {
			alarm = a;
		}
		assertEquals(device, alarm.get("udid"));
		assertEquals("Platinum", alarm.get("metalcode"));
		assertEquals("1661.90", alarm.get("curprice"));
		assertEquals("1703.45", alarm.get("upprice"));
		assertEquals("1578.81", alarm.get("downprice"));
		assertEquals(PushManager.shared().getPreferences().getPushId(), alarm.get("devicetoken"));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Dismissing the success dialog finishes AddAlarm.
		assertTrue(add.isFinishing());
	}

	@Test
	public void alarmWithAnEmptyFieldIsListed() throws Exception {
		// An empty down price still makes a row, and the low-price view shows only its two-space
		// prefix.
		store(device, "Gold", "4300.00", "");
		ListView list = (ListView) select(tabs(), 3).findViewById(R.id.alarmlist);

		assertEquals(1, list.getAdapter().getCount());
		assertEquals("  ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lowprice)).getText().toString());
	}

	@Test
	public void addAlarmThatCannotBeStoredSaysSo() {
		// The AddAlarm extra opens the tabs on tab 3 with AddAlarm already showing. With the
		// backend down, storing fails with the account message.
		Activity add = tabs(new Intent(app(), taabhost.class).putExtra("AddAlarm", 3)).getCurrentActivity();
		Backend.down = true;
		click(add, R.id.submitbtn);

		assertEquals("No Google/Gmail account synchronized with your phone or Autosynchronization is not enabled", message());
	}

	@Test
	public void addAlarmWithoutPushRegistrationAsksToSynchronize() {
		// Here the push registration id is null, so submitting asks the user to synchronize an
		// account, stores nothing, and the OK button finishes the screen.
		Activity add = Robolectric.buildActivity(AddAlarm.class).setup().get();
		settle();
		assertNull(PushManager.shared().getC2DMId());
		int stored = Backend.alarms.size();

		click(add, R.id.submitbtn);
		assertEquals("Please Synchronize a Google account with your phone to recieve alarm notifications", message());
		assertEquals(stored, Backend.alarms.size());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(add.isFinishing());
	}

	/**
	 * Seeds an alarm with a direct GET to insert_record.php, without going through the app. The
	 * space in the time is sent as %20, openStream sends the request, and one byte of the answer
	 * is read before the stream closes.
	 */
	private static void store(String udid, String metal, String up, String down) throws Exception {
		URL url = new URL("http://alarms.example/igold_phoneapi/insert_record.php?udid=" + udid + "&metalcode=" + metal
				+ "&upprice=" + up + "&downprice=" + down + "&curtime=12-16-2026%2010:0:0");
		try (InputStream in = url.openStream()) {
			in.read();
		}
	}
}
