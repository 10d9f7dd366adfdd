/*
 * Converts dp to pixels with the system display density, so 16 at density 2 gives 32.
 */
package com.medutilities;

import android.content.res.Resources;

/** 尺寸换算：PixValue.dip.valueOf(dp) 为像素。 */
public class PixValue {

	public static final PixValue dip = new PixValue();

	public float valueOf(float value) {
		return value * Resources.getSystem().getDisplayMetrics().density;
	}
}
