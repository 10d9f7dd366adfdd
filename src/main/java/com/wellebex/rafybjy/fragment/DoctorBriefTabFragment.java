/*
 * Adds a single tab whose page is a text view of the intro field; a missing intro shows empty.
 */
package com.wellebex.rafybjy.fragment;

import android.widget.TextView;

import com.medutilities.JsonUtils;

import org.json.JSONObject;

/** 医生简介标签：医生的介绍。 */
public class DoctorBriefTabFragment extends AbsTabFragment {

	@Override
	public void setup(JSONObject data) {
		TextView intro = new TextView(getActivity());
		intro.setText(JsonUtils.getStr(data, "intro"));
		addTab("简介", intro);
	}
}
