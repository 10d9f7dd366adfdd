/*
 * Sets and reads the DatePicker inside a given view, returning its value as padded text.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.view.View;
import android.widget.DatePicker;

import com.wellebex.rafybjy.R;

/** 日期选择：R.layout.timepicker 中的 DatePicker，取值为 yyyy-MM-dd。 */
public class WheelMain {

	public int screenheight;
	private final DatePicker picker;

	public WheelMain(View view) {
		picker = (DatePicker) view.findViewById(R.id.datepicker);
	}

	/** month is zero-based, as Calendar gives it. */
	public void initDateTimePicker(int year, int month, int day) {
		picker.updateDate(year, month, day);
	}

	public String getTime() {
		// Adds 1 to the zero-based month and pads to two digits, so month index 0 and day 5 print
		// as 01 and 05.
		return String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}
}
