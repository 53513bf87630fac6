/*
 * Password recovery screen: the user enters an account plus a bound email or phone number, and the
 * confirm button validates them, fills a request map and sends request 1031 through the inherited
 * go call. At the same time a background thread counts down 60 seconds on the button. A shared
 * text watcher on the email and phone fields keeps only one of them filled and updates the hint
 * about where the new password will go. Countdown ticks reach the UI through countDownHandler,
 * which sets the button's text and enabled state on each tick.
 */
package org.miririo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;

public   class FindPasswordActivity extends AppBaseActivity implements View.OnClickListener,TextWatcher {
    private Button find_password_ok_btn;
    private EditText findpassword_username;
    private EditText findpassword_email;
    private EditText findpassword_phonenumber;
    private TextView findpassword_promp;
    @Override
    public int setViewId() {
        return R.layout.findpassword;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        MainActionBar find_password_action_bar =  findViewById(R.id.findpassword_action_bar);
        find_password_action_bar.setActionBarOnClickListener(this);
        find_password_action_bar.setTitle("找回密码");
        //点击确定按钮
         find_password_ok_btn=findViewById(R.id.find_password_ok_btn);
        findpassword_username=findViewById(R.id.findpassword_username);
        findpassword_promp=findViewById(R.id.findpassword_promp);
        findpassword_email=findViewById(R.id.findpassword_email);
        findpassword_phonenumber=findViewById(R.id.findpassword_phonenumber);
        findpassword_phonenumber.addTextChangedListener(this);
        findpassword_email.addTextChangedListener(this);
        find_password_ok_btn.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Both the email and phone fields feed this watcher, so whichever field now holds a valid
        // email or phone number clears the other; the email format is tested first.
        String key = edit.toString();
        if(CheckUtil.isEmailFormat(key)){
            findpassword_phonenumber.setText("");
            findpassword_promp.setText(getString(R.string.send_to_email));
        }else if(CheckUtil.isPhoneNum(key)){
            findpassword_email.setText("");
            findpassword_promp.setText(R.string.send_to_phone);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int s, int c, int a) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int s, int b, int c) {

    }
    /**
     * The map is a field reused across clicks; each send overwrites account, email and tele, with
     * the unused channel set to null.
     */
    HashMap<String, Object> param = new HashMap<String, Object>();// 请求参数
    /**
     * 获取新密码
     */
    private  void getNewPassword(HashMap<String, Object> param) {
        Integer requestCode=1031;
        go(requestCode, new Request(requestCode, param), false, R.string.loading, false, false);
    }
    @Override
    public void onError(Response response) {
        super.onError(response);
    }
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
    }
    /**
     * 获取验证倒数时间
     *
     */
    private final class CountDownThread extends Thread {
        /**
         * Each loop iteration sleeps a second and then posts the decremented value, so the handler
         * receives 59 down to 0, one per second; an interruption only shortens that one wait.
         */
        private int time = 60;
        public void run() {
            while (time > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                time--;
                countDownHandler.sendEmptyMessage(time);
            }
        }
    }
    private Handler countDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code carries the remaining seconds. For example, 45 shows 重新发送(45)秒 with
            // the button disabled, and 0 re-enables it with the text 重新发送.
            int time = msg.what;
            if (time == 0) {// 当倒计时变为0时
                if (find_password_ok_btn!=null) {
                    find_password_ok_btn.setEnabled(true);
                    find_password_ok_btn.setText("重新发送");

                }
            } else {
                if ( find_password_ok_btn!=null) {
                    find_password_ok_btn.setEnabled(false);
                    find_password_ok_btn.setText("重新发送(" + time + ")秒");
                }
            }
        };
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acition_bar_back:
                finish();
                break;
            case R.id.find_password_ok_btn:
                String account = findpassword_username.getText().toString();
                String email = findpassword_email.getText().toString();
                String phone = findpassword_phonenumber.getText().toString();
                if (CheckUtil.IsEmpty(account)){
                    Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At least one contact field must be filled. A valid email wins over the phone,
                // and if the email is filled but malformed, a valid phone is still used.
                if (!CheckUtil.IsEmpty(email)||!CheckUtil.IsEmpty(phone)){
                    param.put("account", account);
                    if(CheckUtil.isEmailFormat(email)){
                        param.put("email", email);
                        param.put("tele", null);
                        findpassword_promp.setText("已将新密码发送到您的邮箱，请注意查收");
                    }else if(CheckUtil.isPhoneNum(phone)){
                        param.put("email", null);
                        param.put("tele", phone);
                        findpassword_promp.setText("已将新密码发送到您的手机，请注意查收");
                    } else{
                        // Neither value passed validation: the toast names the email when it is
                        // non-empty, otherwise the phone, and nothing is sent.
                        if (!CheckUtil.IsEmpty(email)){
                            Toast.makeText(getApplicationContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                        } else if (!CheckUtil.IsEmpty(phone)){
                            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "请输入用户绑定的邮箱或者手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This point is reached only after validation; the countdown thread re-enables the
                // button once it reaches zero.
                find_password_ok_btn.setEnabled(false);// 点击后重新发送按钮立即变为不可用状态
                new  CountDownThread().start();
                getNewPassword(param);
                break;

        }
    }
}
