package com.milero;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A shop row's button. The plus and minus buttons know their direction, their row and the row's
 * middle button, which shows the quantity.
 */
public class MyButton extends Button {

	private boolean positive;
	private int rowNum;
	private Button midbtn;

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPositive(boolean positive) {
		this.positive = positive;
	}

	public boolean isPositive() {
		return positive;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setMidbtn(Button midbtn) {
		this.midbtn = midbtn;
	}

	public Button getMidbtn() {
		return midbtn;
	}
}
