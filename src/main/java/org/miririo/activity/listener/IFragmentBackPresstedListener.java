package org.miririo.activity.listener;

/**
 * Fragment 处理返回键
 */
public interface IFragmentBackPresstedListener {

	/**
	 * @return true 表示已处理, Activity 不再处理
	 */
	boolean onBackPressed();
}
