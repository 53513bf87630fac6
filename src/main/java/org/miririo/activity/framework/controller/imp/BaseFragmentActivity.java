package org.miririo.activity.framework.controller.imp;

/**
 * BaseActivity for screens that host fragments: the content view comes from getContentViewID()
 * instead of setViewId(). Requests, progress and the re-login flow are those of BaseActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * 获取内容视图ID
     */
    public abstract int getContentViewID();

    @Override
    int contentViewId() {
        return getContentViewID();
    }
}
