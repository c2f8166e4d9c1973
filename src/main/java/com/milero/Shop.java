/*
 * Loads a product feed in the background, lists each product with its price grouped under its
 * metal, and lets the user change per-row quantities while keeping a running total. The task
 * ThreadPreLoader2 runs ShopParsing, which fills metallist, header and incrementor, then signals
 * handler, which builds ShopCustomAdapter from those same lists. myClickHandler and the Clear
 * button edit incrementor in place and rewrite the Total label. On submit, CountCoins gathers the
 * rows with a non-zero quantity, and they are sent as plain text through a send chooser.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Shop extends Activity {

	Button Plus, Minus, Mid;
	ListView ShopList;
	// Row indexes at which each metal's group of products starts
	static ArrayList<Integer> header = new ArrayList<Integer>();
	public static int k = 0;
	public static String str = "";
	/**
	 * Quantity for each product row, as text and in feed order, with one entry per parsed product.
	 * The same list object is handed to ShopCustomAdapter, so any change here shows up the next
	 * time the list is drawn.
	 */
	ArrayList<String> incrementor = new ArrayList<String>();
	ArrayList<String> count;
	ImageView Clear, shopSubmit;
	TextView Total;
	/**
	 * Scratch values for myClickHandler: txt is the total read back from the label and tot is the
	 * row price or the new total.
	 */
	float txt, tot;
	MetalList metallist;
	ProgressDialog mDialog;
	Handler handler;
	ShopCustomAdapter shopcustomadapter;
	ArrayList<String> SelectedCoins;
	ArrayList<String> CoinPrice = new ArrayList<String>();
	/**
	 * US symbols, grouping, and at most two decimals, so 1280.75 prints as "1,280.75" and 12.5
	 * prints as "12.5".
	 */
	NumberFormat formatter = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(Locale.US));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopview);
		
		shopSubmit = (ImageView) findViewById(R.id.shopsubmit);
		Clear = (ImageView) findViewById(R.id.clr);
		Total = (TextView) findViewById(R.id.total);
		Total.setTextColor(Color.GREEN);
		metallist = new MetalList();
		ShopList = (ListView) findViewById(R.id.shoplist);
		Minus = (Button) ShopList.findViewById(R.id.minus);
		Plus = (Button) ShopList.findViewById(R.id.plus);
		Mid = (Button) ShopList.findViewById(R.id.mid);
		// Zeroes every quantity and the total label; because the adapter reads incrementor, the
		// redraw shows 0 on each middle button.
		Clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Total.setText("Total: $0.00");
				for (int i = 0; i < incrementor.size(); i++) {
					incrementor.set(i, "0");
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Before the feed has loaded there is no adapter yet, so there is nothing
						// to refresh.
						if (ShopList.getAdapter() != null)
						((BaseAdapter) ShopList.getAdapter())
								.notifyDataSetChanged();
					}
				});
			}
		});
		shopSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilds count, SelectedCoins and CoinPrice as parallel lists of the selected
				// rows; the loop below indexes all three with the same i.
				CountCoins();
				String emaildata = "";
				for (int i = 0; i < count.size(); i++) {
					// Each selected product becomes one line holding its name, price and quantity,
					// separated by tabs.
					emaildata += "\n\n";
					emaildata += (SelectedCoins.get(i) + "\t\t\t\t\t"
							+ CoinPrice.get(i) + "\t\t\t\t\t\t" + count.get(i));
					System.out.println(emaildata);
					System.out.println(count.get(i));
				}
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[]{"info@store.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Subject");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"Item\t\t\tAmount\t\tQuantity\n," + emaildata );
				startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
			}
		});
		TextView txtweblink = (TextView) findViewById(R.id.weblink3);
		
		txtweblink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens taabhost with both the "webview" and "tabselected" extras set to 2.
				Intent i = new Intent(Shop.this, taabhost.class).putExtra("webview", 2);
				i.putExtra("tabselected",2);
				startActivity(i);
			}
		});
		final TextView phone_call=(TextView)findViewById(R.id.phone);	 
     	phone_call.setOnClickListener(new OnClickListener()
    			{
        		     public void onClick(View v)
        		      {
        		      AlertDialog.Builder b = new AlertDialog.Builder(Shop.this);
        					
        				b.setIcon(android.R.drawable.ic_dialog_alert);
        				b.setTitle("iGold");
        				b.setMessage("Do you want to make the call?");
        				b.setPositiveButton(android.R.string.yes,
        						new DialogInterface.OnClickListener()
        				{
        		   public void onClick(DialogInterface dialog,int whichButton) {
        		    // The call is only placed after the dialog is confirmed, using the label's own
        		    // text as the number.
        		    Intent intent = new Intent(Intent.ACTION_CALL);
        		    intent.setData(Uri.parse("tel:"+phone_call.getText()));
        		    startActivity(intent);
        		    }
        		      });
        		   b.setNegativeButton(android.R.string.no, null);
        		   b.show();
        		      }
        		      });
		
		// The Handler is created in onCreate, so messages are handled on the main thread; 1 means
		// the feed was parsed and 2 means it failed.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					try {

						// incrementor is passed as the same list object, which lets quantity
						// changes made here reach the rows.
						shopcustomadapter = new ShopCustomAdapter(Shop.this,
								metallist.getmName(), metallist.getpName(),
								metallist.getPrice(), incrementor);
						ShopList.setAdapter(shopcustomadapter);
						ShopList.setCacheColorHint(Color.BLACK);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.what == 2) {
					Toast.makeText(Shop.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
				}

			}
		};

	}

	/** Reads the feed into fresh lists; false when it could not be read or parsed. */
	public boolean ShopParsing() {
		// A fresh MetalList and an emptied incrementor stop a repeated parse from appending to old
		// rows; incrementor is emptied in place because an adapter may already hold it.
		metallist = new MetalList();
		incrementor.clear();
		try {
			String link = "http://feed.example/xignite/productxml_new.php";
			System.out.println(link);
			URL url = new URL(link);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder db = factory.newDocumentBuilder();

			Document doc = NetworkManager.parse(db, url, "ISO-8859-1");
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("metal");
			NodeList nodeList2 = doc.getElementsByTagName("Product");
			System.out.println("Length Of NodeList is ..."
					+ nodeList.getLength());
			System.out.println("Length Of NodeList2 is ..."
					+ nodeList2.getLength());

			// header collects cumulative start rows: for metals with 3 and 2 products it becomes
			// [0, 3, 5].
			header.clear();
			header.add(new Integer(0));
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				Element fstElmnt = (Element) node;
				NodeList Productnode = fstElmnt.getElementsByTagName("Product");
				System.out.println(Productnode.getLength() + "Number of nodes");

				int h = header.get(header.size() - 1) + Productnode.getLength();
				header.add(new Integer(h));
				System.out.println(h);
				for (int j = 0; j < Productnode.getLength(); j++) {
					// One "0" per product keeps incrementor aligned with the product rows.
					incrementor.add("0");

					// The metal name is recorded once per product, so it sits at the same index as
					// that product's name and price.
					metallist.setmName(fstElmnt.getAttribute("name"));

					Node node2 = Productnode.item(j);
					Element productelmnt = (Element) node2;
					NodeList PRODUCTNAME = productelmnt
							.getElementsByTagName("Name");
					// The text of the first child node of the first Name element is taken as the
					// product name; Price is read the same way below.
					PRODUCTNAME = ((Element) PRODUCTNAME.item(0))
							.getChildNodes();
					metallist.setpName(PRODUCTNAME.item(0).getNodeValue());

					NodeList PRICE = productelmnt
							.getElementsByTagName("Price");
					PRICE = ((Element) PRICE.item(0)).getChildNodes();
					metallist.setPrice(PRICE.item(0).getNodeValue());

				}
			}
			// Each of the listed exceptions is printed and falls through to return false.
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows a progress dialog, runs ShopParsing off the main thread, then reports the outcome to
	 * handler as message 1 or 2.
	 */
	class ThreadPreLoader2 extends AsyncTask<Object, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(Shop.this);
			mDialog.setMessage("Loading Shop Section...");
			mDialog.show();
		}

		/**
		 * This method takes no parameter, so it is not AsyncTask's onPostExecute(Void); it runs
		 * only when doInBackground calls it.
		 */
		protected void onPostExecute() {
			mDialog.dismiss();
			Message mesg = Message.obtain();
			mesg.what = 1;
			System.out.println("THE VALUE OF WHAT IS " + mesg.what);
			handler.sendMessage(mesg);
		}

		protected void onProgressUpdate(String msg) {
			mDialog.setMessage(msg);
		}

		protected Void doInBackground(Object... arg0) {
			// On success the dialog is dismissed and message 1 builds the list; on failure message
			// 2 shows a toast.
			if (doTask())
			{
				onPostExecute();
			}
			else
			{
				mDialog.dismiss();
				handler.sendEmptyMessage(2);
			}
			return null;
		}
		
		private boolean doTask() {
			
				return ShopParsing();
			
			}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Portrait is requested while the screen is started; onPause releases it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			e.printStackTrace();
			}
		// the feed is read until it shows, so a return keeps the list and the chosen quantities
		if (shopcustomadapter == null) {
		ThreadPreLoader2 shoptask = new ThreadPreLoader2();
		shoptask.execute();
		}
	}

	private Animation inToBottomAnimation() {
		Animation inToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		inToBottom.setDuration(500);
		inToBottom.setInterpolator(new AccelerateInterpolator());
		return inToBottom;
	}

	// Handles the plus and minus buttons of a row and updates the total
	public void myClickHandler(View v) {
		// c stays 0 when the stored quantity does not parse.
		int c = 0;
		// v must be a MyButton whose row number and middle button were set by
		// ShopCustomAdapter.getView.
		MyButton btn = (MyButton) v;
		MyButton btn2 = (MyButton) btn.getMidbtn();
		try {
			c = Integer.parseInt(incrementor.get(btn.getRowNum()));
		} catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
		if (btn.isPositive()) {
			c++;
			incrementor.set(btn.getRowNum(), String.valueOf(c));
			btn2.setText("" + c);
			// The current total is read back from the label by stripping "Total: ", "$" and
			// commas: "Total: $1,250.50" gives 1250.50.
			txt = Float.parseFloat(Total.getText().toString()
					.replace("$", "").replace(",", "").replace("Total: ", "")); 
				try 
				{
    					System.out.println(metallist.getPrice().get(btn.getRowNum())
    							.replace("$", "").replace(",", ""));
						// The row price is parsed the same way and added: a price of $30.25 on a
						// total of 1250.50 gives 1280.75.
						tot = Float.parseFloat(metallist
								.getPrice().get(btn.getRowNum()).replace("$", "")
									.replace(",", ""));
								 tot += txt;
								 System.out.println("----" + metallist.getPrice()
									 .get(btn.getRowNum()).replace("$", "").replace(",", ""));
								 String reducedTot = HistoricalPrice.decimalreduction(tot);
								 Total.setText("Total: $" + formatter.format(Double.valueOf(reducedTot)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				

			System.out.println("View v is :" + v);
		} else if (c > 1 || c == 1) {
			c--;
			incrementor.set(btn.getRowNum(), String.valueOf(c));
			btn2.setText("" + c);
			try {
				txt = Float.parseFloat(Total.getText().toString()
						.replace("$", "").replace(",", "")
						.replace("Total: ", ""));

				System.out.println(metallist.getPrice().get(btn.getRowNum())
						.replace("$", "").replace(",", ""));
				tot = Float.parseFloat(metallist
						.getPrice().get(btn.getRowNum()).replace("$", "")
							.replace(",", ""));

				// The price is subtracted only while the shown total is above 1.
				if (txt > 1) {
					tot = txt - tot;
					System.out.println("----" + metallist.getPrice()
							.get(btn.getRowNum()).replace("$", "").replace(",", ""));
					System.out.println("Formatter :" + formatter.format(tot));
						String reducedTot = null;
						// When the result is exactly 0, reducedTot stays null; the tot < 1 branch
						// then shows $0.00, so a null value is never formatted. For example, a
						// total of 30.25 minus a price of 30.25 gives 0, which shows $0.00.
						if(tot != 0.0f){
							reducedTot = HistoricalPrice.decimalreduction(tot);
						}
						if(tot < 1.0f){
							Total.setText("Total: $0.00");
						}
						else{
							Total.setText("Total: $" + formatter.format(Double.valueOf(reducedTot)));
						}
				
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

	public void onDetachedFromWindow() {
		try {
		super.onDetachedFromWindow();
		} catch (Exception e) {
		}
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Releases the portrait lock that onStart and onResume request.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismisses a loading dialog that is still showing so it does not stay up after the screen
		// leaves.
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception exp) {
				Log.d("Main pause", exp.getMessage());
			}
		}
	}
	
	@Override
	protected void onResume() {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
			e.printStackTrace();
			}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception exp) {
				Log.d("Main pause", exp.getMessage());
			}
		}
	}
	/**
	 * Keeps only the rows whose quantity is not "0". For incrementor ["0","2","0","1"], count
	 * becomes ["2","1"], and SelectedCoins and CoinPrice hold the names and prices of rows 1 and
	 * 3. CoinPrice is cleared in place, while the other two lists are replaced.
	 */
	public void CountCoins() {
		count = new ArrayList<String>();
		SelectedCoins = new ArrayList<String>();
		CoinPrice.clear();
		for (int i = 0; i < incrementor.size(); i++) {
			if (!incrementor.get(i).equals("0")) {
				count.add(incrementor.get(i));
				SelectedCoins.add(metallist.getpName().get(i));
				CoinPrice.add(metallist.getPrice().get(i));
			}
		}
		System.out.println(count);
		System.out.println(SelectedCoins);

	}
}
