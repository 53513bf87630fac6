/*
 * Hosts one PushMessageDeatilFragment built from the launching intent's "url" and "searchtype"
 * extras, and closes the whole activity on Back.
 */
package org.miririo.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import org.miririo.activity.fragment.AppBaseFragment;
import org.miririo.activity.fragment.PushMessageDeatilFragment;

public class PushMessageContentBaseActivity extends AppBaseFragmentActivity {
	private String url;
	private int searchtype;
	AppBaseFragment currentFragment;

	@Override
	public int setViewId() {
		return R.layout.pushmessage_content_base_activity;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// The launching intent must carry extras; a missing "searchtype" reads as 0.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		searchtype = bundle.getInt("searchtype");
		currentFragment = PushMessageDeatilFragment.newPushMessageDeatilFragment(url, searchtype);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack(null);
		transaction.replace(R.id.push_message_content_base_container, currentFragment, currentFragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of popping the single back-stack entry, which would leave an
		// empty container.
		finish();
	}

}
