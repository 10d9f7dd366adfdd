/*
 * Query form for report sheets. On open it reads reportType from the incoming JSON and
 * patient_mode from config, and fills the date range from one month ago to today. click dispatches
 * each tap. The date fields open a wheel picker dialog. The name field opens a patient list, whose
 * result onActivityResult copies into the form. The image opens the barcode scanner, whose result
 * fills report_id. Submit validates the fields, saves them with setLastReport and calls
 * requestQuery, which on success opens MyCheckReportListActivity. patId is set only in
 * onActivityResult, so a query sent before a patient is picked carries no patId.
 */
package com.wellebex.rafybjy.activity.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.wellebex.med.barcode.activity.CaptureActivity;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.PatientDataNew;
import com.wellebex.medclientuikit.ui.widget.ClearEditText;
import com.wellebex.medclientuikit.ui.widget.time.JudgeDate;
import com.wellebex.medclientuikit.ui.widget.time.ScreenInfo;
import com.wellebex.medclientuikit.ui.widget.time.WheelMain;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.activity.patient.PatientListReturnActivity;
import com.wellebex.rafybjy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.application.UrlConfig;
import com.wellebex.rafybjy.base.HsBaseActivity;
import com.wellebex.rafybjy.manager.CommonManager;
import com.wellebex.rafybjy.manager.UserManager;
import com.medutilities.JsonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_valireport)
public class ReportValiCardActivity extends HsBaseActivity {

    private static final String LOG_TAG = ReportValiCardActivity.class.getName();
    /**
     * The two request codes let onActivityResult tell a patient-list result from a scanner result.
     */
    private static final int REQUEST_CODE_SELECT_PATIENT = 1000;
    private static final int REQUEST_CODE_SCAN_CODE = 2000;
    @InjectAll
    Views vs;

    /**
     * Matches the yyyy-MM-dd text in the date fields; selectTime uses it to parse the current
     * value.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private WheelMain wheelMain; // 时间选择器组件
    private int reportType; // 检查报告单的类型 ,1=检查报告单,2=检验报告单;

    /**
     * Stays -1 until renderContentView reads config. 1 and 2 choose the patient list screen and
     * the type of result it returns. With any other value, a tap on the name does nothing after
     * the sign-in check.
     */
    private int patient_mode = -1; //就诊人信息获取方式
    private PatientDataNew mPatientData;
    private String patId;

    @Override
    public void renderContentView(Bundle bundle, JSONObject args) {
        args = CommonManager.parseToData(args);

        patient_mode = AppConfig.versionParamInteger(mThis, "patient_mode");

        this.reportType = JsonUtils.getInt(args, "reportType");

        AppConfig.getLastReport(this);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);

