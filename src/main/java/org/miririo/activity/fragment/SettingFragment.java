/*
 * Settings screen fragment. initView loads the stored phone account, picture toggle and text size
 * into the views, and routes every row's clicks through one ViewsOnClickListener and the picture
 * toggle through one ViewsOnCheckedChangeListener. From there the user can rebind or unbind the
 * phone number (stopping and restarting the ServiceManager service), pick a text size, clear the
 * cache, open the about or feedback fragments, check for updates or log out. Two AsyncTasks run
 * the cache work off the UI thread: one totals the external and internal cache directories when
 * the screen opens, the other deletes them. Both write their result into cathc_size_textview.
 * userPhone and settingPhone are shared between initView and the phone dialog, so the label always
 * follows the last committed number.
 */
package org.miririo.activity.fragment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.miririo.activity.MainActivity;
import org.miririo.activity.R;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.messageclient.NotificationService;
import org.miririo.activity.messageclient.ServiceManager;
import org.miririo.activity.service.PushMessageService;
import org.miririo.activity.updataApp.UpdateApp;
import org.miririo.activity.updataApp.UpdateAppService;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 系统设置界面
 */
public class SettingFragment extends AppBaseFragment {


	/**
	 * Handle to the "miririo_androidpn" preferences file where XMPP_USERNAME holds the bound phone
	 * number; the phone dialog edits the same file by name.
	 */
	private SharedPreferences sharedPrefs;
	/** 手机账号 */
	private String userPhone;
	
	/**
	 * Both listeners are created once per initView and shared by every clickable row, which is why
	 * onClick and onCheckedChanged dispatch on the view id.
	 */
	private ViewsOnClickListener viewsListener = null;
	private ViewsOnCheckedChangeListener changeListener = null;
	
	/** 手机账号 */
	private TextView settingPhone;
	/** 当前字体 */
	private TextView settingTextSize;
	/** 缓存大小 */
	private TextView cathc_size_textview;
	/** 手机内存 */
	private boolean isMemory;
	/** 下载图片 */
	private boolean isPicture;
	
	/**
	 * Reassigned on each about or feedback click. Every click builds a fresh transaction and a new
	 * fragment instance.
	 */
	private FragmentTransaction ft;
	private AppBaseFragment currentFragment;
	/** 字体大小 */
	 private int textSize=17;
	/**
	 * 初始化界面
	 */
	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The stored number is read once here. After that, userPhone is kept in step by the dialog
		// callbacks rather than by rereading preferences.
		sharedPrefs = getActivity().getSharedPreferences(
				"miririo_androidpn", Context.MODE_PRIVATE);
		userPhone = sharedPrefs.getString("XMPP_USERNAME", "");
		
		Log.i("LL", userPhone+"--------------------1");
		
