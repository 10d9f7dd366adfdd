/*
 * Base for the app's screens: onCreate reads the launch JSON from the args extra, sets the title
 * bar from it, runs Ioc injection and then passes that JSON to renderContentView. makeStyle and
 * openActivity build that same JSON for the next screen, so what an opener puts in a style is what
 * the opened screen's onCreate reads back.
 */
package com.wellebex.rafybjy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.wellebex.rafybjy.R;
import com.medutilities.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面基类：标题栏、启动参数和注入。
 * Launch arguments are the style that makeStyle made, with the opener's JSON under "data".
 */
public abstract class HsBaseActivity extends FragmentActivity {

	private static final String EXTRA_ARGS = "args";

	/**
	 * Set in onCreate before injection and renderContentView, so code run from those can use it.
	 */
	protected HsBaseActivity mThis;
	/**
	 * 0 when the screen was started without launch arguments.
	 */
	protected int mModuleType;
	private TextView mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout must be set first, since the title bar views and layout_main come from
		// it.
		setContentView(R.layout.activity_base);
		JSONObject args = null;
		try {
			String extra = getIntent().getStringExtra(EXTRA_ARGS);
			// A missing or malformed extra leaves args null; the title then falls back to the app
			// name and every other field reads null or 0.
			args = extra == null ? null : new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextView title = findViewById(R.id.base_title);
		title.setText(args == null ? getString(R.string.app_name) : JsonUtils.getStr(args, "title"));
		TextView left = findViewById(R.id.base_left);
		left.setText(JsonUtils.getStr(args, "leftText"));
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightButton = findViewById(R.id.base_right);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRightButton(v);
			}
		});
		setRightButton(JsonUtils.getStr(args, "rightIcon"), JsonUtils.getStr(args, "rightText"));
		mModuleType = JsonUtils.getInt(args, "moduleType");
		mThis = this;
		// Injection runs before renderContentView, so injected views are ready when subclasses use
		// them.
		Ioc.getIoc().inject(this);
		renderContentView(savedInstanceState, args);
	}

	/** support-v4 r7 handles a &lt;fragment&gt; tag only in the three-argument form. */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return onCreateView(name, context, attrs);
	}

	public abstract void renderContentView(Bundle bundle, JSONObject json);

	/** Called by the title bar's right button. */
	protected void clickRightButton(View v) {
	}

	/** The icon is not drawn; the button shows only when it has text. */
	protected void setRightButton(String icon, String text) {
		mRightButton.setText(text);
		mRightButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	protected void addMainView(int layout) {
		// Inflates into layout_main and attaches there, so repeated calls stack their views in it.
		getLayoutInflater().inflate(layout, findViewById(R.id.layout_main));
	}

	public JSONObject makeStyle(Class<?> cls, int moduleType, String title, String leftIcon,
			String leftText, String rightIcon, String rightText) {
		JSONObject style = new JSONObject();
		JsonUtils.put(style, "class", cls.getName());
		JsonUtils.put(style, "moduleType", moduleType);
		// A null title or text argument leaves its key out, which onCreate then reads as null;
		// with no rightText the base setRightButton hides the right button.
		JsonUtils.put(style, "title", title);
		JsonUtils.put(style, "leftText", leftText);
		JsonUtils.put(style, "rightIcon", rightIcon);
		JsonUtils.put(style, "rightText", rightText);
		return style;
	}

	public void openActivity(JSONObject style, String json) {
		startActivity(makeIntent(style, json));
	}

	public void openActivityForResult(int requestCode, JSONObject style, String json) {
		startActivityForResult(makeIntent(style, json), requestCode);
	}

	private Intent makeIntent(JSONObject style, String json) {
		try {
			// The style is copied through its text, so adding data does not change the caller's
			// style object.
			JSONObject args = new JSONObject(style.toString());
			if (json != null) {
				// Text that is not a JSON object throws IllegalArgumentException here, as does a
				// style without class.
				args.put("data", new JSONObject(json));
			}
			return new Intent().setClassName(this, style.getString("class"))
					.putExtra(EXTRA_ARGS, args.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
