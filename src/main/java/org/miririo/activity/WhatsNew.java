/*
 * Intro screen whose start button chooses the next screen from the token saved in the "system_set"
 * preferences, the same file LoginActivity writes after a successful login.
 */
package org.miririo.activity;

import android.content.Intent;
import android.view.View;

import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 首次使用的介绍页。点击“开始使用”后自行往下走：已保存token进主界面，否则进登录界面（同LoadingActivity）。
 */
public class WhatsNew extends AppBaseActivity implements View.OnClickListener {

    @Override
    public int setViewId() {
        return R.layout.activity_whats_new;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.whats_new_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whats_new_start:
                // Read as TYPE_STRING and cast to String. A value that CheckUtil.IsEmpty judges
                // empty sends the user to the login screen.
                String token = (String) SharePreferenceUtil.getAttributeByKey(this, "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
                if (CheckUtil.IsEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Must come right after startActivity to affect this transition: the new screen
                // slides in from the left while this one slides out to the right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // finish removes the intro, so pressing back does not return to it.
                finish();
                break;
            default:
                break;
        }
    }
}
