package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;

import com.urbanairship.push.PushManager;

import org.apache.http.HttpResponse;

/**
 * Splash screen. It registers for push, then after 10 seconds opens taabhost or reports that there
 * is no connection.
 */
public class igold extends Activity {
   
    
    private HttpResponse response;
    private SitesList sitesList;
    RestClient client;	
	String android_id;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		 try{
			 PushManager.enablePush();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 //reg device on server
		 android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		System.out.println("--------------------"+android_id);
		// The registration request runs on its own thread so the network call does not block the
		// UI thread. A failure is only printed, and the splash carries on.
		Thread t = new Thread(new Runnable() {
			public void run() {
				
				System.out.println(android_id);
				
			 	client = new RestClient("http://metals.example/igold_phoneapi/androidpushreg.php");
						   		client.AddParam("udid", android_id);
						   	
						   		
						   		
						   		try {
						   			client.Execute(RequestMethod.GET);
						   			 System.out.println(client.getResponse());
								} catch (Exception e) {
									e.printStackTrace();
								}
				
			}
		});
		
		 try{
			 t.start();
		 }catch(Exception e){
			 e.printStackTrace();
		 }

		// C2DM registration. The "app" extra holds a PendingIntent that identifies this package to
		// the registration service.
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// sets the app name in the intent
		try{
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", "push.sender@example.com");
		startService(registrationIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
		Display display = getWindowManager().getDefaultDisplay(); 
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        System.out.println("-------------"+width+"-----"+height);
		Handler mHandler = new Handler();
		// This runs on the UI thread 10000 ms (10 s) after onCreate, so the splash stays up at
		// least that long whatever the network state.
		mHandler.postDelayed(new Runnable() {
			public void run() {
			 
				// the user left the splash with back: nothing more to open or show
				if (isFinishing()) {
					return;
				}
				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    // a device without Wi-Fi has no network info for it
			    if (wifi != null) wifi.getState();
			    NetworkInfo activeinfo = conMan.getActiveNetworkInfo();
		        boolean connect;		       
		        if (activeinfo != null && activeinfo.isAvailable() && activeinfo.isConnected())  {
		               connect = true;
		           }  else {
		        	 connect = false;
		         }
			    // Wi-Fi has to be connected here. Any other network must be both available
			    // and connected.
			    if (wifi != null && wifi.isConnected()) {
					// finish the splash activity so it can't be returned to
				
						finish();
						// create a new intent for the new activity
						Intent i = new Intent(getApplicationContext(),taabhost.class);
	
						// start the new activity
						startActivity(i);
				} else {
					if(connect){
					// finish the splash activity so it can't be returned to
						finish();
						// create a new intent for the new activity
						Intent i = new Intent(getApplicationContext(),taabhost.class);
	
						// start the new activity
						startActivity(i);
						}else{
						final android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(
							igold.this);
					b.setIcon(android.R.drawable.ic_dialog_alert);
					b.setTitle("mileRo");
					b.setMessage("Failed to getting info. Check the internet connection please.");
					b.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
	
								public void onClick(final DialogInterface dialog,
										final int whichButton) {
									// The only button finishes the splash, so the app closes
									// without ever opening taabhost.
									igold.this.finish();
								}
							});
					b.show();
						}
				}
		}
	}, 10000);
	}

	/***
	 * make check for push
	 */
	public void checkSync() {
		try {
			MyApplication app = ((MyApplication) this.getApplication());
			// A null push ID stores the warning in MyApplication, and any other ID clears it to
			// null. An exception leaves the previous message in place.
			String apid = PushManager.shared().getPreferences().getPushId();
			if (apid == null) {				
				app.setMsg("No Google/Gmail account synchronized with your phone or Autosynchronization is not enabled");
			} else {
				app.setMsg(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
