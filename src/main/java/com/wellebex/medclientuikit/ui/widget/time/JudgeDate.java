/*
 * Tests whether text parses under a SimpleDateFormat pattern.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** 判断文字是否为该格式的日期。 */
public class JudgeDate {

	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
