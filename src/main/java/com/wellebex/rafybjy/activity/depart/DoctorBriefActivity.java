/*
 * Shows a doctor's profile. renderContentView parses the incoming JSON, takes the nested "doc"
 * object into a DoctorData, sets the follow icon from its stored flag and passes the data to the
 * tab fragment. The right-hand button depends on mModuleType. It either opens the booking screen,
 * directly or after a GET request whose reply gets the doctor attached under "doc", or it opens
 * the consultation list. onClick follows or unfollows through a POST or DELETE request and changes
 * the icon, text and stored flag only when the reply succeeds. The handlers rely on mDoctor, data
 * and frag set in renderContentView, and onPostCreate restyles the fragment when it has fewer than
 * two tabs.
 */
package com.wellebex.rafybjy.activity.depart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.DoctorData;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.activity.consulation.ConsultationListActivity;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.fragment.AbsTabFragment;
import com.wellebex.rafybjy.manager.CommonManager;
import com.wellebex.rafybjy.manager.UserManager;
import com.medutilities.JsonUtils;
import com.medutilities.PixValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生简介
 *
 */
public class DoctorBriefActivity extends RegDoctorBaseActivity {

	private ImageView care_image;
	private TextView care_text;

	/**
	 * Holds the most recently decoded follow icon; each state change decodes a new bitmap and
	 * overwrites this reference.
	 */
	private Bitmap bm = null;
	/**
	 * Read from the outer data before it is narrowed to the "doc" object, and later sent as "id"
	 * with a booking.
	 */
	private String depId = "";
	/**
	 * After renderContentView this is the nested "doc" object when the input had one, otherwise
	 * the parsed data itself; openConsultationList reads it again.
	 */
	private JSONObject data;
	AbsTabFragment frag;

