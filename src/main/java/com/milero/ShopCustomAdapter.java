/*
 * Supplies the shop list's rows from parallel lists of metal names, product names, prices and
 * quantities that Shop builds. For each row it decides from Shop.header whether to show the metal
 * bar, and it shortens long product names. It also tags the plus and minus buttons with the row
 * number and the middle button that Shop.myClickHandler later reads.
 */
package com.milero;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShopCustomAdapter extends BaseAdapter {

	LayoutInflater layinflater;
	ArrayList<String> MetalName = new ArrayList<String>();
	ArrayList<String> ProductName = new ArrayList<String>();
	ArrayList<String> ProductPrice = new ArrayList<String>();
	ArrayList<String> Incremntr = new ArrayList<String>();
	Context context;
	int count = 0;
	
	
	public ShopCustomAdapter(Context context, ArrayList<String> metalName,
			ArrayList<String> productName, ArrayList<String> productPrice,
			ArrayList<String> Incrementor) {
		this.layinflater = LayoutInflater.from(context);
		this.context = context;
		Incremntr = Incrementor;
		MetalName = metalName;
		ProductName = productName;
		ProductPrice = productPrice;

	}

	/**
	 * When all three sizes agree, as ShopParsing produces them, this returns that common size, for
	 * example 5 for five products.
	 */
	public int getCount() {
		// METALNAME SHOULD BE EQUAL TO PRODUCTPRICE AND INCREMNTR
		return (MetalName.size() < ProductName.size()) ? MetalName.size()
				: (MetalName.size() > ProductPrice.size()) ? ProductPrice
						.size() : ProductName.size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {
		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call, and convertView is not reused.
		View view = layinflater.inflate(R.layout.shoplistview, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.metalname = (TextView) view.findViewById(R.id.name);
		holder.productname = (TextView) view.findViewById(R.id.productname);
		holder.productprice = (TextView) view.findViewById(R.id.productprice);

		view.setTag(holder);
		System.out.println("Position is ---" + position);
		// The metal name bar is shown only on the first row of each metal group
		if (Shop.header.contains(new Integer(position))) {
			holder.metalname.setBackgroundResource(R.drawable.yellowbar);
			Shop.str = MetalName.get(position);
			System.out.println(Shop.str);
			System.out.println(position);
			holder.metalname.setVisibility(View.VISIBLE);
		} else {
			holder.metalname.setBackgroundColor(Color.BLACK);

			holder.metalname.setVisibility(View.GONE);

		}
		holder.metalname.setText(MetalName.get(position));
		
		// Names over 24 characters are cut to their first 20 plus "...": a 30-character name shows
		// as 23 characters.
		if (ProductName.get(position).length() > 24) {
			System.out.println("Product name is :"
					+ ProductName.get(position));
			holder.productname.setText(ProductName
					.get(position).substring(0, 20)
					+ "...");
		} else {
			System.out.println("Product name in else is:"
					+ ProductName.get(position));
			holder.productname.setText(ProductName
					.get(position));
		}
		
		holder.productprice.setText(ProductPrice.get(position));

		MyButton minus = (MyButton) view.findViewById(R.id.minus);
		minus.setPositive(false);
		MyButton plus = (MyButton) view.findViewById(R.id.plus);
		plus.setPositive(true);
		MyButton mid = (MyButton) view.findViewById(R.id.mid);
		// Both buttons carry the row number and a reference to the middle button, so a click can
		// find the quantity entry and the label to update.
		minus.setRowNum(position);
		plus.setRowNum(position);
		minus.setMidbtn(mid);
		plus.setMidbtn(mid);

		// The middle button text comes from the shared quantity list, so counts survive scrolling
		// and redraws.
		mid.setText(Incremntr.get(position));
		return view;
	}

	static class ViewHolder {
		TextView metalname;
		TextView productname;
		TextView productprice;
	}
}
