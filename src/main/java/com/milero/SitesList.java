/*
 * Holds three parallel lists of strings for type, last value and change. Each setter appends
 * rather than replaces, so one call to each setter adds one aligned entry, and the getters return
 * the lists themselves.
 */
package com.milero;

import java.util.ArrayList;

public class SitesList {

	private ArrayList<String> type;
	private ArrayList<String> last;
	private ArrayList<String> change;
	
	public SitesList(){
		type = new ArrayList<String>();
		last = new ArrayList<String>();
		change = new ArrayList<String>();
	}
	
	public ArrayList<String> getType() {
		return type;
	}

	public void setType(String name) {
		type.add(name);
	}
	
	public ArrayList<String> getLast() {
		return last;
	}
	
	public void setLast(String price) {
		last.add(price);
	}

	public ArrayList<String> getChange() {
		return change;
	}

	public void setChange(String value) {
		change.add(value);
	}

}
