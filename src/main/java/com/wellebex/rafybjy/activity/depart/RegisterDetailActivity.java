/*
 * Shows one booking record. renderContentView builds a RegisterData from the incoming JSON, draws
 * its password as a QR code and fills the detail text views. It turns numeric status and payment
 * codes into labels and prints fees parsed as doubles, so "12" shows as "12.0元" and a missing fee
 * shows "0.0". When payment is enabled, the pay button's visibility follows the booking and
 * payment codes, and click packs the record into the nested JSON that PayActivity is opened with.
 * The right-hand button asks for confirmation and sends a DELETE request built from registerData,
 * closing the screen when it succeeds.
 */
package com.wellebex.rafybjy.activity.depart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.activity.pay.PayActivity;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * 历史订单详细界面
 * 
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_reg_detail)
public class RegisterDetailActivity extends HsBaseActivity {

	class Views {

		private ImageView reg_detail_image_view;// 二维码

		private TextView reg_detail_dep_name_text;// 科室
		private TextView reg_detail_dr_name_text;// 医生
		private TextView reg_pay_text;// 挂号费用
		
		private TextView reg_service_pay_text;// 服务费用

		private TextView reg_detail_time_text;// 预约时间

		private TextView reg_detail_credence_text;// 凭证

		private TextView reg_hospital_text;// 医院

		private TextView reg_detail_name_text;// 姓名

		private TextView reg_detail_phone_text;// 手机号

		private TextView reg_detail_sex_text;// 就诊地点

		
		private TextView reg_detail_card_text;// 卡号
		
		private TextView reg_xd_time_text;// 下单时间
		
		private TextView reg_detail_status_text;// 预约状态
		private TextView reg_pay_status_text;// 支付状态
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		private Button reg_detail_gopay;
	}

	/**
	 * Starts as an empty record, so click and clickRightButton have an object even before
	 * renderContentView replaces it.
	 */
	private RegisterData registerData = new RegisterData();

	@InjectAll
	Views vs;
	
	/**
	 * Copied from AppConfig.isPayEnabled in renderContentView; when it is false, this class never
	 * changes the pay button's visibility.
	 */
	boolean isPay = false;

