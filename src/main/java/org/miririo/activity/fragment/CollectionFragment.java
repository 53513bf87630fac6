/*
 * Hosts two tabs, a CollectionFavoriteFragment and a CollectionBulletinFragment, in a ViewPager
 * with a cursor image that slides under the selected tab label. initView measures the cursor image
 * and the screen to place the cursor, then builds the pager. Tapping a label selects its page, and
 * the page-change listener then moves the cursor and swaps the label colors. The listener reads
 * offset and bmpW when it is constructed, so it must be created after they are computed, as it is
 * at the end of initView.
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

/**
 * 我的收藏
 */
public class CollectionFragment extends AppBaseFragment implements View.OnClickListener {
	private ViewPager mPager;// 页卡内容
	private TextView tvFavorite;
	private TextView tvPresentation;
	private List<Fragment> listViews; // Tab页面列表
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private ImageView cursor;



	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		final MainActionBar mb =  (MainActionBar)mLayout.findViewById(R.id.collection_action_bar);
		mb.setTitle("我的收藏");
		mb.setRightVisible();
		mb.setActionBarOnClickListener(this);

		cursor = (ImageView) mLayout.findViewById(R.id.iv_collection_cursor);
		// The cursor's width is taken from the tab image bitmap.
		bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tab_winter_a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// offset centers the cursor in the left half of the screen. For example, with a 1080-pixel
		// screen and a 100-pixel image, (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		tvFavorite = (TextView) mLayout.findViewById(R.id.tv_favorite);
		tvPresentation= (TextView) mLayout.findViewById(R.id.tv_presentation_box);

		tvFavorite.setOnClickListener(new MyOnClickListener(0));
		tvPresentation.setOnClickListener(new MyOnClickListener(1));

		tvFavorite.setTextColor(Color.BLUE);
		tvPresentation.setTextColor(Color.BLACK);

		mPager=(ViewPager) mLayout.findViewById(R.id.vp_collection_content);
		listViews = new ArrayList<Fragment>();
		listViews.add(new CollectionFavoriteFragment());
		listViews.add(new CollectionBulletinFragment());

		// Pages are managed by the activity's support fragment manager. Page 0 is the favorites
		// list and page 1 is the bulletin fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(),listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance from the first cursor position to the second. With the numbers above, 220 * 2 +
		 * 100 = 540, which is half the screen width.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Slides the cursor to the selected tab over 300 ms and highlights that tab's label in
		 * blue. Only positions 0 and 1 occur, since the pager holds two pages.
		 */
		public void onPageSelected(int position) {


			Animation animation = null;
			switch (position) {
				case 0:
					animation = new TranslateAnimation(one, 0, 0, 0);
					tvFavorite.setTextColor(Color.BLUE);
					tvPresentation.setTextColor(Color.BLACK);
					break;
				case 1:
					animation = new TranslateAnimation(offset, one, 0, 0);
					tvFavorite.setTextColor(Color.BLACK);
					tvPresentation.setTextColor(Color.BLUE);
					break;
			}

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * Tapping a tab label selects its page, which in turn fires onPageSelected to move the cursor
	 * and recolor the labels.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public int setViewId() {
		return R.layout.collection_list_fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.acition_bar_back:
				fragmentManager.popBackStack();
				break;
		}
	}
}
