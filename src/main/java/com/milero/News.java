/*
 * Shows a news feed. On every start, an AsyncTask shows a progress dialog, downloads and parses an
 * RSS document in UTF-8, and fills four index-aligned lists of titles, dates, links and encoded
 * contents, one entry per item. The task then signals the UI handler: what 1 binds titles and
 * dates to the list through CustomAdapter, and what 2 shows a failure toast. Tapping a row shows
 * that item's title, date and HTML in a WebView on the flipper's next page, and the back button
 * flips back. Portrait is held while visible and released on pause.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class News extends Activity {

	@Override
	public String toString() {
		return "News [NewsTitle=" + NewsTitle + ", PubDate=" + PubDate
				+ ", Link2=" + Link2 + ", Content=" + Content + ", NewsList="
				+ NewsList + ", Newsflipper=" + Newsflipper + ", contentview="
				+ contentview + ", Headdate=" + Headdate + ", Headtitle="
				+ Headtitle + ", Newsbkbtn=" + Newsbkbtn + ", handler="
				+ handler + ", mDialog=" + mDialog + "]";
	}

	/**
	 * These two are replaced by new lists on each parse, while Link2 and Content are cleared and
	 * refilled in place; one index names the same feed item in all four.
	 */
	ArrayList<String> NewsTitle;
	ArrayList<String> PubDate;
	ArrayList<String> Link2 = new ArrayList<String>();
	ArrayList<String> Content = new ArrayList<String>();
	ListView NewsList;
	MyViewFlipper  Newsflipper;
	WebView contentview;
	TextView Headdate;
	TextView Headtitle;
	Button Newsbkbtn;
	Handler handler;
	/**
	 * Created by the loader task and kept here so onPause and onDestroy can dismiss it if it is
	 * still showing.
	 */
	private ProgressDialog mDialog;
	/**
	 * Places the WebView's zoom controls full-width at the bottom of the window's content frame.
	 */
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsview);
		Headdate = (TextView)findViewById(R.id.headdate);
		Headtitle = (TextView)findViewById(R.id.headtitle);
		NewsList = (ListView)findViewById(R.id.newslist);
		Newsflipper = (MyViewFlipper)findViewById(R.id.newsflipper);
		contentview = (WebView)findViewById(R.id.webview);
		Newsbkbtn	=	(Button)findViewById(R.id.newsbkbtn);
		// Returns the flipper from the article page to the list.
		Newsbkbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
			   
				Newsflipper.showPrevious();				
			}
		});
		// Messages from the loader: 1 binds the parsed titles and dates to the list, 2 reports
		// that the feed could not be loaded, and other codes are ignored.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					try{
					CustomAdapter adapter = new CustomAdapter(News.this, NewsTitle, PubDate);
					NewsList.setAdapter(adapter);		
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(msg.what == 2)
					Toast.makeText(News.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	try {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	} catch (Exception e) {
		e.printStackTrace();
	}
		// An AsyncTask instance runs only once, so each start makes a new task and reloads the
		// feed.
		ThreadPreLoader2 NewTask = new ThreadPreLoader2();
		NewTask.execute();
	}
	
	@Override
	public void onDetachedFromWindow() {
		try{
			super.onDetachedFromWindow();
			}catch (Exception e) {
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
	protected void onRestart() {
		super.onRestart();
			 try {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	/** Reads the feed into the lists; false when it could not be read or parsed. */
	private boolean NewsFeedParsing(){
		// Stays false unless the whole loop finishes; an exception leaves the lists partly filled
		// and the result false.
		boolean loaded = false;
		try{
			String link = "http://feeds.feedburner.com/examplefeed";
			System.out.println(link);
			URL url2 = new URL(link);
			DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
			// Disables external entity loading where the parser supports it; otherwise parsing
			// goes on with the defaults.
			try{
				dbf2.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception ignored){
				// not every parser supports these features
			}
			DocumentBuilder db2 = dbf2.newDocumentBuilder();
			Document doc2 = NetworkManager.parse(db2, url2, "UTF-8");
			// Merges adjacent text nodes, so an element's first child holds its whole text.
			doc2.getDocumentElement().normalize();
			NodeList nodeList = doc2.getElementsByTagName("item");
			 System.out.println("Node Length is "+nodeList.getLength());
			                         NewsTitle = new ArrayList<String>();
			                         PubDate = new ArrayList<String>();
			                         Link2.clear();
			                         Content.clear();
			 // Each item appends exactly one entry to every list even when a child is missing,
			 // which keeps list positions aligned across the four lists.
			 for (int j = 0; j < nodeList.getLength(); j++) {
			       Node node2 = nodeList.item(j);
			       Element productelmnt = (Element) node2;
			       NodeList title = productelmnt.getElementsByTagName("title");
			       // A missing or empty title becomes "NULL", whereas a missing link, date or
			       // content becomes "".
			       title = title.getLength() == 0 ? title : ((Element) title.item(0)).getChildNodes();
			       if(title.getLength() == 0 || title.item(0).getNodeValue() == null)
			    	   NewsTitle.add("NULL");
			       else
			       NewsTitle.add(title.item(0).getNodeValue());
			       
			       
			       NodeList link1 = productelmnt.getElementsByTagName("link");
			       link1 = link1.getLength() == 0 ? link1 : (( Element) link1.item(0)).getChildNodes();
			       Link2.add(link1.getLength() == 0 ? "" : link1.item(0).getNodeValue());
			              
			       
			       NodeList pubdate = productelmnt.getElementsByTagName("pubDate");
			       pubdate = pubdate.getLength() == 0 ? pubdate : ((Element) pubdate.item(0)).getChildNodes();
			       PubDate.add(pubdate.getLength() == 0 ? "" : pubdate.item(0).getNodeValue());
			      
			       // Without namespace awareness, the DocumentBuilderFactory default, the prefixed
			       // name matches elements written as content:encoded.
			       NodeList content = productelmnt.getElementsByTagName("content:encoded");
			       content = content.getLength() == 0 ? content : ((Element) content.item(0)).getChildNodes();
			       Content.add(content.getLength() == 0 ? "" : content.item(0).getNodeValue());
			       System.out.println("CONTENT IS"+Content.get(0));
	              }
			 loaded = true;
	     } catch (Exception e) {
	    	 System.out.println("XML Parsing Excpetion = " + e);
	    	 e.printStackTrace();
	     }
			
			// The listeners below are attached whether or not parsing succeeded; only the return
			// value reports the outcome.
			NewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// The row position indexes the aligned lists, picking that item's title, date
					// and content.
					Headtitle.setText(NewsTitle.get(arg2));
					   Headdate.setText(PubDate.get(arg2));
					  String header  = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	                   String html = Content.get(arg2);
	                   int len = html.length();
	                   StringBuilder buf = new StringBuilder(len + 100); //make buffer a little larger
	                   // loadData reads its data like a URL, so '?', '%' and '#' are
	                   // percent-escaped; for example, "50% off?" becomes "50%25 off%3f".
	                   for (int i = 0; i < len; i++){
	                       char chr = html.charAt(i);
	                       switch(chr){
	                           case '?': //escape question mark
	                               buf.append("%3f");
	                               break;
	                           case '%': //escape percentage sign
	                               buf.append("%25");
	                               break;
	                           case '#': //escape hashmark
	                               buf.append("%23");
	                               break;
	                           default: //append other characters as is
	                               buf.append(chr);
	                       }
	                   }
	                   String fixedHTML = buf.toString();
	                  zoomControl();
	                  contentview.loadData(header+fixedHTML, "text/html", "utf-8");
	                  // Starts the article at the farthest-out zoom level.
	                  contentview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	                  
	     
					Newsflipper.showNext();
				}
			});
	     
			TextView  txtweblink	=	(TextView)findViewById(R.id.weblink);
			txtweblink.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Opens taabhost with extras webview 2 and tabselected 1.
					Intent i = new Intent(News.this, taabhost.class);	
					i.putExtra("webview", 2);
				     i.putExtra("tabselected", 1);
					startActivity(i);
				}
			});
			
			TextView phone_call	=	(TextView)findViewById(R.id.phone);
			
			phone_call.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Asks for confirmation before dialing; No just closes the dialog.
					AlertDialog.Builder b = new AlertDialog.Builder(News.this);
					b.setIcon(android.R.drawable.ic_dialog_alert);
					b.setTitle("iGold");
					b.setMessage("Do you want to make the call?");
					b.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() { @Override
							public void onClick(DialogInterface dialog,
							int whichButton) {
							/* User clicked Yes so place the call */
							Intent intent = new Intent(
							Intent.ACTION_CALL);
							// Dials the number shown in the phone view, as a tel: URI built from
							// its text.
							intent.setData(Uri.parse("tel:" + phone_call.getText()));
							startActivity(intent);
							} });
							b.setNegativeButton(android.R.string.no, null);
							b.show();
				}
			});
			return loaded;
	}
	/**
	 * Adds the WebView's zoom control view to the content frame with ZOOM_PARAMS and hides it; any
	 * failure is ignored and the page still loads.
	 */
	public void zoomControl(){
		try{
			FrameLayout mContentView = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
			View zoom = contentview.getZoomControls();
			mContentView.addView(zoom, ZOOM_PARAMS);
			zoom.setVisibility(View.GONE);
			}catch (Exception exp) {
			}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Releases the portrait lock that onStart, onResume and onRestart set.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Dismisses a progress dialog that is still showing, so it does not stay up while the
		// activity is paused.
		if (mDialog != null) {
				try{
					if(mDialog.isShowing())
						mDialog.dismiss();
							}catch (Exception exp) {
								Log.d("Main pause", exp.getMessage());
							}
					}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Same dismissal as in onPause, for an activity destroyed while still loading.
		if (mDialog != null) {
				try{
					if(mDialog.isShowing())
					mDialog.dismiss();
					}catch (Exception exp) {
				    Log.d("Main pause", exp.getMessage());
					}
	     	}
	}
	
	
	/**
	 * Loads the feed off the UI thread: onPreExecute shows the shared progress dialog, and
	 * doInBackground parses and reports the result through the handler.
	 */
	class ThreadPreLoader2 extends AsyncTask<Object, String, Void> {
		private Activity mActivity;
		private ProgressDialog mdialog;

		public ThreadPreLoader2(){
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(News.this);
			mDialog.setMessage("Loading News Section...");
			mDialog.show();
		}

		/**
		 * Takes no result argument, so it runs only when doInBackground calls it; it dismisses the
		 * dialog and posts message 1.
		 */
		protected void onPostExecute() {
			mDialog.dismiss();
			Message mesg = Message.obtain();
			mesg.what 	 = 1;
			System.out.println("THE VALUE OF WHAT IS "+mesg.what);
			handler.sendMessage(mesg);	
			
		}

		protected void onProgressUpdate(String msg) {
			mDialog.setMessage(msg);
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			// A true parse result leads to message 1; false closes the dialog and sends message 2
			// for the toast.
			if (doTask())
				onPostExecute();
			else {
				mDialog.dismiss();
				handler.sendEmptyMessage(2);
			}
			return null;
		}

		private boolean doTask() {

			return NewsFeedParsing();
		}
	
}
}
