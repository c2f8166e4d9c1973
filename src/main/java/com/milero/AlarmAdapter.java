/*
 * Binds four parallel string lists to rows of the alarm list. The lists are kept by reference as
 * passed in, and row i shows element i of each. getCount uses the size of the upper-price list, so
 * the other three must be at least that long. Row views are reused, with a ViewHolder kept in each
 * view's tag.
 */
package com.milero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AlarmAdapter extends BaseAdapter {

	private ArrayList<String> _metalcode= new ArrayList<String>();
	private ArrayList<String> _upprice= new ArrayList<String>();
	private ArrayList<String> _downprice = new ArrayList<String>();
	private ArrayList<String> _time= new ArrayList<String>();
	
	LayoutInflater layinflater;
	Context context;

	public AlarmAdapter(Context context, ArrayList<String> MetalCode,ArrayList<String> Time, ArrayList<String> upprice,ArrayList<String> downprice)
	{
		layinflater = LayoutInflater.from(context);
		this.context = context;
		
		_metalcode = MetalCode;
		_upprice =upprice ;
		_downprice = downprice;
		_time = Time;	
	}

	public int getCount() {
		int count  = _upprice.size();
		return count;
      
	}

	public Object getItem(int position) {
		// Returns the position itself rather than record data; callers index the lists with it.
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		// Inflates only when no recycled view is offered; the holder caches the four TextViews so
		// each view looks them up once.
		if (convertView == null) {
			/* This a new view we inflate the new layout */
			convertView = layinflater.inflate(R.layout.alarmlistview, null);
			holder = new ViewHolder();
			holder.metalcode = (TextView) convertView.findViewById(R.id.mcode);
			holder.upprice = (TextView) convertView.findViewById(R.id.uprice);
			holder.downprice = (TextView) convertView.findViewById(R.id.lowprice);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
			
		} else {
			/* Get the holder with the view */
			holder = (ViewHolder) convertView.getTag();
		}
		holder.metalcode.setText(_metalcode.get(position));
		holder.time.setText(_time.get(position));
		
		// Prefixes are added to the prices only; metal code and time are shown as received.
		holder.downprice.setText("  "+_downprice.get(position));
		holder.upprice.setText("Price Limit :"+_upprice.get(position));
		
		return convertView; 
	}

	static class ViewHolder 
	{
		TextView metalcode,upprice ,downprice,time;
		
	}
}
