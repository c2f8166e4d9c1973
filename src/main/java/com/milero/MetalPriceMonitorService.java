/*
 * Runs as a started service that checks metal prices every five minutes and notifies when one
 * reaches the user's alarm value. onStart builds the notification and schedules a Timer, and each
 * tick runs Task. Task reloads the alarm values from the "iSettings" preferences and fetches
 * prices from an XML feed through MyXMLHandler. It then compares each price with its alarm value
 * and with the previous run's price, and posts or cancels one notification. onDestroy stops the
 * timer, removes the notification and clears the AlarmStatus flag.
 */
package com.milero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MetalPriceMonitorService extends Service{

	private Timer timer;
	private SharedPreferences preference;
	/**
	 * The user's alarm values, parsed from preferences by defaultSettings before every check; 0
	 * when nothing is saved.
	 */
	private double gold;
	private double silver;
	private double platinum;
	private double palldium;
		
	/**
	 * Prices from the latest check; NaN when there was no network or the feed failed, which makes
	 * reached false for that metal.
	 */
	private double ngold; 
	private double nsilver;
	private double npalldium;
	private double nplatinum;
	/** The prices of the check before, NaN when it had none. */
	private double ogold = Double.NaN, osilver = Double.NaN, opalldium = Double.NaN, oplatinum = Double.NaN;
	
	private SitesList sitesList;
	
	int icon = R.drawable.icon;
	CharSequence tickerText = "Metal Notification";
	long when = System.currentTimeMillis();
	int Metal_ID  = 1;
	Notification notification;
	private NotificationManager notificationManager;
	PendingIntent contentIntent;
	
	/**
	 * The timer task calls this thread's run directly, so Task executes on the Timer's own thread.
	 */
	Thread TaskThread = new Thread(new Runnable() {
		
		public void run() {
			Task();
		}
	});
	@Override
	public void onCreate() {
		super.onCreate();
		defaultSettings();		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try{
		showNotification();
		// Cancelling an earlier timer stops a repeated start from leaving two schedules running.
		if(timer != null)
			timer.cancel();
		timer = new Timer();
		// The first check runs at once (delay 0), then every 300000 ms, which is five minutes.
		timer.scheduleAtFixedRate(new TimerTask() {			
			public void run() {
				if(!TaskThread.isAlive()){
					try{
					TaskThread.run();
					}catch (Exception exp) {
					Log.d("Price Monitor Service",String.valueOf(exp));
					}
				}				
			}
		}, 0, 300000);
		}catch (Exception exp) {
		Log.d("Price Monitor Service 2",String.valueOf(exp));
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the alarm and records in "iSettings" that the alarm is off, then stops further
		// checks.
		notificationManager.cancel(Metal_ID);
		  SharedPreferences  preference = getApplication().getSharedPreferences("iSettings", Context.MODE_PRIVATE);
		                     preference.edit().putBoolean("AlarmStatus", false).commit();
		timer.cancel();
	}
	
	private void showNotification() {
	
		
		// Prepares the notification with the custom layout and a pending intent opening igold;
		// only Task posts it.
		notificationManager = (NotificationManager)getApplication().getSystemService(Service.NOTIFICATION_SERVICE);		 
		
		notification = new Notification( icon, tickerText, when );
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.custom_notification_layout);
		
		contentView.setImageViewResource( R.id.image, R.drawable.icon);
		contentView.setTextViewText( R.id.text , "iGold ");
		notification.contentView	=	contentView;
		
		   Intent notificationIntent = new Intent(getApplicationContext(),igold.class);
		   
		   contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,0);
			  
		  notification.contentIntent       	= contentIntent;
 
	}

	
	private synchronized void Task(){
		
		// Alarm values are re-read on each run, so a changed setting applies at the next check
		// without a restart.
		defaultSettings();
		getLatestPrice();
		String mesg = "";		
		
		if(reached(ogold, ngold, gold))
		mesg = mesg +"Gold Metal reach to your value \n";
		
		 if(reached(osilver, nsilver, silver))
	     mesg = mesg + " Silver is reach to your value \n";
		 
		 if(reached(opalldium, npalldium, palldium))
		 mesg = mesg +"Palldium Metal reach to your value \n";
		 
		 if(reached(oplatinum, nplatinum, platinum))
		 mesg = mesg +" Platinum is reach to your value \n";
		 // Must follow the four checks, because each comparison needs the previous run's price;
		 // the new prices become the next run's baseline.
		 ogold = ngold; osilver = nsilver; opalldium = npalldium; oplatinum = nplatinum;
		 
		 // ID 1 is reused, so a new alarm replaces the old one and a run with no crossings removes
		 // it.
		 if(mesg.length() > 0){
		 notification.setLatestEventInfo( getApplicationContext(), "Alarm",mesg, contentIntent);
		 notificationManager.notify(Metal_ID,notification);
		 }else{
		 notificationManager.cancel(Metal_ID);
		 }
		 
	}
	
	/** True when price equals value, or has moved past it from before. */
	private static boolean reached(double before, double price, double value){
		// Example: alarm 1810, before 1800, now 1820 gives (-10)*10 = -100 < 0, so true. Before
		// 1815 and now 1820 gives 5*10 = 50, so false. A NaN makes the product NaN, which is not
		// below 0, so on a first check only an exact match counts.
		return price == value || (before - value) * (price - value) < 0;
	}
	
	private void defaultSettings(){		
		try{
		preference = getApplication().getSharedPreferences("iSettings", Context.MODE_PRIVATE);
			
		boolean status = preference.getBoolean("AlarmStatus", false);
			
		// A non-numeric value throws at its own parse, so the metals after it keep the previous
		// run's values; the error is only logged.
		gold = Double.parseDouble( preference.getString( "gold", "0"));
		silver = Double.parseDouble( preference.getString("silver", "0"));
		platinum = Double.parseDouble( preference.getString( "platinum", "0"));
		palldium = Double.parseDouble( preference.getString("palldium", "0"));

		}catch (Exception exp) {
			Log.d("Default Settings",String.valueOf(exp));
		}
	}
	
	private void getLatestPrice(){
			
			  if(NetworkManager.isConnected(getApplicationContext())){
				  try{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try{
					// Stops the parser loading entities defined outside the feed; a parser
					// rejecting these features is used as is.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}catch(Exception ignored){
					// not every parser supports these features
				}
				SAXParser sp = spf.newSAXParser();	
				XMLReader xr = sp.getXMLReader();
				MyXMLHandler myXMLHandler = new MyXMLHandler();
				xr.setContentHandler(myXMLHandler);
				
				URL sourceUrl = new URL("http://prices.example/xignite/xml.php");
				
				InputStream in = sourceUrl.openStream();
				try{
					xr.parse(new InputSource(in));
				}finally{
					in.close();
				}
				}catch(Exception e){
					Log.d(" MPM XML Parse Exception",String.valueOf(e));
					// Any download or parse failure sets all prices to NaN, so no alarm fires and
					// the next baseline is NaN too.
					ngold = nsilver = nplatinum = npalldium = Double.NaN;
					return;
				}
				
				sitesList = MyXMLHandler.sitesList;
				
				// Column order in the last entry: 0 gold, 1 silver, 2 palladium, 3 platinum. A
				// non-numeric entry throws out to the timer task's catch.
				ngold= Double.parseDouble(sitesList.getLast().get(0));
				nsilver = Double.parseDouble(sitesList.getLast().get(1));
				nplatinum = Double.parseDouble(sitesList.getLast().get(3));
				npalldium = Double.parseDouble(sitesList.getLast().get(2));
				
				System.out.println("server"+ngold+" "+nsilver+" "+npalldium+" "+nplatinum);
				System.out.println("user"+gold+" "+silver+" "+palldium+" "+platinum);
			}
			  else{
				// no network: no prices, which match no alarm price
				  ngold= Double.NaN;
				  nsilver = Double.NaN;
				  nplatinum = Double.NaN;
				  npalldium = Double.NaN;
				}
	}
	
}
