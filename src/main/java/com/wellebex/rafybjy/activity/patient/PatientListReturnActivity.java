/*
 * Screen that fetches the patient list, shows each patient as name and card, and on a tap returns
 * the chosen one to the caller and closes. The result extra data is whatever toData builds from
 * the tapped patient's JSON, so a subclass changes the returned type by overriding toData alone.
 */
package com.wellebex.rafybjy.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊人列表：点选的就诊人以 "data" 返回。
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_comlist)
public class PatientListReturnActivity extends HsBaseActivity {

	@InjectView
	private ListView comlist;

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		// Request 1201 carries no parameters, so its URL ends in the question mark.
		String url = UrlConfig.getRequestUrl(mThis, 1201, new JSONObject());
		CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {

			@InjectHttpOk
			private void success(ResponseEntity entity) {
				if (!entity.isSuccessResult()) {
					MessageUtils.showMessage(mThis, entity.getMessage());
					return;
				}
				// Final so the click listener below reads the same array the rows were built from.
				final JSONArray list = entity.getResponse().optJSONArray("list");
				String[] texts = new String[list.length()];
				for (int i = 0; i < texts.length; i++) {
					JSONObject patient = list.optJSONObject(i);
					// A missing name or card prints as the text null.
					texts[i] = JsonUtils.getStr(patient, "name") + "  " + JsonUtils.getStr(patient, "card");
				}
				comlist.setAdapter(new ArrayAdapter<String>(mThis, android.R.layout.simple_list_item_1, texts));
				comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// With no header view, list position equals the array index, so the tapped
						// row maps straight to its JSON.
						setResult(RESULT_OK, new Intent().putExtra("data", toData(list.optJSONObject(position))));
						finish();
					}
				});
			}

			@InjectHttpErr
			private void fail(ResponseEntity entity) {
				MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
			}
		});
	}

	/** What is handed back for the tapped patient. */
	protected Serializable toData(JSONObject patient) {
		// The default result is a PatientData snapshot, which is Serializable.
		return new PatientData(patient);
	}
}
