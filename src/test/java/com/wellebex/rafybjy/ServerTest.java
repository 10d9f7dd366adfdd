/*
 * Base for Robolectric screen tests: each test class starts a node server process before its tests
 * and stops it after them. intent builds a launch the way the app does, by having an opener call
 * openActivity and taking the intent it started, and await and awaitToast pump the main looper
 * until answers from the server have been handled.
 */
package com.wellebex.rafybjy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.rafybjy.activity.report.ReportEnterActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the hospital server stand-in for the test class, and opens screens as the program does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so no test sends a request before that.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		// Waiting for exit makes sure the process is gone before the next test class starts
		// another.
		server.waitFor();
	}

	/** The intent that openActivity makes for the screen, as the launcher screen opens it. */
	protected static Intent intent(Class<?> screen, int moduleType, String rightText, String json) {
		ReportEnterActivity opener = Robolectric.buildActivity(ReportEnterActivity.class).setup().get();
		// Title, left icon and left text are fixed; a null rightText leaves that key out of the
		// style.
		opener.openActivity(opener.makeStyle(screen, moduleType, "标题", "back", "返回", null, rightText), json);
		return next(opener);
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next started intent
		// or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The JSON the opener handed to the screen the intent starts. */
	protected static JSONObject data(Intent intent) throws Exception {
		return new JSONObject(intent.getStringExtra("args")).getJSONObject("data");
	}

	/** Runs the main looper until the condition holds, five seconds at most. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// 250 checks 20 milliseconds apart give the five-second limit.
			assertTrue("no answer in time", i < 250);
			Thread.sleep(20);
			// Idling runs whatever was posted to the main thread in the meantime.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Every text shown under the view. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A hidden view hides its whole subtree, even children that are themselves visible.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
