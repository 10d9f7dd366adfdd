package com.wellebex.rafybjy.activity.pay;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;

import org.json.JSONObject;

/**
 * Stand-in for the billing service, which is not rebuilt: it shows the order it was handed and
 * always answers unpaid (RESULT_CANCELED); nothing makes it paid.
 */
public class PayActivity extends HsBaseActivity {

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		JSONObject order = CommonManager.parseToData(json);
		JSONObject expect = order.optJSONObject("expect");
		TextView text = new TextView(this);
		text.setText("科室：" + order.optJSONObject("department").optString("name")
				+ "\n医生：" + order.optJSONObject("doctor").optString("name")
				+ "\n日期：" + expect.optString("date")
				+ "\n挂号费：" + expect.optString("regFee") + "  服务费：" + expect.optString("serviceFee")
				+ "\n就诊人：" + order.optJSONObject("patient").optString("name")
				+ "\n支付状态：未支付");
		((ViewGroup) findViewById(R.id.layout_main)).addView(text);
		setResult(RESULT_CANCELED);
	}
}
