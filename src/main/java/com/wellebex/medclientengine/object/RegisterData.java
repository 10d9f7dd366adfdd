/*
 * Read-only view over one appointment record's JSON: each getter reads one key through JsonUtils
 * on every call, and toJson returns the wrapped object itself rather than a copy, so edits made
 * through it show in later reads.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

/** 预约记录。A field the JSON lacks reads null (0 for the numbers). */
public class RegisterData {

	private final JSONObject json;

	public RegisterData() {
		// Gives a record over an empty object, where every getter returns its default.
		this(null);
	}

	public RegisterData(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public String getID() {
		return JsonUtils.getStr(json, "id");
	}

	public String getPassword() {
		return JsonUtils.getStr(json, "password");
	}

	public String getHospName() {
		return JsonUtils.getStr(json, "hospName");
	}

	public String getTime() {
		return JsonUtils.getStr(json, "time");
	}

	public String getDate() {
		return JsonUtils.getStr(json, "date");
	}

	public String getDay() {
		return JsonUtils.getStr(json, "day");
	}

	public int getShift() {
		// optInt coerces a numeric string, so "2" reads 2, while non-numeric text reads 0.
		return JsonUtils.getInt(json, "shift");
	}

	public String getXdTime() {
		// The order time is read from the created key.
		return JsonUtils.getStr(json, "created");
	}

	public String getName() {
		return JsonUtils.getStr(json, "name");
	}

	public String getPhone() {
		return JsonUtils.getStr(json, "phone");
	}

	public String getDepAddress() {
		return JsonUtils.getStr(json, "depAddress");
	}

	public String getCard() {
		return JsonUtils.getStr(json, "card");
	}

	public String getDepName() {
		return JsonUtils.getStr(json, "depName");
	}

	public String getDrName() {
		return JsonUtils.getStr(json, "drName");
	}

	public int getStatus() {
		// status and order_status are separate keys; neither falls back to the other.
		return JsonUtils.getInt(json, "status");
	}

	public int getorder_status() {
		return JsonUtils.getInt(json, "order_status");
	}

	public String getReg_fee() {
		return JsonUtils.getStr(json, "reg_fee");
	}

	public String getService_fee() {
		return JsonUtils.getStr(json, "service_fee");
	}

	public String getIndex() {
		return JsonUtils.getStr(json, "index");
	}

	public String getCost() {
		return JsonUtils.getStr(json, "cost");
	}

	public JSONObject toJson() {
		return json;
	}
}