	@Override
	public void renderContentView(Bundle bundle, JSONObject json) {

		JSONObject data = CommonManager.parseToData(json);

		registerData = new RegisterData(data);
		
		isPay = AppConfig.isPayEnabled(mThis);
		
		// 初始化二维码
		try {
			// Without a password no QR code is encoded and the credence text below is empty; a
			// WriterException from encoding only prints a trace and leaves the image view
			// unchanged.
			if (registerData.getPassword() != null)
				vs.reg_detail_image_view.setImageBitmap(CreateTwoDCode(registerData
						.getPassword()));
		} catch (WriterException e) {
			e.printStackTrace();
		}

		vs.reg_detail_credence_text
				.setText(registerData.getPassword() == null ? ""
						: registerData.getPassword());

		vs.reg_hospital_text.setText(registerData.getHospName());

		String strTime = registerData.getTime();

		// With no time, the label is built from date, day and shift, so date D, day W and shift 1
		// give "D W 上午", and a shift other than 1 or 2 adds nothing; with time T it is "D T". Two
		// spaces are appended when the label is shown.
		if (TextUtils.isEmpty(strTime)) {

			strTime = registerData.getDate() + " " + registerData.getDay();

			switch (registerData.getShift()) {
			case 1:
				strTime += " 上午";
				break;
			case 2:
				strTime += " 下午";
				break;
			}

		} else {
			strTime = registerData.getDate() + " " + strTime;
		}

		vs.reg_detail_time_text.setText(strTime + "  ");
		
		vs.reg_xd_time_text.setText(registerData.getXdTime());

		vs.reg_detail_name_text.setText(registerData.getName());

		vs.reg_detail_phone_text.setText(registerData.getPhone());

		vs.reg_detail_sex_text.setText(registerData.getDepAddress());

		
		vs.reg_detail_card_text.setText(registerData.getCard());

		vs.reg_detail_dep_name_text.setText(registerData.getDepName());

		vs.reg_detail_dr_name_text.setText(registerData.getDrName());

		// Status codes not listed, such as 5, leave the label empty.
		String status = "";
		switch (registerData.getStatus()) {
		
		case 1:// 预约
			status ="预约";
			break;
		case 2:// 超时未支付取消订单
			status ="超时未支付取消订单";
			break;
		case 3:// 退号
			status ="退号";
			break;
		case 7:// 已取号
			status ="已取号";
			break;
		case 4:// 违约
			status ="违约";
			break;
		case 9:// 已就诊
			status ="已就诊";
			break;
		case -1://无效
			status ="无效";
			break;
			
		}

		String order_status = "";

		// Codes 4 and 6 both show 退款中, and codes not listed leave the label empty.
		switch (registerData.getorder_status()) {
		case 0:// 未支付
			order_status ="未支付";
			break;
		case 1:// 支付中
			order_status = "支付中";
			break;
		case 2:// 支付成功
			order_status ="支付完成";
			break;
		case 3:// 支付失败
			
			order_status ="支付失败";
			break;
		case 4:// 退款请求
			
			order_status ="退款中";
			break;
		case 5:// 退款成功
			
			order_status ="退款成功";
			break;
		case 6:// 退款中
			
			order_status ="退款中";
			break;
		case 9:// 超时未支付取消订单
			
			order_status ="超时未支付，订单取消";
			break;
		}
		
		vs.reg_detail_status_text.setText(status);//已取号等
		vs.reg_pay_status_text.setText(order_status);//未支付等
		
		//预约费用
		
		if (registerData.getReg_fee() != null)
			vs.reg_pay_text.setText((Double.parseDouble(registerData.getReg_fee())) + "元");
		else
			vs.reg_pay_text.setText("0.0");
		
		//服务费用
		if (registerData.getService_fee() != null)
			vs.reg_service_pay_text.setText((Double.parseDouble(registerData.getService_fee())) + "元");
		else
			vs.reg_service_pay_text.setText("0.0");
		
		
		
		if(isPay){
			// The pay button is shown only for status 1 with payment code 0, 1, 3 or 5. Other
			// listed codes hide it, and codes not listed leave it as it was.
			if(registerData.getStatus()==1){
				switch (registerData.getorder_status()) {
				case 0:// 未支付
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 1:// 支付中
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 2:// 支付成功
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 3:// 支付失败
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 4:// 退款请求
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 5:// 退款成功
					vs.reg_detail_gopay.setVisibility(View.VISIBLE);
					break;
				case 6:// 退款中
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				case 9:// 超时未支付取消订单
					vs.reg_detail_gopay.setVisibility(View.GONE);
					break;
				}
			}
			else{
				vs.reg_detail_gopay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 生成二维码图片的方法
	 */
	public Bitmap CreateTwoDCode(String strCode) throws WriterException {
		// 生成二维矩阵,编码时指定大小
		BitMatrix matrix = new MultiFormatWriter().encode(strCode,
				BarcodeFormat.QR_CODE, 300, 300);
		// Width and height are read back from the matrix rather than taken as the requested 300.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];

		// The matrix is flattened row by row: module (x, y) goes to index y * width + x, so (2, 1)
		// at width 300 is index 302. Unset modules keep the array's default 0, which is fully
		// transparent in ARGB_8888, and set ones become opaque black.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// 通过像素数组生成bitmap
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private void click(View v) {
		if (v == vs.reg_detail_gopay) {

			// Builds the nested order that PayActivity receives: department, doctor and patient
			// names, an expect object with date, time, index and the three fee values, and id,
			// password and creation time at the top level.
			JSONObject json = new JSONObject();
			JSONObject depJson = new JSONObject();
			JSONObject docJson = new JSONObject();
			JSONObject patJson = new JSONObject();
			JSONObject expectJson = new JSONObject();

			JsonUtils.put(depJson, "name", registerData.getDepName());
			JsonUtils.put(docJson, "name", registerData.getDrName());
			JsonUtils.put(expectJson, "date", registerData.getDate());
			JsonUtils.put(expectJson, "time", registerData.getTime());
			JsonUtils.put(expectJson, "index", registerData.getIndex());
			
			JsonUtils.put(expectJson, "serviceFee", registerData.getService_fee());
			JsonUtils.put(expectJson, "regFee", registerData.getReg_fee());
			JsonUtils.put(expectJson, "cost", registerData.getCost());
			
			JsonUtils.put(patJson, "name", registerData.getName());

			JsonUtils.put(json, "department", depJson);
			JsonUtils.put(json, "doctor", docJson);
			JsonUtils.put(json, "expect", expectJson);
			JsonUtils.put(json, "patient", patJson);

			JsonUtils.put(json, "id", registerData.getID());
			JsonUtils.put(json, "password", registerData.getPassword());
			JsonUtils.put(json, "created", registerData.getXdTime());

			openActivity(makeStyle(PayActivity.class, 0, "支付信息", "back", "返回", null,
					null), json.toString());
		}
	}

	@Override
	protected void clickRightButton(View v) {
		// Cancelling needs confirmation: only the positive button sends the request, and the
		// negative one just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mThis);
		builder.setMessage("是否取消预约？");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The whole record is sent through registerData.toJson(), so the data loaded by
				// renderContentView identifies the booking.
				String reqUrl = UrlConfig.getRequestUrl(mThis, 1028, registerData.toJson());

				CloudUtils.sendDeleteRequest(reqUrl, true, mThis,
						new JsonResultHandler() {

							@InjectHttpOk
							private void success(ResponseEntity ety) {
								if (ety.isSuccessResult()) {
									MessageUtils
											.showMessage(mThis, "取消预约成功！");
									// The detail screen closes only after the server reports
									// success; on a failed reply the message is shown and the
									// screen stays open.
									finish();
								} else {
									MessageUtils.showMessage(mThis, ety.getMessage());
								}
							}

							@InjectHttpErr
							private void fail(ResponseEntity ety) {
								MessageUtils
										.showMessage(
												mThis,
												getResources().getString(
														R.string.request_fail));
							}
						});

			}

		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}
}
