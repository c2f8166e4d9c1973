/*
 * Checks that taabhost builds its five labelled tabs and that launch extras choose the tab and the
 * activity it opens with.
 */
package com.milero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

public class TabsTest extends AppTest {

	@Test
	public void tabsHoldTheScreensTheExtrasAskFor() {
		taabhost host = tabs();
		TabWidget tabs = host.getTabWidget();
		String[] labels = {"Chart", "News", "Shop", "Alarm", "About"};
		assertEquals(labels.length, tabs.getTabCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		// With no extras the host opens on main.
		assertTrue(host.getCurrentActivity() instanceof main);

		// A "Metal" of "PalladiumRow" opens MetalChart with a Row extra of 4.
		host = tabs(with("Metal", "PalladiumRow"));
		assertTrue(host.getCurrentActivity() instanceof MetalChart);
		assertEquals(4, host.getCurrentActivity().getIntent().getIntExtra("Row", 0));

		assertTrue(tabs(with("newtab", 1)).getCurrentActivity() instanceof HistoricalPrice);

		// With "webview" and "tabselected" both 2, tab 2 opens Webview.
		host = tabs(with("webview", 2).putExtra("tabselected", 2));
		assertEquals(2, host.getTabHost().getCurrentTab());
		assertTrue(host.getCurrentActivity() instanceof Webview);

		host = tabs(with("AddAlarm", 3));
		assertEquals(3, host.getTabHost().getCurrentTab());
		assertTrue(host.getCurrentActivity() instanceof AddAlarm);
		// Selecting tab 0 afterwards still shows main.
		assertTrue(select(host, 0) instanceof main);
	}

	@Test
	public void historicalPricesWithTheWebViewModePutTheWebViewInTheOtherTabs() {
		taabhost host = tabs(with("newtab", 1).putExtra("webview", 2));
		assertTrue(host.getCurrentActivity() instanceof HistoricalPrice);
		// Still five tabs, but tab 1 now holds Webview.
		assertEquals(5, host.getTabWidget().getTabCount());
		assertTrue(select(host, 1) instanceof Webview);
	}

	/**
	 * Separate String and int overloads keep each extra's type, since getIntExtra returns its
	 * default for a String extra.
	 */
	private static Intent with(String name, String value) {
		return new Intent(app(), taabhost.class).putExtra(name, value);
	}

	private static Intent with(String name, int value) {
		return new Intent(app(), taabhost.class).putExtra(name, value);
	}
}
