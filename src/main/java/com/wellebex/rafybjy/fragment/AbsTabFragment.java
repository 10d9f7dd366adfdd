/*
 * Tab strip above a stack of pages, built in code: addTab appends a title and its page at the same
 * index, and select shows only that page and colours its title. Layout settings live in fields and
 * are reapplied to every tab whenever one changes, and the selected index survives restyling. The
 * views exist only after onCreateView, so setup and addTab must come after it.
 */
package com.wellebex.rafybjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 标签页：一排标签，各对应一页。A subclass adds its tabs with addTab in setup.
 */
public abstract class AbsTabFragment extends Fragment {

	private LinearLayout mTabs;
	private FrameLayout mPages;
	private boolean mFill;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int[] mMargins = new int[4];
	private int mTextColor = 0xff888888;
	private int mSelectedColor = 0xff000000;
	/**
	 * Starts at 0, so the first tab added is selected.
	 */
	private int mCurrent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		mTabs = new LinearLayout(getActivity());
		mPages = new FrameLayout(getActivity());
		root.addView(mTabs);
		root.addView(mPages);
		return root;
	}

	/** Fills the tabs from the doctor's data. */
	public abstract void setup(JSONObject data);

	protected void addTab(String title, View page) {
		// Read before adding, so the first tab gets 0 and the second 1, matching its page's
		// position in mPages.
		final int index = mTabs.getChildCount();
		TextView tab = new TextView(getActivity());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(index);
			}
		});
		mTabs.addView(tab);
		mPages.addView(page);
		layoutTabs();
	}

	public int getTabCount() {
		return mTabs.getChildCount();
	}

	/** Whether the tabs share the whole width. */
	public void setFillTab(boolean fill) {
		mFill = fill;
		layoutTabs();
	}

	public void setTabHeightAndMargin(int height, int left, int top, int right, int bottom) {
		mHeight = height;
		mMargins = new int[] { left, top, right, bottom };
		layoutTabs();
	}

	public void setTabTextStyle(int color, int selectedColor) {
		mTextColor = color;
		mSelectedColor = selectedColor;
		select(mCurrent);
	}

	public void setTabBackground(int color) {
		mTabs.setBackgroundColor(color);
	}

	/** Gives the tabs these titles, in order. */
	public void resetTab(String... titles) {
		// Stops at the shorter of titles and tabs; extra titles are ignored and extra tabs keep
		// their text.
		for (int i = 0; i < titles.length && i < getTabCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setText(titles[i]);
		}
	}

	private void layoutTabs() {
		for (int i = 0; i < getTabCount(); i++) {
			// With fill each tab gets width 0 and weight 1, so three tabs share the width in
			// thirds; otherwise tabs take their text width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mFill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, mHeight, mFill ? 1 : 0);
			// Margins apply in left, top, right, bottom order.
			params.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
			mTabs.getChildAt(i).setLayoutParams(params);
		}
		select(mCurrent);
	}

	private void select(int index) {
		mCurrent = index;
		for (int i = 0; i < getTabCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == index ? mSelectedColor : mTextColor);
			mPages.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
