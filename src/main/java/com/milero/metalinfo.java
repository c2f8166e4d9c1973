/*
 * Shows current prices for four metals and a price-history chart image fetched over HTTP. In
 * portrait, ProtraitOrien builds the screen and wires the period buttons and metal rows; each one
 * sets the static metal and months and runs ThreadPreLoader, which downloads the chart through
 * showMetal into the static bitmap and posts message 1 to handler2. onStart's refresh runs
 * ThreadPreLoaderUpdateMarket, which parses the XML feed and posts 2, or 3 on failure, so that
 * UpdateMarket fills the rows. Landscape only shows the stored bitmap full-screen. The orientation
 * flag passes to the next instance through onRetainNonConfigurationInstance.
 */
package com.milero;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Shows the four metal price rows and a history chart. The static metal (1 to 4) and months (the
 * chart's period) outlive recreation of the activity.
 */
public class metalinfo extends Activity {

	private TableRow gold, silver, platinum, palladium;
	private ProgressDialog mDialog,mDialog2;
	private ThreadPreLoader task;
	private Handler handler2;
	private Button three_m, six_m, one_y, five_y,ten_y;
	/**
	 * Static, so the selected metal survives recreation; values 1 to 4 follow the mapping in
	 * showMetal.
	 */
	private static int metal = 1;
	/**
	 * Static period in months; row clicks reset it to 3, while the period buttons set 3, 6, 12, 60
	 * or 120.
	 */
	private static int months = 3;
	private ImageView chart;
	protected Dialog progressDialog;	
	/**
	 * Orientation flag: 1 portrait, 2 landscape, 0 when neither matched; onCreate and onStart
	 * treat 0 like portrait.
	 */
	Integer value;
	protected View handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);
			// The value returned by onRetainNonConfigurationInstance. It is null on a first
			// launch, so the orientation is read directly.
			value = (Integer) getLastNonConfigurationInstance();
			taabhost parent = (taabhost) getParent();

			if (value == null) {
				value = new Integer(0);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					value = new Integer(2);
				else
					value = new Integer(1);
			}

			// Portrait (1) or unknown (0) builds the full screen with rows and buttons, which also
			// starts the chart download.
			if (value == 1 || value == 0) {
				
				ProtraitOrien();
			}

			else {
				
				// The landscape path starts no download. It shows the static bitmap left by an
				// earlier portrait instance, and sets no layout when there is none.
				if (bitmap != null) {
					
					setContentView(R.layout.chartimage);
					ImageView fullchart = (ImageView) findViewById(R.id.chartimage);
					fullchart.setImageBitmap(bitmap);
				}

			}

		} catch (Exception exp) {
			Log.d("Metal Info", exp.getMessage());

		}
	}

	/**
	 * metal follows the row listeners: 1 gold row, 2 silver, 3 platinum, 4 palladium. months must be
	 * 3, 6, 12, 60 or 120. Any other pair downloads nothing and leaves bitmap unchanged.
	 */
	private void showMetal(int metal, int months) {

		try {
			// Picks one of twenty fixed chart URLs. For example, metal 3 with months 60 traces to
			// chart_XPT_60.png.
			switch (metal) {

			case 1:
				switch (months) {

				case 3:
					showChart("http://metals.example/xignite/charts/chart_XAU_3.png");
					break;
				case 6:
					showChart("http://metals.example/xignite/charts/chart_XAU_6.png");
					break;
				case 12:
					showChart("http://metals.example/xignite/charts/chart_XAU_12.png");
					break;
				case 60:
					showChart("http://metals.example/xignite/charts/chart_XAU_60.png");
					break;
				case 120:
					showChart("http://metals.example/xignite/charts/chart_XAU_120.png");
					break;

				}
				break;

			case 2:
				switch (months) {

				case 3:
					showChart("http://metals.example/xignite/charts/chart_XAG_3.png");
					break;
				case 6:
					showChart("http://metals.example/xignite/charts/chart_XAG_6.png");
					break;
				case 12:
					showChart("http://metals.example/xignite/charts/chart_XAG_12.png");
					break;
				case 60:
					showChart("http://metals.example/xignite/charts/chart_XAG_60.png");
					break;
				case 120:
					showChart("http://metals.example/xignite/charts/chart_XAG_120.png");
					break;

				}
				break;

			case 3:
				switch (months) {

				case 3:
					showChart("http://metals.example/xignite/charts/chart_XPT_3.png");
					break;
				case 6:
					showChart("http://metals.example/xignite/charts/chart_XPT_6.png");
					break;
				case 12:
					showChart("http://metals.example/xignite/charts/chart_XPT_12.png");
					break;
				case 60:
					showChart("http://metals.example/xignite/charts/chart_XPT_60.png");
					break;
				case 120:
					showChart("http://metals.example/xignite/charts/chart_XPT_120.png");
					break;

				}
				break;

			case 4:
				switch (months) {

				case 3:
					showChart("http://metals.example/xignite/charts/chart_XPD_3.png");
					break;
				case 6:
					showChart("http://metals.example/xignite/charts/chart_XPD_6.png");
					break;
				case 12:
					showChart("http://metals.example/xignite/charts/chart_XPD_12.png");
					break;
				case 60:
					showChart("http://metals.example/xignite/charts/chart_XPD_60.png");
					break;
				case 120:
					showChart("http://metals.example/xignite/charts/chart_XPD_120.png");
					break;
				}
				break;

			}
		} catch (Exception exp) {
			Log.d("Show Metal", exp.getMessage());

		}
	}

	/**
	 * Static so the downloaded chart outlives the activity and the landscape instance can reuse
	 * it. showChart writes it on a worker thread and updateContent reads it on the UI thread.
	 */
	public static Bitmap bitmap = null;

	/**
	 * Clears the shared chart, so the next landscape creation has nothing to show until a portrait
	 * download sets it again.
	 */
	public static void InitBitMap() {
		bitmap = null;
	}

	/**
	 * Fetches the image with a new DefaultHttpClient, buffers the whole entity in memory and
	 * decodes it into bitmap. BitmapFactory.decodeStream returns null for data it cannot decode,
	 * and that null replaces any previous chart. It runs on the ThreadPreLoader worker thread; any
	 * other exception reaches the catch in showMetal.
	 */
	private void showChart(final String imageUrl) {

		try {			
			URL url = new URL(imageUrl);
			HttpGet httpRequest = new HttpGet(url.toURI());
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);

			HttpEntity entity = response.getEntity();
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			InputStream input = b_entity.getContent();

			bitmap = BitmapFactory.decodeStream(input);
			// Releases the client's connections; each call creates its own client, so none is
			// reused.
			httpclient.getConnectionManager().shutdown();

			
		} catch (MalformedURLException e) {
			Log.e("log", "bad url", e);
		} catch (IOException e) {
			Log.e("log", "io error", e);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Market rows exist only in the portrait layout, so the price refresh runs only there. It
		// runs on every start, including a return from another activity.
		if (value == 1 || value == 0)
			refresh();
		
	}
	@Override
	protected void onPause() {
		// Closes any progress dialog still showing before the activity leaves the foreground.
		if(mDialog!=null)
		try{
			mDialog.dismiss();
		}catch(Exception exp){
			Log.d("Metalinfo pause",exp.getMessage());
		}
		
		if(mDialog2!=null)
		try{
			mDialog2.dismiss();
		}catch(Exception exp){
			Log.d("Metalinfo pause",exp.getMessage());
		}
		super.onPause();
	}
	
	/**
	 * Runs the chart download: it shows mDialog, calls doTask on the worker thread, then posts
	 * message 1 so that handler2 calls updateContent.
	 */
	public class ThreadPreLoader extends AsyncTask<Object, String, Void> {
		private metalinfo m;

		@Override
		protected void onPreExecute() {
			if (mDialog == null)
				mDialog =  new ProgressDialog(metalinfo.this);
			mDialog.setMessage("Updating...");
			mDialog.show();
		}

		@Override
		protected Void doInBackground(Object... args) {
			// doTask always returns true, so message 1 is posted even after showMetal logged a
			// failure, and the view then shows whatever bitmap holds.
			if (doTask()) {
				onPostExecute();
			}
			return null;
		}

		protected void onProgressUpdate(String msg) {

			mDialog.setMessage(msg);
		}

		/**
		 * This is not the AsyncTask callback, which takes a Void. It is called directly from
		 * doInBackground, so the Handler message is what carries the update to handler2's thread.
		 */
		protected void onPostExecute() {
			mDialog.dismiss();
			final Message mesg = Message.obtain();
			mesg.what = 1;
			handler2.sendMessage(mesg);
			
		}

	}

	public boolean doTask() {
		showMetal(metal, months);
		return true;

	}
	/**
	 * Reached only through handler2 message 1; the chart view exists only in the portrait layout.
	 */
	public void updateContent() {
		 chart.setImageBitmap(bitmap);
		 chart.refreshDrawableState();
	}
	/**
	 * Starts the market task only when NetworkManager reports a connection; otherwise it only
	 * shows a short toast.
	 */
	private void refresh(){
		if (NetworkManager.isConnected(getApplicationContext())){
			final ThreadPreLoaderUpdateMarket updatemarket = new ThreadPreLoaderUpdateMarket();
			updatemarket.execute();
		} else {
			Toast.makeText(this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
		}
			

	}
	/**
	 * Fills the four rows from MyXMLHandler.sitesList, so it shows what the last parse left there.
	 * The change entries used are 1 gold, 3 silver, 7 platinum and 5 palladium; the last-price
	 * entries are 0, 1, 3 and 2.
	 */
	private void UpdateMarket() {
		try {
			final SitesList sitesList = MyXMLHandler.sitesList;
			final TextView gold_change = (TextView) findViewById(R.id.gold_change);
			final TextView silver_change = (TextView) findViewById(R.id.silver_change);
			final TextView platinum_change = (TextView) findViewById(R.id.platinum_change);
			final TextView palladium_change = (TextView) findViewById(R.id.palladium_change);
			final TextView gold_price = (TextView) findViewById(R.id.gold_price);
			final TextView silver_price = (TextView) findViewById(R.id.silver_price);
			final TextView platinum_price = (TextView) findViewById(R.id.platinum_price);
			final TextView palladium_price = (TextView) findViewById(R.id.palladium_price);
			
			// A change beginning with "-" turns red and any other turns green: "-4.20" is red,
			// while "+1.10" or "0.00" is green. An empty string or a short list throws here, and
			// the empty catch leaves this view and all later ones unchanged.
			if(sitesList.getChange().get(1).substring(0, 1).equals("-"))
				gold_change.setTextColor(Color.RED);
			else
				gold_change.setTextColor(Color.GREEN);
			
			gold_change.setText(sitesList.getChange().get(1));
		
			if(sitesList.getChange().get(3).substring(0, 1).equals("-"))
				silver_change.setTextColor(Color.RED);						
			else
				silver_change.setTextColor(Color.GREEN);
			
			silver_change.setText(sitesList.getChange().get(3));
		
			if(sitesList.getChange().get(7).substring(0, 1).equals("-"))
				platinum_change.setTextColor(Color.RED);						
			else
				platinum_change.setTextColor(Color.GREEN);
			
			platinum_change.setText(sitesList.getChange().get(7));
			
			if(sitesList.getChange().get(5).substring(0, 1).equals("-"))
				palladium_change.setTextColor(Color.RED);			
			else
				palladium_change.setTextColor(Color.GREEN);
			
			
			palladium_change.setText(sitesList.getChange().get(5));
			
			// Prices show the feed text as it is, with a "$" prefix, so "1234.5" becomes
			// "$1234.5".
			gold_price.setText("$"+ sitesList.getLast().get(0));
			silver_price.setText("$"+  sitesList.getLast().get(1));
			platinum_price.setText("$"+  sitesList.getLast().get(3));
			palladium_price.setText("$"+  sitesList.getLast().get(2));
			
		} catch (Exception e) {
		}
		
	}

	/**
	 * Runs on the market task's worker thread and parses the XML feed straight from the URL, with
	 * a fresh MyXMLHandler as the SAX content handler. Any exception returns false, which makes
	 * the task post message 3.
	 */
	public boolean doTask2() {
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			MyXMLHandler myXMLHandler = new MyXMLHandler();		

			xr.setContentHandler(myXMLHandler);

			// Parse the xml-data from our URL
			URL sourceUrl = new URL(
					"http://metals.example/xignite/xml.php");
			InputStream in = sourceUrl.openStream();
			try {
				xr.parse(new InputSource(in));
			} finally {
				// The finally block closes the stream whether or not parsing succeeds.
				in.close();
			}
			// Parsing has finished.

		} catch (Exception e) {
			// the feed could not be read: the rows are not updated
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Market counterpart of ThreadPreLoader, using mDialog2. It posts 2 on success so that
	 * handler2 calls UpdateMarket, or 3 on failure for the toast.
	 */
	public class ThreadPreLoaderUpdateMarket extends AsyncTask<Object, String, Void> {
		private metalinfo m;

		@Override
		protected void onPreExecute() {
			if (mDialog2 == null)
				mDialog2 =  new ProgressDialog(metalinfo.this);
			mDialog2.setMessage("Updating Market...");
			mDialog2.show();
		}

		@Override
		protected Void doInBackground(Object... args) {
			if (doTask2()) {
				onPostExecute();
			} else {
				mDialog2.dismiss();
				handler2.sendEmptyMessage(3);
			}
			return null;
		}

		protected void onProgressUpdate(String msg) {

			mDialog2.setMessage(msg);
		}

		protected void onPostExecute() {
			mDialog2.dismiss();
			final Message mesg = Message.obtain();
			mesg.what = 2;
			handler2.sendMessage(mesg);

		}

	}
	

	
	/**
	 * Builds the portrait screen, wires all listeners, creates handler2 and starts the first chart
	 * download for the stored metal and months.
	 */
	private void ProtraitOrien() {

			setContentView(R.layout.chart);

			gold = (TableRow) findViewById(R.id.gold);
			silver = (TableRow) findViewById(R.id.silver);
			platinum = (TableRow) findViewById(R.id.platinum);
			palladium = (TableRow) findViewById(R.id.palladium);

			chart = (ImageView) findViewById(R.id.chart);
			three_m = (Button) findViewById(R.id.three_m);
			six_m = (Button) findViewById(R.id.six_m);
			one_y = (Button) findViewById(R.id.one_y);
			five_y = (Button) findViewById(R.id.five_y);
			ten_y = (Button) findViewById(R.id.ten_y);
			three_m.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					months = 3;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			
			// Must exist before any task runs, because both tasks post to it. Message 1 refreshes
			// the chart, 2 the market rows and 3 shows the failure toast. It is created on the UI
			// thread, so handleMessage runs there.
			handler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1)
						updateContent();
					else if (msg.what == 2)
						UpdateMarket();
					else if (msg.what == 3)
						Toast.makeText(metalinfo.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();

				}

			};
			six_m.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					months = 6;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			one_y.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					months = 12;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			five_y.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					months = 60;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			ten_y.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					months = 120;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			// Choosing a metal resets the period to three months. For example, tapping silver
			// after the ten-year button gives metal 2 and months 3, which loads chart_XAG_3.png.
			gold.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(final View v) {
					metal = 1;
					months = 3;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			silver.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					metal = 2;
					months = 3;
					task = new ThreadPreLoader();
					task.execute();
				}

			});

			platinum.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					metal = 3;
					months = 3;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			palladium.setOnClickListener(new Button.OnClickListener() {
				public void onClick(final View v) {
					metal = 4;
					months = 3;
					task = new ThreadPreLoader();
					task.execute();
				}

			});
			
			 // Reloads the market prices only, not the chart.
			 final ImageView refresh = (ImageView) findViewById(R.id.refresh1);
			 refresh.setOnClickListener(new ImageView.OnClickListener() {
					public void onClick(final View v) {
						refresh();
					}
				});
			 // The first download uses the stored static values, so after a rotation back to
			 // portrait the same metal and period are fetched again.
			 task = new ThreadPreLoader();
			task.execute();
	}

	/**
	 * onCreate in the next instance reads this back through getLastNonConfigurationInstance. It
	 * returns 1 for portrait, 2 for landscape and 0 otherwise.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		int flag = 0;
		final int orin = getResources().getConfiguration().orientation;
		if (orin == Configuration.ORIENTATION_PORTRAIT)
			flag = 1;
		if (orin == Configuration.ORIENTATION_LANDSCAPE)
			flag = 2;

		return new Integer(flag);
	}
	
}
