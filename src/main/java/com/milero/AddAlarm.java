/*
 * Lets the user set a high and low price alarm for one metal and send it to a remote service. On
 * creation, ThreadPreLoader2 parses an XML price feed in the background into sitesList and posts
 * message 1 to handler, which shows the price for the spinner's selection. The spinner listener
 * then fills the spot, high and low fields. Two seek bars each move a percentage from 0 to 25 and
 * derive a price above or below the spot price, formatted by decimalreduction. Submit runs
 * ThreadPreLoader4, whose addalarm sends the field texts as query parameters and records the
 * outcome in the shared MyApplication message, which handler reads for message 4 to choose the
 * dialog shown.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AddAlarm extends Activity {

	
	Button bkbtn;
	Button SubmitBtn;
	
	
	Handler handler;
	
	
	Spinner MetalSpinner;
	TextView Spotprice;
	SeekBar Highseekbar,Lowseekbar;
	TextView Hightext,Lowtext,Highpercent,Lowpercent;
	
	/**
	 * Percentage and derived high price last computed from Highseekbar; percent1 and settext1 hold
	 * the same values for Lowseekbar.
	 */
	float percent,settext;
	float percent1,settext1;
	
	DecimalFormat df;
	
	String response = "";
	
	int P,Pd,S,G;
	
	RestClient client;
	
	/**
	 * mDialog belongs to the price load and mDialog2 to the alarm submit; onStart, onPause and
	 * onDestroy dismiss whichever is still showing.
	 */
	private ProgressDialog mDialog,mDialog2;
	
	/**
	 * Price data set by setContentMetalsvalue; it stays null until a parse succeeds, so every
	 * reader of it runs inside a try that catches the resulting exception.
	 */
	private SitesList sitesList;
	private BigDecimal bd;
	private ImageView Alarminfo;
	/**
	 * Shared application object whose message carries the outcome of a submit or of checkSync;
	 * assigned at the end of onCreate and read by handler.
	 */
	MyApplication myap=null;
	
	 
	/**
	 * Loads the price feed off the UI thread, then reports completion to handler with message 1.
	 */
	class ThreadPreLoader2 extends AsyncTask<Object, String, Void> {

		private Activity mActivity;
		public ThreadPreLoader2() 
		{
			
		}

		@Override
				protected void onPreExecute() {
				    super.onPreExecute();
				    mDialog = new ProgressDialog(AddAlarm.this);
				    mDialog.setMessage("Loading...");
				    mDialog.show();
				}

				/**
				 * Takes no parameters, so it is not the AsyncTask callback; doInBackground calls
				 * it directly, so it runs on the worker thread and reaches the UI through handler.
				 */
				protected void onPostExecute() 
				{
				   mDialog.dismiss();
				   Message mesg = Message.obtain();
					mesg.what = 1;
					 System.out.println("THE VALUE OF WHAT IS "+mesg.what);
					   handler.sendMessage(mesg);
				
				
				}

				protected void onProgressUpdate(String msg) {
				    mDialog.setMessage(msg);
				}

				@Override
				protected Void doInBackground(Object... arg0) {
				  // doTask always returns true, so message 1 is sent even when parsing failed;
				  // handler then finds sitesList as it was before.
				  if (doTask()){
				   onPostExecute();
				  }
				  return null;
				}

		private boolean doTask() {
			
			setContentMetalsvalue();
			
		 return true;
		}

	}


	
	
	/**
	 * Submits the alarm off the UI thread, then sends message 4 so handler can show the result
	 * that addalarm left in myap.
	 */
	class ThreadPreLoader4 extends AsyncTask<Object, String, Void> {

		private Activity mActivity;
		public ThreadPreLoader4() 
		{
			
		}

		@Override
				protected void onPreExecute() {
				    super.onPreExecute();
				    mDialog2 = new ProgressDialog(AddAlarm.this);
				    mDialog2.setMessage("Adding alarm...");
				    mDialog2.show();
				}

				protected void onPostExecute() 
				{
				   mDialog2.dismiss();
				   Message mesg = Message.obtain();
					mesg.what = 4;
					 System.out.println("THE VALUE OF WHAT IS "+mesg.what);
					   handler.sendMessage(mesg);
				
				
				}

				protected void onProgressUpdate(String msg) {
				    mDialog2.setMessage(msg);
				}

				@Override
				protected Void doInBackground(Object... arg0) {
				  if (doTask()){
				   onPostExecute();
				  }
				  return null;
				}

		private boolean doTask() {
		 // The boolean from addalarm is ignored; success or failure is read back from the message
		 // it stores in myap.
		 addalarm();
		 
		 return true;
		}

	}
	
	/**
	 * Parses the feed with SAX into MyXMLHandler and, only when the whole parse succeeds, copies
	 * MyXMLHandler's static sitesList into the field. Returns false on any exception, such as a
	 * network or parse error, leaving the field unchanged.
	 */
	public boolean setContentMetalsvalue()
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try
			{
				// Turns off external entity loading so the parse cannot pull in outside resources
				// named by the feed.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception e)
			{
				// parser does not support these features; keep its defaults
			}
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			MyXMLHandler myXMLHandler = new MyXMLHandler();
			xr.setContentHandler(myXMLHandler);

			URL sourceUrl = new URL("http://metals-feed.example/xignite/xml.php");

			/* Parse the xml-data from our URL. */
			xr.parse(new InputSource(sourceUrl.openStream()));
			/* Parsing has finished. */
		}
		catch (Exception e)
		{
			 System.out.println("XML Parsing Excpetion = " + e);
			 return false;
		}
		
		// The handler exposes its results through a static field, so the list is read from the
		// class rather than from the myXMLHandler instance.
		sitesList = MyXMLHandler.sitesList;
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.addalarm);
		  try {
			
		     // Portrait is requested here and again in onStart, onResume and onRestart, and
		     // released to unspecified in onPause.
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     
		  } 
		  catch (Exception e1) {
				 e1.printStackTrace();
				 
			 }
		  Alarminfo = (ImageView) findViewById(R.id.alarminfobtn);
		  Spotprice = (TextView) findViewById(R.id.spotprice);
		    Highseekbar = (SeekBar) findViewById(R.id.highpbar);
		    Lowseekbar = (SeekBar) findViewById(R.id.lowpbar);
		    Hightext = (TextView) findViewById(R.id.highdollar);
		    Lowtext = (TextView) findViewById(R.id.lowdollar);
		    
		    Highpercent = (TextView) findViewById(R.id.highpercent);
		    Lowpercent = (TextView) findViewById(R.id.lowpercent);
		  bkbtn = (Button) findViewById(R.id.adalarmtbkbtn);
		  SubmitBtn = (Button) findViewById(R.id.submitbtn);
		    MetalSpinner = (Spinner) findViewById(R.id.metalspinner);
		    // Spinner entries come from the Metals array; their positions select a price column in
		    // the listener below.
		    ArrayAdapter<String> metaladopter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Metals));
	        metaladopter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        MetalSpinner.setAdapter(metaladopter);
	        try
	        {
	        	
	        	
	        	// Starts the price load; onPreExecute shows its dialog before the background work
	        	// begins.
	        	ThreadPreLoader2 task = new ThreadPreLoader2();
				task.execute();
	        	
	        }
	        catch (Exception e1) {
				 e1.printStackTrace();
				 
			 }
	        
	        Alarminfo.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) {
					AlarmInfo info = new AlarmInfo(AddAlarm.this);
					info.show();
					
				}
	        });
	        
	        MetalSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
	        {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					// shows the prices that ThreadPreLoader2 loads off the UI thread
					try
					{
						// Position maps to a column in the list that getLast returns: 0 to 0, 1 to
						// 1, 2 to 3 and 3 to 2. Each branch resets both percentages to 0.0 and
						// sets both thresholds equal to the spot price.
						if(arg2 == 0)
						{
						Spotprice.setText("$"+ decimalreduction(Float.parseFloat(sitesList.getLast().get(0))));
						Hightext.setText((decimalreduction(Float.parseFloat(sitesList.getLast().get(0)))));
						Highpercent.setText("0.0");
						Lowpercent.setText("0.0");
						Lowtext.setText((decimalreduction(Float.parseFloat(sitesList.getLast().get(0)))));
						}
						else if (arg2 == 1)
						{
							Spotprice.setText(("$"+ decimalreduction(Float.parseFloat(sitesList.getLast().get(1)))));
							Hightext.setText(decimalreduction(Float.parseFloat(sitesList.getLast().get(1))));
							Highpercent.setText("0.0");
							Lowpercent.setText("0.0");
							Lowtext.setText((decimalreduction(Float.parseFloat(sitesList.getLast().get(1)))));
							
						}
						else if ( arg2 == 2)
						{
							Spotprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(3))));
							Hightext.setText(decimalreduction(Float.parseFloat(sitesList.getLast().get(3))));
							Highpercent.setText("0.0");
							Lowpercent.setText("0.0");
							Lowtext.setText((decimalreduction(Float.parseFloat(sitesList.getLast().get(3)))));
							
						}
						else if (arg2 == 3)
						{
							Spotprice.setText("$"+decimalreduction(Float.parseFloat(sitesList.getLast().get(2))));
							Hightext.setText(decimalreduction(Float.parseFloat(sitesList.getLast().get(2))));
							Highpercent.setText("0.0");
							Lowpercent.setText("0.0");
							Lowtext.setText((decimalreduction(Float.parseFloat(sitesList.getLast().get(2)))));
						}
						
					}
					
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				
					
				}
	        	
	        });
	        
	        
	         bkbtn.setOnClickListener(new OnClickListener()
             {
					@Override
					public void onClick(View arg0) {
					finish();	
					}
             		
             });
	         
	         SubmitBtn.setOnClickListener(new OnClickListener()
             {
					@Override
					public void onClick(View arg0) {
						try
						{
							
							System.out.println("C2dm :--- ");
							// A registration id from PushManager is required before submitting;
							// without one the user is told to sync an account and the screen
							// closes on Ok.
							if(PushManager.shared().getC2DMId() != null)
							{
								ThreadPreLoader4 task = new ThreadPreLoader4();
								task.execute();
							
							}
							else
							{
								AlertDialog.Builder alert2 = new AlertDialog.Builder(AddAlarm.this);
				     			alert2.setMessage("Please Synchronize a Google account with your phone to recieve alarm notifications");
				     			alert2.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
				     			public void onClick(DialogInterface dialog,int which)
				     			{
				     				finish();	
				     			}
				     			});
								alert2.show(); 
								
							}
							
							
							
					     	}
						
						catch (Exception e1) {
							 e1.printStackTrace();
							 
						 }
					}
             		
             });
	         
	         System.out.println(MetalSpinner.getCount());
	         
	         // 2500 steps at 0.01 each give a range of 0 to 25 percent on both bars.
	         Highseekbar.setMax(2500);
		     Lowseekbar.setMax(2500);
		       
		     Hightext = (TextView) findViewById(R.id.highdollar);
		     
		     Highseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	 		{
	 			 @Override
	 		     public void onStopTrackingTouch(SeekBar arg0) {
	 		    	
	 		     }

	 		     @Override
	 		     public void onStartTrackingTouch(SeekBar arg0) {
	 		    	
	 		     }

	 		     @Override
	 		     public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	 		    	
	 		    	 try
	 		    	 {	 		    		 
	 		    	 // Example: spot $1500.00 and progress 500 give percent 5.0 and settext 1500 +
	 		    	 // 0.05 * 1500 = 1575.0.
	 		    	 percent =(float)((Highseekbar.getProgress())*0.01);
	 		    	 // The spot price is parsed back from its displayed text with the dollar sign
	 		    	 // removed; if that text is not a number, parsing throws and the catch leaves
	 		    	 // the fields as they were.
	 		    	 settext=Float.parseFloat(Spotprice.getText().toString().replace("$", ""))+(percent/100)*Float.parseFloat(Spotprice.getText().toString().replace("$", ""));
	 		    	 Highpercent.setText(""+percent);
	 		    	 // decimalreduction gives 1575.00 for the example, and passing it through
	 		    	 // Double.valueOf shows it as 1575.0.
	 		    	 Hightext.setText(Double.valueOf(decimalreduction(settext)+"").toString());
	 		    	 
	 		     	}
	 		    	 catch (Exception e)
	 		    	 {
	 		    		 e.printStackTrace();
	 		    	 }
	 		     
	 		     } 
	 		});
		     Lowseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
	 		{
	 			 @Override
	 		     public void onStopTrackingTouch(SeekBar arg0) {
	 		    	
	 		     }

	 		     @Override
	 		     public void onStartTrackingTouch(SeekBar arg0) {
	 		    	
	 		     }

	 		     @Override
	 		     public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	 		    	
	 		    	 try
	 		    	 {
	 		    		 
	 		    	 // Mirror of the high bar: spot $1500.00 and progress 250 give percent1 2.5
	 		    	 // and settext1 1500 - 0.025 * 1500 = 1462.5.
	 		    	 percent1 =(float)((Lowseekbar.getProgress())*0.01);
	 		    	 settext1=Float.parseFloat(Spotprice.getText().toString().replace("$", ""))-(percent1/100)*Float.parseFloat(Spotprice.getText().toString().replace("$", ""));
	 		    	 Lowtext.setText(Double.valueOf(decimalreduction(settext1)+"").toString());
	 		    	 
	 		    	 // The sign lives only in the text, so addalarm sends downpercent as -2.5 for
	 		    	 // the example while percent1 stays 2.5.
	 		    	 Lowpercent.setText("-"+percent1);
	 		    	 
	 		    	 }
	 		   	 catch (Exception e)
	 			 {
	 		    		 e.printStackTrace();
	 			 }
	 		     
	 		     } 
	 		});
	        
		     
		     // Runs on the UI thread and turns worker-thread completions into UI changes; it must
		     // be assigned before either preloader finishes, since both send through this field.
		     handler = new Handler()
		     {
		    	 @Override
		    	 public void handleMessage(Message msg)
		    	 {
		    		 // Message 1: show the first column's price, then replay the spinner listener
		    		 // for the current position so all fields match the selected metal.
		    		 if(msg.what==1)
		    		 {
		    			 try
		    			 {
		    		 		Spotprice.setText("$"+ decimalreduction(Float.parseFloat(sitesList.getLast().get(0))));
		    		 		MetalSpinner.getOnItemSelectedListener().onItemSelected(MetalSpinner, null, MetalSpinner.getSelectedItemPosition(), 0);
		    			 }
		    			 catch (Exception e)
		    			 {
		    				 e.printStackTrace();
		    			 }
		    		 	}
		    		 
		    		 else if(msg.what==4 && (myap == null || myap.getMsg() == null))
		    		 {
		    			  
		    			 // Reached for message 4 when myap is null or holds no message; a success
		    			 // dialog appears only when myap exists, and Ok closes the screen.
		    			 if(myap!= null)
		    			 {
		    				  if(myap.getMsg() == null)
		    				  {		    				    
		    					  AlertDialog.Builder alert2 = new AlertDialog.Builder(AddAlarm.this);
		    		     			alert2.setMessage("Alarm Added Successfully");
		    		     			alert2.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		    						@Override
		    		     			public void onClick(DialogInterface dialog,int which)
		    		     			{
		    		     				finish();
		    		     			}
		    		     			});
		    						alert2.show();
		    						
	    					  
		    				  }
		    				 
		    				  
		    			 }
		    		 } 
		    		 
		    		 else
		    		 {
		    			 
		    				// Any other case, which for the messages sent here is message 4 with a
		    				// stored message, shows that message as set by addalarm or checkSync
		    				// and closes on Ok.
		    				if(myap!= null)
			    			 {
		    				AlertDialog.Builder alert2 = new AlertDialog.Builder(AddAlarm.this);
	     			alert2.setMessage(myap.getMsg());
	     			alert2.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					@Override
	     			public void onClick(DialogInterface dialog,int which)
	     			{
	     				finish();
	     			}
	     			});
					alert2.show();
			    			 }
		    		 }
		    	 }
		     };
			
		     try
		     {
		     // If this cast fails, myap stays null and handler shows no result dialog for message
		     // 4.
		     myap = ((MyApplication) getApplication());
		     }
		     catch (Exception e)
		     {
		    	 e.printStackTrace();
		     }
	}
	
	 /**
	  * Rounds x half-up to two places and returns it with exactly two decimals, or null if any
	  * step throws, as for NaN or infinity. Example: 1574.996 rounds to 1575.00, #.## prints 1575,
	  * and the missing point adds .00; 12.5 prints 12.5 and gets a trailing 0.
	  */
	 public static String decimalreduction(double x){
		 	String tp = null;
			try {
			
				int decimalPlaces = 2;
				BigDecimal bd = new BigDecimal(x);
				bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
				
				x = bd.doubleValue();
			
				// US symbols keep the decimal separator a dot, which the padding below searches
				// for.
				DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				
				tp = String.valueOf(df.format(x));
					
				System.out.println("Value of tp outside:"+tp);
				if(!tp.contains("."))
				{
					 tp = tp+".00";
					System.out.println("Value of tp in else :"+tp);
				}
				
				 else
				 {
				
					 int a = tp.indexOf('.');
					// True when exactly one digit follows the point, as in 12.5.
					if(((tp.length()-1)==(a+1)))
					{
						System.out.println("Value of :"+a);
						 tp = tp+"0";
						
						System.out.println("Value of tp in if :"+tp);
					}
				
				 }
				System.out.println("The final value of tp is :"+tp);
				
			} 
			catch (Exception e) 
			{
				
				e.printStackTrace();
			}
			return tp;
			}
	 
	 
		
	 /**
	  * Builds a GET request from the current on-screen values, so the spinner, percent and price
	  * fields must already be filled. Always returns true; the outcome is left in myap as null on
	  * success or a sync message on failure.
	  */
	 public boolean addalarm()
 	 {
	     
		 PushPreferences prefs = PushManager.shared().getPreferences();
		 // Push id from PushManager preferences, sent as devicetoken; checkSync treats a null
		 // value as an unsynced account.
		 String token = prefs.getPushId();
		 
	     String android_id = Secure.getString(getContentResolver(),Secure.ANDROID_ID); 
	     
	     System.out.println("Token printed");
		 client = new RestClient("http://metals-feed.example/igold_phoneapi/insert_record.php");
   	   
		 String Lp = Lowpercent.getText().toString();
		 String Hp = Highpercent.getText().toString();
		 String hpr = Hightext.getText().toString();
		 String lpr = Lowtext.getText().toString();
		 String Type = "P";
		 String Cprice = Spotprice.getText().toString().replace("$", "");
		 
		 // The spinner's display text is sent as the metal code.
		 String Metalcode = MetalSpinner.getSelectedItem().toString();

		 Calendar calndr = new GregorianCalendar();
		 // Calendar months are zero-based, hence the +1; the format is month-day-year with a
		 // 24-hour clock and no zero padding, so minute 9 appears as 9 rather than 09.
		 String tm = String.valueOf((calndr.get(Calendar.MONTH)+1)+"-"+calndr.get(Calendar.DATE) + "-" + calndr.get(Calendar.YEAR) + " " + calndr.get(Calendar.HOUR_OF_DAY) + ":" + calndr.get(Calendar.MINUTE) + ":" + calndr.get(Calendar.SECOND));
		 
		 System.out.println(Metalcode+" time is "+tm);
		 System.out.println("LP is "+Lp);
		 System.out.println("HP is "+Hp);
		 System.out.println("hpr is "+hpr);
		 System.out.println("lpr is "+lpr);
		 System.out.println(Type);
		 
		 client.AddParam("udid", android_id);
		 client.AddParam("metalcode", Metalcode);
		 client.AddParam("type", Type);
		 client.AddParam("curprice", Cprice);
		 client.AddParam("uppercent", Hp);
		 client.AddParam("downpercent", Lp);
		 client.AddParam("upprice", hpr);
		 client.AddParam("downprice", lpr);
		 client.AddParam("curtime", tm);
		 client.AddParam("devicetoken", token);
		 client.AddParam("isandroiddevice", "1");
		 try 
		 {
		 // Any exception from the request, not only a sync problem, stores the same sync message
		 // for handler to show.
		 client.Execute(RequestMethod.GET);
		 myap.setMsg(null);
		 
		 }
		 catch (Exception e)
		 {
			 myap.setMsg("No Google/Gmail account synchronized with your phone or Autosynchronization is not enabled");
		 e.printStackTrace();
		 }
		 
	 return true;
	 }

	@Override
	protected void onResume() {
	super.onResume();
		try 
		{
			
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
	  super.onResume();
	  // Refreshes the sync message each time the screen comes to the front.
	  checkSync();
	 }
	 
	 @Override
	 protected void onStart()
	 {
	 super.onStart();
	 checkSync();
	 // Dismisses a load dialog still showing when the screen starts again.
	 if (mDialog != null) {
          try {
              if (mDialog.isShowing()) {
                  mDialog.dismiss();
              }
          } catch (Exception exp) {
              Log.d("Main pause", exp.getMessage());
          }

      }
	 try 
		{
			
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	 }
	
	@Override
  	protected void onPause() {
         super.onPause();
         
             try 
  			{
  				
  			     // Releases the portrait lock while the screen is paused.
  			     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  			} 
  			catch (Exception e) 
  			{
  				e.printStackTrace();
  			}  
         
         if (mDialog != null) {
             try {
                 if (mDialog.isShowing()) {
                     mDialog.dismiss();
                 }
             } catch (Exception exp) {
                 Log.d("Main pause", exp.getMessage());
             }

         }
         
         // The submit dialog is dismissed too, so neither dialog stays attached while the screen
         // is paused.
         if (mDialog2 != null) {
             try {
                 if (mDialog2.isShowing()) {
                     mDialog2.dismiss();
                 }
             } catch (Exception exp) {
                 Log.d("Main pause", exp.getMessage());
             }

         }
         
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
	        
	        if (mDialog2 != null) {
	            try {
	                if (mDialog2.isShowing()) {
	                    mDialog2.dismiss();
	                }
	            } catch (Exception exp) {
	                Log.d("Main pause", exp.getMessage());
	            }

	        }

	}

	 
	@Override
	protected void onRestart() {
	
		try
		{
			// Portrait is requested before super.onRestart, and onStart requests it again
			// afterwards.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onRestart();
	}
	
	/**
	 * Sets the shared message from the push id alone: null gives the sync warning, any other value
	 * clears it. addalarm overwrites the value on each submit.
	 */
	public void checkSync(){
		
		try
		{
		
		MyApplication app = ((MyApplication) getApplication());
		
		
		String apid =  PushManager.shared().getPreferences().getPushId();
		
		if(apid == null)
		{
			
		   app.setMsg("No Google/Gmail account synchronized with your phone or Autosynchronization is not enabled");
		 
		}
		else
		{
			app.setMsg(null);
			
		}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	 
}
