/*
 * Callback contract for a screen controller: setup hooks that take the saved Bundle, a layout id
 * supplier, resume and destroy hooks, and progress display with an optional loading message.
 */
package framework.controller;

import android.os.Bundle;

public interface IController extends IObjectListener {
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

	/**
	 * onActivityResume根据情况调用
	 */
	void onActivityResume();

	/**
	 * 销毁时：关闭Progress
	 */
	void onActivityDestroy();

	void showProgress(String loadingMsg);
}