		// isMemory is loaded with the other settings, but no view in this fragment reads or writes
		// it.
		isMemory= (Boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISMEMORY,SharePreferenceUtil.TYPE_BOOLEAN);
		isPicture= (Boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISPICTURE,SharePreferenceUtil.TYPE_BOOLEAN);
		textSize=(int) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TEXTSIZE, SharePreferenceUtil.TYPE_INTEGER);
		
		viewsListener = new ViewsOnClickListener();
		changeListener = new ViewsOnCheckedChangeListener();
		
		// Back pops the fragment back stack, undoing the transaction that added this screen.
		mLayout.findViewById(R.id.setting_back).setOnClickListener(viewsListener);
		mLayout.findViewById(R.id.setting_exit).setOnClickListener(viewsListener);
		mLayout.findViewById(R.id.setting_phone).setOnClickListener(viewsListener);
		
		settingPhone = (TextView) mLayout.findViewById(R.id.setting_phone_number);
		if(!CheckUtil.IsEmpty(userPhone)) {
			settingPhone.setText(userPhone);
		}else {
			settingPhone.setText("");
		}
		
		ToggleButton toggleBt = (ToggleButton) mLayout.findViewById(R.id.setting_download_picture);
		// The listener is attached before setChecked, so restoring a stored value that differs
		// from the layout's initial state fires onCheckedChanged and writes that same value back
		// to preferences.
		toggleBt.setOnCheckedChangeListener(changeListener);
		toggleBt.setChecked(isPicture);
		
		mLayout.findViewById(R.id.setting_typeface).setOnClickListener(viewsListener);
		mLayout.findViewById(R.id.setting_clear_cache).setOnClickListener(viewsListener);
		settingTextSize =  (TextView) mLayout.findViewById(R.id.tv_text_size);
		cathc_size_textview =  (TextView) mLayout.findViewById(R.id.cathc_size_textview);
		

		// Only 15, 17 and 21 are recognised, the same three values setTextSize stores for 小, 中 and
		// 大. Any other stored value, or none on first use, is shown and stored as 中.
		switch (textSize) {
		case 15:
			settingTextSize.setText("小");
			break;
		case 17:
			settingTextSize.setText("中");
			break;
		case 21:
			settingTextSize.setText("大");
			break;
		default:
			settingTextSize.setText("中");
			SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TEXTSIZE, 17);
			break;
		}
		mLayout.findViewById(R.id.setting_about).setOnClickListener(viewsListener);
		mLayout.findViewById(R.id.setting_update).setOnClickListener(viewsListener);
		((TextView) mLayout.findViewById(R.id.tv_setting_update)).setText("当前版本：V"+UpdateAppService.getVersionName(getApp()));
		mLayout.findViewById(R.id.setting_opinion).setOnClickListener(viewsListener);
		String dirExt = null;
		// The external cache path is only passed on when storage is mounted. Otherwise it stays
		// null, and both tasks skip a null slot.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dirExt=getExternalCacheDir(getActivity());
		} 
		String dir = getInnerCacheDir(getActivity());
		// Argument order matters: index 0 is the external directory (possibly null), index 1 the
		// internal one.
		new getCatchSzieTask().execute(dirExt,dir);
	}

	@Override
	protected void initData() {
		
	}
	/**
	 * Builds the path by hand from the storage root, so for package p it yields
	 * <root>/Android/data/p/cache whether or not that directory exists.
	 */
	private String getExternalCacheDir(Context context) {
		String appName = context.getPackageName();
		String dir = "/Android/data/" + appName + "/cache";
		return Environment.getExternalStorageDirectory().getPath() + dir;
	}

	/**
	 * 获取内部缓存目录
	 */
	private String getInnerCacheDir(Context context) {
		return context.getCacheDir().getPath();
	}
	/**
	 * 设置新的手机号码
	 */
	private void setNewPhone(){
		EditText newPhone = new EditText(getActivity());
		// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. The
		// length filter caps input at 20, yet only an 11-character value passes the OK check.
		newPhone.setKeyListener(new DigitsKeyListener(false,true));
		newPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		newPhone.setSingleLine(true);
		
		if(userPhone != null && userPhone.length()>0){
			newPhone.setText(userPhone);
		}else{
			newPhone.setText("");
		}
		new AlertDialog.Builder(getActivity()).setTitle("请输入新的手机号码")
		.setIcon(R.mipmap.system_setting_phone)
		.setView(newPhone)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field is overwritten before validation, so a rejected entry still replaces
				// userPhone even though preferences and the label keep the old number.
				userPhone = newPhone.getText().toString().trim();
				if(CheckUtil.isPhoneNumberValid(userPhone) && userPhone.length() == 11){
					ServiceManager serviceManager = new ServiceManager(getApp());
					serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
					// The service is stopped before XMPP_USERNAME changes and started again only
					// after commit() returns, so the restart happens with the new number already
					// saved.
					serviceManager.stopService();
					
					SharedPreferences.Editor editor = getActivity().getSharedPreferences(
							"miririo_androidpn", Context.MODE_PRIVATE).edit();
					editor.putString("XMPP_USERNAME", userPhone);
					editor.commit();
					
					Log.i("LL", sharedPrefs.getString("XMPP_USERNAME", "")+"-------------------2");
					
					serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
					serviceManager.startService();
					settingPhone.setText(userPhone);
					
				}else{
					Toast.makeText(getApp(), "号码输入错误!", Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton("解除绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences.Editor editor = getActivity().getSharedPreferences(
						"miririo_androidpn", Context.MODE_PRIVATE).edit();
				editor.remove("XMPP_USERNAME");
				editor.commit();
				
				Log.i("LL", sharedPrefs.getString("XMPP_USERNAME", "")+"-------------------3");
				ServiceManager serviceManager = new ServiceManager(getActivity());
				serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
				serviceManager.stopService();
				userPhone="";
				settingPhone.setText(userPhone);
			}
		}).show();
	}
	/**
	 * 获取文件的大小
	 */
	private long getFolderSize(File file) throws Exception{
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			// Recurses into subdirectories and adds plain file lengths. Any exception inside is
			// printed and the partial total so far is returned, so the declared throws never
			// actually propagates.
			if(!CheckUtil.IsEmpty(fileList)){
				for (int i = 0; i < fileList.length; i++){
					size = size + (fileList[i].isDirectory() ? getFolderSize(fileList[i]):fileList[i].length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	/**
	 * 获取文件的存储空间
	 */
	private String getFormatSize(double size){
		// Zero maps to an empty string, matching the blank label clearCatchTask sets after
		// deleting. Example: 1536 bytes gives kiloByte 1.5, which rounds half-up to "1.50 KB". 500
		// bytes gives "500.0 Byte", because size is a double.
		if (size==0) {
			return "";
		}
		double kiloByte=size/1024;
		if(kiloByte<1){
			return size+" Byte";
		}
		double megaByte=kiloByte/1024;
		if(megaByte<1){
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
		}
		double gigaByte = megaByte / 1024;
		if(gigaByte < 1){
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
		}
		double teraBytes = gigaByte / 1024;
		if(teraBytes < 1){
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " GB";
		}
		// Only this branch builds the BigDecimal from the double directly instead of via
		// Double.toString, so the exact binary value is what gets rounded.
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+ " TB";
	}
	/**
	 * 通过文件名来删除文件
	 * @param filePath 文件的路径
	 * @param isDirectory 是否删除该路径本身
	 */
	public void deleteFolderFile(String filePath, boolean isDirectory) {
		// Children are always deleted with isDirectory true, so every file and emptied
		// subdirectory goes. The root itself is removed only when the caller passes true. A
		// directory is deleted only if it lists empty after its children are processed, so one
		// undeletable file keeps all its ancestors. An exception anywhere ends the walk and is
		// printed.
		if (! TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (file.isDirectory()) {// 处理目录
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				}
				if (isDirectory) {
					if (file.isDirectory()) {
						if (file.listFiles().length == 0) {
							file.delete();
						}
					} else {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 设置字体大小
	 */
	private void setTextSize(){
		final CharSequence[] textSIzes={"小","中","大"};
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择字体大小");
		builder.setItems(textSIzes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices follow textSIzes: 0 stores 15, 1 stores 17, 2 stores 21. These are the
				// same three values the switch in initView maps back to labels.
				switch (which) {
				case 0:
					settingTextSize.setText("小");
					SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TEXTSIZE, 15);
					break;
				case 1:
					settingTextSize.setText("中");
					SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TEXTSIZE, 17);
					break;
				case 2:
					settingTextSize.setText("大");
					SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TEXTSIZE, 21);
					break;
				default:
					settingTextSize.setText("中");
					SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TEXTSIZE, 17);
					break;
				}
			}
		});
		builder.create().show();
	}
    /**
     * 申请权限
     */
	public void requestPermission(String permission){
		// Runs the request through the activity held in MainActivity.mActivity rather than this
		// fragment's host.
		XXPermissions.with(MainActivity.mActivity)
		// 申请单个权限
		.permission(permission)
		.request(new OnPermission() {
			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				// PushMessageService is started whenever at least part of the request is granted;
				// isAll only changes which toast text is shown.
				Intent intent=new Intent(MainActivity.mActivity,PushMessageService.class);
				getApp().startService(intent);
				if (isAll) {
					Toast.makeText(MainActivity.mActivity, "获取权限成功", Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(MainActivity.mActivity, "获取权限成功，部分权限未正常授予", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void noPermission(List<String> denied, boolean quick) {
				// quick is treated as a permanent denial, so the user is sent to the app's system
				// permission page instead of being asked again.
				if (quick) {
					Toast.makeText(MainActivity.mActivity, "已经获取到权限，不需要再次申请了", Toast.LENGTH_LONG);
					//如果是被永久拒绝就跳转到应用权限系统设置页面
					XXPermissions.gotoPermissionSettings(MainActivity.mActivity);
				}
			}
		});
	}
    /**
     * 检查权限
     */
	public void isHasPermission(){
		// Checks the whole storage permission group and only reports the result; nothing is
		// requested here.
		if (XXPermissions.isHasPermission(getContext(), Permission.Group.STORAGE)) {
			Toast.makeText(getContext(), "已经获取到权限，不需要再次申请了", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getContext(), "还没有获取到权限或者部分权限未授予", Toast.LENGTH_LONG).show();
		}
	}
    /**
     * 打开权限设置
     */
	public void gotoPermissionSettings(){
		XXPermissions.gotoPermissionSettings(MainActivity.mActivity);

	}
	/**
	 * 单击事件监听器
	 */
	private class ViewsOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_back:
				fragmentManager.popBackStack();
				break;
			case R.id.setting_phone://手机账号
				// Without READ_PHONE_STATE the tap only starts the permission request. The dialog
				// does not open after a grant, so the user has to tap the row again.
				if (ActivityCompat.checkSelfPermission(MainActivity.mActivity,
						Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					setNewPhone();
				}else {
					requestPermission(Manifest.permission.READ_PHONE_STATE);
				}

				break;
			case R.id.setting_typeface://当前字体
				setTextSize();
				break;
			case R.id.setting_clear_cache://清除缓存
				String dirExt = null;
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					dirExt=getExternalCacheDir(getActivity());
				} 
				String dir = getInnerCacheDir(getActivity());
				// Uses the same external and internal path rules as the size task in initView, so
				// the cache that gets cleared is the cache that was measured.
				new clearCatchTask().execute(dirExt,dir);
				break;
			case R.id.setting_about://关于讯酷资讯
				currentFragment = new SettingAboutFragment();
				ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in,
						R.anim.push_right_out);
				ft.addToBackStack(null);
				// add rather than replace leaves this screen underneath. Together with
				// addToBackStack, pressing back removes the new fragment and shows this one again.
				ft.add(R.id.main_root_container, currentFragment, currentFragment.getClass().getName());
				ft.commitAllowingStateLoss();
				break;
			case R.id.setting_opinion://意见反馈
				currentFragment = new SettingFeedBackFragment();
				ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in,
						R.anim.push_right_out);
				ft.addToBackStack(null);
				ft.add(R.id.main_root_container, currentFragment, currentFragment.getClass().getName());
				ft.commitAllowingStateLoss();
				break;
			case R.id.setting_exit://退出
				new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否退出讯库？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logout clears the stored password, resets the push flags and token, and
						// disables RESTART before any service is touched.
						SharePreferenceUtil.saveOrUpdateAttribute(getApp(), KeyConstant.STAFF_INFOR, KeyConstant.PASSWORD, null);
						SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.PUSHSERVICE, "1");
						SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.TOKEN, "");
						SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.RESTART, false);
						AlarmManager alarmManager;
			            alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
						Intent pushService = new Intent(
								getActivity().getApplicationContext(),
								PushMessageService.class);
						// To cancel the alarm, the PendingIntent must match the scheduled one:
						// same request code 0 and an equivalent service intent. A different code
						// or component would leave the alarm active.
						PendingIntent pushPendingIntent= PendingIntent.getService(
								getActivity(), 0,
								pushService,
								PendingIntent.FLAG_UPDATE_CURRENT);
						alarmManager.cancel(pushPendingIntent);
			            Intent noticeService = new Intent(
			            		getActivity().getApplicationContext(),
			            		NotificationService.class);
			             PendingIntent noticePendingIntent= PendingIntent.getService(
			            		getActivity(), 0,
			            		noticeService,
			            		PendingIntent.FLAG_UPDATE_CURRENT);
			            alarmManager.cancel(noticePendingIntent);
			          // After both alarms are cancelled, the running PushMessageService and the
			          // ServiceManager service are stopped, and then the application's release()
			          // runs.
			          Intent XMPPService=new Intent(getActivity(), PushMessageService.class);
			          getActivity().stopService(XMPPService);
			          ServiceManager serviceManager = new ServiceManager(getApp());
			          serviceManager.setNotificationIcon(R.mipmap.ic_launcher);
			          serviceManager.stopService();
						getApp().release();
					}
				}).setNegativeButton("取消", null).show();
				break;
			case R.id.setting_update://更新
				// The update check starts from the UpdateApp constructor, and the following
				// default case supplies the break.
				new UpdateApp(getActivity(),UpdateApp.listview_upddate);
			default:
				break;
			}
		}
	}
	/**
	 * 选择框监听器
	 */
	private class ViewsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the picture-download toggle is handled, and its new state is saved as soon as
			// it changes.
			switch (buttonView.getId()) {
			case R.id.setting_download_picture:
				SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.ISPICTURE, isChecked);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 清除缓存
	 */
	private class clearCatchTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// 删除sd卡的缓存
			if (params[0] != null) {
				deleteFolderFile(params[0], true);
			}
			if (params[1] != null) {
				deleteFolderFile(params[1], true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The label is cleared even if some files could not be deleted; the size is not
			// recomputed.
			cathc_size_textview.setText("");
		}
	}

	/**
	 * 加载缓存大小
	 */
	private class getCatchSzieTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// 获取sd卡的缓存
			long dirExtSize = 0;
			// Each directory is measured in its own try, so a failure on one still lets the
			// other's size count toward the total.
			try {
				if (params[0] != null) {
					File fileSD=new File(params[0]);
					dirExtSize = getFolderSize(fileSD);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			long dirSize = 0;
			try {
				if (params[1] != null) {
					File fileDir=new File(params[1]);
					dirSize = getFolderSize(fileDir);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The two sizes are added in bytes before formatting, so a total of zero shows an
			// empty label.
			return getFormatSize(dirExtSize + dirSize);
		}
		@Override
		protected void onPostExecute(String currentSize) {
			cathc_size_textview.setText(currentSize);
		}
	}
	@Override
	public int setViewId() {
		return R.layout.fragment_system_setting;
	}
	
}
