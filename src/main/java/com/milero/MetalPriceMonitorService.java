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
	private double gold;
	private double silver;
	private double platinum;
	private double palldium;
		
	private double ngold; 
	private double nsilver;
	private double npalldium;
	private double nplatinum;
	
	private SitesList sitesList;
	
	int icon = R.drawable.icon;
	CharSequence tickerText = "Metal Notification";
	long when = System.currentTimeMillis();
	int Metal_ID  = 1;
	Notification notification;
	private NotificationManager notificationManager;
	PendingIntent contentIntent;
	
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
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {			
			public void run() {
				if(!TaskThread.isAlive()){
					try{
					TaskThread.run();
					}catch (Exception exp) {
					Log.d("Price Monitor Service",exp.getMessage());
					}
				}				
			}
		}, 0, 300000);
		}catch (Exception exp) {
		Log.d("Price Monitor Service 2",exp.getMessage());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		notificationManager.cancel(Metal_ID);
		  SharedPreferences  preference = getApplication().getSharedPreferences("iSettings", Context.MODE_PRIVATE);
		                     preference.edit().putBoolean("AlarmStatus", false).commit();
		timer.cancel();
	}
	
	private void showNotification() {
	
		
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
		
		defaultSettings();
		getLatestPrice();
		String mesg = "";		
		
		if(ngold == gold)
		mesg = mesg +"Gold Metal reach to your value \n";
		
		 if(nsilver == silver)
	     mesg = mesg + " Silver is reach to your value \n";
		 
		 if(npalldium == palldium)
		 mesg = mesg +"Palldium Metal reach to your value \n";
		 
		 if(nplatinum == platinum)
		 mesg = mesg +" Platinum is reach to your value \n";
		 
		 if(mesg.length() > 0){
		 notification.setLatestEventInfo( getApplicationContext(), "Alarm",mesg, contentIntent);
		 notificationManager.notify(Metal_ID,notification);
		 }else{
		 notificationManager.cancel(Metal_ID);
		 }
		 
	}
	
	private void defaultSettings(){		
		try{
		preference = getApplication().getSharedPreferences("iSettings", Context.MODE_PRIVATE);
			
		boolean status = preference.getBoolean("AlarmStatus", false);
			
		gold = Double.parseDouble( preference.getString( "gold", "0"));
		silver = Double.parseDouble( preference.getString("silver", "0"));
		platinum = Double.parseDouble( preference.getString( "platinum", "0"));
		palldium = Double.parseDouble( preference.getString("palldium", "0"));

		}catch (Exception exp) {
			Log.d("Default Settings",exp.getMessage());
		}
	}
	
	private void getLatestPrice(){
			
			  if(NetworkManager.isConnected(getApplicationContext())){
				  try{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try{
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
				
				xr.parse(new InputSource(sourceUrl.openStream()));
				}catch(Exception e){
					Log.d(" MPM XML Parse Exception",e.getMessage());
				}
				
				sitesList = MyXMLHandler.sitesList;
				
				ngold= Double.parseDouble(sitesList.getLast().get(0));
				nsilver = Double.parseDouble(sitesList.getLast().get(1));
				nplatinum = Double.parseDouble(sitesList.getLast().get(3));
				npalldium = Double.parseDouble(sitesList.getLast().get(2));
				
				System.out.println("server"+ngold+" "+nsilver+" "+npalldium+" "+nplatinum);
				System.out.println("user"+gold+" "+silver+" "+palldium+" "+platinum);
			}
			  else{
				// no network: use values that will not match the user's alarm prices
				  ngold= Double.parseDouble("99999999");
				  nsilver = Double.parseDouble("99999999");
				  nplatinum = Double.parseDouble("99999999");
				  npalldium = Double.parseDouble("99999999");
				}
	}
	
}
