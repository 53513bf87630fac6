/*
 * Pager adapter whose page objects are the Fragments themselves, with a page matched to its view
 * through Fragment.getView. Fragments stay added after their view leaves the pager, so their state
 * survives paging. A view can have only one parent, which is why instantiateItem checks the parent
 * before adding it.
 */
package org.miririo.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 以Fragment为页的ViewPager适配器。构造时把自己设为ViewPager的适配器和翻页监听。
 * 每页的Fragment加到给定的FragmentManager中（不放进容器），它的View由本适配器放进ViewPager；
 * 页面移出时只移除View，Fragment保留。翻页事件转给OnExtraPageChangeListener，
 * 只报告与当前页不同的页；报告前先调用新页的onResume，让页面在显示时应用离开期间的变化（如检索类型）。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Callbacks that the adapter, acting as the pager's listener, passes on. The selection
	 * callback fires only when the page really changes.
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);

		void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onExtraPageScrollStateChanged(int state);
	}

	private final FragmentManager fragmentManager;
	private final List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;
	/**
	 * Index of the page last reported as selected, starting from the pager's current item when the
	 * adapter is built. It is used to drop repeated selections.
	 */
	private int currentPageIndex;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
		// This replaces any page listener that was set on the pager before.
		viewPager.setOnPageChangeListener(this);
		currentPageIndex = viewPager.getCurrentItem();
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by view identity, so a fragment whose view does not exist yet matches
		// no view.
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// The fragment is added only the first time; later calls reuse the one already in the
		// manager. Its tag is the class name plus the position, so two pages of one class at
		// positions 0 and 1 get different tags.
		if (!fragment.isAdded()) {
			// 立即执行，保证页面被选中前它的View已经建好
			fragmentManager.beginTransaction().add(fragment, fragment.getClass().getName() + position)
					.commitNowAllowingStateLoss();
		}
		View view = fragment.getView();
		// The view is added only if it exists and has no parent, so a page instantiated again
		// while still attached is not added twice.
		if (view != null && view.getParent() == null) {
			container.addView(view);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed. The fragment stays added, so a later instantiateItem puts the
		// same view back.
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the page that is already current is ignored.
		if (position == currentPageIndex) {
			return;
		}
		currentPageIndex = position;
		Fragment fragment = fragments.get(position);
		// onResume is called by hand only when the fragment is already resumed, so its resume code
		// runs again for the page now shown.
		if (fragment.isResumed()) {
			fragment.onResume();
		}
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll events are passed on without filtering.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}
}
