/*
 * Base for the app's fragments: a subclass names its layout in setViewId, sets up non-view state
 * in initData and finds its views in initView. initData runs from onCreate, before any view
 * exists, and initView runs from onCreateView once the layout is inflated into mLayout. On each
 * resume the fragment reports itself to its host activity if that activity implements
 * IFragmentActivityHandler.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.miririo.activity.framework.controller.imp.BaseFragment;
import org.miririo.activity.listener.IFragmentActivityHandler;
import org.miririo.activity.listener.IFragmentBackPresstedListener;

public abstract class AppBaseFragment extends BaseFragment implements IFragmentBackPresstedListener{

	protected FragmentManager fragmentManager;
	protected View mLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(setViewId(), container, false);
		// Kept for subclasses, which use it for back-stack transactions.
		fragmentManager = super.getFragmentManager();
		if(mLayout != null)
			mLayout.setOnClickListener(null);
		initView(inflater, container, savedInstanceState);
		return mLayout;
	}

	@Override
	public abstract int setViewId();
	protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	protected abstract void initData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		FragmentActivity activity = getActivity();
		if (activity instanceof IFragmentActivityHandler) {
			IFragmentActivityHandler handler = (IFragmentActivityHandler) activity;
			handler.setCurrentFragment(this);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// By default this fragment does not handle the back press.
		return false;
	}
}
