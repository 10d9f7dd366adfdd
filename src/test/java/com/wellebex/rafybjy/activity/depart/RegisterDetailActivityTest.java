/*
 * Drives the booking detail screen through Robolectric and checks the fields it shows, when its
 * pay button appears, what payment hands on and how a cancel ends. Each test starts a fresh screen
 * with booking JSON in its intent. Only saved state outlives a screen: the pay_enabled preference,
 * and whatever makes a second cancel of booking r1 fail.
 */
package com.wellebex.rafybjy.activity.depart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.rafybjy.R;
import com.wellebex.rafybjy.ServerTest;
import com.wellebex.rafybjy.activity.pay.PayActivity;
import com.wellebex.rafybjy.application.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterDetailActivityTest extends ServerTest {

	/**
	 * An unpaid booking (status 1, order_status 0) with a shift and a day but no time, and with
	 * its fees given as strings. Most tests start from it.
	 */
	private static final String BOOKING = "{\"id\":\"r1\",\"password\":\"860321\",\"hospName\":\"市第一医院\","
			+ "\"date\":\"2026-12-21\",\"day\":\"周一\",\"shift\":1,\"name\":\"李四\",\"phone\":\"13800000000\","
			+ "\"depAddress\":\"门诊三楼\",\"card\":\"C1001\",\"depName\":\"心内科\",\"drName\":\"张医生\","
			+ "\"status\":1,\"order_status\":0,\"reg_fee\":\"10\",\"service_fee\":\"2\",\"created\":\"2026-12-16 08:00\"}";

	/**
	 * Every screen gets the same intent shape, so only the JSON changes between tests.
	 */
	private static RegisterDetailActivity open(String json) {
		return start(RegisterDetailActivity.class, intent(RegisterDetailActivity.class, 0, "取消预约", json));
	}

	/**
	 * The cast throws if the id names a view that is not a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBooking() {
		RegisterDetailActivity screen = open(BOOKING);
		ImageView code = screen.findViewById(R.id.reg_detail_image_view);
		// The cast requires a BitmapDrawable, and a nonzero width shows that a non-empty bitmap
		// was set.
		assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
		assertEquals("860321", text(screen, R.id.reg_detail_credence_text));
		// With no time, the line is the date, the day and the shift label, then two trailing
		// spaces; shift 1 gives 上午.
		assertEquals("2026-12-21 周一 上午  ", text(screen, R.id.reg_detail_time_text));
		assertEquals("预约", text(screen, R.id.reg_detail_status_text));
		assertEquals("未支付", text(screen, R.id.reg_pay_status_text));
		// reg_fee "10" comes out as a decimal followed by the unit: 10.0元.
		assertEquals("10.0元", text(screen, R.id.reg_pay_text));
		assertEquals("心内科", text(screen, R.id.reg_detail_dep_name_text));
		// An unpaid booking shows the pay button as long as payment is left enabled.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.reg_detail_gopay).getVisibility());
	}

	@Test
	public void timeStatusAndPayButtonFollowTheBooking() {
		// This booking has a time but no fees, no password and no day; status 9 and order_status 2
		// must read as visited and fully paid.
		RegisterDetailActivity screen = open("{\"id\":\"r2\",\"date\":\"2026-12-21\",\"time\":\"09:30\",\"shift\":1,"
				+ "\"status\":9,\"order_status\":2}");
		// A given time takes the place of the shift label, giving date, time and the same two
		// spaces.
		assertEquals("2026-12-21 09:30  ", text(screen, R.id.reg_detail_time_text));
		assertEquals("已就诊", text(screen, R.id.reg_detail_status_text));
		assertEquals("支付完成", text(screen, R.id.reg_pay_status_text));
		// With no reg_fee the amount is 0.0, and it lacks the 元 unit that 10.0元 carries.
		assertEquals("0.0", text(screen, R.id.reg_pay_text));
		assertEquals("", text(screen, R.id.reg_detail_credence_text));
		// A paid booking hides the pay button.
		assertEquals(View.GONE, screen.findViewById(R.id.reg_detail_gopay).getVisibility());

		// Turning payment off in the saved preferences hides the button even for the unpaid
		// booking. The button therefore depends on this flag as well as on the booking's payment
		// state.
		AppConfig.prefs(screen).edit().putInt("pay_enabled", 0).apply();
		assertEquals(View.GONE, open(BOOKING).findViewById(R.id.reg_detail_gopay).getVisibility());
	}

	@Test
	public void payOpensTheBillingScreenUnpaid() throws Exception {
		RegisterDetailActivity screen = open(BOOKING);
		screen.findViewById(R.id.reg_detail_gopay).performClick();
		// The Intent that follows the click carries the order: the department name taken from
		// depName and the id taken from the booking.
		Intent pay = next(screen);
		assertEquals("心内科", data(pay).getJSONObject("department").getString("name"));
		assertEquals("r1", data(pay).getString("id"));
		// Starting the billing screen with that same Intent shows that it can render the order,
		// and it must answer unpaid.
		PayActivity billing = start(PayActivity.class, pay);
		assertTrue(texts(billing.getWindow().getDecorView()).toString().contains("支付状态：未支付"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
	}

	@Test
	public void cancelCancelsOnceThenShowsTheServersMessage() throws Exception {
		RegisterDetailActivity screen = open(BOOKING);
		screen.findViewById(R.id.base_right).performClick();
		// The latest dialog is the confirmation that the cancel click raised.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否取消预约？", shadowOf(dialog).getMessage().toString());
		// Confirming sends the cancel; a success shows the toast and closes the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("取消预约成功！");
		assertTrue(screen.isFinishing());

		// A second cancel of r1 must be refused with the server's toast and must leave the screen
		// open.
		RegisterDetailActivity again = open(BOOKING);
		again.findViewById(R.id.base_right).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("该预约不能取消");
		assertFalse(again.isFinishing());
	}
}
