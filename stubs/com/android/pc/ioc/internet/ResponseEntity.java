package com.android.pc.ioc.internet;

import org.json.JSONObject;

/** Replaces the IOC framework's HTTP answer: the JSON object the server sent, or null. */
public class ResponseEntity {
	private final JSONObject response;

	public ResponseEntity(JSONObject response) {
		this.response = response;
	}

	public JSONObject getResponse() {
		return response;
	}

	public boolean isSuccessResult() {
		return response != null && response.optBoolean("success");
	}

	public String getMessage() {
		return response == null ? null : response.optString("msg");
	}
}
