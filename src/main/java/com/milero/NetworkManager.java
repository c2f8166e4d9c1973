package com.milero;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkManager {
	
	static public boolean isConnected(Context context){
		  try{
			  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		  if(networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
		   return true;
		  else
		   return false;
		  }catch (Exception exp) {
			Log.d("Network Manger",exp.getMessage());
		}
		return false;		
	}
}
