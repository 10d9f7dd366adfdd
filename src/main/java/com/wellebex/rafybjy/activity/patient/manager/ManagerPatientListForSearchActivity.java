/*
 * Reuses the whole list, request and return flow of PatientListReturnActivity and only swaps the
 * object built for the result.
 */
package com.wellebex.rafybjy.activity.patient.manager;

import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.rafybjy.activity.patient.PatientListReturnActivity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 就诊人列表（查询用）：点选的就诊人以 PatientDataNew 返回，带就诊卡验证标志。
 */
public class ManagerPatientListForSearchActivity extends PatientListReturnActivity {

	@Override
	protected Serializable toData(JSONObject patient) {
		return new PatientDataNew(patient);
	}
}
