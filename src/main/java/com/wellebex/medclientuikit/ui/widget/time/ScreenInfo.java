/*
 * Reports the screen height in pixels from the given activity's display metrics.
 */
package com.wellebex.medclientuikit.ui.widget.time;

import android.app.Activity;

/** 屏幕尺寸。 */
public class ScreenInfo {

	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
