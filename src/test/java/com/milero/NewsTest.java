/*
 * Checks the News tab. The feed's items are listed with title and date, and an item opens on the
 * flipper's second page with its body. When the feed cannot be fetched, a toast appears and the
 * list gets no adapter.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milero.backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

	@Test
	public void newsListsTheFeedAndShowsAnArticle() {
		Activity news = select(tabs(), 1);
		ListView list = (ListView) news.findViewById(R.id.newslist);
		ListAdapter items = list.getAdapter();

		// The feed gives four items, listed in feed order.
		assertEquals(4, items.getCount());
		View row = items.getView(1, null, list);
		assertEquals("Silver slips after a strong week", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Mon, 14 Dec 2026 16:05:00 GMT", ((TextView) row.findViewById(R.id.pubdate)).getText().toString());

		// Clicking an item flips to child 1 and fills the headline, the date and the web view with
		// that item's HTML.
		list.performItemClick(items.getView(0, null, list), 0, 0);
		MyViewFlipper flipper = (MyViewFlipper) news.findViewById(R.id.newsflipper);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Gold holds near its high as the dollar eases", text(news, R.id.headtitle));
		assertEquals("Tue, 15 Dec 2026 09:30:00 GMT", text(news, R.id.headdate));
		assertTrue(shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadData().data.contains("Gold traded above <b>$4,230</b>"));

		// The back button returns the flipper to the list.
		click(news, R.id.newsbkbtn);
		assertEquals(0, flipper.getDisplayedChild());

		// an item whose link is empty is listed too
		assertEquals("Palladium steady before the holidays", ((TextView) items.getView(3, null, list).findViewById(R.id.title)).getText().toString());
		assertEquals("Wed, 09 Dec 2026 14:20:00 GMT", ((TextView) items.getView(3, null, list).findViewById(R.id.pubdate)).getText().toString());
	}

	@Test
	public void newsWithoutTheFeedSaysSo() {
		// With the backend down, the tab shows the connection toast and leaves the list without an
		// adapter.
		Backend.down = true;
		Activity news = select(tabs(), 1);

		assertEquals("Failed to getting info. Check internet connection!", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) news.findViewById(R.id.newslist)).getAdapter());
	}
}
