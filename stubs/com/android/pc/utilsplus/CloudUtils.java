package com.android.pc.utilsplus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Replaces the framework's network helper: real HTTP on a background thread, the answer handed on
 * the main thread to the handler's @InjectHttpOk method when it is a JSON object, else to its
 * @InjectHttpErr method.
 */
public class CloudUtils {

	public static String getServerHost(String ip, String port) {
		return "http://" + ip + ":" + port;
	}

	public static void sendGetRequest(String url, boolean showDialog, Context context, Object handler) {
		send("GET", url, handler);
	}

	public static void sendPostRequest(String url, boolean showDialog, Context context, Object handler) {
		send("POST", url, handler);
	}

	public static void sendDeleteRequest(String url, boolean showDialog, Context context, Object handler) {
		send("DELETE", url, handler);
	}

	private static void send(final String method, final String url, final Object handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			JSONObject answer = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod(method);
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(10000);
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					in.transferTo(body);
					answer = new JSONObject(body.toString("UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final JSONObject response = answer;
			main.post(() -> call(handler, response == null ? InjectHttpErr.class : InjectHttpOk.class,
					new ResponseEntity(response)));
		}).start();
	}

	private static void call(Object handler, Class<? extends Annotation> mark, ResponseEntity entity) {
		for (Method method : handler.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(mark)) {
				try {
					method.setAccessible(true);
					method.invoke(handler, entity);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
