/*
 * Base adapter holding the caller's list by reference, with row count, item and id derived from
 * it; subclasses build rows with mInflater.
 */
package com.wellebex.medclientuikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/** 列表适配器基类：子类实现 getView。 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

	protected List<T> mData;
	protected LayoutInflater mInflater;

	public CustomListAdapter(Context context, List<T> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
