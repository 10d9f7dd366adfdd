/*
 * Booking screen for one doctor: it inflates its layout into the base content area, fills the
 * header from the doctor's JSON and lists schedule rows as plain text. The opener's data may be
 * the doctor itself or hold it under doc, with the schedule under list; subclasses adjust the
 * header through is_goodAt and needFavour and handle the follow button in onClick.
 */
package com.wellebex.rafybjy.activity.depart;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生挂号：医生信息头和排班列表。Also the base of DoctorBriefActivity, which replaces the content.
 */
public class RegDoctorBaseActivity extends HsBaseActivity implements View.OnClickListener {

	protected DoctorData mDoctor;
	/** Whether the header shows what the doctor is good at. */
	protected boolean is_goodAt = true;

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		// Inflating first matters: setDoctorTitle looks up header views that live in this layout.
		addMainView(R.layout.reg_doctor);
		JSONObject data = CommonManager.parseToData(json);
		setDoctorTitle(data, is_goodAt);
		// A missing doctor still gives a DoctorData over an empty object.
		mDoctor = new DoctorData(doctorOf(data));

		// 排班列表
		JSONArray rows = data == null ? null : data.optJSONArray("list");
		String[] texts = new String[rows == null ? 0 : rows.length()];
		for (int i = 0; i < texts.length; i++) {
			JSONObject row = rows.optJSONObject(i);
			// Shift 1 reads as morning and any other value, a missing one included, as afternoon;
			// a row with shift 2 and left 3 ends in " 下午  剩余3".
			texts[i] = JsonUtils.getStr(row, "date") + (JsonUtils.getInt(row, "shift") == 1 ? " 上午" : " 下午")
					+ "  剩余" + JsonUtils.getInt(row, "left");
		}
		((ListView) findViewById(R.id.reg_doc_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, texts));
	}

	/** 医生信息头 */
	protected void setDoctorTitle(JSONObject data, boolean goodAt) {
		JSONObject doc = doctorOf(data);
		((TextView) findViewById(R.id.doc_detail_name)).setText(JsonUtils.getStr(doc, "name"));
		((TextView) findViewById(R.id.doc_detail_title)).setText(JsonUtils.getStr(doc, "title"));
		TextView good = findViewById(R.id.doc_detail_good_at);
		good.setText("擅长：" + JsonUtils.getStr(doc, "goodAt"));
		good.setVisibility(goodAt ? View.VISIBLE : View.GONE);
		View favour = findViewById(R.id.btn_reg_doc);
		favour.setOnClickListener(this);
		favour.setVisibility(needFavour() ? View.VISIBLE : View.GONE);
	}

	/** The doctor itself, from the doctor or from a payload that holds it under "doc". */
	private static JSONObject doctorOf(JSONObject data) {
		// If doc is present but not an object, the result is null and the header texts stay empty.
		return data != null && data.has("doc") ? JsonUtils.getJson(data, "doc") : data;
	}

	/** Whether the header shows the follow button. */
	protected boolean needFavour() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