        // 开始日期默认为一个月前
        Calendar start = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so on the 31st of a month that
        // follows a 30-day month the start becomes the 30th.
        start.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, hence +1. %02d pads month and day so the text stays in
        // yyyy-MM-dd form, which the string comparison on submit depends on.
        vs.user_date_start.setText(String.format("%d-%02d-%02d", start.get(Calendar.YEAR),
                start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE)));
        vs.user_date_end.setText(String.format("%d-%02d-%02d", year, month + 1, date));
    }

    /**
     * 日期弹框选择方法
     *
     */
    public void selectTime(final TextView v) {
        LayoutInflater inflater = LayoutInflater.from(mThis);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(mThis);
        // A new WheelMain is made for each dialog and kept in the field, so the OK listener reads
        // the wheel of the dialog that is showing.
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = v.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // If the field holds a valid date, the picker opens on that date. Otherwise, or if parsing
        // fails, it opens on today.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        new AlertDialog.Builder(mThis).setTitle("选择时间").setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the OK button writes the picked value back; cancel leaves the field
                        // unchanged.
                        v.setText(wheelMain.getTime());

                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 界面点击事件处理
     */
    public void click(View view) {
        if (view == vs.user_date_start) {
            selectTime(vs.user_date_start);
        }
        if (view == vs.user_date_end) {
            selectTime(vs.user_date_end);
        }
        if (view == vs.user_name) {
            // A user who is not signed in is sent to sign-in and no list opens.
            if (UserManager.isSignin(this) == false) {
                CommonManager.gotoSignin(this);
                return;
            }
            if (patient_mode == 1)
                openActivityForResult(REQUEST_CODE_SELECT_PATIENT,
                        makeStyle(PatientListReturnActivity.class, 2,
                                "就诊人信息列表", "back", "返回", null, "新增"), null);
            else if (patient_mode == 2)
                openActivityForResult(REQUEST_CODE_SELECT_PATIENT, makeStyle(
                        ManagerPatientListForSearchActivity.class, 2,
                        "就诊人信息列表", "back", "返回", null, "新增"), null);

        }
        if (view == vs.report_image) {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(this, CaptureActivity.class);
            // CLEAR_TOP removes any activities above an existing scanner instance in the task, so
            // a repeated tap does not stack scanners.
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(openCameraIntent, REQUEST_CODE_SCAN_CODE);
        }
        if (view == vs.submit_button) {
            // Only the name and report number are required; the id card and patient id may be
            // empty.
            if (vs.user_name.getText().toString().isEmpty() || vs.report_id.getText().toString().isEmpty()) {
                MessageUtils.showMessage(mThis, "请填写完整就诊人姓名和报告单号");
            } else {
                // An empty start date and an empty end date both lead to the same message.
                if (!vs.user_date_start.getText().toString().isEmpty()) {
                    if (!vs.user_date_end.getText().toString().isEmpty()) {

                        // The entries are saved before the date-order check, so a range that is
                        // then rejected is still remembered.
                        AppConfig.setLastReport(this, vs.user_name.getText().toString(),
                                vs.report_id.getText().toString(), vs.patient_id.getText().toString(),"");

                        String start = vs.user_date_start.getText().toString();
                        String end = vs.user_date_end.getText().toString();

                        // Both dates are yyyy-MM-dd, so the text order is the date order.
                        if (start.compareTo(end) > 0) {
                            MessageUtils.showMessage(mThis, "开始日期不能晚于结束日期");
                            return;
                        }
                        requestQuery();

                    } else {
                        MessageUtils.showMessage(mThis, "日期不能为空");
                    }
                } else {
                    MessageUtils.showMessage(mThis, "日期不能为空");
                }
            }    }
    }

    // 比较开始日期，结束日期;
    private void compareTime(String startTime, String endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTime);
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
        } catch (Exception e) {

        }
    }

    /**
     * 请求接口,传递数据
     */
    private void requestQuery() {
        try {
            JSONObject param = new JSONObject();

            // Keys are sent as given. The name and dates are trimmed; the report number and id
            // card are not.
            param.put("n", vs.user_name.getText().toString().trim());
            param.put("c", vs.report_id.getText().toString());
            param.put("ic", vs.txt_idcard.getText().toString());
            param.put("st", vs.user_date_start.getText().toString().trim());
            param.put("et", vs.user_date_end.getText().toString().trim());
            // While patId is still null, org.json's put removes the key, so the request goes out
            // without it.
            param.put("patId", patId);

            // 1为检查报告,2为检验报告;
            if (reportType == 1) {
                param.put("tt", 1);
            } else if (reportType == 2) {
                param.put("tt", 2);
            }

            // getRequestUrl turns the numeric request code and the params into the full GET URL.
            String url = UrlConfig.getRequestUrl(mThis, 1796,param);

            CloudUtils.sendGetRequest(url,true,mThis, new JsonResultHandler() {

                @InjectHttpOk
                private void success(ResponseEntity re) {
                    System.out.println(re);
                    // On success, the whole response object gains reportType and patId and becomes
                    // the list screen's input, which parses its list from it. Otherwise the
                    // server's message is shown.
                    if (re.isSuccessResult())
                    {
                        JSONObject value = re.getResponse();

                        //检查项列表
                        JsonUtils.put(value,"reportType",reportType);
                        JsonUtils.put(value,"patId",patId);
                        openActivity(makeStyle(MyCheckReportListActivity.class, 16,"我的检查项","back","返回",null,null), value.toString());
                    }else {
                        MessageUtils.showMessage(mThis, re.getMessage());
                    }
                }

                @InjectHttpErr
                private void fail(ResponseEntity re) {
                    // A transport failure shows only the generic request_fail text.
                    MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail));
                }
            });

        } catch (Exception e) {
            // This catches errors from building the params or the request. They are only printed,
            // so the user sees nothing.
            e.printStackTrace();
        }
    }

    class Views {

        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView user_date_start; // 时间开始

        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView user_date_end; // 时间结束

        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView user_name; // 输入用户名称

        @InjectBinder(listeners = OnClick.class, method = "click")
        private ImageView report_image; // 报告图片

        @InjectBinder(listeners = OnClick.class, method = "click")
        private Button submit_button; // 提交按钮

        /**
         * These two fields have no click binding; they are filled from the chosen patient.
         */
        private ClearEditText patient_id; // 就诊人ID

        private ClearEditText txt_idcard; // 身份证号码

        private EditText report_id; // 输入报告单号

        private ImageView demoshow_img; // demo 显示

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Only RESULT_OK with data is handled; a cancelled selection leaves the form as it was.
        if (requestCode == REQUEST_CODE_SELECT_PATIENT && resultCode == Activity.RESULT_OK
                && data != null) {

            // Mode 2 returns a PatientDataNew. A psvFlag other than "Y", including null, shows a
            // message and leaves every field and patId unchanged.
            if (patient_mode == 2) {
                mPatientData = (PatientDataNew) data.getSerializableExtra("data");
                if (!"Y".equals(mPatientData.getPsvFlag())) {

                    MessageUtils.showMessage(mThis, "你好，请验证就诊卡号后再查询");
                    return;
                }
                vs.user_name.setText(mPatientData.getPatientName());
                vs.report_id.setText(mPatientData.getHosPatCardNo());
                vs.patient_id.setText(mPatientData.getPatId());
                this.patId = mPatientData.getPatId();
            } else {

                // Other modes return a PatientData. The id card text comes from getID while patId
                // comes from getId.
                PatientData patientData = (PatientData) data.getSerializableExtra("data");

                vs.user_name.setText(patientData.getName());
                vs.report_id.setText(patientData.getCard());
                vs.txt_idcard.setText(patientData.getID());
                this.patId = patientData.getId();
            }
        }
        if (requestCode == REQUEST_CODE_SCAN_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner returns its text under "result"; when that is null, only a log entry is
            // written and report_id keeps its value.
            String scanResult = data.getExtras().getString("result");
            if (scanResult != null) {
                vs.report_id.setText(scanResult);
            } else {
                Log.e(LOG_TAG, "Can't get scanning result!");
            }
        }
    }
}
