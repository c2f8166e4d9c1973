/*
 * Checks the price screens: the main overview with signed, coloured changes, MetalChart's chart
 * image for each period, metalinfo's prices and charts, the reload of a missing chart in
 * landscape, and two-decimal prices that keep a point even in a comma locale.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChartTest extends AppTest {

	@Test
	public void overviewShowsEachMetalsPriceAndSignedChange() {
		Activity main = tabs().getCurrentActivity();

		assertEquals("$4238.60", text(main, R.id.gold_price));
		// A positive change is shown with a plus sign in green, and a negative one in red.
		assertEquals("+0.61", text(main, R.id.gold_change));
		assertEquals(Color.GREEN, colour(main, R.id.gold_change));
		assertEquals("$58.47", text(main, R.id.silver_price));
		assertEquals("-0.75", text(main, R.id.silver_change));
		assertEquals(Color.RED, colour(main, R.id.silver_change));
		assertEquals("$1661.90", text(main, R.id.platinum_price));
		assertEquals("+0.39", text(main, R.id.platinum_change));
		assertEquals("$1468.10", text(main, R.id.palladium_price));
		assertEquals("-0.28", text(main, R.id.palladium_change));
		assertEquals(Color.RED, colour(main, R.id.palladium_change));

		int loads = requests("/xignite/xml.php");
		// Refresh asks the backend for the quotes feed once more.
		click(main, R.id.refresh);
		assertEquals(loads + 1, requests("/xignite/xml.php"));
	}

	@Test
	public void overviewWithoutConnectionSaysSo() {
		disconnect();
		tabs();
		assertEquals("Failed to getting info. Check internet connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void metalRowOpensItsChartAndEachPeriodLoadsItsOwn() {
		// The silver row opens MetalChart in the tabs with silver's name, price, change and image,
		// and first loads the chart path ending in _3. The decoded bitmap is 320 wide.
		click(tabs().getCurrentActivity(), R.id.silverrow);
		Activity chart = follow().getCurrentActivity();

		assertTrue(chart instanceof MetalChart);
		assertEquals("Silver", text(chart, R.id.metalname));
		assertEquals("$58.47", text(chart, R.id.goldprice));
		assertEquals("-0.75", text(chart, R.id.goldchange));
		assertEquals(Color.RED, colour(chart, R.id.goldchange));
		assertEquals(R.drawable.silver, shadowOf(chart.findViewById(R.id.metalimg).getBackground()).getCreatedFromResId());
		assertEquals("/xignite/igoldcharts/chart_XAG_3.png", last());
		assertEquals(320, ((BitmapDrawable) ((ImageView) chart.findViewById(R.id.chartimg)).getDrawable()).getBitmap().getWidth());

		// Each period button requests its own path and takes the selected background while the
		// others are unselected. After its click, the three-day button shows the lefts drawable
		// instead.
		click(chart, R.id.one_y);
		assertEquals("/xignite/igoldcharts/chart_XAG_12.png", last());
		assertEquals(R.drawable.selected, shadowOf(chart.findViewById(R.id.one_y).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.unselected, shadowOf(chart.findViewById(R.id.three_m).getBackground()).getCreatedFromResId());
		click(chart, R.id.three_d);
		assertEquals("/xignite/igoldcharts/chart_XAG_3d.png", last());
		assertEquals(R.drawable.lefts, shadowOf(chart.findViewById(R.id.three_d).getBackground()).getCreatedFromResId());

		click(chart, R.id.chartbkbtn);
		assertTrue(chart.isFinishing());
	}

	@Test
	public void metalInfoShowsMarketPricesAndLoadsTheChartsAsked() {
		Activity info = Robolectric.buildActivity(metalinfo.class).setup().get();
		settle();

		assertEquals("$4238.60", text(info, R.id.gold_price));
		// metalinfo shows a positive change without a plus sign, unlike the overview, and still
		// colours a negative change red.
		assertEquals("0.61", text(info, R.id.gold_change));
		assertEquals("$1661.90", text(info, R.id.platinum_price));
		assertEquals("-0.28", text(info, R.id.palladium_change));
		assertEquals(Color.RED, colour(info, R.id.palladium_change));

		// Choosing a metal loads from the charts path, and a period button then changes only the
		// suffix; five years asks for _60.
		click(info, R.id.platinum);
		assertEquals("/xignite/charts/chart_XPT_3.png", last());
		click(info, R.id.five_y);
		assertEquals("/xignite/charts/chart_XPT_60.png", last());
		assertEquals(320, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.chart)).getDrawable()).getBitmap().getWidth());

		int loads = requests("/xignite/xml.php");
		click(info, R.id.refresh1);
		assertEquals(loads + 1, requests("/xignite/xml.php"));
	}

	@Test
	public void metalChartOpenedInLandscapeWithoutAChartLoadsIt() {
		// Landscape with the static bitmap cleared makes MetalChart fetch its chart again. The
		// Metal extra GoldRow opens the tabs straight on gold's chart.
		RuntimeEnvironment.setQualifiers("+land");
		MetalChart.bitmap = null;
		Activity chart = tabs(new Intent(app(), taabhost.class).putExtra("Metal", "GoldRow")).getCurrentActivity();

		assertEquals("$4238.60", text(chart, R.id.goldprice));
		assertEquals("/xignite/igoldcharts/chart_XAU_3.png", last());
		assertEquals(320, ((BitmapDrawable) ((ImageView) chart.findViewById(R.id.chartimg)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void pricesKeepTheirPointInACommaLocale() {
		Locale locale = Locale.getDefault();
		// In the German default locale, decimals are written with a comma by default. Every
		// decimalreduction still gives 1234.50 and the shop total keeps US grouping. The default
		// is restored in finally so the locale does not leak into later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("$4238.60", text(tabs().getCurrentActivity(), R.id.gold_price));
			assertEquals("1234.50", MetalChart.decimalreduction(1234.5));
			assertEquals("1234.50", HistoricalPrice.decimalreduction(1234.5));
			assertEquals("1234.50", AddAlarm.decimalreduction(1234.5));

			Activity shop = select(tabs(), 2);
			ListView list = (ListView) shop.findViewById(R.id.shoplist);
			// Plus on rows 1 and 3 adds one of each of those items to the total.
			list.getAdapter().getView(1, null, list).findViewById(R.id.plus).performClick();
			list.getAdapter().getView(3, null, list).findViewById(R.id.plus).performClick();
			assertEquals("Total: $4,429.45", text(shop, R.id.total));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void pricesShowTwoDecimals() {
		// The result always has two decimals and is rounded, so -3.456 becomes -3.46.
		assertEquals("7.00", main.decimalreduction(7));
		assertEquals("1234.50", main.decimalreduction(1234.5));
		assertEquals("-3.46", main.decimalreduction(-3.456));
	}
}
