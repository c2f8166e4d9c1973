/*
 * Shows one precious metal's price, its signed change and a downloaded chart image, with eight
 * buttons that choose the chart's time span. onStart picks the metal from the "Row" extra read in
 * onCreate, fills the labels from main.sitesList and starts a ThreadPreLoader2; each span button
 * sets chartType and starts another. On the worker thread the task runs doTask, then showMetal,
 * then showChart, which stores the decoded image in the static bitmap. It then posts to
 * metalRowHandler, so the UI thread restyles the buttons and shows the image. Because bitmap is
 * static it outlives a rotation: changeOrientation shows the chart alone in landscape and clears
 * it in portrait, and it must run before onStart reads value.
 */
package com.milero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The bitmap field below is static, so every instance shares it and it survives the activity being
 * recreated; the worker thread writes it and the UI thread reads it.
 */
public class MetalChart extends Activity implements View.OnClickListener{
	/* charttype 33=3days,3=3months,1=1month
	 * 7=1week,6=6month,12=1year,60=5years,120 = 10 years
	 */
	static Bitmap bitmap=null;
	Button Back4mChart;
	ImageView MetalImg;
	/**
	 * Metal code 1 to 4, set in onStart from intentFound; it stays 0 until then, and showMetal
	 * loads nothing for 0.
	 */
	private int metalno;
	/**
	 * Created in onCreate on the UI thread, so its handleMessage runs there; the background task
	 * posts to it rather than touching views itself.
	 */
	Handler metalRowHandler;
	/**
	 * Current span code, as listed above; 0 before any choice, which ButtonBackgroundChanged
	 * treats like 3.
	 */
	int chartType=0;
	/**
	 * True after a span button, false for the default load from onStart and after Back; doTask
	 * uses it to choose between chartType and the fixed code 3.
	 */
	private boolean buttonCheck;
	String prefix;
	/**
	 * Replaced by each task's onPreExecute, so only the latest dialog is kept for onDestroy to
	 * dismiss.
	 */
	private ProgressDialog mDialog;
	private Button three_d,one_m,three_m,six_m,one_y,five_y,ten_y,seven_d;
	ImageView chartImg;
	TextView MetalName,goldchange,goldprice;
	BigDecimal bd;
	main m;
	/**
	 * Orientation flag from changeOrientation, 1 for portrait and 2 for landscape; onStart reads
	 * it, so it must be set first.
	 */
	Integer value;
	/**
	 * Metal row from the "Row" extra; getInt gives 0 when the key is absent, and it stays 0
	 * without extras, so onStart then loads nothing.
	 */
	private int intentFound;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainchart);
		MetalName =(TextView)findViewById(R.id.metalname);
		goldchange =(TextView)findViewById(R.id.goldchange);
		goldprice =(TextView)findViewById(R.id.goldprice);
		
		three_d =(Button)findViewById(R.id.three_d);
		seven_d =(Button)findViewById(R.id.seven_d);
		one_m =(Button)findViewById(R.id.one_m);
		three_m =(Button)findViewById(R.id.three_m);
		six_m=(Button)findViewById(R.id.six_m);
		one_y=(Button)findViewById(R.id.one_y);
		five_y=(Button)findViewById(R.id.five_y);
		ten_y=(Button)findViewById(R.id.ten_y);
		
		chartImg=(ImageView)findViewById(R.id.chartimg);
		MetalImg=(ImageView)findViewById(R.id.metalimg);
		chartImg.setDrawingCacheEnabled(false);

		three_d.setOnClickListener(this);
		one_m.setOnClickListener(this);
		three_m.setOnClickListener(this);
		six_m.setOnClickListener(this);
		one_y.setOnClickListener(this);
		five_y.setOnClickListener(this);
		ten_y.setOnClickListener(this);
		seven_d.setOnClickListener(this);
		Back4mChart =(Button)findViewById(R.id.chartbkbtn);
		try
		{
			// Lets the user's rotation setting decide the orientation; after a rotation recreates
			// the activity, changeOrientation runs again for the new orientation.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Back4mChart.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Resets the shared state before finish, so a later instance does not show the
				// static chart again.
				buttonCheck=false;
				chartType=0;
				bitmap=null;
				finish();
			}
		});
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) 
		{
			intentFound = extras.getInt("Row");
			System.out.println("The value of intentFound is :"+intentFound);
		}
	  	metalRowHandler=new Handler()
	    {
	    	@Override
	    	public void handleMessage(Message msg)
	    	{
	    		super.handleMessage(msg);
	    		
    			// The message's what and arg1 are not read: any message restyles the buttons for
    			// the current chartType and shows the static bitmap, which is null after a failed
    			// fetch.
    			ButtonBackgroundChanged();
	    		chartImg.setImageBitmap(bitmap);
	    	}
	    };
	    // Runs after the views are bound and before onStart, which reads value.
	    changeOrientation();
	}	
	

	public void onClick(View v) 
	{
		// Each branch sets buttonCheck, so doTask uses the chosen code, then starts a new task,
		// since an AsyncTask instance can execute only once. Taps during a load start more tasks
		// that all write the same bitmap, and the last to finish decides the chart.
		if (v ==three_m)
		{		
			buttonCheck=true;
			chartType=3;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
			
		}
		else if (v ==three_d) 
		{
			buttonCheck=true;
			chartType=33;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute(); 
			
		}
		else if (v ==one_m)
		{
			System.out.println("in One Month Click");
			buttonCheck=true;
			chartType=1;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
			
		}
		else if (v ==one_y) 
		{
			buttonCheck=true;
			chartType=12;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
		
		}
		else if (v ==five_y)
		{
			buttonCheck=true;
			chartType=60;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
		
		}
		else if (v ==ten_y)
		{
			buttonCheck=true;
			chartType=120;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
		
		}
		else if (v ==seven_d)
		{
			buttonCheck=true;
			chartType=7;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
		
		}
		else if (v ==six_m)
		{
			buttonCheck=true;
			chartType=6;
			ThreadPreLoader2 chartTask = new ThreadPreLoader2();
		  	chartTask.execute();  
		
		}
	}
	
	/**
	 * Fills the header for gold from main.sitesList, with the price from getLast index 0 and the
	 * change from getChange index 1. An empty or non-numeric entry throws; onStart catches and
	 * prints it, and the later labels stay unset.
	 */
	public void updateContentRow1()
	{
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Gold"); //Display the gold in metalname on TOP
		
		// Negative changes already carry their minus sign, so only the others get "+" and green;
		// e.g. "-3.1" shows "-3.10" in red and "3.1" shows "+3.10" in green.
		if(main.sitesList.getChange().get(1).substring(0,1).equals("-"))//To check the change in the Value
		{
			prefix="";
			goldchange.setTextColor(Color.RED);
		}
		else
		{
			prefix="+";
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(main.sitesList.getLast().get(0))));
		goldchange.setText(prefix+decimalreduction(Float.parseFloat(main.sitesList.getChange().get(1))));
		System.out.println("IN gold row");
		// The fetch onStart started runs in the background, so bitmap may still be null here; the
		// chart arrives later through metalRowHandler as the image, drawn over this background.
		Drawable d = new BitmapDrawable(bitmap);
		chartImg.setBackgroundDrawable(d);
		chartImg.refreshDrawableState();
	}
	/**
	 * Same steps as updateContentRow1 for silver, using getLast index 1 and getChange index 3.
	 */
	protected void updateContentRow2() 
	{
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Silver");
		if(main.sitesList.getChange().get(3).substring(0,1).equals("-"))
		{
			prefix="";
			goldchange.setTextColor(Color.RED);
		}
		else
		{
			prefix="+";
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(main.sitesList.getLast().get(1))));
		goldchange.setText(prefix+decimalreduction(Float.parseFloat(main.sitesList.getChange().get(3))));
		System.out.println("IN gold row2");
		Drawable d = new BitmapDrawable(bitmap);
		chartImg.setBackgroundDrawable(d);
		chartImg.refreshDrawableState();
	}
	/**
	 * Same steps for platinum, using getLast index 3 and getChange index 7.
	 */
	protected void updateContentRow3()
	{
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Platinum");
		if(main.sitesList.getChange().get(7).substring(0,1).equals("-"))
		{
			prefix="";
			goldchange.setTextColor(Color.RED);
		}
		else
		{
			prefix="+";
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(main.sitesList.getLast().get(3))));
		goldchange.setText(prefix+decimalreduction(Float.parseFloat(main.sitesList.getChange().get(7))));
		System.out.println("IN gold row3");
		Drawable d = new BitmapDrawable(bitmap);
		chartImg.setBackgroundDrawable(d);
		chartImg.refreshDrawableState();
	}
	/**
	 * Same steps for palladium, using getLast index 2 and getChange index 5.
	 */
	protected void updateContentRow4() 
	{
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		ButtonBackgroundChanged();
		MetalName.setText("Palladium");
		if(main.sitesList.getChange().get(5).substring(0,1).equals("-"))
		{
			prefix="";
			goldchange.setTextColor(Color.RED);
		}
		else
		{
			prefix="+";
			goldchange.setTextColor(Color.GREEN);
		}
		goldprice.setText("$"+decimalreduction(Float.parseFloat(main.sitesList.getLast().get(2))));
		goldchange.setText(prefix+decimalreduction(Float.parseFloat(main.sitesList.getChange().get(5))));
		System.out.println("IN gold row4");
		Drawable d = new BitmapDrawable(bitmap);
		chartImg.setBackgroundDrawable(d);
		chartImg.refreshDrawableState();
	}
	/**
	 * Resets all eight buttons, giving the two outer ones their leftun and rightun end shapes,
	 * then marks the one for chartType; the outer ones have their own lefts and rights selected
	 * shapes. A code with no branch leaves every button unselected. It touches views, so it runs
	 * on the UI thread, from the handler or from onStart.
	 */
	public void ButtonBackgroundChanged()
	{
		System.out.println("charttype is :"+chartType);
		three_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.leftun));
		seven_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		one_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		six_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		one_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		five_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.unselected));
		ten_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.rightun));
		System.out.println("Chart type is :"+chartType);
		if(chartType==33)
		{
			three_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lefts));
		}
		else if(chartType==7)
		{
			seven_d.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
		else if(chartType==1)
		{
			one_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
		else if(chartType==6)
		{
			six_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
		else if(chartType==12)
		{
			one_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
		else if(chartType==60)
		{
			five_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
		else if(chartType==120)
		{
			ten_y.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.rights));
		}
		else if(chartType==3 || chartType==0)
		{
			three_m.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.selected));
		}
	}
	//method for 2 decimal places
	public static String decimalreduction(double x)
	{
		int i;
		String tp=null;
		try
		{
			int decimalPlaces=2;
			// new BigDecimal(double) takes the exact binary value, so 2.675f, stored slightly
			// below 2.675, rounds half up to 2.67 and not 2.68.
			BigDecimal bd =new BigDecimal(x);
			bd=bd.setScale(decimalPlaces,BigDecimal.ROUND_HALF_UP);
			double temp=bd.doubleValue();
			// Locale.US fixes '.' as the separator that the checks below look for; "#.##" drops
			// trailing zeros and adds no grouping, so 1234.50 formats as "1234.5".
			DecimalFormat df =new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			tp=String.valueOf(df.format(temp));
			System.out.println("Value of tp outside:"+tp);
			// A whole number comes back with no point, e.g. 7.0 gives "7", which is padded to
			// "7.00".
			if(!tp.contains("."))
			{
				tp=tp+".00";
				System.out.println("Value of tp in else :"+tp);
			}
			else
			{
				i=tp.indexOf(".");
				// One digit after the point gets a zero: "1234.5" has the point at 4 and length 6,
				// so 5 equals 5 and the result is "1234.50".
				if(tp.length()-1==(i+1))
				{
					System.out.println("Value of :"+i);
					tp=tp+"0";
					System.out.println("Value of tp in if :"+tp);
				}
			}
			System.out.println("The final value of tp is :"+tp);
			return tp;
		}
		catch (Exception e) 
		{

			// tp is still null if the failure came before formatting, e.g. new BigDecimal throws
			// NumberFormatException for NaN or infinity, so null is returned.
			e.printStackTrace();
			return tp;
		}
	}
	/**
	 * Carries out one chart download: the dialog opens on the UI thread, doTask runs on the worker
	 * thread, and the handler passes the result back to the UI thread.
	 */
	class ThreadPreLoader2 extends AsyncTask<Object, String, Void> 
	{
		private Activity mActivity;
		private ProgressDialog mdialog;

		public ThreadPreLoader2()
		{
		}
	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Built on MetalChart.this, since a dialog needs an activity context, and stored in
			// the outer mDialog so onDestroy can dismiss it.
			mDialog = new ProgressDialog(MetalChart.this);
			mDialog.setMessage("Loading Chart...");
			mDialog.show();
		}

		protected void onProgressUpdate(String msg)   {
            mDialog.setMessage(msg);		
        }
		
		// Called directly from doInBackground once the chart has been fetched
		protected void onPostExecute() 
		{
			mDialog.dismiss();
		
			Message mesg=Message.obtain();
			
			// Marks a span-button load as what metalno with arg1 1, and a default load as what
			// chartType with arg1 2; the handler in onCreate reads neither.
			if(buttonCheck)
			{
				mesg.what=metalno;
				mesg.arg1=1;
			}
			else
			{
				mesg.what=chartType;
				mesg.arg1=2;
			}
			
			System.out.println("THE VALUE OF WHAT IS "+mesg.what);
			// sendMessage queues the message on the UI thread's looper, so the image is set only
			// after bitmap has been written on this thread.
			metalRowHandler.sendMessage(mesg);
		}
		@Override
		protected Void doInBackground(Object... params) 
		{
			
				   // doTask returns true on every shown path, so the closing step runs after each
				   // fetch attempt, failed ones included.
				   if( doTask()) 
				   {
					   
					    onPostExecute();
				   }
			
			return null;
		}
		
	}

	/**
	 * Picks the span, the fixed code 3 for a load from onStart or else the tapped button's code,
	 * then blocks on the download; it runs on the worker thread.
	 */
	public boolean doTask() 
	{
		
			if(!buttonCheck)
			{
				System.out.println("Do task1");
				showMetal(metalno,3);	
			}
			else
			{
				System.out.println("Do task2");
				showMetal(metalno,chartType);
				System.out.println("Do task3");
			}
		
		return true;
	}


	/**
	 * On a URL failure bitmap keeps its previous value; on an I/O failure, or if the body cannot be
	 * decoded, bitmap is null and the chart is cleared.
	 */
	private void showChart(String imageUrl)
	{
		try 
		{
			// The string is checked twice, by URL and then by toURI; a bad URI ends in
			// URISyntaxException, which, like a bad URL, leaves bitmap as it was.
			URL url = new URL(imageUrl);
			HttpGet httpRequest = new HttpGet(url.toURI());

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);

			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads the whole body into memory, so decoding works from a
			// complete copy and not from the live connection.
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			InputStream input = b_entity.getContent();

			// Written on the worker thread into the static field that the handler later reads on
			// the UI thread.
			bitmap = BitmapFactory.decodeStream(input);
			// Closes the client's connections once the body has been buffered and decoded.
			httpclient.getConnectionManager().shutdown();

		
		} 
		catch (MalformedURLException e) 
		{
			Log.e("log", "bad url",e);            
		} catch (IOException e)
		{
			Log.e("log", "io error",e);
			bitmap = null;
		} 
		catch (URISyntaxException e) 
		{
			e.printStackTrace();
		}	
	}

	/**
	 * metal is 1 gold, 2 silver, 3 platinum, 4 palladium, as set in onStart; metalChartTime is a
	 * chartType code. A code of 0, or any code without a case, fetches nothing and leaves bitmap
	 * unchanged.
	 */
	private void showMetal(int metal,int metalChartTime)
	{
		// Each metal maps to its own symbol in the file name and each span code to a suffix, e.g.
		// metal 2 with code 7 fetches chart_XAG_7d.png.
		switch(metal)
		{
		case 1:
			// Gold wraps each fetch in its own try, while the other metals wrap the whole switch;
			// as each case makes one call, both behave alike. showChart handles its checked
			// exceptions, so only runtime ones reach these catches.
			switch(metalChartTime)
			{
			case 0:

				break;
			case 3:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_3.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 33:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_3d.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 1:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_1.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 7:
				try
				{

					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_7d.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 6:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_6.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 12:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_12.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 60:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_60.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			case 120:
				try
				{
					showChart("http://charts.example/xignite/igoldcharts/chart_XAU_120.png");
				}
				catch(Exception exp)
				{
					Log.d("Show Metal",exp.getMessage());
				}
				break;
			}
			break;
		case 2:	
			try
			{
				switch(metalChartTime)
				{
				case 0:

					break;
				case 3:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_3.png");


					break;
				case 1:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_1.png");
					break;
				case 7:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_7d.png");
					break;	
				case 33:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_3d.png");


					break;
				case 6:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_6.png");
					break;	
				case 12:
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_12.png");
					break;
				case 60:	
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_60.png");
					break;
				case 120:	
					showChart("http://charts.example/xignite/igoldcharts/chart_XAG_120.png");
					break;
				}
			}
			catch(Exception exp)
			{
				Log.d("Show Metal",exp.getMessage());
			}
			break;
		case 3:
			try
			{
				switch(metalChartTime)
				{
				case 0:

					break;
				case 3:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_3.png");
					break;
				case 33:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_3d.png");


					break;
				case 1:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_1.png");
					break;
				case 7:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_7d.png");
					break;
				case 6:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_6.png");
					break;
				case 12:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_12.png");
					break;
				case 60:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_60.png");
					break;
				case 120:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPT_120.png");
					break;
				}
			}
			catch(Exception exp)
			{
				Log.d("Show Metal",exp.getMessage());
			}
			break;
		case 4:
			try
			{
				switch(metalChartTime)
				{
				case 0:

					break;
				case 3:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_3.png");
					break;	

				case 33:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_3d.png");
					break;
				case 1:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_1.png");
					break;
				case 7:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_7d.png");
					break;
				case 6:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_6.png");
					break;
				case 12:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_12.png");
					break;
				case 60:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_60.png");
					break;
				case 120:
					showChart("http://charts.example/xignite/igoldcharts/chart_XPD_120.png");
					break;
				}
			}
			catch(Exception exp)
			{
				Log.d("Show Metal",exp.getMessage());
			}
			break;
		}	
	}

	

	@Override
	public void onDetachedFromWindow() 
	{	
		try
		{
			// An exception thrown by the superclass here is caught and dropped.
			super.onDetachedFromWindow();
		}
		catch(Exception exp)
		{}	
	}
	
	//This function is to save the chart state while changing orientation.
	
	public Object onRetainNonConfigurationInstance()
	{
		// Called while the activity is destroyed for a configuration change. The returned Integer
		// (1 for portrait, 2 for landscape, 0 otherwise) is what getLastNonConfigurationInstance
		// gives the next instance, and it records the orientation before the change.
		int flag = 0 ;
		final int orin = getResources().getConfiguration().orientation;
		

		if(orin == Configuration.ORIENTATION_PORTRAIT)
		{
			flag = 1;
		}
		if(orin == Configuration.ORIENTATION_LANDSCAPE)
		{
			flag = 2;
		}
		return new Integer(flag);
		
	}
	private void  changeOrientation()
	{
		try
		{
			// The retained Integer read here is replaced below, so only the current orientation
			// decides the layout.
			value=(Integer)getLastNonConfigurationInstance();
			// Needs the parent activity to be a taabhost; otherwise the cast or call throws and
			// the catch skips the rest of this method.
			taabhost tb=(taabhost)this.getParent();
			tb.setVisible(View.VISIBLE);
			value = new Integer(0);
			
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				value = new Integer(2);					
			}
			else
			{
				value = new Integer(1);	
				
			}
			
			// In portrait the static chart is dropped, so onStart reloads it; in landscape, a
			// chart kept from before the rotation is shown full screen and the parent is hidden.
			if(value.intValue()==1||value.intValue()==0)
			{
				bitmap=null;
			}
			else
			{
				if(bitmap!=null)
				{
					tb.setVisible(View.INVISIBLE);
					System.out.println("if");
					// Replaces the whole screen with the chart-only layout; onStart then skips the
					// reload because bitmap is set.
					setContentView(R.layout.chartimage);
					LinearLayout layout=(LinearLayout)findViewById(R.id.chartimage1);
					ImageView view=(ImageView)findViewById(R.id.chartimage);
					Drawable d = new BitmapDrawable(bitmap);
					layout.setBackgroundDrawable(d);
				}
			}
			
		}
		catch(Exception exp)
		{}
	}
	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		// Dismisses a dialog still showing so it does not outlive its activity's window; an error
		// from a window already gone is logged.
		if(mDialog != null)
		{
			try
			{
				if(mDialog.isShowing())
					mDialog.dismiss();	
			}
			catch(Exception exp)
			{
				Log.d("Main pause",exp.getMessage());
			}
		}
	}
	@Override
	public void onBackPressed()
	{
		// Clears the shared chart, so the next instance starts with a fresh load and not the
		// landscape view.
		bitmap=null;
		super.onBackPressed();
	}
	/**
	 * Runs after onCreate and on each return to the foreground; while value is 1 it reloads the
	 * default chart each time, resetting any span the user picked.
	 */
	protected void onStart() 
	{
		
		// The portrait path (1, or 0) reloads, and so does landscape without a chart; in landscape
		// the chart set up in changeOrientation is kept. intentFound values other than 1 to 4 load nothing.
		if(value.intValue()==1||value.intValue()==0||bitmap==null)
		{
			bitmap=null;
			// Each branch sets metalno, code 3 and buttonCheck before starting the task, because
			// the task reads these fields on its worker thread.
			if(intentFound==1)
			{
				metalno = 1;
				
				chartType=3;
				buttonCheck=false;
				MetalImg.setBackgroundResource(R.drawable.gold);
				System.out.println(bitmap);
				ThreadPreLoader2 chartTask = new ThreadPreLoader2();
				chartTask.execute();
				// The labels are filled while the fetch runs; a failure from bad list data is
				// printed, and the chart load goes on.
				try 
				{
					updateContentRow1();
				} 
				catch (Exception e) 			//To update the Right hand side values of the Select metal
				{
					e.printStackTrace();
				}
			}
			else if(intentFound==2)
			{
				metalno = 2;
				
				chartType=3;
				buttonCheck=false;
				MetalImg.setBackgroundResource(R.drawable.silver);
				System.out.println(bitmap);
				ThreadPreLoader2 chartTask = new ThreadPreLoader2();
				chartTask.execute();  
				try 
				{
					updateContentRow2();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(intentFound==3)
			{
				metalno = 3;
				
				chartType=3;
				buttonCheck=false;
				MetalImg.setBackgroundResource(R.drawable.platinum);
				System.out.println(bitmap);
				ThreadPreLoader2 chartTask = new ThreadPreLoader2();
				chartTask.execute();  
				try 
				{
					updateContentRow3();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if(intentFound==4)
			{
				metalno = 4;
				
				chartType=3;
				buttonCheck=false;
				MetalImg.setBackgroundResource(R.drawable.palladium);
				System.out.println(bitmap);
				ThreadPreLoader2 chartTask = new ThreadPreLoader2();
				chartTask.execute();  
				try 
				{
					updateContentRow4();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
	super.onStart();
	}
}
