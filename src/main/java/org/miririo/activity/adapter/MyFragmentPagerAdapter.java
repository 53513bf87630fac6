/*
 * Pager adapter that returns fragments from a fixed list by position, while FragmentPagerAdapter
 * adds them and keeps them in the manager. The page count is the list size.
 */
package org.miririo.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以固定的Fragment列表为页的适配器。
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
