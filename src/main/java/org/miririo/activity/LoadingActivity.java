/*
 * Splash screen that reads the first-use flag, then on a worker thread waits two seconds and
 * routes the user. A first launch goes to WhatsNew; otherwise a stored token decides between
 * MainActivity and LoginActivity. The flag is then saved as false so later launches skip WhatsNew,
 * and the splash finishes itself.
 */
package org.miririo.activity;

import android.content.Intent;
import android.os.Bundle;

import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class LoadingActivity extends AppBaseActivity implements Runnable {
    private boolean isFirstUse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setViewId() {
        return R.layout.splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        isFirstUse = (Boolean) SharePreferenceUtil.getAttributeByKey(this,KeyConstant.STAFF_INFOR, KeyConstant.ISFIRSTUSE, SharePreferenceUtil.TYPE_BOOLEAN);
        // initData runs from the base onCreate, so the delay starts as soon as the activity is
        // created; the flag must be read before the thread starts because run uses it.
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // 睡眠2秒实现欢迎效果
            Thread.sleep(2000);
            if (isFirstUse) {
                startActivity(new Intent(this, WhatsNew.class));
            }else {
                String log_phone = (String) SharePreferenceUtil.getAttributeByKey(this, KeyConstant.STAFF_INFOR, KeyConstant.LOGINNAME, SharePreferenceUtil.TYPE_STRING);
                String log_password = (String) SharePreferenceUtil.getAttributeByKey(this, KeyConstant.STAFF_INFOR, KeyConstant.PASSWORD, SharePreferenceUtil.TYPE_STRING);
                // The token lives in the system_set preference group, separate from the staff info
                // group that holds the login name, password and first-use flag.
                String token = (String) SharePreferenceUtil.getAttributeByKey(this,"system_set",KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
                if(CheckUtil.IsEmpty(token)){
                    startActivity(new Intent(this, LoginActivity.class));
                }else{
                    startActivity(new Intent(this,MainActivity.class));
                }
            }
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            isFirstUse = false;
            SharePreferenceUtil.saveOrUpdateAttribute(this,KeyConstant.STAFF_INFOR, KeyConstant.ISFIRSTUSE, isFirstUse);
            this.finish();
        } catch (InterruptedException e) {
        }
    }
}
