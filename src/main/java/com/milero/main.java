/*
 * Shows live prices and daily changes for gold, silver, platinum and palladium, and lets the user
 * open a price chart for one metal over a chosen period. Work goes through two AsyncTasks.
 * ThreadPreLoader parses an XML feed into the static sitesList and then signals handler2, which
 * fills the price table. ThreadPreLoader2 downloads a chart image into the static bitmap and then
 * signals metalRowHandler, which either opens a metal's detail page in the flipper or restyles the
 * period buttons and shows the new chart. The fields chartType, metalno and buttonCheck are set by
 * click handlers before a chart task starts and are read again when it finishes.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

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
 * Activity that also serves as the click listener for the four metal rows and the eight
 * chart-period buttons; onClick tells them apart by comparing the view against each field.
 */
@SuppressWarnings("unused")
public class main extends Activity implements OnClickListener {

    /**
     * Most recent feed-loading task, replaced by each refresh and each onStart.
     */
    private ThreadPreLoader task;
	private ImageView logo;

	private TableRow contactRow;
	/**
	 * Last chart image downloaded by showChart on a background thread; the handlers and
	 * changeOrientation read it on the UI thread, and being static it outlives a recreated
	 * activity.
	 */
	public static Bitmap bitmap=null;

	TextView MetalName;
	private TableRow GoldRow,SilverRow,PlatinumRow,PalladiumRow;
	TextView goldchange,goldprice;
	/**
	 * Parsed feed data shared with other classes; replaced only after a parse completes without an
	 * exception.
	 */
	public static SitesList sitesList;
	String ImgUrl;
	Handler metalRowHandler;
	private TableRow HistoricalPriceRow;
	Button Back4mChart;
	/**
	 * True while the flipper shows the detail page (set by the updateContentRow methods, cleared
	 * by the back button); changeOrientation uses it to decide what to rebuild.
	 */
	static boolean iSflipperActive=false;
	MyViewFlipper MainFlipper;
	BigDecimal bd;
	/**
	 * Metal shown on the detail page (1 gold, 2 silver, 3 platinum, 4 palladium, 0 none yet), kept
	 * static so changeOrientation can redraw the same row.
	 */
	static int RowSelected=0;
	private Button three_d,three_m,six_m,one_y,five_y,ten_y,one_m,seven_d;
	/**
	 * Period code of the chart in use: 3 for three days being 33, 7 for seven days, 1, 3, 6 and 12
	 * for months, 60 and 120 for five and ten years; 0 after the back button, which
	 * ButtonBackgroundChanged treats like 3.
	 */
	int chartType;
	ImageView chartImg;
	private Handler handler2;
	private ProgressDialog mDialog;
	Integer value;
	/**
	 * When true, the next chart task loads the default three-month chart for metalno and reports
	 * with arg1 1 so the handler opens that metal's row; when false it uses chartType and reports
	 * with arg1 2.
	 */
	boolean buttonCheck;
	/**
	 * Metal code passed to showMetal; stays 0 until the silver, platinum or palladium row is
	 * clicked, and showMetal has no case for 0.
	 */
	private int metalno;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // Push setup runs on every onCreate, before any views are wired.
        UAirship.takeOff(this.getApplication());
		// Enable push notifications 
		PushManager.enablePush();

		String android_id = Settings.Secure.getString(getContentResolver(),
        		Settings.Secure.ANDROID_ID);  
        System.out.println("--------------------"+android_id);
        DecimalFormat df = new DecimalFormat("#.##");

        
        // All eight period buttons route to this activity's onClick, which maps each one to a
        // chartType code.
        three_d = (Button)findViewById(R.id.three_d);
        seven_d = (Button)findViewById(R.id.seven_d);
        one_m = (Button)findViewById(R.id.one_m);
        three_m = (Button)findViewById(R.id.three_m);
        six_m = (Button)findViewById(R.id.six_m);
        one_y = (Button)findViewById(R.id.one_y);
        five_y = (Button)findViewById(R.id.five_y);
        ten_y = (Button)findViewById(R.id.ten_y);
        
       
        three_d.setOnClickListener(this);
        one_m.setOnClickListener(this);
        three_m.setOnClickListener(this);
        six_m.setOnClickListener(this);
        one_y.setOnClickListener(this);
        five_y.setOnClickListener(this);
        ten_y.setOnClickListener(this);
        seven_d.setOnClickListener(this);
    	
