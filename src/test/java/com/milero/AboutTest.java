/*
 * Drives the About tab's request form, the store link, the call prompt on the main tab and
 * RequestFreeInfo's layout, checking the dialogs, the started Intents and the mails the backend
 * records.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.milero.backend.Backend;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

	@Test
	public void requestFormChecksNameAndEmailBeforeMailing() {
		// Tab index 4 holds the About screen, and tapping the request row flips its flipper to the
		// form at child 1.
		Activity about = select(tabs(), 4);
		assertEquals("1-800-555-0199", text(about, R.id.phoneabt));
		click(about, R.id.RequestInfoRow);
		MyViewFlipper flipper = (MyViewFlipper) about.findViewById(R.id.aboutflip);
		assertEquals(1, flipper.getDisplayedChild());
		int mails = Backend.mails.size();

		// An empty name, and then an address like ann@example, are each refused with a titled
		// dialog, so the mail count stays as it was.
		fill(about, "", "ann@example.com");
		assertEquals("Empty Field !", shadowOf(dialog()).getTitle().toString());
		fill(about, "Ann Lee", "ann@example");
		assertEquals("Invalid Address", shadowOf(dialog()).getTitle().toString());
		assertEquals(mails, Backend.mails.size());

		((EditText) about.findViewById(R.id.phoneno)).setText("555-0100");
		((EditText) about.findViewById(R.id.comments)).setText("1 Main St");
		fill(about, "Ann Lee", "ann@example.com");
		assertEquals("Mail Sent Successfully", message());
		// The newest mail carries the form fields under the backend's own keys, spelled as they
		// stand.
		Map<String, String> mail = Backend.mails.get(Backend.mails.size() - 1);
		assertEquals("Ann Lee", mail.get("name"));
		assertEquals("ann@example.com", mail.get("email_to"));
		assertEquals("555-0100", mail.get("phonenumber"));
		assertEquals("1 Main St", mail.get("mallingaddress"));

		// With the backend down, the same valid form ends in the network error message. The flag
		// is reset right after so the next step reaches the server.
		Backend.down = true;
		fill(about, "Ann Lee", "ann@example.com");
		assertEquals("Network Error, Please try again", message());
		Backend.down = false;

		// A name of one space is not refused as empty, and with the backend up this submission
		// still ends in the network error message.
		fill(about, " ", "ann@example.com");
		assertEquals("Network Error, Please try again", message());

		click(about, R.id.flipback);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void webLinkOpensTheStoreSiteInTheTabs() {
		click(tabs().getCurrentActivity(), R.id.weblink1);
		taabhost host = follow();
		Activity web = host.getCurrentActivity();

		// The main tab's link opens the tabs on a Webview in tab 0 that loads the store site, and
		// its back button finishes it.
		assertTrue(web instanceof Webview);
		assertEquals(0, host.getTabHost().getCurrentTab());
		assertEquals("http://www.store.example", shadowOf((WebView) web.findViewById(R.id.contactview1)).getLastLoadedUrl());
		click(web, R.id.webbkbtn);
		assertTrue(web.isFinishing());
	}

	@Test
	public void phoneNumberCallsAfterAsking() {
		Activity main = tabs().getCurrentActivity();
		click(main, R.id.phone);
		assertEquals("Do you want to make the call?", message());
		answer(AlertDialog.BUTTON_POSITIVE);

		// Only the positive answer starts the call: an ACTION_CALL Intent whose data is tel:
		// followed by the number the view shows.
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(main, R.id.phone), call.getDataString());
	}

	@Test
	public void requestFreeInfoShowsItsLayout() {
		Activity info = Robolectric.buildActivity(RequestFreeInfo.class).setup().get();
		View content = ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Request free information: use the form on the About tab.", ((TextView) content).getText().toString());
	}

	/**
	 * Sets the name and email and leaves the other fields as they are. click settles, so the
	 * send's AsyncTask has run before the caller reads the dialog.
	 */
	private void fill(Activity about, String name, String email) {
		((EditText) about.findViewById(R.id.fullname)).setText(name);
		((EditText) about.findViewById(R.id.email)).setText(email);
		click(about, R.id.submit);
	}
}
