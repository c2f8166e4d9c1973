/*
 * Reports whether the device has a usable network connection, and downloads and parses an XML
 * document from a URL, closing the stream in every case.
 */
package com.milero;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NetworkManager {
	
	static public boolean isConnected(Context context){
		  try{
			  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		  // True only when an active network exists and is both available and connected; no active
		  // network or any exception gives false.
		  if(networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
		   return true;
		  else
		   return false;
		  }catch (Exception exp) {
			Log.d("Network Manger",exp.getMessage());
		}
		return false;		
	}

	/** Reads the XML document at url in the given encoding, and closes the stream. */
	static public Document parse(DocumentBuilder db, URL url, String encoding) throws IOException, SAXException{
		InputStream in = url.openStream();
		try{
			InputSource src = new InputSource(in);
			// The encoding travels with the byte stream so the parser knows how to decode it.
			src.setEncoding(encoding);
			return db.parse(src);
		}finally{
			in.close();
		}
	}
}
