/*
 * Login screen. It checks the two fields, sends a login request through the base activity's go,
 * and on success saves the token and user id both in shared preferences and in App's static
 * fields, then replaces itself with the main screen. The register and find-password buttons only
 * open those screens. The typed name and password are kept in fields because onSuccess, which runs
 * later, saves them too.
 */
package org.miririo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.bean.LoginBean;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 登录界面
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText login_username;
    private EditText login_password;
    /**
     * Set by login and read by onSuccess, so they hold the values from the most recent login
     * attempt.
     */
    private String loginName;
    private String password;

    @Override
    public int setViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        login_username = (EditText) findViewById(R.id.login_username);
        login_password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_find_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_find_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登录：用户名或密码为空时只提示，不发请求
     */
    private void login() {
        // Only the name is trimmed. The password is taken exactly as typed, so spaces count as
        // part of it.
        loginName = login_username.getText().toString().trim();
        password = login_password.getText().toString();
        if (CheckUtil.IsEmpty(loginName)) {
            Toast.makeText(getApplicationContext(), R.string.login_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (CheckUtil.IsEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tag must match the case 1001 in onSuccess.
        int tag = 1001;
        // Request parameters: the method name plus both credentials, sent as the Request data.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "login");
        map.put("loginName", loginName);
        map.put("password", password);
        // The same tag is given to go and stored in the Request, and onSuccess reads it back from
        // the response. The flags after R.string.loading go to AppBaseActivity.go unchanged.
        go(tag, new Request(tag, map), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        // The base class handles the response before the tag is switched on.
        super.onSuccess(response);
        // The tag is cast to Integer, so every request from this screen must use an Integer tag.
        switch ((Integer) response.getTag()) {
            case 1001:
                // LoginModel reports an empty data as an error, so data is present here.
                LoginBean.LoginData data = ((LoginBean) response.getData()).getData();
                // The token and user id go to the "system_set" file, where WhatsNew looks for the
                // token. The name and password go to the staff information file.
                SharePreferenceUtil.saveOrUpdateAttribute(this, "system_set", KeyConstant.TOKEN, data.getToken());
                SharePreferenceUtil.saveOrUpdateAttribute(this, "system_set", KeyConstant.USERID, data.getUserid());
                SharePreferenceUtil.saveOrUpdateAttribute(this, KeyConstant.STAFF_INFOR, KeyConstant.LOGINNAME, loginName);
                SharePreferenceUtil.saveOrUpdateAttribute(this, KeyConstant.STAFF_INFOR, KeyConstant.PASSWORD, password);
                // Copies are also kept in App's static fields for the running process.
                App.mToken = data.getToken();
                App.userId = data.getUserid();
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the login screen, so pressing back on the main screen does not
                // return here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // The base class shows the server's message; the screen stays for another try.
        super.onError(response);
    }
}
