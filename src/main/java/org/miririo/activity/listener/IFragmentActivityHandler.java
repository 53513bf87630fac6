/*
 * Lets a shown fragment register itself with its host activity as the current fragment.
 */
package org.miririo.activity.listener;

/**
 * 由承载Fragment的Activity实现, Fragment显示时把自己登记为当前Fragment
 */
public interface IFragmentActivityHandler {

	void setCurrentFragment(IFragmentBackPresstedListener fragment);
}
