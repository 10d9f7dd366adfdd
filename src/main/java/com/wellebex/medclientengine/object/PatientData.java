/*
 * Copies a patient's JSON into four strings once, at construction, and is Serializable so it can
 * travel as an Intent extra; later changes to the JSON are not seen.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/** 就诊人。getID is the ID card number, getId the patient id. */
public class PatientData implements Serializable {

	private final String name;
	private final String card;
	private final String ID;
	private final String id;

	public PatientData(JSONObject json) {
		// A null json leaves all four fields null.
		name = JsonUtils.getStr(json, "name");
		card = JsonUtils.getStr(json, "card");
		ID = JsonUtils.getStr(json, "idCard");
		id = JsonUtils.getStr(json, "patId");
	}

	public String getName() {
		return name;
	}

	public String getCard() {
		return card;
	}

	public String getID() {
		return ID;
	}

	public String getId() {
		return id;
	}
}
