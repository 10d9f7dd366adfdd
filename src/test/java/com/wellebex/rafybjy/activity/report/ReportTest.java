/*
 * Exercises the report lookup flow through Robolectric. The entry screen picks a report type, and
 * the query form checks and sends a name, a report number and a date range. The patient pickers
 * and the scanner fill the form by handing their results back, the list shows the reports found,
 * and the item screen loads one report into a WebView. Screens are started with JSON in their
 * intent, and each result is fed back by the test with receiveResult. Some answers arrive later,
 * so those tests wait with await or awaitToast.
 */
package com.wellebex.rafybjy.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.med.barcode.activity.CaptureActivity;
import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.ServerTest;
import com.wellebex.rafybjy.activity.patient.PatientListReturnActivity;
import com.wellebex.rafybjy.activity.patient.manager.ManagerPatientListForSearchActivity;
import com.wellebex.rafybjy.activity.user.SigninActivity;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.manager.UserManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class ReportTest extends ServerTest {

    /**
     * Input for the list screen: a top-level reportType and patId shared by two rows, each row
     * with a sheet id, name and check date.
     */
    private static final String ROWS = "{\"reportType\":1,\"patId\":\"p1\",\"list\":[{\"sheetId\":\"s1\","
            + "\"sheetName\":\"胸部CT\",\"checkDate\":\"2026-11-20\"},{\"sheetId\":\"s2\",\"sheetName\":\"腹部B超\","
            + "\"checkDate\":\"2026-12-02\"}]}";

    /**
     * Each call makes a fresh query form for report type 1.
     */
    private static ReportValiCardActivity form() {
        return start(ReportValiCardActivity.class, intent(ReportValiCardActivity.class, 16, null, "{\"reportType\":1}"));
    }

    private static TextView view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return view(screen, id).getText().toString();
    }

    @Test
    public void theTwoRowsOpenTheQueryOfTheirType() throws Exception {
        ReportEnterActivity enter = Robolectric.buildActivity(ReportEnterActivity.class).setup().get();
        assertEquals("掌上医院", text(enter, R.id.base_title));
        enter.findViewById(R.id.report_sh_rela).performClick();
        // Each click's Intent is read right after that click, so the first row must give type 1
        // and the second type 2.
        assertEquals(1, data(next(enter)).getInt("reportType"));
        enter.findViewById(R.id.report_yx_rela).performClick();
        assertEquals(2, data(next(enter)).getInt("reportType"));
    }

    @Test
    public void aQueryOpensTheReportsFound() throws Exception {
        ReportValiCardActivity form = form();
        // The form's default range runs from one month back to today, both as %tF dates
        // (yyyy-MM-dd), and the expected values are computed here the same way.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -1);
        assertEquals(String.format("%tF", start), text(form, R.id.user_date_start));
        assertEquals(String.format("%tF", Calendar.getInstance()), text(form, R.id.user_date_end));

        view(form, R.id.user_name).setText("李四");
        view(form, R.id.report_id).setText("C1001");
        // The defaults are overwritten with a fixed range before submitting.
        view(form, R.id.user_date_start).setText("2026-11-01");
        view(form, R.id.user_date_end).setText("2026-12-31");
        form.findViewById(R.id.submit_button).performClick();
        // A one-slot array lets the lambda keep the Intent it finds, because a lambda cannot
        // assign a local variable. The condition stays false until next gives an Intent.
        Intent[] list = new Intent[1];
        await(() -> (list[0] = next(form)) != null);
        // The list screen's Intent carries the rows found, in order, together with the query's
        // reportType.
        assertEquals("胸部CT", data(list[0]).getJSONArray("list").getJSONObject(0).getString("sheetName"));
        assertEquals(2, data(list[0]).getJSONArray("list").length());
        assertEquals(1, data(list[0]).getInt("reportType"));
        // A successful query also saves its report number as the last report.
        assertEquals("C1001", AppConfig.getLastReport(form).getString("reportNo"));
    }

    @Test
    public void submitChecksTheEntries() throws Exception {
        ReportValiCardActivity form = form();
        // With both the name and the report number empty, the first check fires.
        form.findViewById(R.id.submit_button).performClick();
        awaitToast("请填写完整就诊人姓名和报告单号");
        view(form, R.id.user_name).setText("李四");
        view(form, R.id.report_id).setText("C1001");
        // The name and number now pass, so clearing the end date reaches the date check.
        view(form, R.id.user_date_end).setText("");
        form.findViewById(R.id.submit_button).performClick();
        awaitToast("日期不能为空");
    }

    @Test
    public void thePickedDateIsSetOnConfirm() {
        ReportValiCardActivity form = form();
        // The picker opens on the date already in the field, so day 9 is expected.
        view(form, R.id.user_date_start).setText("2026-03-09");
        form.findViewById(R.id.user_date_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.datepicker);
        assertEquals(9, picker.getDayOfMonth());
        // updateDate counts months from zero, so month 0 is January and the field must then read
        // 2026-01-05.
        picker.updateDate(2026, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-01-05", text(form, R.id.user_date_start));
    }

    /** Opens the patient picker of the form, and hands the row back as the picker does. */
    private static void pick(ReportValiCardActivity form, Class<? extends Activity> picker, int row) throws Exception {
        form.findViewById(R.id.user_name).performClick();
        Intent request = next(form);
        // The form chooses the picker class, so this catches a wrong picker for the current
        // sign-in and mode.
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity list = start(picker, request);
        ListView rows = list.findViewById(R.id.comlist);
        // The picker fills its list later, so the row click waits until an adapter is set.
        await(() -> rows.getAdapter() != null);
        // Both the position and the id are the row index, and no view is passed.
        rows.performItemClick(null, row, row);
        // Hands the picker's result code and Intent back to the form, as returning from the picker
        // would.
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void thePatientPickersFillTheForm() throws Exception {
        ReportValiCardActivity form = form();
        form.findViewById(R.id.user_name).performClick();
        // When nobody is signed in, the name field leads to sign-in instead of a picker.
        assertEquals(SigninActivity.class.getName(), next(form).getComponent().getClassName());

        // Once signed in, the default mode opens PatientListReturnActivity, and row 0 must fill
        // the name, the report number and the ID card.
        UserManager.setSignin(form, true);
        pick(form, PatientListReturnActivity.class, 0);
        assertEquals("李四", text(form, R.id.user_name));
        assertEquals("C1001", text(form, R.id.report_id));
        assertEquals("110101199001011234", text(form, R.id.txt_idcard));

        // patient_mode 2 is saved before the second form is made, and that form must then open
        // ManagerPatientListForSearchActivity.
        AppConfig.prefs(form).edit().putInt("patient_mode", 2).apply();
        ReportValiCardActivity second = form();
        pick(second, ManagerPatientListForSearchActivity.class, 1);
        // Row 1 is refused with a toast asking to verify the card number, and the name stays
        // empty.
        awaitToast("你好，请验证就诊卡号后再查询");
        assertEquals("", text(second, R.id.user_name));
        // Row 0 of the same picker is accepted and sets the patient id.
        pick(second, ManagerPatientListForSearchActivity.class, 0);
        assertEquals("p1", text(second, R.id.patient_id));
    }

    @Test
    public void theScannedCodeFillsTheReportNumber() {
        ReportValiCardActivity form = form();
        form.findViewById(R.id.report_image).performClick();
        Intent request = next(form);
        CaptureActivity capture = start(CaptureActivity.class, request);
        // The scanner's layout is one LinearLayout under the content frame, with the EditText as
        // child 0 and the confirm button as child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText("C2002");
        layout.getChildAt(1).performClick();
        // The scanner's result code and Intent come back to the form, which copies the typed code
        // into the report number.
        shadowOf(form).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("C2002", text(form, R.id.report_id));
    }

    @Test
    public void theListShowsRowsInAlternatingColoursAndOpensOne() throws Exception {
        MyCheckReportListActivity list = start(MyCheckReportListActivity.class,
                intent(MyCheckReportListActivity.class, 16, null, ROWS));
        ListView rows = list.findViewById(R.id.comlist);
        // Rows are built straight from the adapter, so no layout pass is needed.
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        // A row shows the sheet name, then the check date.
        assertEquals(texts(first).toString(), "[胸部CT, 2026-11-20]");
        // Row 0 takes list_item_bg2 and row 1 takes list_item_bg1.
        assertEquals(list.getColor(R.color.list_item_bg2), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(list.getColor(R.color.list_item_bg1), ((ColorDrawable) second.getBackground()).getColor());
        // Opening row 1 hands on that row's own sheetId, together with the patId from the top
        // level of the list data.
        rows.performItemClick(second, 1, 1);
        Intent item = next(list);
        assertEquals("s2", data(item).getString("sheetId"));
        assertEquals("p1", data(item).getString("patId"));

        // An empty list swaps the list view for the no-data image.
        MyCheckReportListActivity empty = start(MyCheckReportListActivity.class,
                intent(MyCheckReportListActivity.class, 16, null, "{\"list\":[]}"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.img_no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.comlist).getVisibility());
    }

    @Test
    public void theReportShowsItsItems() throws Exception {
        String row = "{\"sheetId\":\"s1\",\"reportType\":1,\"patId\":\"p1\"}";
        MyCheckReportItemActivity item = start(MyCheckReportItemActivity.class,
                intent(MyCheckReportItemActivity.class, 17, null, row));
        WebView web = item.findViewById(R.id.report_webview);
        // The report page arrives later, so the test waits until the WebView has been given data
        // with a base URL, then looks for the expected report text.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("双肺纹理清晰"));
    }

    @Test
    public void theDebugPackageTakesTheSavedHost() throws Exception {
        // The entry screen serves only as a context for the package manager and the preferences.
        ReportEnterActivity enter = Robolectric.buildActivity(ReportEnterActivity.class).setup().get();
        // With a package of this name installed, the saved host, port and setHosId must shape the
        // URL the item screen builds.
        PackageInfo debug = new PackageInfo();
        debug.packageName = "com.wellebex.hundsundebug";
        shadowOf(enter.getPackageManager()).installPackage(debug);
        AppConfig.prefs(enter).edit().putString(AppConfig.HOST_AND_PORT,
                "{\"setHost\":\"127.0.0.1\",\"setPort\":\"18731\",\"setHosId\":\"2002\"}").apply();
        start(MyCheckReportItemActivity.class, intent(MyCheckReportItemActivity.class, 17, null,
                "{\"sheetId\":\"s1\",\"reportType\":1,\"patId\":\"p1\"}"));
        // The logged URL is the host and port, then setHosId as a path segment, then the sheet
        // query. reportType 1 becomes sheetType=1, and patId p1 and sheetId s1 come from the row.
        // Only the first log under the tag "detail url:" is checked.
        assertEquals("http://127.0.0.1:18731/2002/api/sheet/getPatSheetHtm?sheetType=1&patId=p1&sheetId=s1",
                ShadowLog.getLogsForTag("detail url:").get(0).msg);
    }
}
