/*
 * Tests the doctor brief screen against the running server: the header and the right button chosen
 * by module type, following and unfollowing, the sign-in redirect, both booking paths and the
 * consultation list. Each test launches the screen through intent, so it receives exactly what an
 * opener in the app would pass.
 */
package com.wellebex.rafybjy.activity.depart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.ServerTest;
import com.wellebex.rafybjy.activity.consulation.ConsultationListActivity;
import com.wellebex.rafybjy.activity.user.SigninActivity;
import com.wellebex.rafybjy.application.AppConfig;
import com.wellebex.rafybjy.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;

public class DoctorBriefActivityTest extends ServerTest {

	private static DoctorBriefActivity open(int moduleType, String docId, String depId) {
		// The doctor sits under doc beside depId, the shape that doctorOf in RegDoctorBaseActivity
		// unwraps.
		String json = "{\"depId\":\"" + depId + "\",\"doc\":{\"id\":\"" + docId + "\",\"name\":\"张医生\","
				+ "\"title\":\"主任医师\",\"goodAt\":\"冠心病\",\"intro\":\"从医二十年\",\"image\":\"a.png\",\"stored\":false}}";
		return start(DoctorBriefActivity.class, intent(DoctorBriefActivity.class, moduleType, null, json));
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static View tap(DoctorBriefActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns the decor view after the click, so a caller can read a text the click has just
		// changed.
		return activity.getWindow().getDecorView();
	}

	@Test
	public void showsTheDoctorAndTheRightButtonOfItsModule() {
		DoctorBriefActivity activity = open(1, "d1", "dep1");
		View screen = activity.getWindow().getDecorView();
		assertEquals("张医生", text(screen, R.id.doc_detail_name));
		assertEquals("关注", text(screen, R.id.doc_detail_care_text));
		assertTrue(texts(screen).contains("医生介绍"));
		assertTrue(texts(screen).contains("从医二十年"));
		assertEquals("预约挂号", text(screen, R.id.base_right));
		// Module 1 labels the right button for booking, 22 for consulting, and 3 leaves it hidden.
		assertEquals("咨询专家", text(open(22, "d1", "dep1").getWindow().getDecorView(), R.id.base_right));
		assertFalse(open(3, "d1", "dep1").findViewById(R.id.base_right).isShown());
	}

	@Test
	public void opensWithoutDataAndItsButtonsDoNothing() {
		// A null json means no data key at all, so every field the screen reads is null.
		DoctorBriefActivity activity = start(DoctorBriefActivity.class, intent(DoctorBriefActivity.class, 1, null, null));
		UserManager.setSignin(activity, true);
		tap(activity, R.id.btn_reg_doc);
		tap(activity, R.id.base_right);
		assertEquals(null, next(activity));
		// Passes as long as tapping the consult button without data throws nothing.
		tap(start(DoctorBriefActivity.class, intent(DoctorBriefActivity.class, 22, null, null)), R.id.base_right);
	}

	@Test
	public void followsAndUnfollowsWhenSignedIn() throws Exception {
		// The first screen serves only as a context for the shared preferences; the flag set
		// through it applies to the second.
		UserManager.setSignin(open(1, "d1", "dep1"), true);
		DoctorBriefActivity activity = open(1, "d1", "dep1");
		tap(activity, R.id.btn_reg_doc);
		awaitToast("添加关注成功！");
		// The label reads 取消关注 once the follow has succeeded; this tap sends the unfollow, whose
		// toast is awaited next.
		assertEquals("取消关注", text(tap(activity, R.id.btn_reg_doc), R.id.doc_detail_care_text));
		awaitToast("取消关注成功！");
		assertEquals("关注", text(activity.getWindow().getDecorView(), R.id.doc_detail_care_text));
	}

	@Test
	public void followingAFollowedDoctorShowsTheServersMessage() throws Exception {
		DoctorBriefActivity activity = open(1, "d2", "dep2");
		UserManager.setSignin(activity, true);
		tap(activity, R.id.btn_reg_doc);
		// For d2 the server answers with a failure message, and the label stays unchanged.
		awaitToast("已关注该医生");
		assertEquals("关注", text(activity.getWindow().getDecorView(), R.id.doc_detail_care_text));
	}

	@Test
	public void signedOutFollowOpensSignin() {
		DoctorBriefActivity activity = open(1, "d1", "dep1");
		tap(activity, R.id.btn_reg_doc);
		// Signed out, the tap opens sign-in instead of sending a request.
		assertEquals(SigninActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("关注", text(activity.getWindow().getDecorView(), R.id.doc_detail_care_text));
	}

	@Test
	public void bookingInDoctorMode1OpensTheBookingScreenAtOnce() throws Exception {
		DoctorBriefActivity activity = open(1, "d1", "dep1");
		// Storing doctor_mode 1 overrides the configured value, and booking then opens at once.
		AppConfig.prefs(activity).edit().putInt("doctor_mode", 1).apply();
		tap(activity, R.id.base_right);
		Intent booking = next(activity);
		// The booking data carries the department as id and the doctor as docId, and the screen
		// opens with module type 2.
		assertEquals("dep1", data(booking).getString("id"));
		assertEquals("d1", data(booking).getString("docId"));
		assertEquals(2, new JSONObject(booking.getStringExtra("args")).getInt("moduleType"));
		assertEquals("张医生", text(start(RegDoctorBaseActivity.class, booking).getWindow().getDecorView(),
				R.id.doc_detail_name));
	}

	@Test
	public void bookingFetchesTheScheduleFirst() throws Exception {
		DoctorBriefActivity activity = open(1, "d1", "dep1");
		tap(activity, R.id.base_right);
		Intent[] booking = new Intent[1];
		// Here the next screen starts only after the schedule answer, so the test polls for it.
		await(() -> (booking[0] = next(activity)) != null);
		assertEquals("d1", data(booking[0]).getJSONObject("doc").getString("id"));
		RegDoctorBaseActivity screen = start(RegDoctorBaseActivity.class, booking[0]);
		assertEquals("张医生", text(screen.getWindow().getDecorView(), R.id.doc_detail_name));
		// Two rows are expected from the server's schedule for d1.
		assertEquals(2, ((ListView) screen.findViewById(R.id.reg_doc_list)).getAdapter().getCount());
	}

	@Test
	public void bookingADoctorWithoutScheduleShowsTheServersMessage() throws Exception {
		DoctorBriefActivity activity = open(1, "d1", "dep9");
		tap(activity, R.id.base_right);
		// Department dep9 makes the server answer with its no-schedule message instead of a
		// schedule.
		awaitToast("该医生暂无排班");
	}

	@Test
	public void consultingOpensTheDoctorsConsultations() throws Exception {
		DoctorBriefActivity activity = open(22, "d1", "dep1");
		tap(activity, R.id.base_right);
		Intent consult = next(activity);
		assertEquals("d1", data(consult).getString("doctor_id"));
		// The consultation screen is handed the doctor's id and image under the keys it reads.
		assertEquals("a.png", data(consult).getString("doctor_avatar_url"));
		ConsultationListActivity list = start(ConsultationListActivity.class, consult);
		ListView rows = list.findViewById(R.id.comlist);
		// Three adapter rows are the name header and two consultations, so item 2 is the second
		// title.
		await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("张医生", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
		assertEquals("高血压用药能停吗？", rows.getAdapter().getItem(2));
	}
}
