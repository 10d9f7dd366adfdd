/*
 * Keeps the signed-in flag in the app_config preferences shared with AppConfig; it reads false
 * until set.
 */
package com.wellebex.rafybjy.manager;

import android.content.Context;

import com.wellebex.rafybjy.application.AppConfig;

public class UserManager {

	private static final String SIGNIN = "signin";

	public static boolean isSignin(Context context) {
		return AppConfig.prefs(context).getBoolean(SIGNIN, false);
	}

	public static void setSignin(Context context, boolean signin) {
		AppConfig.prefs(context).edit().putBoolean(SIGNIN, signin).apply();
	}
}
