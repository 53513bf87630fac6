/*
 * Push-message screen with two tabs, unread and read, shown in pushmessage_base_container.
 * initView highlights the unread tab and loads a fresh PushMessageUnreadFragment. Each tab tap
 * repeats this with the matching fragment and a fade transition. Both Back paths return to
 * MainActivity and finish this activity.
 */
package org.miririo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import org.miririo.activity.fragment.AppBaseFragment;
import org.miririo.activity.fragment.PushMessageReadFragment;
import org.miririo.activity.fragment.PushMessageUnreadFragment;
import org.miririo.activity.ui.widget.MainActionBar;

/**
 * 推送
 */
public class PushMessageActivity extends AppBaseFragmentActivity implements View.OnClickListener {

	private TextView unRead;
	private TextView read;
	private View background;

	private List<TextView> itemViews;
	AppBaseFragment currentFragment;
	FragmentTransaction transaction;
	private MainActionBar mActionBar;

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// The action bar's back button reports to onClick as acition_bar_back.
		mActionBar = (MainActionBar) findViewById(R.id.pushmessage_act_base_action_bar);
		mActionBar.setActionBarOnClickListener(this);
		mActionBar.setTitle("推送");
		unRead = (TextView) findViewById(R.id.tv_pushmessage_base_unread);
		read = (TextView) findViewById(R.id.tv_pushmessage_base_read);

		background = findViewById(R.id.ll_pushmessage_base_act);
		background.setVisibility(View.VISIBLE);
		unRead.setOnClickListener(this);
		read.setOnClickListener(this);

		itemViews = new ArrayList<>();
		itemViews.add(unRead);
		itemViews.add(read);

		// Highlighting needs itemViews and background, so it comes after both are set up.
		setCurrentItem(0);
		currentFragment = new PushMessageUnreadFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Even the first fragment goes on the back stack, and every tab tap adds another entry.
		transaction.addToBackStack(null);
		transaction.replace(R.id.pushmessage_base_container, currentFragment, currentFragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public int setViewId() {
		return R.layout.pushmessage_base_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pushmessage_base_unread:
			setCurrentItem(0);
			currentFragment = new PushMessageUnreadFragment();

			transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.addToBackStack(null);
			transaction.replace(R.id.pushmessage_base_container, currentFragment, currentFragment.getClass().getName());
			transaction.commitAllowingStateLoss();

			break;
		case R.id.tv_pushmessage_base_read:
			setCurrentItem(1);
			currentFragment = new PushMessageReadFragment();

			transaction = fragmentManager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.addToBackStack(null);
			transaction.replace(R.id.pushmessage_base_container, currentFragment, currentFragment.getClass().getName());
			transaction.commitAllowingStateLoss();

			break;
			//左上角返回按钮
			case R.id.acition_bar_back:
				// Back returns by starting MainActivity, then finishing this one.
				startActivity(new Intent(PushMessageActivity.this, MainActivity.class));
				finish();
				break;
		}
	}

	/**
	 * 手机返回键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed pops a back-stack entry or finishes. Either way, MainActivity is
		// then started and this activity finished, so one press always leaves the screen.
		super.onBackPressed();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Resets both tabs to clickable blue, then makes the chosen one white, selected and
	 * unclickable, so tapping the active tab cannot stack a duplicate fragment. Index 0 shows the
	 * unread background image; any other index shows the read one.
	 */
	private void setCurrentItem(int index) {
		for (int i = 0; i < itemViews.size(); i++) {
			TextView tv = itemViews.get(i);
			tv.setClickable(true);
			tv.setTextColor(getResources().getColor(R.color.blue2));
			tv.setSelected(false);
		}
		TextView v = itemViews.get(index);

		if (index == 0) {
			background.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pushmessage_unread));
		} else {
			background.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pushmessage_read));
		}
		v.setClickable(false);
		v.setTextColor(getResources().getColor(R.color.white));
		v.setSelected(true);
	}
}
