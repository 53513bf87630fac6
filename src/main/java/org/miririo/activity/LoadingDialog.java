/*
 * Short-lived loading screen that ignores back presses and, 1.5 seconds after creation, returns
 * the integer from the login extra as its result code (502 when the extra is absent). Only code
 * 200 also launches a next screen, chosen by getVersion, before the dialog finishes.
 */
package org.miririo.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

public class LoadingDialog extends AppBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(setViewId());
		
			final int requestCode =getIntent().getIntExtra("login", 502);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//setResult返回上层Activity的状态时带返回值
					setResult(requestCode);
					if(requestCode==200){
						if(getVersion()==null)
						{   
							Intent intent = new Intent(LoadingDialog.this, MainActivity.class);
				            startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(LoadingDialog.this, WhatsNew.class);
				            startActivity(intent);
						}
					}
					LoadingDialog.this.finish();
				}
			}, 1500);
		
	}
	/**
	 * Returns the package versionName, or an empty string when the lookup throws.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager packageManager=this.getPackageManager();
			PackageInfo packageInfo=packageManager.getPackageInfo(this.getPackageName(), 0);
			version=packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Left empty so back cannot close the screen before the delayed result is set.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public int setViewId() {
		return R.layout.loading;
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		
	}
}
