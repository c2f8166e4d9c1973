/*
 * Shows this device's price alarms in a list and deletes one when the user long-presses it and
 * confirms. Five parallel lists are filled by parsing an XML reply fetched with this device's
 * ANDROID_ID, and doTask empties them before each fetch. A ThreadPreLoader2 task runs that fetch
 * from onStart and again after a confirmed delete. It then sends message 1 to the handler built in
 * onCreate, which wraps the lists in a new AlarmAdapter, plus message 2 when the fetch failed,
 * which shows a toast. The screen is locked to portrait while the activity is in front and
 * released in onPause.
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Alarm extends Activity{
	ListView AlarmList;
	RestClient client;
	private ProgressDialog mDialog;
	Handler handler;
	private Button Addbtn;
	/**
	 * MetalCode, Time, UpPrice, DownPrice and Id are parallel lists: index i of each comes from
	 * the i-th record element, so a row position in the list maps directly to the record id used
	 * for deletion.
	 */
	ArrayList<String> MetalCode = new ArrayList<String>();
	ArrayList<String> Time = new ArrayList<String>();
	ArrayList<String> UpPrice = new ArrayList<String>();
	ArrayList<String> DownPrice = new ArrayList<String>();
	ArrayList<String> Id = new ArrayList<String>();
	/**
	 * Id of the record chosen by the latest long press; the delete task reads this field when it
	 * runs, not when the dialog was opened.
	 */
	String ID;
	private Button Alarminfo;
	/**
	 * Sent as the udid query parameter so the server answers with this device's records.
	 */
	private String android_ID;
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
        }
        catch (Exception e1) {
            e1.printStackTrace();
        } 
		// Set here, before onStart starts the first ThreadPreLoader2, so the fetch URL always
		// carries the device id.
		android_ID = Settings.Secure.getString((this).getContentResolver(),Settings.Secure.ANDROID_ID);
    	setContentView(R.layout.alarm);
    	
    	AlarmList = (ListView)findViewById(R.id.alarmlist);
    	
    	Addbtn = (Button)findViewById(R.id.addbtn);
    	// Adding happens on the taabhost screen, opened with AddAlarm set to 3; the new alarm
    	// appears on the fetch that onStart runs when this activity comes back to the front.
    	Addbtn.setOnClickListener(new OnClickListener() {
	    	 public void onClick(View v) {
	    		 Intent i = new Intent(Alarm.this , taabhost.class); 
	    		 i.putExtra("AddAlarm", 3);
	    		 Alarm.this.startActivity(i);
	    	 }});
    	
