/*
 * Fragment host base that, like the plain activity base, caches contexts and grabs the support
 * FragmentManager, but calls initView before initData. While the back stack is non-empty, back
 * presses go to whichever fragment last registered through setCurrentFragment. With an empty
 * stack, two presses within two seconds send the task to the background.
 */
package org.miririo.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.miririo.activity.framework.controller.imp.BaseFragmentActivity;
import org.miririo.activity.listener.IFragmentActivityHandler;
import org.miririo.activity.listener.IFragmentBackPresstedListener;

public abstract class AppBaseFragmentActivity extends BaseFragmentActivity implements IFragmentActivityHandler{
    protected Context mContext;
    protected Context applicationContext;
    protected  Context baseContext;

    protected FragmentManager fragmentManager;
    // 用于记录 当前的fragment
    private IFragmentBackPresstedListener currentFragment;
    // 双击退出系统
    private long mExitTime;
    /**
     * 获取内容视图ID
     * @return
     */
    @Override
    public  abstract int setViewId();

    @Override
    public int getContentViewID() {
        return setViewId();
    }

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 设置初始化时的数据
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        applicationContext=getApplicationContext();
        baseContext=this.getBaseContext();
        fragmentManager = getSupportFragmentManager();
        initView();
        initData();
    }

    // 回退键监听事件的处理
    @Override
    public void onBackPressed() {
        //若存在Fragment则调用Fragment回退键监听事件，否则调用系统回退监听事件
        if (fragmentManager.getBackStackEntryCount() > 0) {
            IFragmentBackPresstedListener fragment = currentFragment;

            // A fragment that returns true has consumed the press; on false the default back pops
            // the stack and the reference is cleared, so the popped fragment is not asked again.
            if (fragment != null) {
                if (!fragment.onBackPressed()) {
                    super.onBackPressed();
                    currentFragment = null;
                }
            } else {
                super.onBackPressed();
            }
        } else {
            // mExitTime starts at 0, so the first press only records the time. For example,
            // presses at 10000 ms and 11500 ms differ by 1500, so the second moves the task back
            // instead of finishing the activity.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                mExitTime = System.currentTimeMillis();

            } else {
                //设置后台运行程序
                moveTaskToBack(true);
            }
        }
    }

    // 用于 Fragment的回退键监听事件的处理
    @Override
    public void setCurrentFragment(IFragmentBackPresstedListener fragment) {
        currentFragment = fragment;
    }
}
