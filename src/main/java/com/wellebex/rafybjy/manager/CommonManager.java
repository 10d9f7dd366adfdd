/*
 * Static helpers for screens: getting the opener's JSON out of the launch arguments, and starting
 * the sign-in screen.
 */
package com.wellebex.rafybjy.manager;

import android.content.Context;
import android.content.Intent;

import com.wellebex.rafybjy.activity.user.SigninActivity;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

public class CommonManager {

	/** The JSON the opener passed to openActivity, or null when there was none. */
	public static JSONObject parseToData(JSONObject args) {
		// Null args, or a data value that is not an object, also give null.
		return JsonUtils.getJson(args, "data");
	}

	public static void gotoSignin(Context context) {
		context.startActivity(new Intent(context, SigninActivity.class));
	}
}
