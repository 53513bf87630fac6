/*
 * Shows unread and read push messages as two pages of a ViewPager, with two text tabs and a
 * sliding cursor image beneath them. initView works out where the cursor sits and wires each tab
 * click to a page change. It installs the page listener last, so the listener's tab width is built
 * from the offset and icon width already computed. Selecting a page, by swipe or by tab tap,
 * recolours the tabs and animates the cursor.
 */
package org.miririo.activity.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import org.miririo.activity.adapter.MyFragmentPagerAdapter;
import org.miririo.activity.ui.widget.MainActionBar;

public class PushMessageFragment extends AppBaseFragment {
	AppBaseFragment currentFragment;

	private MainActionBar mActionBar;

	private ImageView cursor;

	private TextView unRead;

	private TextView read;

	/**
	 * Left margin that centres the cursor icon inside the first tab, which spans half the screen
	 * width.
	 */
	private int offset = 0;

	private int bmpW;

	private ViewPager mPager;

	private List<Fragment> pageFragments;

	@Override
	protected void initView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mActionBar = (MainActionBar) mLayout.findViewById(R.id.pushmessage_base_action_bar);
		mActionBar.setTitle("推送");

		cursor = (ImageView) mLayout.findViewById(R.id.iv_pushmessage_cursor);
		// The cursor is placed using the width of this bitmap, not the ImageView's measured width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tab_winter_a).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel-wide screen and a 60-pixel icon give ((540 - 60) / 2) = 240.
		offset = ((dm.widthPixels / 2) - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

		unRead = (TextView) mLayout.findViewById(R.id.tv_pushmessage_unread);
		read = (TextView) mLayout.findViewById(R.id.tv_pushmessage_read);

		// Each index is the ViewPager page that tab opens: 0 is the unread page and 1 is the read
		// page, in the order pageFragments is filled below.
		unRead.setOnClickListener(new MyOnClickListener(0));
		read.setOnClickListener(new MyOnClickListener(1));

		// Page 0 is selected at start, so its tab begins highlighted.
		unRead.setTextColor(Color.BLUE);
		read.setTextColor(Color.BLACK);

		mPager = (ViewPager) mLayout.findViewById(R.id.vp_pushmessage_content);

		pageFragments = new ArrayList<Fragment>();

		pageFragments.add(new PushMessageUnreadFragment());
		pageFragments.add(new PushMessageReadFragment());

		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), pageFragments));
		mPager.setCurrentItem(0);
		// The listener is created here, after offset and bmpW are set, because its tabWidth field
		// reads both when it is constructed.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance from the first tab's cursor position to the second's, which equals half the
		 * screen: offset 240 and bmpW 60 give 540. It is computed once, when the listener is
		 * built.
		 */
		int tabWidth = (offset * 2) + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				// Slides the cursor back from the second tab to its start; the image matrix
				// already supplies the offset margin.
				animation = new TranslateAnimation(tabWidth, 0, 0, 0);

				unRead.setTextColor(Color.BLUE);
				read.setTextColor(Color.BLACK);
				break;
			case 1:
				// The move ends tabWidth to the right of the matrix-shifted start, so the icon
				// lands centred in the right half. On a 1080-pixel screen that is 240 + 540 = 780.
				animation = new TranslateAnimation(offset, tabWidth, 0, 0);
				unRead.setTextColor(Color.BLACK);
				read.setTextColor(Color.BLUE);
				break;

			default:
				break;
			}

			// Keeps the cursor at the animation's end position instead of snapping back once the
			// 300 ms run ends.
			animation.setFillAfter(true);
			animation.setDuration(300);

			cursor.startAnimation(animation);
		}

	}

	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			mPager.setCurrentItem(index);
		}

	}

	@Override
	public int setViewId() {
		return R.layout.pushmessage_base_fragment;
	}

	@Override
	protected void initData() {

	}

}
