/*
 * Adds the psvFlag string to PatientData and exposes the inherited fields under further getter
 * names.
 */
package com.wellebex.medclientengine.object;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

/** 就诊人（新）：psvFlag 为 "Y" 表示就诊卡已验证。 */
public class PatientDataNew extends PatientData {

	private final String psvFlag;

	public PatientDataNew(JSONObject json) {
		super(json);
		// Reads the same JSON the superclass read; null leaves psvFlag null.
		psvFlag = JsonUtils.getStr(json, "psvFlag");
	}

	public String getPatientName() {
		return getName();
	}

	public String getHosPatCardNo() {
		return getCard();
	}

	public String getPatId() {
		return getId();
	}

	public String getPsvFlag() {
		return psvFlag;
	}
}
