/*
 * Plain holder for one alarm's metal code, upper and lower price and time, all as strings, with a
 * getter and setter for each; every field stays null until its setter is called.
 */
package com.milero;

public class AlarmCustomClass {
	
	
	public void setTime(String time){
		Time = time;
	}
	public String getTime(){
		return Time;
	}
	
	public void setMetalCode(String metalCode){
		MetalCode = metalCode;
	}
	public String getMetalCode(){
		return MetalCode;
	}
	
	public void setUpPrice(String upPrice){
		UpPrice = upPrice;
	}
	public String getUpPrice(){
		return UpPrice;
	}
	
	public void setDownPrice(String downPrice){
		DownPrice = downPrice;
	}
	public String getDownPrice(){
		return DownPrice;
	}





private String MetalCode;
private String UpPrice;
private String DownPrice;
private String Time;

}
