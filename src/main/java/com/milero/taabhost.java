/*
 * Builds the app's main five-tab screen and picks what each tab hosts from integer and string
 * extras passed by the launching activity. onCreate reads the extras into fields first, then
 * builds intents, assigns each tab's content, adds the tabs, styles them and selects one, so every
 * later step depends on those fields. Tabs are added in a fixed order (Chart, News, Shop, Alarm,
 * About), which sets the indices used by setCurrentTab. The remaining methods let other code hide
 * the tab strip, recolour it or reach the TabHost.
 */
package com.milero;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;

public class taabhost extends TabActivity {
	private TabHost tabhost;
	private Intent mainIntent, metalChartIntent, historicalPriceIntent,webviewIntent,addalarm;
	/**
	 * Set to 1 by the "newtab" extra to put HistoricalPrice in the Chart tab and select it.
	 */
	private int newtabExtra = 0;
	/**
	 * Set to 2 by the "webview" extra to turn on web view mode, which puts Webview into several
	 * tabs.
	 */
	private int webviewExtra = 0;
	/**
	 * Set to 3 by the "AddAlarm" extra.
	 */
	private int addAlarmExtra=0;
	 /**
	  * 10 means no tab was asked for; real indices run from 0 to 4, so 10 never matches one.
	  */
	 private int Tabtobselected=10;
	 /**
	  * Holds the "Metal" extra, a row name that chooses which row MetalChart opens on.
	  */
	 private String intentfinder=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabss);
		System.out.println("start");

		Bundle extrass = getIntent().getExtras(); // GET EXTRAS FROM THE
													// PREVIOUS ACTIVITY

		if (extrass != null) {
			System.out.println("hello if condi");
			// A missing key reads as 0 from getInt or null from getString. So a partial bundle leaves
			// newtabExtra, addAlarmExtra and webviewExtra off, but drops Tabtobselected from 10 to 0.
			newtabExtra = extrass.getInt("newtab"); // COLLECT VALUES FROM THE PREVIOUS
											// INTENT
			addAlarmExtra=extrass.getInt("AddAlarm");
			System.out.println("Value of addAlarmExtra is :" + addAlarmExtra);

			webviewExtra = extrass.getInt("webview"); // COLLECT VALUES FROM THE PREVIOUS
											// INTENT
			System.out.println("The value of webviewExtra is :" + webviewExtra);
			Tabtobselected=extrass.getInt("tabselected");
			 intentfinder=extrass.getString("Metal");
		}

		else {

			System.out.println("hello else condi");

		}
		System.out.println("default=" + extrass);
		tabhost = (TabHost) findViewById(android.R.id.tabhost); // FINDING THE
																// ID OF TAB HOST

		TabHost.TabSpec about = tabhost.newTabSpec("about");
		TabHost.TabSpec chart = tabhost.newTabSpec("chart");
		TabHost.TabSpec news = tabhost.newTabSpec("news");
		TabHost.TabSpec shop = tabhost.newTabSpec("shop");
		TabHost.TabSpec alarm = tabhost.newTabSpec("alarm");
		// historicalPriceIntent is read only in the Chart branch guarded by this same check, so it
		// is never used while still null.
		if (newtabExtra == 1) {
			try {
				historicalPriceIntent = new Intent(getApplicationContext(),
						HistoricalPrice.class);// INITIALIZING INTENTS
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		// the web view mode also fills the News, Shop and Alarm tabs when the historical one is asked for
		if (webviewExtra == 2) {
			webviewIntent = new Intent(getApplicationContext(), Webview.class);// INITIALIZING
																			// INTENTS

		} else {
			System.out.println("The Value of intent finder is :"+intentfinder);
			// mainIntent is built only outside web view mode; in web view mode the extras are
			// non-null, so Chart always takes an earlier branch and never reads it.
			mainIntent = new Intent(getApplicationContext(), main.class);
		}
		about.setIndicator("About", getResources().getDrawable(
				R.drawable.ic_tab_info_unselected));
		// For example, extras with webview 2 and tabselected 4 put Webview in About, and the final
		// selection then opens it.
		if (extrass != null && webviewExtra == 2 && Tabtobselected!=10) {
			about.setContent(new Intent(getApplicationContext(), Webview.class));
		} else {
			about.setContent(new Intent(getApplicationContext(), About.class));
		}

		chart.setIndicator("Chart", getResources().getDrawable(
				R.drawable.ic_tab_charts_unselected));
	 // A metal row name outranks the historical and web view choices for Chart; a name matching
	 // none of the four rows still opens MetalChart, just without a "Row" extra.
	 if(intentfinder!=null)
		{
			
			metalChartIntent=new Intent(getApplicationContext(), MetalChart.class);
			if(intentfinder.equalsIgnoreCase("GoldRow")){
				metalChartIntent.putExtra("Row",1);		
			}
			else if(intentfinder.equalsIgnoreCase("SilverRow")){
				metalChartIntent.putExtra("Row",2);	
			}
			else if(intentfinder.equalsIgnoreCase("PlatinumRow")){
				metalChartIntent.putExtra("Row",3);
			}
			else if(intentfinder.equalsIgnoreCase("PalladiumRow")){
				metalChartIntent.putExtra("Row",4);
			}
			System.out.println("In Else if");
			 chart.setContent(metalChartIntent);
		}
	
		else if (extrass != null && newtabExtra == 1) {
			chart.setContent(historicalPriceIntent);
		} else if (extrass != null && webviewExtra == 2) {
			chart.setContent(webviewIntent);
		} 
	
		
		else {
			chart.setContent(mainIntent);
		}

		news.setIndicator("News", getResources()
				.getDrawable(R.drawable.icnews));
		if (extrass != null && webviewExtra == 2) {
			news.setContent(webviewIntent);
		} else {
			news.setContent(new Intent(getApplicationContext(), News.class));
		}

		shop.setIndicator("Shop", getResources()
				.getDrawable(R.drawable.icshop));
		if (extrass != null && webviewExtra == 2) {
			shop.setContent(webviewIntent);
		} else {
			shop.setContent(new Intent(getApplicationContext(), Shop.class));
		}

		alarm.setIndicator("Alarm", getResources().getDrawable(
				R.drawable.icalarm));
		// AddAlarm replaces Alarm when addAlarmExtra is 3, but in web view mode the web view wins.
		if (addAlarmExtra == 3 || webviewExtra == 2) {
			if (extrass != null && webviewExtra == 2) {
				alarm.setContent(webviewIntent);
			} else {
				alarm.setContent(new Intent(getApplicationContext(),
						AddAlarm.class));
			}

		} else {
			alarm.setContent(new Intent(getApplicationContext(), Alarm.class));
		}

		// Each tab is added in its own try, so an exception while adding one still lets the
		// remaining tabs be tried.
		try {
			tabhost.addTab(chart);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Adding chart tab");
		}

		try {
			tabhost.addTab(news);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Adding News tab");
		}

		try {
			tabhost.addTab(shop);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Adding Shop tab");
		}

		try {
			tabhost.addTab(alarm);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Adding Alarm tab");
		}

		try {
			tabhost.addTab(about);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Adding About tab");
		}

		// This runs after all tabs are added so every indicator gets the background.
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget()
					.getChildAt(i)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.bottom_nav_bg));
		}

		// The first match wins. Index 3 is the Alarm tab, so addAlarmExtra == 3 puts AddAlarm in view.
		if (newtabExtra == 1 && extrass != null) {
			tabhost.setCurrentTab(0);
		} else if (addAlarmExtra == 3 && extrass != null) {
			System.out.println("IN ELSE IF");
			tabhost.setCurrentTab(3);
		}
		else if(extrass!=null && intentfinder!=null)
		{
			tabhost.setCurrentTab(0);
		}
		else if(extrass!=null && (webviewExtra ==2 && Tabtobselected!=10))
		{
			System.out.println("Tab to be selected jdoe:"+Tabtobselected);
			// The index is passed on unchecked; for example, tabselected 2 opens Shop.
			tabhost.setCurrentTab(Tabtobselected);
			
		}
		else
		{
			tabhost.setCurrentTab(0);
		}

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * value is a View visibility constant such as View.GONE, and it applies to the whole tab strip
	 * at once.
	 */
	public void setVisible(int value) {
		tabhost.getTabWidget().setVisibility(value);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Paints every indicator of the given host solid black; called after onCreate, this replaces
	 * the bottom_nav_bg background set there.
	 */
	public void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget()
					.getChildAt(i)
					.setBackgroundColor(Color.parseColor("#000000"));
		}
	}
    /**
     * Returns the field, which stays null until onCreate has run.
     */
    public TabHost gettab()
    {
    	return tabhost;
    	
    }
}
