/*
 * Static helpers over one private SharedPreferences file: integer settings fall back to Ioc config
 * values, the last report query is kept as JSON text, and a package check asks the PackageManager.
 */
package com.wellebex.rafybjy.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.pc.ioc.app.Ioc;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 应用设置：保存在 SharedPreferences，版本参数缺省取配置文件的值。 */
public class AppConfig {

	public static final String PREFS = "app_config";
	public static final String HOST_AND_PORT = "host_and_port";
	private static final String LAST_REPORT = "last_report";

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int versionParamInteger(Context context, String key) {
		// The config value is parsed before the lookup even when a value is stored, so the config
		// must hold an integer for every key asked for.
		return prefs(context).getInt(key, Integer.parseInt(Ioc.getIoc().getConfigValue(key)));
	}

	public static boolean isPayEnabled(Context context) {
		// Only the value 1 enables payment; 0 or 2 does not.
		return versionParamInteger(context, "pay_enabled") == 1;
	}

	/** Whether the package is installed. */
	public static boolean checkBrowser(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The saved debug host JSON (setHost, setPort, setHosId), or "". */
	public static String getHostAndPort(Context context) {
		return prefs(context).getString(HOST_AND_PORT, "");
	}

	/** The entries of the last report query, or null when none was saved. */
	public static JSONObject getLastReport(Context context) {
		String saved = prefs(context).getString(LAST_REPORT, null);
		try {
			// Saved text that does not parse as JSON counts as nothing saved.
			return saved == null ? null : new JSONObject(saved);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void setLastReport(Context context, String name, String reportNo, String patientId,
			String idCard) {
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "name", name);
		JsonUtils.put(json, "reportNo", reportNo);
		JsonUtils.put(json, "patientId", patientId);
		JsonUtils.put(json, "idCard", idCard);
		// put drops null arguments, so they come back absent; apply updates memory at once and
		// writes the file in the background.
		prefs(context).edit().putString(LAST_REPORT, json.toString()).apply();
	}
}
