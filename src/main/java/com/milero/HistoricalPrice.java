/*
 * Shows past and current prices of gold, silver, platinum and palladium, with the percentage
 * change between them, fetched as XML over HTTP. onCreate starts a background load for the current
 * date and wires the price button to a second load for the date chosen in the picker. Both tasks
 * call HistoricalPriceParsing on a worker thread, which stores eight price strings in fields. They
 * then post a message to a main-thread Handler, and that Handler runs PriceSet to parse those
 * strings and fill the views. The fields are shared between threads, so PriceSet displays whatever
 * the most recent parse left in them.
 */
package com.milero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HistoricalPrice extends Activity implements OnClickListener {

     TextView goldcustomprice;
     TextView goldcurrentprice;
     TextView goldchange;
     TextView silvercustomprice;
     TextView silvercurrentprice;
     TextView silverchange;
     TextView platinumcustomprice;
     TextView platinumcurrentprice;
     TextView platinumchange;
     TextView palladiumcustomprice;
     TextView palladiumcurrentprice;
     TextView palladiumchange;
     Button Custombtn;
     boolean functionCheck;
     /**
      * Progress dialog of the initial load in ThreadPreLoader2; onPause and onDestroy both dismiss
      * it if it is showing.
      */
     ProgressDialog mDialog;
     /**
      * Progress dialog of the date-picker load in ThreadPreLoader3; only onDestroy dismisses it.
      */
     ProgressDialog Mdialog;
     Handler PriceHandler;
     /**
      * Raw text of the eight price elements. HistoricalPriceParsing writes them on a worker thread
      * and PriceSet reads them on the main thread; each is null until a parse reaches its tag.
      */
     private String GoldCurrentPrice;
     private String GoldPastPrice;
     private String SilverCurrentPrice;
     private String SilverPastPrice;
     private String PlatinumPastPrice;
     private String PlatinumCurrentPrice;
     private String PalladiumPastPrice;
     private String PalladiumCurrentPrice;
     DatePicker dp;
     Button back;
     Calendar cal;
     Handler Chandler;
     /**
      * Date last read from the picker by doTask1, with the month 1-based.
      */
     int day,month,year;
     
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.historicalpriceview);
         
       // cal is never reassigned, so the initial load asks for the day the activity was created,
       // even if it stays open past midnight.
       cal=new GregorianCalendar();
       functionCheck =false;
       
       goldcustomprice =(TextView)findViewById(R.id.Gcustprice);
       goldcurrentprice=(TextView)findViewById(R.id.Gcurrprice);
       goldchange=(TextView)findViewById(R.id.Gchange);
       silvercustomprice=(TextView)findViewById(R.id.Scustprice);
       silvercurrentprice=(TextView)findViewById(R.id.Scurrprice);
       silverchange=(TextView)findViewById(R.id.Schange);
       platinumcustomprice=(TextView)findViewById(R.id.Pcustprice);
       platinumcurrentprice=(TextView)findViewById(R.id.Pcurrprice);
       platinumchange=(TextView)findViewById(R.id.Pchange);
       palladiumcustomprice=(TextView)findViewById(R.id.Pdcustprice);
       palladiumcurrentprice=(TextView)findViewById(R.id.Pdcurrprice);
       palladiumchange=(TextView)findViewById(R.id.Pdchange);
       dp=(DatePicker)findViewById(R.id.datePick);
       Custombtn=(Button)findViewById(R.id.pricebtn);
       try
       {
       // Starts the current-date load immediately; its result reaches the views through
       // PriceHandler with what 1.
       ThreadPreLoader2 threadobj= new ThreadPreLoader2();
       threadobj.execute();
       }catch(Exception e){e.printStackTrace();}
       Custombtn.setOnClickListener(new OnClickListener(){

		public void onClick(View arg0) {
			try
			{
			     // A new task is built on every click because an AsyncTask instance can be
			     // executed only once.
			     ThreadPreLoader3 cstmprice= new ThreadPreLoader3();
			     cstmprice.execute();
			}catch (Exception e)
			   {e.printStackTrace();}
		}
	   });       
       back=(Button)findViewById(R.id.bkbtn);
       back.setOnClickListener(new OnClickListener()
       {
    	   public void onClick(View arg0) {
        	   finish();
           }
       });
       // Handlers made here are bound to the main thread. The tasks post to them instead of
       // touching views from the worker thread. what 8 comes from the date-picker load, what 9 from
       // its failure, and what 1 comes from the initial load.
       Chandler=new Handler()
       {
    	 public void handleMessage(Message msg)
    	 {
    	  if(msg.what==8)
    	  {
    	   try {
    		PriceSet();
    	    } catch (Exception e) {
    	    	e.printStackTrace();
    	    }
    	  }
    	  else if(msg.what==9)
    	  {
    	   Toast.makeText(HistoricalPrice.this, "Failed to getting info. Check internet connection!", Toast.LENGTH_SHORT).show();
    	  }
    	 }
       };
       
       
       PriceHandler = new Handler(){

			public void handleMessage(Message msg){
				super.handleMessage(msg);
				
					if(msg.what==1){
						updateContent();
					}
			}
		};
     }
     /**
      * Fills the eight price fields from the XML for one date. The month is 1-based and nothing is
      * zero-padded, so 5 March 2012 requests date=2012-3-5. On any exception the fields keep their
      * earlier values, which are null before the first successful load, and false is returned.
      */
     private boolean HistoricalPriceParsing(int year, int month,int day)
	{

		try {

		 String link =
		    	 "http://metalquotes.example/xignite/compareprices.php?date="+year+"-"+month+"-"+day;
		System.out.println(link);
			URL url = new URL(link);


				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// external entities resolve to nothing
				db.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				Document doc = NetworkManager.parse(db, url, "ISO-8859-1");

				// normalize text representation
		    	doc.getDocumentElement ().normalize ();


				// Every price is read from inside a Metal element.
				NodeList nodeList = doc.getElementsByTagName("Metal");


				// Both loops run over the same list, so n Metal elements give n*n passes, and each
				// pass overwrites all eight fields. With two elements there are four passes, and
				// the values left behind come from the last element. With one element there is a
				// single pass.
				for (int i = 0; i < nodeList.getLength(); i++) {

					 Node node = nodeList.item(i);
					 Element fstElmnt = (Element) node;

					for (int j = 0; j <nodeList.getLength(); j++) {
					 Node node2 = nodeList.item(j);
					 Element productelmnt = (Element) node2;

					  // Only gold's past price comes from the inner element; the other seven come
					  // from the outer one. If a tag is missing, item(0) is null and getChildNodes
					  // throws, so the method returns false, but the fields set earlier in that
					  // pass already hold the new date's text.
					  NodeList GPP = productelmnt.getElementsByTagName("GoldPastDatePrice");
					  GPP=((Element)GPP.item(0)).getChildNodes();
					  GoldPastPrice = GPP.item(0).getNodeValue();
					  System.out.println(GPP.item(0).getNodeValue());

					  NodeList GCP = fstElmnt.getElementsByTagName("GoldCurrentDatePrice");
					  GCP=((Element)GCP.item(0)).getChildNodes();
					  GoldCurrentPrice=GCP.item(0).getNodeValue();
					  System.out.println(GCP.item(0).getNodeValue());
					  
					  NodeList SPP = fstElmnt.getElementsByTagName("SilverPastDatePrice");
					  SPP=((Element)SPP.item(0)).getChildNodes();
					  SilverPastPrice = SPP.item(0).getNodeValue();
					  System.out.println(SPP.item(0).getNodeValue());

					  NodeList SCP = fstElmnt.getElementsByTagName("SilverCurrentDatePrice");
					  SCP=((Element)SCP.item(0)).getChildNodes();
					  SilverCurrentPrice=SCP.item(0).getNodeValue();
					  System.out.println(SCP.item(0).getNodeValue());
					  
					  
					  NodeList PPP = fstElmnt.getElementsByTagName("PlatinumPastDatePrice");
					  PPP=((Element)PPP.item(0)).getChildNodes();
					  PlatinumPastPrice = PPP.item(0).getNodeValue();
					  System.out.println(PPP.item(0).getNodeValue());

					  NodeList PCP = fstElmnt.getElementsByTagName("PlatinumCurrentDatePrice");
					  PCP=((Element)PCP.item(0)).getChildNodes();
					  PlatinumCurrentPrice=PCP.item(0).getNodeValue();
					  System.out.println(PCP.item(0).getNodeValue());

					  NodeList PdCP = fstElmnt.getElementsByTagName("PalladiumCurrentDatePrice");
					  PdCP=((Element)PdCP.item(0)).getChildNodes();
					  PalladiumCurrentPrice = PdCP.item(0).getNodeValue();
					  System.out.println(PdCP.item(0).getNodeValue());

					  NodeList PdPP = fstElmnt.getElementsByTagName("PalladiumPastDatePrice");
					  PdPP=((Element)PdPP.item(0)).getChildNodes();
					  PalladiumPastPrice = PdPP.item(0).getNodeValue();
					  System.out.println(PdPP.item(0).getNodeValue());
					  
					}
				}

				// Also reached when there is no Metal element at all, in which case no field
				// changes.
				return true;
			} catch (Exception e) {
					System.out.println("XML Parsing Excpetion = " + e);
					e.printStackTrace();
			}
			return false;


	}
     
     
     /**
      * Rounds x half-up to two decimals and always shows exactly two digits after the point, with
      * US symbols so the separator is a dot in every locale. BigDecimal does the rounding first,
      * so DecimalFormat only trims zeros, and the padding below restores them.
      */
     public static String decimalreduction(double x){
    	 int decimalPlaces = 2;
         BigDecimal bd ;
         double temp ;
         DecimalFormat df;
         String tp=null;
         try{
         // The BigDecimal constructor throws on NaN or an infinite value; the catch then leaves tp
         // null and null is returned.
         bd =new BigDecimal(x);
         bd = bd.setScale(decimalPlaces,BigDecimal.ROUND_HALF_UP);
      
         temp = bd.doubleValue();
         df=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
         tp=String.valueOf(df.format(temp));
         System.out.println("Value of tp outside:" +tp);
         // A whole number such as 3 formats as "3" and becomes "3.00".
         if(!tp.contains(".")){
        	 tp=tp+".00";
        	 System.out.println("Value of tp in else :"+tp);
        	 
         }else{
        	 
        	 int index=tp.indexOf(".");
        	 int len=tp.length();
        	 // One digit after the point is padded: 4215.5 formats as "4215.5", where the index is
        	 // 4 and the length is 6, so 5 equals 5 and "0" is appended to give "4215.50".
        	 if(len-1==(index+1)){
           	 System.out.println("Value of :"+index);
        	 tp=tp+"0";
        	 System.out.println("Value of tp in if :"+tp);
           	 
        	 } 
        	 	 
         }
         
         System.out.println("The final value of tp is :" +tp);
         
       }catch(Exception e){
    	   e.printStackTrace();
       }
         return tp;
     }
     /**
      * Parses all eight strings before setting any text, so a null or non-numeric field throws
      * before any view changes. The callers catch that exception, and the old display stays. Each
      * change is (current - past) / past * 100.
      */
     public void PriceSet() {
			float Gcurrentprice=Float.parseFloat(GoldCurrentPrice);
			float Gcustomprice=Float.parseFloat(GoldPastPrice);
			float Scurrentprice=Float.parseFloat(SilverCurrentPrice);
			float Scustomprice=Float.parseFloat(SilverPastPrice);
			System.out.println("Platinum price is "+PlatinumCurrentPrice);
			// Platinum's current price is the one value with a fallback: unparsable text becomes
			// 0, which then shows as a -100.00 change.
			float Pcurrentprice=0;
			try {
				Pcurrentprice = Float.parseFloat(PlatinumCurrentPrice);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			float Pcustomprice=Float.parseFloat(PlatinumPastPrice);
			float Pdcurrentprice=Float.parseFloat(PalladiumCurrentPrice);
			float Pdcustomprice=Float.parseFloat(PalladiumPastPrice);
			
			
			goldcustomprice.setText("$"+decimalreduction(Float.parseFloat(GoldPastPrice)));
			goldcurrentprice.setText("$"+decimalreduction(Float.parseFloat(GoldCurrentPrice)));
			// Example: past 1600 and current 1680 give 80 / 1600 * 100 = 5, shown as "+5.00" in
			// green. Equal prices give "+0.00", also green.
			if(Gcurrentprice>=Gcustomprice){
			
		     String prefix="+";
			 goldchange.setText(prefix+decimalreduction(((Gcurrentprice-Gcustomprice)/Gcustomprice)*100));
			 goldchange.setTextColor(Color.GREEN);
			}else{
			 // No prefix is needed here because a drop is already negative: current 1520 against
			 // 1600 shows "-5.00" in red.
			 String prefix="";
			 goldchange.setText(prefix+decimalreduction(((Gcurrentprice-Gcustomprice)/Gcustomprice)*100));
			 goldchange.setTextColor(Color.RED);
			}
			
			silvercustomprice.setText("$"+decimalreduction(Float.parseFloat(SilverPastPrice)));
			silvercurrentprice.setText("$"+decimalreduction(Float.parseFloat(SilverCurrentPrice)));
			if(Scurrentprice>=Scustomprice){
			 
		     String prefix="+";
		     System.out.println(Scurrentprice+" and "+Scustomprice);
			 silverchange.setText(prefix+decimalreduction(((Scurrentprice-Scustomprice)/Scustomprice)*100));
			 silverchange.setTextColor(Color.GREEN);
			}else{
			 String prefix="";
			 silverchange.setText(prefix+decimalreduction(((Scurrentprice-Scustomprice)/Scustomprice)*100));
			 silverchange.setTextColor(Color.RED);
			}
			
			platinumcustomprice.setText("$"+decimalreduction(Float.parseFloat(PlatinumPastPrice)));
			platinumcurrentprice.setText("$"+decimalreduction(Pcurrentprice));
			if(Pcurrentprice>=Pcustomprice){
			
		     String prefix="+";
			 platinumchange.setText(prefix+decimalreduction(((Pcurrentprice-Pcustomprice)/Pcustomprice)*100));
			 platinumchange.setTextColor(Color.GREEN);
			}else{
			 String prefix="";
			 platinumchange.setText(prefix+decimalreduction(((Pcurrentprice-Pcustomprice)/Pcustomprice)*100));
			 platinumchange.setTextColor(Color.RED);
			}
			
			palladiumcustomprice.setText("$"+decimalreduction(Float.parseFloat(PalladiumPastPrice)));
			palladiumcurrentprice.setText("$"+decimalreduction(Float.parseFloat(PalladiumCurrentPrice)));
			if(Pdcurrentprice>=Pdcustomprice){
			
		     String prefix="+";
			 palladiumchange.setText(prefix+decimalreduction(((Pdcurrentprice-Pdcustomprice)/Pdcustomprice)*100));
			 palladiumchange.setTextColor(Color.GREEN);
			}else{
			 
			 palladiumchange.setText(decimalreduction(((Pdcurrentprice-Pdcustomprice)/Pdcustomprice)*100));
			 palladiumchange.setTextColor(Color.RED);
			}
			
			
		}
     public void onClick(View arg0) {
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. The parse result is ignored and true is always
	 * returned, so the initial load posts what 1 even after a failure. If no parse has succeeded
	 * yet, PriceSet then throws on the null fields, and updateContent catches it.
	 */
	public boolean doTask() {
		
	        try {
	        	HistoricalPriceParsing(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		
	return true;
	}

	/**
	 * The main-thread end of the initial load, reached through PriceHandler with what 1.
	 */
	protected void updateContent() {
             try {
				PriceSet();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	
    @Override
	protected void onStart() {
decimalreduction(4215.5);
	    super.onStart();
	}
    @Override
    protected void onPause() {
    	super.onPause();
    	decimalreduction(4215.5);
    	
    	if (mDialog != null) {
    		   try {
    		    if (mDialog.isShowing())
    		     mDialog.dismiss();
    		   } catch (Exception exp) {
    		    Log.d("Main pause", exp.getMessage());
    		   }
    		 }
       
    }
    
    @Override
    protected void onResume() {
        
		try {
			 // The orientation is locked to portrait on every resume, before super.onResume runs.
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
       
		super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	if (mDialog != null) {
    		   try {
    		    if (mDialog.isShowing())
    		     mDialog.dismiss();
    		   } catch (Exception exp) {
    		    Log.d("Main pause", exp.getMessage());
    		   }
    		 }
       // The date-picker dialog is dismissed here only, not in onPause.
       if (Mdialog != null) {
		   try {
		    if (Mdialog.isShowing())
		     Mdialog.dismiss();
		   } catch (Exception exp) {
		    Log.d("Main pause", exp.getMessage());
		   }
		 }
    }
	/**
	 * Loads prices for cal's date with a progress dialog. The dialog is created and shown in
	 * onPreExecute on the main thread, before the background work starts.
	 */
	class ThreadPreLoader2 extends AsyncTask<Object, String, Void> {
    private ProgressDialog mdialog;
	private Activity mActivity;
	public ThreadPreLoader2(){}
    @Override
        protected void onPreExecute() { 
            super.onPreExecute();
            mDialog = new ProgressDialog(HistoricalPrice.this);
            mDialog.setMessage("Loading Historical Price Page...");
            try{
            mDialog.show();
            }catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
    
    
    /**
     * This no-argument method does not override AsyncTask's onPostExecute, which takes a Void;
     * doInBackground calls it directly, so it runs on the worker thread, and the message is what
     * hands PriceSet to the main thread.
     */
    protected void onPostExecute() { 
        mDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = 1;
        PriceHandler.sendMessage(msg);
        
    }
    
    protected void onProgressUpdate(String msg) {
        mDialog.setMessage(msg);
    }
    @Override
    protected Void doInBackground(Object... params) {
        // doTask always returns true, so this branch always runs after the network call finishes.
        if (doTask()) 
            onPostExecute();
        return null;
    }
}
	/**
	 * Loads prices for the date in the picker; success posts what 8 and failure posts what 9 to
	 * Chandler.
	 */
	class ThreadPreLoader3 extends AsyncTask<Object, String, Void> {
	   private Activity mActivity;
	   public ThreadPreLoader3(){}
	   @Override
	        protected void onPreExecute() { 
	            super.onPreExecute();
	            Mdialog = new ProgressDialog(HistoricalPrice.this);
	            Mdialog.setMessage("Loading...");
	            try
	            {
	            Mdialog.show();
	            }catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	        }
	    
	    
	    protected void onPostExecute() { 
	    	Mdialog.dismiss();
	        Message msg = Message.obtain();
	        msg.what = 8;
	        Chandler.sendMessage(msg);
	        
	    }
	    
	    protected void onProgressUpdate(String msg) {
	        Mdialog.setMessage(msg);
	    }
	    @Override
	    protected Void doInBackground(Object... params) {
	        // A false parse result skips PriceSet and shows the connection toast through what 9
	        // instead.
	        if (doTask1()) 
	            onPostExecute();
	        else {
	            Mdialog.dismiss();
	            Chandler.sendEmptyMessage(9);
	        }
	        return null;
	    }
	    /**
	     * Reads the picker from the worker thread. DatePicker months are zero-based, so March
	     * arrives as 2 and is sent as 3.
	     */
	    private boolean doTask1() {
	    	functionCheck=true;
	    	
	    	day=dp.getDayOfMonth();
	    	month=dp.getMonth()+1;
	    	year=dp.getYear();
	    	System.out.println("Button Clicked");
	    	
	    	System.out.println(month);
	    	return HistoricalPriceParsing(year,month,day);
	    }
	}
    

}
