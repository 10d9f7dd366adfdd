/*
 * Screen listing one doctor's consultations: it shows the doctor's name as a list header, requests
 * the consultations with the doctor's id, and fills the list with their titles when the answer
 * arrives. The doctor comes from the JSON the opener passed under data, and the callbacks use
 * mThis, which the base onCreate set before this method ran.
 */
package com.wellebex.rafybjy.activity.consulation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家咨询列表：医生姓名下列出该医生的咨询。
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_comlist)
public class ConsultationListActivity extends HsBaseActivity {

	@InjectView
	private ListView comlist;

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		JSONObject data = CommonManager.parseToData(json);
		TextView name = new TextView(this);
		name.setText(JsonUtils.getStr(data, "doctor_name"));
		// The header is added before any adapter is set, which older ListViews require; once the
		// adapter is set, position 0 is the header and consultation i sits at position i + 1.
		comlist.addHeaderView(name);

		JSONObject params = new JSONObject();
		// With no doctor_id the put removes the key, and the request goes out without parameters.
		JsonUtils.put(params, "doctor_id", JsonUtils.getStr(data, "doctor_id"));
		CloudUtils.sendGetRequest(UrlConfig.getRequestUrl(mThis, 1501, params), true, mThis,
				new JsonResultHandler() {

					@InjectHttpOk
					private void success(ResponseEntity entity) {
						if (!entity.isSuccessResult()) {
							MessageUtils.showMessage(mThis, entity.getMessage());
							return;
						}
						JSONArray list = entity.getResponse().optJSONArray("list");
						String[] texts = new String[list.length()];
						for (int i = 0; i < texts.length; i++) {
							texts[i] = JsonUtils.getStr(list.optJSONObject(i), "title");
						}
						comlist.setAdapter(new ArrayAdapter<String>(mThis, android.R.layout.simple_list_item_1,
								texts));
					}

					@InjectHttpErr
					private void fail(ResponseEntity entity) {
						MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
					}
				});
	}
}