		MetalName = (TextView)findViewById(R.id.metalname);
		goldchange = (TextView)findViewById(R.id.goldchange);
		goldprice = (TextView)findViewById(R.id.goldprice);
		chartImg = (ImageView)findViewById(R.id.chartimg);
		Back4mChart = (Button)findViewById(R.id.chartbkbtn);
		MainFlipper = (MyViewFlipper)findViewById(R.id.mainflipper);
		
		//------For Initialization of Rows------
		 GoldRow = (TableRow)findViewById(R.id.goldrow);
		 SilverRow = (TableRow)findViewById(R.id.silverrow);
		 PlatinumRow = (TableRow)findViewById(R.id.platinumrow);
		 PalladiumRow = (TableRow)findViewById(R.id.palladiumrow);
		//-----------------------------------
		 
		 Back4mChart.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				buttonCheck = false;
				MainFlipper.showPrevious();
				
				iSflipperActive = false;
				
				// With chartType 0, ButtonBackgroundChanged still highlights the three-month
				// button.
				chartType =0;
			}
		});
		 
		
		GoldRow.setOnClickListener(this);
		SilverRow.setOnClickListener(this);
		PlatinumRow.setOnClickListener(this);
		PalladiumRow.setOnClickListener(this);
		
		
		TextView txtweblink1 = (TextView)findViewById(R.id.weblink1);
		txtweblink1.setOnClickListener(new OnClickListener() {
			
		public void onClick(View v) {

		
		// Opens the tab host with extras that select a web view; the receiving activity decides
		// what these values mean.
		Intent i = new Intent(main.this,taabhost.class);
		i.putExtra("webview", 2);
		i.putExtra("tabselected", 0);
		startActivity(i);
		
		}
		});
		
		final TextView phone_call = (TextView)findViewById(R.id.phone);
		phone_call.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				AlertDialog.Builder b = new AlertDialog.Builder(main.this);

					b.setIcon(android.R.drawable.ic_dialog_alert);
					b.setTitle("iGold");
					b.setMessage("Do you want to make the call?");

					b.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) {
		                
								Intent intent = new Intent(Intent.ACTION_CALL);
								// The dialed number is whatever text the phone view currently
								// shows, prefixed with the tel scheme.
								intent.setData(Uri.parse("tel:"+phone_call.getText()));
								startActivity(intent);
		          }

		});
		b.setNegativeButton(android.R.string.no, null);
		b.show();
			}
		});
		
		HistoricalPriceRow = (TableRow)findViewById(R.id.historicalpricerow);
		try {
			HistoricalPriceRow.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					System.out.println("TESTING");
					Intent i = new Intent(main.this,taabhost.class);
					System.out.println("TESTING1");
					
					i.putExtra("newtab", 1);
					System.out.println("TESTING2");
					startActivity(i);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		final ImageView refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// A refresh starts only when NetworkManager reports a connection; otherwise only a
				// toast is shown.
				if(NetworkManager.isConnected(getApplicationContext())){
					try {
						task=new ThreadPreLoader(main.this);
						task.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(main.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Receives what 1 from ThreadPreLoader after a successful feed parse and redraws the price
		// table on the handler's thread.
		handler2 = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			if(msg.what==1){
    				updatecontent();
    			}
    		}
    	};
    	logo = (ImageView)findViewById(R.id.logo);
    	  contactRow = (TableRow)findViewById(R.id.contactnumber);
	
	
    	
    // Landscape hides the logo and contact row so the price table fits; portrait shows them again.
    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    	logo.setVisibility(View.GONE);
    	contactRow.setVisibility(View.GONE);
    	
    	
    }
    else{
    	logo.setVisibility(View.VISIBLE);
    	contactRow.setVisibility(View.VISIBLE);
    }
    
    
    try {
          // getParent is cast to taabhost, so a missing parent or one of another type throws and
          // is caught below; the bitmap setup runs only when this activity is the host's current
          // one.
          taabhost tab = (taabhost)getParent();
          if(tab.getCurrentActivity()==this){
        	  metalinfo.InitBitMap();
          }
    } catch (Exception e) {
         e.printStackTrace();
    }
    	
    // Dispatches chart-task results. With arg1 1, what is a metal code (1 to 4) and opens that
    // metal's detail page; every other message, including chart-button results sent with arg1 2,
    // only restyles the buttons and shows the shared bitmap. For example chartType 3 sends what 3
    // with arg1 2, which skips the third branch and lands in the else.
    metalRowHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		if(msg.what==1 && msg.arg1==1){
    			try {
    			updateContentRow1();
    			} catch (Exception e) {
    			e.printStackTrace();
    			}
    			}
    			else if(msg.what==2 && msg.arg1==1){
    			try {
    			updateContentRow2();
    			} catch (Exception e) {
    			e.printStackTrace();
    			}
    			}
    			else if(msg.what==3 && msg.arg1==1){
    			try {
    			updateContentRow3();
    			} catch (Exception e) {
    			e.printStackTrace();
    			}
    			}
    			else if(msg.what==4 && msg.arg1==1){
    			try {
    			updateContentRow4();
    			} catch (Exception e) {
    			e.printStackTrace();
    			}
    		
    			}
    			else{
    			ButtonBackgroundChanged();
    			System.out.println("AFter back changed");
    		
    			// A failed download leaves bitmap null on the first try, so the image view is left
    			// unchanged in that case.
    			if(bitmap!=null){
    			System.out.println("IN IF OF BITMAP");
    			chartImg.setImageBitmap(bitmap);
    			}
    			}
    		
    	}
    };
    
    
}
    
    /**
     * Exceptions from the superclass call are swallowed so detaching never ends in a crash.
     */
    public void onDetachedFromWindow() {
        try {
           super.onDetachedFromWindow();
        } catch (Exception e) {
        }
  
     }
 
    
    @Override
    public void onStart() {
    	super.onStart();
        try {
        // Portrait is locked while the activity is started; onPause releases the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
          }
    	
    	// Every start reloads the feed when online, so prices refresh each time the activity comes
    	// back to the front.
    	if(NetworkManager.isConnected(getApplicationContext())){
    		task=new ThreadPreLoader(main.this);
            task.execute();
            
    		
    	}
    	else{
    		Toast.makeText(main.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    
	/**
     * @Description	:	Listen To URL and Parse its XMl through SAX Parser
     * @return : boolean , if successful
     */
    public boolean setContentMetalsvalue(){
    	// Any failure (parser setup, network or malformed XML) returns false and leaves sitesList
    	// as it was, so callers must not redraw on false.
    	try {
    		/* Create a new instance of the SAX parser */ 
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			MyXMLHandler myXMLHandler = new MyXMLHandler();
			xr.setContentHandler(myXMLHandler);
          
			URL sourceUrl = new URL("http://feed.example/xignite/xml.php");
			// Parsing streams straight from the connection; MyXMLHandler collects the values while
			// SAX walks the document.
			xr.parse(new InputSource(sourceUrl.openStream()));		
    	} catch (Exception e) {
    		System.out.println("XML Parsing Excpetion = " + e);
    		return false;
    	}
    	// The parsed list is read from a static field of MyXMLHandler once parsing is done.
    	sitesList=MyXMLHandler.sitesList;
    	return true;
    }
    
    
    /**
     * @Description	:	Update and view the changes on Activity
     * @return : returns void.
     */
    public void updatecontent(){
    	// Change values come from sitesList.getChange at indexes 1, 3, 7 and 5 and prices from
    	// getLast at 0, 1, 3 and 2, for gold, silver, platinum and palladium in that order. The
    	// first character of each change string picks the colour and sign: "-1.5" is shown red as
    	// "-1.50", while "2" is shown green as "+2.00", because only non-negative values need the
    	// added plus.
    	try {
			
    	TextView gold_change = (TextView)findViewById(R.id.gold_change);
		TextView silver_change = (TextView)findViewById(R.id.silver_change);
		TextView platinum_change = (TextView)findViewById(R.id.platinum_change);
		TextView palladium_change = (TextView)findViewById(R.id.palladium_change);
    	TextView gold_price = (TextView)findViewById(R.id.gold_price);
		TextView silver_price = (TextView)findViewById(R.id.silver_price);
		TextView platinum_price = (TextView)findViewById(R.id.platinum_price);
		TextView palladium_price = (TextView)findViewById(R.id.palladium_price);
	
		String prefix="";
		// An empty change string makes substring throw; the generic catch below then stops the
		// update, so later fields keep their old text.
		if(sitesList.getChange().get(1).substring(0, 1).equals("-")){
			gold_change.setTextColor(Color.RED);
			prefix="";
		}
		else{
			gold_change.setTextColor(Color.GREEN);
			prefix="+";
		}
    	System.out.println("----"+sitesList.getChange().get(1));
			gold_change.setText(prefix+decimalreduction(Float.parseFloat(sitesList.getChange().get(1))));
			
		if(sitesList.getChange().get(3).substring(0, 1).equals("-")){
			silver_change.setTextColor(Color.RED);
			prefix="";
		}
		else{
			silver_change.setTextColor(Color.GREEN);
			prefix="+";
			
		}
			silver_change.setText(prefix+decimalreduction(Float.parseFloat(sitesList.getChange().get(3))));
			
			if(sitesList.getChange().get(7).substring(0, 1).equals("-")){
				platinum_change.setTextColor(Color.RED);
				prefix="";
			}
			else{
				platinum_change.setTextColor(Color.GREEN);
				prefix="+";
				
			}
			platinum_change.setText(prefix+decimalreduction(Float.parseFloat(sitesList.getChange().get(7))));
		
			if(sitesList.getChange().get(5).substring(0, 1).equals("-")){
				palladium_change.setTextColor(Color.RED);
				prefix="";
			}
			else{
				palladium_change.setTextColor(Color.GREEN);
				prefix="+";
				
			}
			palladium_change.setText(prefix+decimalreduction(Float.parseFloat(sitesList.getChange().get(5))));
		
			// Prices get a dollar sign and two decimals through decimalreduction; a list shorter
			// than the indexes used throws and is caught below.
			gold_price.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(0))));
			silver_price.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(1))));
			platinum_price.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(3))));
			palladium_price.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(2))));
    		
    	
    	} catch (NullPointerException exp){
    		exp.printStackTrace();
    		Log.d("Update Content in Main", "Exception -"+exp.getMessage());
    	}
    	  
    	catch (Exception exp) {
    		exp.printStackTrace();
    		Log.d("Update COntent ", "Exception--"+exp);
		}
    	
    }
    
   
    @Override
    protected void onPause() {
    	super.onPause();
   
     
    		try {
    		// Releases the portrait lock from onStart so the device may rotate while the activity
    		// is in the background.
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	// Dismisses a progress dialog still showing from either task, so it does not outlive the
    	// visible activity.
    	if(mDialog!=null){
    		try {
    		if(mDialog.isShowing())
    			mDialog.dismiss();
    		} catch (Exception exp){
    			Log.d("Main pause", exp.getMessage());
    		}
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Same dismissal as onPause, in case the activity is destroyed without pausing first.
    	if(mDialog!=null){
    		try {
    		if(mDialog.isShowing())
    			mDialog.dismiss();
    		} catch (Exception exp){
    			Log.d("Main pause", exp.getMessage());
    		}
    	}
    }
    
    
    /**
     * @Description	:	Download an internet image into the shared bitmap.
     * @return : returns void.
     */
    
    private void showChart(String imageUrl) {
	     // Downloads the image at imageUrl and decodes it into the static bitmap. The body is
	     // fully buffered before decoding, and the client's connection manager is shut down
	     // afterwards. On a network or URL error the exception is logged and bitmap keeps its
	     // previous image.
	     try {
	        URL url = new URL(imageUrl);
	        HttpGet httpRequest = new HttpGet(url.toURI()); 
	        HttpClient httpclient = new DefaultHttpClient();  
        HttpResponse response = httpclient.execute(httpRequest);    
        HttpEntity entity = response.getEntity();      
        BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);            
        InputStream input = b_entity.getContent(); 
         // decodeStream returns null for data that is not an image, which replaces any earlier
         // bitmap with null.
         bitmap = BitmapFactory.decodeStream(input);    
         httpclient.getConnectionManager().shutdown();
    
         } 
        catch (MalformedURLException e) {
        		Log.e("log", "bad url", e);
        }
        catch (IOException e) {
        		Log.e("log", "io error", e);
        } catch (URISyntaxException e) {
			e.printStackTrace();
		}	
		}
    
    /**
     * @Description	:	Download the chart image of a metal for the chosen period.
     * @return : returns void.
     */
    
 
    private void showMetal(int metalType,int metalChartTime) {

	    // Picks the chart image for a metal code (1 to 4) and period code (1, 3, 6, 7, 12, 33, 60
	    // or 120); any other pair downloads nothing. Every inner case returns, including default,
	    // so control never falls through from one metal's switch into the next metal's case.
	    try {
	        switch (metalType) {
	            case 1:
	            	switch (metalChartTime) {
	            	 case 1:
	                     showChart("http://feed.example/xignite/igoldcharts/chart_XAU_1.png");
	                     return;
					case 3:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_3.png");
                    return;
					case 6:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_6.png");
                    return;
					case 7:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_7d.png");
                    return;
					case 12:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_12.png");
						return;
					case 33:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_3d.png");
						return;
					case 60:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_60.png");
						return;
					case 120:
						showChart("http://feed.example/xignite/igoldcharts/chart_XAU_120.png");
						return;
					default:
						return;
	            	}

	        case 2:
	        	switch (metalChartTime) {
	        	case 1:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_1.png");
	        		return;
	        	case 3:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_3.png");
	        		return;
	        	case 6:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_6.png");
	        		return;
	        	case 7:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_7d.png");
	        		return;
	        	case 12:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_12.png");
	        		return;
	        	case 33:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_3d.png");
	        		return;
	        	case 60:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_60.png");
	        		return;
	        	case 120:
	        		showChart("http://feed.example/xignite/igoldcharts/chart_XAG_120.png");
	        		return;
				default:
					return;

	        	}

	            case 3:
	            	
	            	switch (metalChartTime) {
	            	case 1:
	            			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_1.png");
	            		return;
	            	case 3:
	            			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_3.png");
                		return;
                	case 6:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_6.png");
                		return;
                	case 7:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_7d.png");
                		return;
                	case 12:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_12.png");
                		return;
                	case 33:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_3d.png");
                		return;
                	case 60:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_60.png");
                		return;
                	case 120:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPT_120.png");
                		return;
					default:
						return;
					}
	            

	            case 4:
	            	
	            	switch (metalChartTime) {
	              	case 1:
            			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_1.png");
            		return;
	            	case 3:
	            			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_3.png");
                		return;
                	case 6:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_6.png");
                		return;
                	case 7:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_7d.png");
                		return;
                	case 12:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_12.png");
                		return;
                	case 33:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_3d.png");
                		return;
                	case 60:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_60.png");
                		return;
                	case 120:
                			showChart("http://feed.example/xignite/igoldcharts/chart_XPD_120.png");
                		return;
					default:
						return;
					}
	            

	        }
	   } catch (Exception exp) {
		   // getMessage may be null here, and Log.d rejects a null message, so this logging can
		   // itself throw.
		   Log.d("Show Metal", exp.getMessage());
	    }
		}

	
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	

    	int orin;
    	 // Hands the current orientation to the recreated instance: 1 for portrait, 2 for
    	 // landscape, 0 for anything else.
    	 orin =getResources().getConfiguration().orientation;
    	int flag=0;
    	if(orin == Configuration.ORIENTATION_PORTRAIT){
    		flag=1;
    		
    	}
    	if(orin == Configuration.ORIENTATION_LANDSCAPE){
    		flag=2;
    		
    	}
    	
    	return new Integer(flag);
    }
    
    
