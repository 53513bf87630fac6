/*
 * Base activity that caches three context references in onCreate and then runs the subclass hooks,
 * initData before initView, so views built in initView can rely on data prepared first. It also
 * wraps XXPermissions to request a single permission, check the storage group and open the app's
 * permission settings page.
 */
package org.miririo.activity;

import android.content.Context;
import android.os.Bundle;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.miririo.activity.framework.controller.imp.BaseActivity;

public abstract class AppBaseActivity extends BaseActivity {
    protected Context mContext;
    protected Context applicationContext;
    protected  Context baseContext;

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        applicationContext=getApplicationContext();
        baseContext=this.getBaseContext();
        initData();
        initView();
    }
    /**
     * 请求权限
     */
    public void requestPermission(String permission) {
        // The callback ignores grants, so a caller that needs the permission must check again
        // afterwards; only a denial reaches the settings redirect below.
        XXPermissions.with(this)
                .permission(permission)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            // 被永久拒绝时跳转到权限设置界面
                            XXPermissions.gotoPermissionSettings(AppBaseActivity.this);
                        }
                    }
                });
    }

    public void isHasPermission() {
        XXPermissions.isHasPermission(this, Permission.Group.STORAGE);
    }

    /**
     * 跳转到权限设置界面
     */
    public void gotoPermissionSettings() {
        XXPermissions.gotoPermissionSettings ( this );
    }
}
