/*
 * Registration screen. initData pre-fills the phone field from the SMS provider's newest row, and
 * the code button checks that number and the terms checkbox before going further.
 */
package org.miririo.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import framework.bean.Response;

import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;

public class RegisterActivity extends AppBaseActivity implements View.OnClickListener {
	private Button get_validatorNumber_btn;
	private CheckBox agree_chckbox;
	private EditText phoneNumberEdt;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acition_bar_back:
			finish();
			break;
		 
		// Checks run in order, phone format first and then agreement; each failure shows a toast
		// and returns.
		case R.id.get_validatorNumber_btn:
			String phoneNumber  = phoneNumberEdt.getText().toString();
			boolean isPhone		= CheckUtil.isPhoneNum(phoneNumber);
			if(!isPhone){
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!agree_chckbox.isChecked()){
				Toast.makeText(getApplicationContext(), "请勾选同意服务条款", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
			
		}
	}

	@Override
	public void initData() {
		try {
			ContentResolver resolver = getContentResolver();
		 
			Uri uri = Uri.parse("content://sms");
			String[] projection = new String[] { "(select address from addr where type = 151) as address" };  
			Cursor smsCursor = resolver.query(uri, projection, null,null, "date desc");
			String phone="";
			if (smsCursor != null) {
				try {
					smsCursor.moveToFirst();
					phone = smsCursor.getString(smsCursor.getColumnIndex("address"));
					// Strips a country prefix: "8612345678901" or "+8612345678901" both become
					// "12345678901". A "+86" value does not start with "86", so it reaches the
					// second branch.
					if(phone.startsWith("86")){
						//去掉国家代码前缀
						phone = phone.substring(2,phone.length());
					}else if(phone.startsWith("+86")) {
						//去掉国家代码前缀
						phone = phone.substring(3,phone.length());
					}
								
					// The cursor sits at the end of the filled text.
					phoneNumberEdt.setText(phone);
					//设置光标位置
					phoneNumberEdt.setSelection(phone.length());
				} finally {
					// The cursor is closed even if reading fails. Any failure, including no row or
					// a null address, reaches the outer catch and leaves the field unchanged.
					smsCursor.close();
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
	}

	@Override
	public void initView() {
		agree_chckbox 	= (CheckBox) findViewById(R.id.agree_chckbox);
		TextView service_textview = (TextView) findViewById(R.id.service_textview);
		// The agreement text is coloured HTML: plain words in black, quoted policy titles in blue.
		service_textview.setText(Html.fromHtml("<font color=black>我同意</font><font color=blue>\"服务条款\"</font><font color=black>和</font><font color=blue>\"网络游戏用户隐私权保护和个人信息利用政策\"</font>"));
		phoneNumberEdt	= (EditText) findViewById(R.id.regiser_phonenumber_edit);		
		get_validatorNumber_btn = (Button) findViewById(R.id.get_validatorNumber_btn);
		get_validatorNumber_btn.setOnClickListener(this);

		MainActionBar bar = (MainActionBar) findViewById(R.id.register_action_bar);
		// Empty title over a custom background; back presses reach onClick and finish the
		// activity.
		bar.setTitle("");
		bar.setActionBarBG(R.mipmap.register_actionbar_bg);
		bar.setActionBarOnClickListener(this);
	}

	@Override
	public int setViewId() {
		return R.layout.register;
	}
	
	@Override
	public void onError(Response response) {
		super.onError(response);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
	}
}