/**
 * Resets all eight period buttons to their unselected look, then highlights the one matching
 * chartType. The outer buttons (three days and ten years) use left and right edge drawables, the
 * rest use the plain ones. A code of 0 or 3 highlights the three-month button, so the default view
 * always shows one button selected.
 */
public void ButtonBackgroundChanged() {
	
	
	    System.out.println("charttype is :"+chartType);
	    
	    three_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.leftun));
	    
	    seven_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	  
	    one_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	
	    three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	   
	    six_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	   
	    one_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	    
	    five_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
	
	    ten_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.rightun));
	
	
	System.out.println("Chart type is :"+chartType);
	if(chartType==33){
		three_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lefts));
		
	}
	else if(chartType==7){
		seven_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
	}
	else if(chartType==1){
		one_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
	}
	else if(chartType==6){
		six_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
	}
	else if(chartType==12){
		one_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
	}
	else if(chartType==60){
		five_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
	}
	else if(chartType==120){
		ten_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.rights));
	}
	else if (chartType==3 || chartType==0){
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));

	}
}
	/**
	 * Metal rows open the tab host with the row's name as the "Metal" extra; the silver, platinum
	 * and palladium rows also set metalno and buttonCheck first. Period buttons set chartType,
	 * clear buttonCheck and start a ThreadPreLoader2 to fetch that chart for the current metalno.
	 */
	public void onClick(View arg0) {
		
		if(arg0==GoldRow){
		Intent Goldintent = new Intent(this,taabhost.class);
		Goldintent.putExtra("Metal", "GoldRow");
		startActivity(Goldintent);
		
		}
		else if(arg0==SilverRow){
			metalno=2;
			buttonCheck = true;
			Intent Silverintent = new Intent(this,taabhost.class);
			Silverintent.putExtra("Metal", "SilverRow");
			startActivity(Silverintent);
			
			
		}
		else if(arg0==PlatinumRow){
			metalno=3;
			buttonCheck = true;
			Intent Goldintent = new Intent(this,taabhost.class);
			Goldintent.putExtra("Metal", "PlatinumRow");
			startActivity(Goldintent);
		}
		else if(arg0==PalladiumRow){
			metalno=4;
			buttonCheck = true;
			Intent Goldintent = new Intent(this,taabhost.class);
			Goldintent.putExtra("Metal", "PalladiumRow");
			startActivity(Goldintent);
		}
	
		else if(arg0==three_m){
			// Each period button follows the same pattern; only the chartType code differs, and it
			// must match a case in showMetal and ButtonBackgroundChanged.
			buttonCheck = false;
			chartType=3;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==three_d){
			buttonCheck = false;
			chartType=33;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==one_m){
			System.out.println("in One Month Click");
			buttonCheck = false;
			chartType=1;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==one_y){
			buttonCheck = false;
			chartType=12;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==five_y){
			buttonCheck = false;
			chartType=60;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==ten_y){
			buttonCheck = false;
			chartType=120;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==seven_d){
			buttonCheck = false;
			chartType=7;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
		else if(arg0==six_m){
			buttonCheck = false;
			chartType=6;
	    	ThreadPreLoader2 chartTask = new ThreadPreLoader2();
	    	chartTask.execute();		
		}
	}
	
	                      // Background thread. Download image
	public boolean   doTask() {
				// Runs on the chart task's worker thread. buttonCheck chooses between the
				// three-month default for a freshly picked metal and the period in chartType. The
				// result is always true, so the caller always goes on to report back; a failed
				// download shows up only as a null or unchanged bitmap.
				if(buttonCheck){
					System.out.println("Do task1");
					showMetal(metalno ,3);
				}
				else{
					System.out.println("Do task2");
					showMetal(metalno ,chartType);
					System.out.println("Do task3");
				}
				
					
					return true;
				
    }
	
	                   
	/**
	 * Fills the detail page for gold, using change index 1 and price index 0, then flips to that
	 * page and shows the current chart. Setting RowSelected first lets changeOrientation rebuild
	 * the same page later. The three-month highlight is applied and then overridden by
	 * ButtonBackgroundChanged according to chartType.
	 */
	public void updateContentRow1(){
		RowSelected=1;
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		    MetalName.setText("Gold");
		   
		    if(sitesList.getChange().get(1).substring(0, 1).equals("-")){
		    	goldchange.setTextColor(Color.RED);
	
		    }
		    else{
		    	goldchange.setTextColor(Color.GREEN);
		    }
		    goldprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(0))));
		    goldchange.setText(decimalreduction(Float.parseFloat(sitesList.getChange().get(1))));
		    
		    // showNext moves the flipper from the price table to the detail page; the back
		    // button's showPrevious undoes it.
		    MainFlipper.showNext();
			iSflipperActive=true;
			System.out.println("IN gold row");
			chartImg.setImageBitmap(bitmap);
	}
	
	
	/**
	 * Silver version of updateContentRow1, using change index 3 and price index 1.
	 */
	protected void updateContentRow2() {
		RowSelected=2;
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Silver");
		
		if(sitesList.getChange().get(3).substring(0, 1).equals("-")){
			 goldchange.setTextColor(Color.RED);
		}
		else{
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(1))));
		goldchange.setText(decimalreduction(Float.parseFloat(sitesList.getChange().get(3))));
		MainFlipper.showNext();
		iSflipperActive=true;
		System.out.println("IN gold row2");
		chartImg.setImageBitmap(bitmap);
		
	}
	
	/**
	 * Platinum version of updateContentRow1, using change index 7 and price index 3.
	 */
	protected void updateContentRow3(){
		RowSelected=3;
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Platinum");
		
		if(sitesList.getChange().get(7).substring(0, 1).equals("-")){
			 goldchange.setTextColor(Color.RED);
		}
		else{
			goldchange.setTextColor(Color.GREEN);
			}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(3))));
		goldchange.setText(decimalreduction(Float.parseFloat(sitesList.getChange().get(7))));
		MainFlipper.showNext();
		iSflipperActive=true;
		System.out.println("IN gold row3");
		
		chartImg.setImageBitmap(bitmap);
	}
	
	/**
	 * Palladium version of updateContentRow1, using change index 5 and price index 2.
	 */
	protected void updateContentRow4() {
		RowSelected=4;
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Palladium");
		
		if(sitesList.getChange().get(5).substring(0, 1).equals("-")){
			 goldchange.setTextColor(Color.RED);
		}
		else{
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(2))));
		goldchange.setText(decimalreduction(Float.parseFloat(sitesList.getChange().get(5))));
		MainFlipper.showNext();
		iSflipperActive=true;
		System.out.println("IN gold row4");
		
		chartImg.setImageBitmap(bitmap);
	}
	
	
	/**
	 * Formats a number with exactly two decimals, using a dot as separator. The value is rounded
	 * half-up to two places, formatted with "#.##", which drops trailing zeros, and then padded
	 * back. For example 3.14159 gives "3.14", 2.5 gives "2.5" and then "2.50", and 7 gives "7" and
	 * then "7.00". Float inputs are widened to double first, and the BigDecimal takes that exact
	 * binary value.
	 */
	public static String decimalreduction(double x){
    	String tp = null;
    	try {
    		
			int decimalPlaces=2;
			BigDecimal bd = new BigDecimal(x);
			// Rounding is done by BigDecimal before formatting, so the format only trims zeros.
			bd=bd.setScale(decimalPlaces,BigDecimal.ROUND_HALF_UP);
			double temp=bd.doubleValue();
			// Locale.US fixes the separator as a dot, which the indexOf check below depends on.
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		   tp= String.valueOf(df.format(temp));
		 System.out.println("Value of tp outside:"+tp);
		  if(tp.contains(".")){ 
			   	  int a = tp.indexOf(".");
			   	  // True when exactly one digit follows the dot, as in "-1.2" where the dot is at
			   	  // 2 and the last index is 3, so a single zero is appended to give "-1.20".
			   	  if((tp.length()-1)==a+1){
			   	  System.out.println("Value of :"+a);
				  tp=tp+"0";
				  System.out.println("Value of tp in if :"+tp);
				  }
			   	 
			  }
			   	  else{
			   		  tp=tp+".00";
			   		  System.out.println("Value of tp in else :"+tp);
			   	  }	
		 System.out.println("The final value of tp is :"+tp);
		 return tp;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return tp;
		}
	}
	
	
	/**
	 * Rebuilds the screen for the current orientation. The value read from the retained instance
	 * is replaced by the current orientation: 1 for portrait, 2 for landscape. In portrait with
	 * the detail page open, the layout is inflated again and the page for RowSelected is filled.
	 * In landscape, with a chart loaded and the detail page open, the tab host is hidden and the
	 * chart fills the screen. Any exception is silently ignored.
	 */
	private void changeOrientation(){
		try {
        value = (Integer) getLastNonConfigurationInstance();
        taabhost tb = (taabhost)getParent();
        tb.setVisible(View.VISIBLE);
    	value = new Integer(0);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    		value = new Integer(2);
    		
    	}
		else{
			value = new Integer(1);
		}
    	
        if(value.intValue() == 1 || value.intValue() == 0){
        	System.out.println(iSflipperActive);
        	if(iSflipperActive==true){
        		// Reinflating replaces the views while the fields still point at the old ones, so
        		// the row update below writes to views that are no longer shown.
        		setContentView(R.layout.main);
        		System.out.println("Row selected is :"+RowSelected);
        		switch (RowSelected) {
				case 1:
					System.out.println("HelLOOooOOOooo");
				updateContentRow1();
				break;
				case 2:
					System.out.println("HelLOOooOOOooo2");
				updateContentRow2();
				break;
				case 3:
					System.out.println("HelLOOooOOOooo3");
				updateContentRow3();
				break;
				case 4:
					System.out.println("HelLOOooOOOooo4");
				updateContentRow4();
				break;
				default:
				break;
				}
        	// Stepping back and forward again leaves the flipper on the detail page.
        	MainFlipper.showPrevious();
			MainFlipper.showNext();
        	}
	
        }
        
        else{
        	
        	if(bitmap!=null && iSflipperActive==true){
        		tb.setVisible(View.INVISIBLE);
        		System.out.println("if");
        		// The full-screen chart layout replaces the whole content view; the views from the
        		// main layout are no longer shown until the layout is set again.
        		setContentView(R.layout.chartimage);
        		ImageView fullchart = (ImageView)findViewById(R.id.chartimage);
        		fullchart.setImageBitmap(bitmap);
        		
        	}
        	else {
        		System.out.println("else");
        	}
        }
		}catch(Exception  exp){
			
		}
	}
	
	
	/**
	 * Loads the price feed in the background behind a progress dialog. The dialog is kept in the
	 * activity's mDialog field, so it is reused across refreshes and can be dismissed in onPause
	 * and onDestroy.
	 */
	public class ThreadPreLoader extends AsyncTask<Object, String, Void> {

	    private Activity mActivity;

	    public ThreadPreLoader(Activity activity) {
	        mActivity = activity;
	    }

	    @Override
	    protected void onPreExecute() {
	        // A dialog left by an earlier run, including one created by the chart task, is reused
	        // rather than replaced.
	        if (mDialog == null) {
	            mDialog = new ProgressDialog(mActivity);
	        }
	      
	        mDialog.setMessage("Updating data...");
	        mDialog.show();
	      
	    }

	    @Override
	    protected Void doInBackground(Object... args) {
	    	
	        // The finishing step is the no-argument onPostExecute below, called directly on the
	        // worker thread and only after a successful parse; a failed parse leaves the dialog
	        // open.
	        if(setContentMetalsvalue()){
	        	onPostExecute();
	        	
	        }

	        return null;
	    }

	    /**
	     * This one-argument method has a different signature from AsyncTask's varargs
	     * onProgressUpdate, so it is not the framework callback.
	     */
	    protected void onProgressUpdate(String msg) {
	        mDialog.setMessage(msg);
	    }
	    
	    /**
	     * Dismisses the dialog and sends what 1 to handler2, which runs updatecontent on the UI
	     * thread.
	     */
	    protected void onPostExecute() { 
	    	
	        mDialog.dismiss();
	        Message mesg = Message.obtain();
	        mesg.what=1;
	        handler2.sendMessage(mesg);
	    }
	    
	}
	
	/**
	 * Downloads one chart image through doTask, then reports to metalRowHandler which of its two
	 * paths to take. Each run creates a new dialog in the activity's mDialog field, replacing any
	 * earlier reference.
	 */
	class ThreadPreLoader2 extends AsyncTask <Object, String, Void >{
				private Activity mActivity;
				private ProgressDialog mdialog;
		
		public ThreadPreLoader2() {
			
			}

				@Override
				protected void onPreExecute() {
			super.onPreExecute();
			    mDialog = new ProgressDialog(main.this);
		        mDialog.setMessage("Loading Chart...");
		        mDialog.show();
						
			}
		
		
		/**
		 * Encodes the result for metalRowHandler: with buttonCheck set, what is metalno and arg1
		 * is 1 (open that metal's row); otherwise what is chartType and arg1 is 2 (restyle buttons
		 * and show the chart). buttonCheck is read here, after the download, so a click in between
		 * changes which path is taken.
		 */
		protected void onPostExecute() {
		
			mDialog.dismiss();
			Message mesg = Message.obtain();
			if(buttonCheck == true){
			mesg.what = metalno;
			mesg.arg1 =1;
			}
			else{
				mesg.what = chartType;
				mesg.arg1 =2;
				
			}
			
	        System.out.println("THE VALUE OF WHAT IS "+mesg.what);
	       
	        metalRowHandler.sendMessage(mesg);
		}
		
		/**
		 * Like the one in ThreadPreLoader, a one-argument method rather than AsyncTask's varargs
		 * callback.
		 */
		protected void onProgressUpdate(String msg){
			mDialog.setMessage(msg);
		}

			@Override
			protected Void doInBackground(Object... arg0) {
				//-----Performing Long Task Here-------
                if(doTask()){
                	// Called directly from the worker thread once doTask returns; since doTask
                	// always returns true, every run reaches this point.
                	onPostExecute();
                }
			return null;
	}

	}
}
