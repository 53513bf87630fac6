/*
 * Base adapter over a list held by reference in mItems. Count and items read the list directly and
 * ids are positions, so subclasses can change mItems and refresh the view.
 */
package org.miririo.activity.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以列表为数据的适配器基类，子类只需实现getView。
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	protected List<T> mItems;

	public ArrayAdapter(List<T> items) {
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
