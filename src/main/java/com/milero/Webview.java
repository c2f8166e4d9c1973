/*
 * Shows a fixed web page inside a WebView that has JavaScript enabled and follows links within the
 * same view. While the page loads, the window title reads "Loading..." and the progress bar
 * advances; a back button closes the screen. The WebView's zoom controls are added to the content
 * frame at the bottom and start hidden.
 */
package com.milero;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

public class Webview extends Activity{

	WebView web;
	Button back;
	final Activity activity = this;
	 private static final FrameLayout.LayoutParams ZOOM_PARAMS = 
		      new FrameLayout.LayoutParams(
		      ViewGroup.LayoutParams.FILL_PARENT,
		      ViewGroup.LayoutParams.WRAP_CONTENT,
		      Gravity.BOTTOM);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.webview); 
        
        web = (WebView) findViewById(R.id.contactview1);
        System.out.println("In WEbview");
        
        zoomControl();
        web.setWebChromeClient(new WebChromeClient() {
        	   public void onProgressChanged(WebView view, int progress) {
        	     // Show Loading... in the title while the page loads
        	     activity.setTitle("Loading...");
        	     // Activity.setProgress uses a 0 to 10000 scale, so the WebView's 0 to 100 value
        	     // is multiplied: 50 becomes 5000, and 100 completes the bar.
        	     activity.setProgress(progress * 100); //Make the bar disappear after URL is loaded
        	    
        	     // Return the app name after finish loading
        	     if(progress == 100)
        	      activity.setTitle(R.string.app_name);
        	   }
        	  });
        web.setWebViewClient(new WebViewClient() {
        	 
        	   
        	   public void onReceivedError(WebView view, int errorCode, String description,
        	     String failingUrl) {
        	      
        	   }
        	   // Returning true after loading the link here keeps navigation inside this WebView.
        	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	    view.loadUrl(url);
        	    view.setVisibility(View.VISIBLE);
        	    return true;
        	   }

        	  });
        web.loadUrl("http://www.store.example"); 
        web.getSettings().setJavaScriptEnabled(true);
        back=(Button)findViewById(R.id.webbkbtn);
        back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
			finish();
			}
		});
  }
	/**
	 * Adds the WebView's zoom controls to the content frame at the bottom and hides them; any
	 * exception is ignored, leaving the page without them.
	 */
	public void zoomControl(){
		try{
		FrameLayout mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		View zoom = web.getZoomControls();
	      mContentView.addView(zoom, ZOOM_PARAMS);
	      zoom.setVisibility(View.GONE);
		}
		catch(Exception e)
		{}
	}
}