// A long-pressed row's position indexes Id, the same list order the adapter shows, to find the
// record to delete; any exception from the lookup or the dialog is printed and the press still
// counts as handled.
AlarmList.setOnItemLongClickListener(new OnItemLongClickListener() {

    public boolean onItemLongClick(AdapterView<?> arg0, View view,
            final int position, long arg3) {
    	try{
    		
    		System.out.println(Id);
    		ID = Id.get(position);
    		System.out.println("ID ISSSSB:::"+ID);
	 	   AlertDialog.Builder alert = new AlertDialog.Builder(Alarm.this);  
	 	   alert.setMessage("Do you really want to delete this record ?");
			  alert.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog, int which){
					  // the request runs off the UI thread; its answer is read back on it
					  new AsyncTask<Object, String, Void>() {
					  @Override
					  protected Void doInBackground(Object... params) {
					  // The chosen record id goes to the server as the id parameter of a GET
					  // request.
					  client = new RestClient("http://alarms.example/igold_phoneapi/delete_record.php");
					  client.AddParam("id",ID);
					 
					   try {    
						   client.Execute(RequestMethod.GET);    
						   System.out.println("Response is "+client.getResponse());
				     }
				     catch (Exception e) {
				     e.printStackTrace();
				     }
					   return null;
					  }
					  @Override
					  protected void onPostExecute(Void result) {
					   // Only a body of exactly "ok", ignoring case and surrounding whitespace,
					   // counts as success; any other body, or no response after Execute threw,
					   // leaves the list as it was and shows nothing.
					   if(client.getResponse() != null && client.getResponse().toString().trim().equalsIgnoreCase("ok"))
					   {
						   System.out.println("Response is "+client.getResponse());
						   AlertDialog.Builder alert = new AlertDialog.Builder(Alarm.this);  
					 	   alert.setMessage("Record Deleted Successfully");
							  alert.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
								  public void onClick(DialogInterface dialog, int which){
									  try{
								        	// The reload starts only after the user taps Ok; it
								        	// clears and refetches every record, so the deleted
								        	// row drops out.
								        	ThreadPreLoader2 alarmtask = new ThreadPreLoader2();
								        	alarmtask.execute();
								        	
								        }catch(Exception e){
								        	e.printStackTrace();
								        }
								        
								  }});
						   alert.show();
					   }
					  }
					  }.execute();
					  
				 }});
			  // A null listener means No just closes the dialog and nothing is sent.
			  alert.setNegativeButton("No", null);
			  alert.show();
			  }catch(Exception e){
			    e.printStackTrace();
			  }
    


    // Returning true consumes the long press, so no ordinary item click follows it.
    return true;
}

});
    	
  // Runs before any adapter is set, since the handler sets one only after the first fetch.
  System.out.println("Size of list view is :"+AlarmList.getCount());
    	
    	TextView txtweblink1 = (TextView)findViewById(R.id.weblink2);
		txtweblink1.setOnClickListener(new OnClickListener(){
 	   @Override
 	   public void onClick(View v){
 		   // Opens taabhost with extras webview=2 and tabselected=3.
 		   Intent i = new Intent(Alarm.this , taabhost.class); 
 		   i.putExtra("webview", 2);
		   i.putExtra("tabselected", 3);
 		   Alarm.this.startActivity(i);
 		
 	   }
 	   });
		// The number dialled is this view's own text, prefixed with "tel:".
		TextView phone_call = (TextView)findViewById(R.id.phone);
		phone_call.setOnClickListener(new OnClickListener() {
	    	 public void onClick(View v) {
	    		
	    		 AlertDialog.Builder b = new AlertDialog.Builder(Alarm.this);
	  	        b.setIcon(android.R.drawable.ic_dialog_alert);
	  	        b.setTitle("iGold");
	  	        b.setMessage("Do you want to make the call?");
	  	        b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	  	            public void onClick(DialogInterface dialog, int whichButton) {
	  	                // ACTION_CALL places the call directly instead of opening the dialer,
	  	                // which needs the CALL_PHONE permission.
	  	                Intent intent = new Intent(android.content.Intent.ACTION_CALL);
	  	                intent.setData(Uri.parse("tel:" + phone_call.getText()));
	  	                Alarm.this.startActivity(intent);
	  	            }
	  	        });
	  	        b.setNegativeButton(android.R.string.no, null);
	  	        b.show();
	    	 }});
	    // Created on the UI thread, so handleMessage runs there; the background task reaches the
	    // views only by sending it messages.
	    handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					// The adapter gets the activity's own lists, not copies, so a later clear in
					// doTask empties what it shows.
					AlarmAdapter adptr = new AlarmAdapter(getApplicationContext(),MetalCode, Time, UpPrice, DownPrice);
					try{
						AlarmList.setAdapter(adptr);
					}catch(Exception e){
						System.out.println("adaptor");
						e.printStackTrace();
					}
					
				}
				else if (msg.what == 2)
				{
					// Message 2 is sent only when the fetch or parse failed.
					Toast.makeText(Alarm.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
    
    
	 /** Reads this device's alarms into the lists; false when they could not be read. */
	 public boolean AlarmDataDisplayParsing()
		{
			try
			{
				// For example, a device id of abc gives a URL ending in
				// display_record.php?udid=abc.
				String link = "http://alarms.example/igold_phoneapi/display_record.php?udid="+android_ID;
				System.out.println(link);
				URL url = new URL(link);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Refuse DOCTYPE declarations so no external entities get resolved
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// the parser does not support this feature
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder db = factory.newDocumentBuilder();

				 // NetworkManager fetches the URL and parses the body as UTF-8 with the builder
				 // set up above.
				 Document doc = NetworkManager.parse(db, url, "UTF-8");
				 
				 // Merging adjacent text nodes lets each getTextContent call below return a
				 // field's value whole.
				 doc.getDocumentElement().normalize();
				 NodeList nodeList = doc.getElementsByTagName("record");
				 System.out.println("Node Length is "+nodeList.getLength());
				 // Each record appends exactly one value to each of the five lists, in the same
				 // order, which keeps them aligned; getElementsByTagName searches all descendants
				 // and item(0) takes the first match.
				 for (int j = 0; j < nodeList.getLength(); j++) {
					 Node node2 = nodeList.item(j);
					
					
					 Element productelmnt = (Element) node2;
					 
					 //Create a NodeList that contains the data between the ID tag
					 NodeList idd = productelmnt.getElementsByTagName("id");
					 Element idElement = (Element) idd.item(0);
					 
					
					 Id.add(idElement.getTextContent());
					 System.out.println("the parsing id is :"+idElement.getTextContent());
					 
					 //Create a NodeList that contains the data between the metalcode tag
					 NodeList metalcode = productelmnt.getElementsByTagName("metalcode");
					 Element metalcodeElement = (Element) metalcode.item(0);
					 
				
					 
					 MetalCode.add(metalcodeElement.getTextContent());
					 System.out.println(metalcodeElement.getTextContent());
					 
					//Create a NodeList that contains the data between the upprice tag
					 NodeList upprice = productelmnt.getElementsByTagName("upprice");
					 
					 Element uppriceElement = (Element) upprice.item(0);
					 
					 
					 
					 UpPrice.add(uppriceElement.getTextContent());
					 System.out.println(uppriceElement.getTextContent());
					 
					//Create a NodeList that contains the data between the downprice tag
					 NodeList downprice = productelmnt.getElementsByTagName("downprice");
					 
					 Element downpriceElement = (Element) downprice.item(0);

					 
					 DownPrice.add(downpriceElement.getTextContent());
					System.out.println(downpriceElement.getTextContent());
					
					//Create a NodeList that contains the data between the curtime tag
					NodeList time = productelmnt.getElementsByTagName("curtime");
				
					 Element timeElement = (Element) time.item(0);

					 
					 
					 Time.add(timeElement.getTextContent());
					System.out.println(timeElement.getTextContent());
				}
				// Returned only after every record has been read; three records leave each list
				// with three entries.
				return true;
				

			}catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (DOMException e)
			{
				e.printStackTrace();
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
			// Reached only through one of the caught exceptions; records appended before it stay
			// in the lists and are still shown.
			return false;
		}
	 
	 /**
	  * Clearing first makes each reload replace the list contents instead of appending to them;
	  * ThreadPreLoader2 calls this on its background thread.
	  */
	 public boolean doTask()
	 {
		 	Id.clear();
		 	MetalCode.clear();
			Time.clear();
			UpPrice.clear();
			DownPrice.clear();
			return AlarmDataDisplayParsing();
	 }
	 /**
	  * Shows a progress dialog, then fetches in doInBackground and calls its own no-argument
	  * onPostExecute there; that method does not override AsyncTask's onPostExecute(Void), so the
	  * framework never calls it and it runs only through those explicit calls.
	  */
	 class ThreadPreLoader2 extends AsyncTask<Object, String, Void>
		{
		    private Activity mActivity;
		    public ThreadPreLoader2()
	    	{

	    	}
	    	@Override
	    	protected void onPreExecute() {
	    	    super.onPreExecute();
	    	    // Kept in the activity's field so onStart and onPause can dismiss it.
	    	    mDialog = new ProgressDialog(Alarm.this);
	            mDialog.setMessage("Loading Alarm Section...");
	            try{
	            	mDialog.show();
	            }catch(Exception e){
	            	e.printStackTrace();
	            }
	    	    
	    	}
			protected void onPostExecute()
		    {
		    	mDialog.dismiss(); 
		    	 //after loading we continue execution here
				Message msg = Message.obtain();
				msg.what = 1;
				// Message 1 goes out whether or not the fetch succeeded, so the list always shows
				// what the lists hold.
				handler.sendMessage(msg);
		    }
			 protected void onProgressUpdate(String msg){
	    		mDialog.setMessage(msg);
	    	}
			@Override
			protected Void doInBackground(Object ...params)
		    {
				
				
				if ( doTask())
				{
					onPostExecute();
				}
				else
				{
					// the list shows what was read, and a note that it is not all
					onPostExecute();
					handler.sendEmptyMessage(2);
				}
		        
				return null;					
		    }   

		}
	 /**
		 * (non-Javadoc)
		 * 
		 * @see android.app.Activity#onStart()
		 */
		@Override
		protected void onStart()
		{
			super.onStart();
			// Each start opens a new progress dialog, so one left showing from an earlier run is
			// closed first.
			if (mDialog != null)
	    	{
	    		try
	    		{
	    			if (mDialog.isShowing())
	    			{
	    				mDialog.dismiss();
	    			}
	    		}
	    		catch (Exception exp)
	    		{
	    			Log.d("Main pause", exp.getMessage());
	    		}
	    	}
			
			 try
		        {
		            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
		        }
		        catch (Exception e1) {
		            e1.printStackTrace();
		        } 
			    
		        try{
		        	// Reloads every time the activity becomes visible, including on return from
		        	// the add-alarm screen.
		        	ThreadPreLoader2 alarmtask = new ThreadPreLoader2();
		        	alarmtask.execute();
		        	
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
			
		}
		/**
		 * (non-Javadoc)
		 * 
		 * @see android.app.Activity#onResume()
		 */
	    @Override
	    protected void onResume()
	    {
	    	try
	        {
	            // Portrait lock is set again on each resume, matching onCreate, onStart and
	            // onRestart.
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
	        }
	        catch (Exception e1) {
	            e1.printStackTrace();
	        } 
	    	super.onResume();
	    	
	    }

	    /**
		 * (non-Javadoc)
		 * 
		 * @see android.app.Activity#onPause()
		 */
		@Override
		protected void onPause()
		{
			super.onPause();
			
			try
		    {
		        // The lock is released while the activity is not in front; onRestart, onStart and
		        // onResume set it again.
		        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);    
		    }
		    catch (Exception e1) {
		    	
		        e1.printStackTrace();
		    } 
			
			// A dialog still showing when the activity's window goes away is reported as a leaked
			// window, so it is closed here.
			if (mDialog != null)
	    	{
	    		try
	    		{
	    			if (mDialog.isShowing())
	    			{
	    				mDialog.dismiss();
	    			}
	    		}
	    		catch (Exception exp)
	    		{
	    			Log.d("Main pause", exp.getMessage());
	    		}
	    	}
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.app.Activity#onRestart()
		 */
		@Override
		protected void onRestart()
		{
			try
	        {
	            // The lock is set before the restart passes on to onStart.
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    
	        }
	        catch (Exception e1) {
	            e1.printStackTrace();
	        } 
			super.onRestart();
		}
	    
}
