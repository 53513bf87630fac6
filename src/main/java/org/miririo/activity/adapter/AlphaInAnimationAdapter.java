/*
 * Decorator adapter: counts, items and ids come straight from the wrapped adapter, and getView
 * adds a fade-in the first time each position is shown while moving down the list. Positions
 * already passed, such as rows scrolled back into view, are not animated again.
 */
package org.miririo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 包装另一个适配器，每一格第一次显示时淡入（同一屏的格子依次错开）。
 */
public class AlphaInAnimationAdapter extends BaseAdapter {

	private static final long DURATION = 300;
	private static final long DELAY = 100;

	private final BaseAdapter mDecoratedBaseAdapter;
	/**
	 * Optional. When set, delays are counted from the first visible row; otherwise they are
	 * counted from position 0.
	 */
	private AbsListView mAbsListView;
	/** 已经播放过淡入的最大位置 */
	private int mLastAnimatedPosition = -1;

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		this.mDecoratedBaseAdapter = baseAdapter;
	}

	public void setAbsListView(AbsListView absListView) {
		this.mAbsListView = absListView;
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		// Only positions beyond the highest one animated so far fade in. Rows shown again after
		// scrolling up appear with no animation.
		if (position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			int first = mAbsListView == null ? 0 : mAbsListView.getFirstVisiblePosition();
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
			animator.setDuration(DURATION);
			// The delay grows by 100 ms per row below the first visible one. With row 10 first
			// visible, position 13 waits 300 ms, and rows above the first visible one get 0.
			animator.setStartDelay(Math.max(0, position - first) * DELAY);
			animator.start();
		}
		return view;
	}
}
