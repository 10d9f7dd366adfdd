/*
 * Wraps one doctor's JSON and reads each field through JsonUtils on every call; setStored writes
 * into the wrapped object, and toJson hands out an independent copy.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 医生：id、name、image、stored（已关注）等，保存为 JSON。 */
public class DoctorData {

	private final JSONObject json;

	public DoctorData(JSONObject json) {
		// A null argument becomes an empty object, so every getter works without a null check.
		this.json = json == null ? new JSONObject() : json;
	}

	public String getID() {
		return JsonUtils.getStr(json, "id");
	}

	public String getName() {
		return JsonUtils.getStr(json, "name");
	}

	public String getImage() {
		return JsonUtils.getStr(json, "image");
	}

	public boolean isStored() {
		// An absent stored key reads false.
		return json.optBoolean("stored");
	}

	public void setStored(boolean stored) {
		JsonUtils.put(json, "stored", stored);
	}

	/** A copy, so that a caller's additions do not change the doctor. */
	public JSONObject toJson() {
		try {
			return new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
