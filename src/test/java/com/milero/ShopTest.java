package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopTest extends AppTest {

	@Test
	public void shopListsProductsByMetalAndTotalsTheChosenOnes() {
		Activity shop = select(tabs(), 2);
		ListView list = (ListView) shop.findViewById(R.id.shoplist);

		assertEquals(7, list.getAdapter().getCount());
		View gold = row(list, 0), maple = row(list, 1), silver = row(list, 3);
		assertEquals("Gold", ((TextView) gold.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, gold.findViewById(R.id.name).getVisibility());
		assertEquals(R.drawable.yellowbar, shadowOf(gold.findViewById(R.id.name).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, maple.findViewById(R.id.name).getVisibility());
		assertEquals("Canadian Gold Maple ...", ((TextView) maple.findViewById(R.id.productname)).getText().toString());
		assertEquals("$4,362.50", ((TextView) maple.findViewById(R.id.productprice)).getText().toString());
		assertEquals(View.VISIBLE, silver.findViewById(R.id.name).getVisibility());

		maple.findViewById(R.id.plus).performClick();
		maple.findViewById(R.id.plus).performClick();
		assertEquals("2", ((TextView) maple.findViewById(R.id.mid)).getText().toString());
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
		assertTrue(mail.contains("Canadian Gold Maple Leaf 1 oz\t\t\t\t\t$4,362.50\t\t\t\t\t\t1"));
		assertTrue(mail.contains("American Silver Eagle 1 oz\t\t\t\t\t$66.95\t\t\t\t\t\t1"));
		assertTrue(!mail.contains("Gold Bar"));

		click(shop, R.id.clr);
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
	public void productFeedIsReadBehindItsLayout() {
		Robolectric.buildActivity(ProductXMLhandler.class).setup();
		assertEquals("/xignite/productxml_new.php", last());
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
