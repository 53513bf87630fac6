/*
 * Hosts a three-page ViewPager of day, week and month statistics for one task, with tab labels and
 * a cursor image that slides under the selected tab. The task id travels through the fragment
 * arguments and is handed to each child page's factory. Tab clicks store the chosen index in
 * shared preferences and in a static App field, then move the pager. A page change stores the
 * index the same way, recolours the labels, animates the cursor from the old tab to the new one
 * and asks the shown child to reload its data. onCreate resets the stored selection to the day
 * page.
 */
package org.miririo.activity.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.FragmentViewPagerAdapter;
import org.miririo.activity.adapter.FragmentViewPagerAdapter.OnExtraPageChangeListener;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 通过任务来统计的基本fragment，主要作用就是提供一个容器来容纳ViewPager，按日、周、月来查看统计数据
 */
public class AnalysisChartByTaskBaseFragment extends AppBaseFragment implements OnClickListener {
	private MainActionBar mActionBar;
	private int taskId;

	/**
	 * The id is put into the arguments so onCreate can read it back.
	 */
	public static AnalysisChartByTaskBaseFragment newAnalysisChartByTaskBaseFragment(int taskId) {
		AnalysisChartByTaskBaseFragment fragment = new AnalysisChartByTaskBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", taskId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read without a null check, so this only works for instances built by
		// the factory method.
		taskId = this.getArguments().getInt("taskId");
		// Child pages are managed by this fragment's own child manager, which is also the one the
		// back action pops.
		fragmentManager = getChildFragmentManager();
		// 每次重新进来这个里面默认是“天”
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, 0);
		App.chartByTaskPagerCurrentSelected = 0;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar = (MainActionBar) mLayout.findViewById(R.id.ana_base_category_action_bar);
		mActionBar.setActionBarOnClickListener(this);
		mActionBar.setTitle("统计详情");

		tvDay = (TextView) mLayout.findViewById(R.id.tv_ana_base_category_day);
		tvWeek = (TextView) mLayout.findViewById(R.id.tv_ana_base_category_week);
		tvMonth = (TextView) mLayout.findViewById(R.id.tv_ana_base_category_month);
		// Each index here matches a pager position: 0 day, 1 week, 2 month.
		tvDay.setOnClickListener(new MyOnClickListener(0));
		tvWeek.setOnClickListener(new MyOnClickListener(1));
		tvMonth.setOnClickListener(new MyOnClickListener(2));
		// 默认情况下按日选择
		tvDay.setTextColor(Color.RED);
		tvWeek.setTextColor(Color.DKGRAY);
		tvMonth.setTextColor(Color.DKGRAY);
		// A view rebuilt from the back stack starts on the day page too, so the cursor moves from there.
		currIndex = 0;

		cursor = (ImageView) mLayout.findViewById(R.id.iv_ana_base_category_cursor);

		// The bitmap is decoded only to learn the cursor's width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tab_winter_a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor in one third of the screen width. For example, with a width of 1080
		// and bmpW 120, offset is (360 - 120) / 2 = 120.
		offset = ((dm.widthPixels / 3) - bmpW) / 2;
		Matrix matrix = new Matrix();
		// This initial shift puts the cursor under the day tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		mPager = (ViewPager) mLayout.findViewById(R.id.vp_ana_base_category_content);
		listViews = new ArrayList<Fragment>();
		// The list order must stay day, week, month, because the casts in onExtraPageSelected
		// depend on it.
		listViews.add(AnalysisChartByTaskDayFragment.newAnalysisChartByTaskDayFragment(taskId));
		listViews.add(AnalysisChartByTaskWeekFragment.newAnalysisChartByTaskWeekFragment(taskId));
		listViews.add(AnalysisChartByTaskMonthFragment.newAnalysisChartByTaskMonthFragment(taskId));
		viewPagerAdapter = new FragmentViewPagerAdapter(fragmentManager, mPager, listViews);
		mPager.setCurrentItem(0);

		pagerChangeListener();
	}

	private void pagerChangeListener() {
		viewPagerAdapter.setOnExtraPageChangeListener(new OnExtraPageChangeListener() {
			// Worked out once, when the listener is created, from the offset and bmpW set earlier
			// in initView. With the numbers above, one = 120 * 2 + 120 = 360, which is one tab's
			// width, and two = 720.
			int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
			int two = one * 2;// 页卡1 -> 页卡3 偏移量

			@Override
			public void onExtraPageSelected(int position) {
				Animation animation = null;
				switch (position) {
				// Each animation starts at the x shift of the previous tab (currIndex) and ends at
				// the shift of the new position.
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					tvDay.setTextColor(Color.RED);
					tvWeek.setTextColor(Color.DKGRAY);
					tvMonth.setTextColor(Color.DKGRAY);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					tvDay.setTextColor(Color.DKGRAY);
					tvWeek.setTextColor(Color.RED);
					tvMonth.setTextColor(Color.DKGRAY);
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					tvDay.setTextColor(Color.DKGRAY);
					tvWeek.setTextColor(Color.DKGRAY);
					tvMonth.setTextColor(Color.RED);
					break;
				}
				// currIndex is updated only after the switch, because the cases above compare
				// against the previous page.
				currIndex = position;
				SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, position);
				App.chartByTaskPagerCurrentSelected = position;
				// Fill-after keeps the cursor at its end position once the 300 ms run finishes,
				// instead of snapping back.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);

				// The cast is chosen by position, so it depends on the list order built in
				// initView.
				Fragment tempFragment = listViews.get(position);
				if (position == 0) {
					((AnalysisChartByTaskDayFragment) tempFragment).initCurrentSlectedData();
				} else if (position == 1) {
					((AnalysisChartByTaskWeekFragment) tempFragment).initCurrentSlectedData();
				} else if (position == 2) {
					((AnalysisChartByTaskMonthFragment) tempFragment).initCurrentSlectedData();
				}

			}

			@Override
			public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onExtraPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The action bar's back button pops the back stack.
		case R.id.acition_bar_back:
			fragmentManager.popBackStack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public int setViewId() {
		return R.layout.analysis_chart_base_category_layout;
	}

	FragmentViewPagerAdapter viewPagerAdapter;
	private TextView tvDay;
	private TextView tvWeek;
	private TextView tvMonth;
	// ViewPager 分页切换
	private ViewPager mPager;
	private List<Fragment> listViews;
	// 动画图片
	private ImageView cursor;
	// 动画图片宽度
	private int bmpW;
	// 动画图片偏移量
	private int offset = 0;
	// 当前页卡编号
	private int currIndex = 0;

	/**
	 * 分页切换事件选择
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Recolouring and the cursor animation are not done here; they happen in
			// onExtraPageSelected once the pager changes page.
			SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, index);
			App.chartByTaskPagerCurrentSelected = index;
			mPager.setCurrentItem(index);
		}
	};
}
