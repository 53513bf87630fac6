/*
 * Fragment counterpart of the controller contract, with the same creation hooks, layout id
 * supplier and progress display, but no resume or destroy hooks.
 */
package framework.controller;

import android.os.Bundle;

public interface IFragment extends IObjectListener {
	@Override
	void hideProgress();

	/**
	 * 绑定必须要加载的控件
	 */
	void onBeforeCreate(Bundle savedInstanceState);

	/**
	 * 通过view.findviewbyid获取控件
	 */
	void onAfterCreate(Bundle savedInstanceState);

	/**
	 * 获取控件变量：设置监听器、初始化view
	 */
	void onCreateContent(Bundle savedInstanceState);

	/**
	 * 设置布局layout
	 */
	int setViewId();

	void showProgress(String loadingMsg);
}
