/*
 * Keeps three lists of strings for a metal: its names, its product names and those products'
 * prices. Each setter appends one entry, and each getter returns the live list rather than a copy.
 */
package com.milero;

import java.util.ArrayList;

public class MetalList {
	
	ArrayList<String> metalName = new ArrayList<String>();
	ArrayList<String> ProductName = new ArrayList<String>();
	ArrayList<String> Price = new ArrayList<String>();
	public void setmName(String mname){
	   metalName.add(mname);
	}
	public void setpName(String pname){
		ProductName.add(pname);
	}
	public void setPrice(String price){
		Price.add(price);
	}
	public ArrayList<String> getmName(){
		return metalName;
	}
	public ArrayList<String> getpName(){
		return ProductName;
	}
	public ArrayList<String> getPrice(){
		return Price;
	}	
	
}
