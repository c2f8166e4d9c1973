/*
 * Binds two parallel lists, titles and publication dates, to rows of the listview layout, one row
 * per index. A new row is inflated once and its two text views are cached in a ViewHolder set as
 * the row's tag, so a recycled row only has its text replaced.
 */
package com.milero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the news: each row shows a title with its publication date.
 */
public class CustomAdapter extends BaseAdapter {

	private ArrayList<String> _title = new ArrayList<String>();
	private ArrayList<String> _pubdate = new ArrayList<String>();

	LayoutInflater layinflater;

	public CustomAdapter(Context context, ArrayList<String> title, ArrayList<String> pubdate)
	{
		layinflater = LayoutInflater.from(context);
		// The caller's lists are kept by reference, so later changes to them show on the next
		// bind. The count follows the title list, so the date list must be at least as long or
		// getView throws.
		_title = title;
		_pubdate = pubdate;
	}

	public int getCount() {
		return _title.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null) {
			convertView = layinflater.inflate(R.layout.listview, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.pubdate = (TextView) convertView.findViewById(R.id.pubdate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(_title.get(position));
		holder.pubdate.setText(_pubdate.get(position));

		return convertView;
	}

	static class ViewHolder
	{
		TextView title, pubdate;
	}
}