	private JSONObject mData;

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {
		addMainView(R.layout.doc_brief);

		care_image = findViewById(R.id.doc_detail_care_image);
		care_text = findViewById(R.id.doc_detail_care_text);
		// clickRightButton checks the same module-type set, so the button label and its action
		// stay matched; types outside this set and 22 get no right button here.
		if (5 == mModuleType || 2 == mModuleType || 1 == mModuleType || 8 == mModuleType || 35 == mModuleType) {
			setRightButton(null, "预约挂号");
		} else if (22 == mModuleType) {
			setRightButton(null, "咨询专家");
		}

		data = CommonManager.parseToData(json);

		depId = JsonUtils.getStr(data, "depId");

		// setDoctorTitle receives the outer data, before the "doc" object is taken out below.
		setDoctorTitle(data, is_goodAt);

		if (data != null) {
			// 获取医生图片等
			if (data.has("doc")) {
				// From here on data refers to the doctor object, so {"depId":…,"doc":{…}} becomes
				// just the inner {…} for DoctorData, the fragment and the later handlers.
				data = JsonUtils.getJson(data, "doc");
			}
			// mDoctor is set only when data is non-null. Both button handlers do nothing without it.
			mDoctor = new DoctorData(data);

			// needFavour always returns true in this class, so the icon and text are always set
			// from mDoctor.isStored().
			if (needFavour()) {

				if (mDoctor.isStored()) {
					bm = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.nb_btn_favorite);
					care_image.setImageBitmap(bm);
					care_text.setText("取消关注");
				} else {
					bm = BitmapFactory.decodeResource(this.getResources(),
							R.drawable.nb_btn_favorite_no);
					care_image.setImageBitmap(bm);
					care_text.setText("关注");
				}

			}

			// 获取详情fragment，并配置
			frag = (AbsTabFragment) getSupportFragmentManager()
					.findFragmentById(R.id.tab_doc_brief);
			// frag is assigned only in this branch. onPostCreate skips it when it is null.
			frag.setup(data);
		}
	}

	@Override
	protected void clickRightButton(View v) {
		if (mDoctor == null) {
			return;
		}
		if (5 == mModuleType || 2 == mModuleType || 1 == mModuleType || 8 == mModuleType || 35 == mModuleType) {

			JSONObject json = mDoctor.toJson();
			// Adds the department id and the doctor id to the doctor JSON, so the booking screen,
			// or the request built from it, gets both.
			JsonUtils.put(json, "id", depId);
			JsonUtils.put(json, "docId", mDoctor.getID());

			/**
			 * doctor_mode为1时，直接打开挂号界面；反之，先请求信息再打开
			 */
			int doctorMode = AppConfig.versionParamInteger(this, "doctor_mode");

			// With doctor_mode 1 no request is made, and the booking screen opens with module type
			// 2 whatever mModuleType is; any other value goes through the GET request below.
			if (doctorMode == 1) {
				openActivity(
						makeStyle(RegDoctorBaseActivity.class, 2, "预约挂号",
								"back", "返回", null, "首页"), json.toString());
			} else {
				String url = UrlConfig.getRequestUrl(mThis, 776, json);

				CloudUtils.sendGetRequest(url, true, mThis,
						new JsonResultHandler() {

							@InjectHttpErr
							private void fail(ResponseEntity entity) {
								MessageUtils.showMessage(
										mThis,
										getResources().getString(
												R.string.request_fail));
							}

							@InjectHttpOk
							private void success(ResponseEntity entity) {
								if (entity.isSuccessResult()) {
									JSONObject json = entity.getResponse();
									// The server reply is extended with the doctor under "doc"
									// before it is passed on, so the next screen gets both the
									// reply and the doctor.
									JsonUtils.put(json, "doc",
											mDoctor.toJson());
									openActivity(
											makeStyle(
													RegDoctorBaseActivity.class,
													mModuleType, "预约挂号", "back",
													"返回", null, "首页"),
											json.toString());
								} else {
									MessageUtils.showMessage(mThis, entity.getMessage());
								}
							}
						});
			}

		} else if (22 == mModuleType) {
			openConsultationList();
		}
	}

	/**
	 * Checks again for a nested "doc" because data may already be the inner object after
	 * renderContentView, and uses data itself otherwise.
	 */
	private void openConsultationList() {
		// 获取医生数据
		if (data.has("doc")) {
			mData = JsonUtils.getJson(data, "doc");
		} else {
			mData = data;
		}
		DoctorData doctor = new DoctorData(mData);

		// If building this JSON throws, the trace is printed and the consultation list is not
		// opened.
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("doctor_id", doctor.getID());
			jObj.put("doctor_name", doctor.getName());
			jObj.put("doctor_avatar_url", doctor.getImage());

			openActivity(
					makeStyle(ConsultationListActivity.class, 0, "专家咨询",
							"back", "返回", null, null), jObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean needFavour() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the view with id btn_reg_doc toggles following, and only once renderContentView has
		// produced a doctor.
		if (v.getId() == R.id.btn_reg_doc && mDoctor != null) {
			// Signed-in users toggle by the current stored flag, with a DELETE to unfollow or a
			// POST to follow, each built from the doctor JSON; other users are sent to sign in.
			if (UserManager.isSignin(this)) {
				// 判断是取消关注还是添加关注
				if (mDoctor.isStored()) {
					// 发取消关注请求
					String url = UrlConfig.getRequestUrl(mThis, 1036,
							mDoctor.toJson());
					CloudUtils.sendDeleteRequest(url, true, mThis,
							new JsonResultHandler() {

								@InjectHttpErr
								private void fail(ResponseEntity entity) {
									MessageUtils.showMessage(
											mThis,
											getResources().getString(
													R.string.request_fail));
								}

								@InjectHttpOk
								private void success(ResponseEntity entity) {
									if (entity.isSuccessResult()) {
										MessageUtils.showMessage(mThis,
												"取消关注成功！");
										// The flag, icon and text change only on a successful
										// reply, so after a failure the screen keeps the old state
										// and the next click sends the same request again.
										mDoctor.setStored(false);
										bm = BitmapFactory.decodeResource(
												getResources(),
												R.drawable.nb_btn_favorite_no);
										care_image.setImageBitmap(bm);
										care_text.setText("关注");
									} else {
										MessageUtils.showMessage(mThis, entity.getMessage());
									}
								}
							});
				} else {
					// 发添加关注请求
					String url = UrlConfig.getRequestUrl(mThis, 1035,
							mDoctor.toJson());
					CloudUtils.sendPostRequest(url, true, mThis,
							new JsonResultHandler() {

								@InjectHttpErr
								private void fail(ResponseEntity entity) {
									MessageUtils.showMessage(
											mThis,
											getResources().getString(
													R.string.request_fail));
								}

								@InjectHttpOk
								private void success(ResponseEntity entity) {
									if (entity.isSuccessResult()) {
										MessageUtils.showMessage(mThis,
												"添加关注成功！");
										mDoctor.setStored(true);
										bm = BitmapFactory.decodeResource(
												getResources(),
												R.drawable.nb_btn_favorite);
										care_image.setImageBitmap(bm);
										care_text.setText("取消关注");
									} else {
										MessageUtils.showMessage(mThis, entity.getMessage());
									}
								}
							});
				}
			} else {
				// 未登录去登录
				CommonManager.gotoSignin(mThis);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 只有一项，也需要居中
		if (frag != null && frag.getTabCount() < 2) {
			// With zero or one tab, the tabs are stretched to fill, given a 30dp height, black and
			// white text and a translucent background, and renamed.
			frag.setFillTab(true);
			frag.setTabHeightAndMargin((int) PixValue.dip.valueOf(30), 0,
					10, 0, 0);
			frag.setTabTextStyle(Color.BLACK, Color.WHITE);
			frag.setTabBackground(0x33000000);
			frag.resetTab("医生介绍");
		}
	}

}
