/*
 * Assembles a GET URL from Ioc server settings, an API code and a JSON of query parameters.
 */
package com.wellebex.rafybjy.application;

import android.content.Context;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.utilsplus.CloudUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/** 接口地址：host/hospital_id/api/code?参数 */
public class UrlConfig {

	public static String getRequestUrl(Context context, int code, JSONObject params) {
		Ioc ioc = Ioc.getIoc();
		StringBuilder url = new StringBuilder(CloudUtils.getServerHost(ioc.getConfigValue("server_ip"),
				ioc.getConfigValue("server_port")));
		url.append('/').append(ioc.getConfigValue("hospital_id")).append('/')
				.append(getApiUrl(context, String.valueOf(code))).append('?');
		try {
			for (Iterator<String> keys = params.keys(); keys.hasNext();) {
				String key = keys.next();
				// Only values are URL-encoded, keys are not; every pair ends in &, so code 1501
				// with doctor_id d1 gives .../api/1501?doctor_id=d1& and no parameters leave a
				// trailing ?.
				url.append(key).append('=')
						.append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this path is not reached.
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	public static String getApiUrl(Context context, String name) {
		return "api/" + name;
	}
}
