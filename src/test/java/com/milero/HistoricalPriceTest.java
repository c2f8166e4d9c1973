/*
 * Opens the historical comparison from the main tab. First it compares today with today, where
 * both prices match and +0.00 shows green. Then it compares against a chosen date fetched from
 * compareprices.php.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.DatePicker;

import org.junit.Test;

public class HistoricalPriceTest extends AppTest {

	@Test
	public void historicalRowComparesTodayThenTheChosenDate() {
		click(tabs().getCurrentActivity(), R.id.historicalpricerow);
		Activity history = follow().getCurrentActivity();

		assertTrue(history instanceof HistoricalPrice);
		assertEquals("$4238.60", text(history, R.id.Gcustprice));
		assertEquals("$4238.60", text(history, R.id.Gcurrprice));
		assertEquals("+0.00", text(history, R.id.Gchange));
		assertEquals(Color.GREEN, colour(history, R.id.Gchange));

		((DatePicker) history.findViewById(R.id.datePick)).updateDate(2026, 5, 10);
		click(history, R.id.pricebtn);
		assertEquals("/xignite/compareprices.php", last());
		assertEquals("$4150.00", text(history, R.id.Gcustprice));
		// Change is the percent from the chosen price to today's: (4238.60 − 4150.00) / 4150.00 ×
		// 100 gives 2.13. For platinum, (1661.90 − 1905.25) / 1905.25 × 100 gives −12.77, which is
		// shown in red.
		assertEquals("+2.13", text(history, R.id.Gchange));
		assertEquals("$58.20", text(history, R.id.Scustprice));
		assertEquals("$1905.25", text(history, R.id.Pcustprice));
		assertEquals("$1661.90", text(history, R.id.Pcurrprice));
		assertEquals("-12.77", text(history, R.id.Pchange));
		assertEquals(Color.RED, colour(history, R.id.Pchange));
		assertEquals("+4.71", text(history, R.id.Pdchange));
	}
}
