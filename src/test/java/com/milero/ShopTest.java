/*
 * Drives the Shop tab: rows grouped by metal, plus and minus counters, the running total, the mail
 * chooser on submit, and clear. One test takes the feed down and brings the host back through its
 * lifecycle, checking the products are read once they can be and not read again on return. The
 * last checks ProductXMLhandler fills its metals only after pending work runs.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milero.backend.Backend;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {

	@Test
	public void shopListsProductsByMetalAndTotalsTheChosenOnes() {
		Activity shop = select(tabs(), 2);
		ListView list = (ListView) shop.findViewById(R.id.shoplist);

		// Seven products over four metals; only each metal's first row shows its name, so rows 0
		// and 3 start gold and silver.
		assertEquals(7, list.getAdapter().getCount());
		View gold = row(list, 0), maple = row(list, 1), silver = row(list, 3);
		assertEquals("Gold", ((TextView) gold.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, gold.findViewById(R.id.name).getVisibility());
		assertEquals(R.drawable.yellowbar, shadowOf(gold.findViewById(R.id.name).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, maple.findViewById(R.id.name).getVisibility());
		// The 29-character name shows as its first 20 characters followed by "...".
		assertEquals("Canadian Gold Maple ...", ((TextView) maple.findViewById(R.id.productname)).getText().toString());
		assertEquals("$4,362.50", ((TextView) maple.findViewById(R.id.productprice)).getText().toString());
		assertEquals(View.VISIBLE, silver.findViewById(R.id.name).getVisibility());

		maple.findViewById(R.id.plus).performClick();
		maple.findViewById(R.id.plus).performClick();
		assertEquals("2", ((TextView) maple.findViewById(R.id.mid)).getText().toString());
		// Two at $4,362.50 make 8725.00, shown without its trailing zeros; adding $66.95 gives
		// 8791.95, and one maple less gives 4429.45.
		assertEquals("Total: $8,725", text(shop, R.id.total));
		silver.findViewById(R.id.plus).performClick();
		assertEquals("Total: $8,791.95", text(shop, R.id.total));
		maple.findViewById(R.id.minus).performClick();
		assertEquals("1", ((TextView) maple.findViewById(R.id.mid)).getText().toString());
		assertEquals("Total: $4,429.45", text(shop, R.id.total));

		click(shop, R.id.shopsubmit);
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String mail = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Each chosen product is a line of name, tabs, price, tabs and count; products left at
		// zero, like the gold bar, are not listed.
		assertTrue(mail.contains("Canadian Gold Maple Leaf 1 oz\t\t\t\t\t$4,362.50\t\t\t\t\t\t1"));
		assertTrue(mail.contains("American Silver Eagle 1 oz\t\t\t\t\t$66.95\t\t\t\t\t\t1"));
		assertTrue(!mail.contains("Gold Bar"));

		click(shop, R.id.clr);
		// Clear resets the counts and shows "$0.00", two decimals where other totals drop trailing
		// zeros.
		assertEquals("Total: $0.00", text(shop, R.id.total));
		assertEquals("0", ((TextView) row(list, 1).findViewById(R.id.mid)).getText().toString());
	}

	@Test
	public void minusOnAnEmptyRowLeavesTheTotal() {
		Activity shop = select(tabs(), 2);
		row((ListView) shop.findViewById(R.id.shoplist), 0).findViewById(R.id.minus).performClick();
		assertEquals("Total: $0.00", text(shop, R.id.total));
	}

	@Test
	public void shopReadsTheFeedUntilItShowsAndKeepsItOnReturn() {
		Backend.down = true;
		ActivityController<taabhost> host = Robolectric.buildActivity(taabhost.class, new Intent(app(), taabhost.class)).setup();
		Activity shop = select(host.get(), 2);
		ListView list = (ListView) shop.findViewById(R.id.shoplist);
		assertEquals("Failed to getting info. Check internet connection!", ShadowToast.getTextOfLatestToast());
		// With the feed unread the list has no adapter, yet clear still sets the total.
		assertNull(list.getAdapter());
		click(shop, R.id.clr);
		assertEquals("Total: $0.00", text(shop, R.id.total));

		Backend.down = false;
		// Coming back with the feed up reads the products that were missing.
		host.pause().stop().restart().start().resume();
		settle();
		assertEquals(7, list.getAdapter().getCount());
		row(list, 1).findViewById(R.id.plus).performClick();

		// back from the mail chooser
		int loads = requests("/xignite/productxml_new.php");
		host.pause().stop().restart().start().resume();
		settle();
		// The unchanged request count shows a shown list is kept rather than read again, with its
		// count and a total of "$4,362.5".
		assertEquals(loads, requests("/xignite/productxml_new.php"));
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.mid)).getText().toString());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.name).getVisibility());
		assertEquals("Total: $4,362.5", text(shop, R.id.total));
	}

	@Test
	public void productFeedIsReadOffTheUIThreadIntoEachMetalsProducts() {
		ProductXMLhandler feed = Robolectric.buildActivity(ProductXMLhandler.class).setup().get();
		// Empty right after setup: the feed is read off the UI thread and only lands once pending
		// work runs.
		assertTrue(feed.metals.isEmpty());
		settle();

		assertEquals(4, feed.metals.size());
		MetalList gold = feed.metals.get(0), silver = feed.metals.get(1);
		assertEquals(Arrays.asList("American Gold Eagle 1 oz", "Canadian Gold Maple Leaf 1 oz", "Gold Bar 10 g"), gold.getpName());
		assertEquals(Arrays.asList("$4,389.00", "$4,362.50", "$1,425.75"), gold.getPrice());
		assertEquals(Arrays.asList("American Silver Eagle 1 oz", "Silver Bar 10 oz"), silver.getpName());
		assertEquals(Arrays.asList("$66.95", "$612.40"), silver.getPrice());
	}

	/**
	 * A fresh view each call, so it shows the adapter's current state; views taken earlier are not
	 * refreshed.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
