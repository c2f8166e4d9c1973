/*
 * Edits alert settings: an on/off switch and one price value each for gold, silver, platinum and
 * palladium, stored in the private "iSettings" preferences. onCreate must call defaultSettings,
 * which loads the stored values, before populateSettings copies them into the widgets.
 * applychanges writes the widgets back and then starts or stops MetalPriceMonitorService to match
 * the switch.
 */
package com.milero;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

public class iSettings extends Activity{

	private ToggleButton alarm;
	private Button apply;
	private boolean alarmStatus=false;
	private double gold,silver,platinum,palldium;
	private EditText mgold,msilver,mpalldium,mplatinum;
	SharedPreferences preference;
	
	Intent PriceMonitorService=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hint is shown only when the screen is created in landscape.
		if (getResources().getConfiguration().orientation == 
                Configuration.ORIENTATION_LANDSCAPE) { 
              Toast.makeText(getApplicationContext(),"The best view is PORTRAIT view", Toast.LENGTH_LONG).show(); 
            } 
		setContentView(R.layout.settings);
		defaultSettings();
		
		try{
		mgold=(EditText)findViewById(R.id.gold_monitor);
		msilver=(EditText)findViewById(R.id.silver_monitor);
		mpalldium=(EditText)findViewById(R.id.palladium_monitor);
		mplatinum=(EditText)findViewById(R.id.platinum_monitor);
		
		alarm=(ToggleButton)findViewById(R.id.alarm_onoff);
		apply=(Button)findViewById(R.id.apply);
		
		apply.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				applychanges();
			}
		});
		
		PriceMonitorService=new Intent(getApplicationContext(), MetalPriceMonitorService.class);
		populateSettings();
		}
		catch(Exception exp)
		{Log.d("iSettings", exp.getMessage());}
		
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Each value is stored as a string and parsed to a double, defaulting to 0. A value that fails
	 * to parse stops the rest, so if silver holds "abc", silver, platinum and palldium all stay at
	 * 0.0.
	 */
	private void defaultSettings()
	{
		try{
			preference=getApplication().getSharedPreferences("iSettings", Activity.MODE_PRIVATE);
			alarmStatus=preference.getBoolean("AlarmStatus", false);
			gold=Double.parseDouble(preference.getString("gold", String.valueOf(0)));
			silver=Double.parseDouble(preference.getString("silver", String.valueOf(0)));
			platinum=Double.parseDouble(preference.getString("platinum", String.valueOf(0)));
			palldium=Double.parseDouble(preference.getString("palldium", String.valueOf(0)));
		}
		catch(Exception exp)
		{Log.d("Default Settings", exp.getMessage());}
				
	}
	
	private void populateSettings()
	{
		try{
		alarm.setChecked(alarmStatus);
		mgold.setText(String.valueOf(gold));
		msilver.setText(String.valueOf(silver));
		mpalldium.setText(String.valueOf(palldium));
		mplatinum.setText(String.valueOf(platinum));
		}
		catch(Exception e)
		{Log.d("iSettings-- populate", e.getMessage());}
	}

	/**
	 * Needs preference, which defaultSettings sets. An empty field is saved as "0.0", and other
	 * text is saved unchecked.
	 */
	private void applychanges()
	{
		try{
			Editor editor=preference.edit();
			editor.putBoolean("AlarmStatus",alarm.isChecked());
			
			String value=mgold.getText().toString();
			if(value.length()==0)
			{
				value="0.0";
			}
			editor.putString("gold", value);
			
			value=msilver.getText().toString();
			if(value.length()==0)
			{
				value="0.0";
			}
			editor.putString("silver", value);
			
			value=mplatinum.getText().toString();
			if(value.length()==0)
			{
				value="0.0";
			}
			editor.putString("platinum", value);
			
			value=mpalldium.getText().toString();
			if(value.length()==0)
			{
				value="0.0";
			}
			editor.putString("palldium", value);
			// The values are committed before the service is started, so the service state follows
			// the saved switch.
			editor.commit();
			Message("Settings","Settings Save Successfully");
			if(alarm.isChecked())
			{
				try{
					startService(PriceMonitorService);
				}
				catch(Exception e){
					startService(PriceMonitorService);
				}
			}
			else
			{
				stopService(PriceMonitorService);
			}
			
		}
		catch(Exception exp)
		{
			Log.d("Apply isettings ", exp.getMessage());
		}
	}
	 
	/**
	 * Shows a simple dialog with a single OK button that only closes it.
	 */
	public void Message(String title,String message){

		Builder alert=new Builder(this);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton("OK", null);
		alert.show();
	}
	
}
