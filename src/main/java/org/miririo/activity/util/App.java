/*
 * Application subclass that holds process-wide state and relays command results to screens. go
 * wraps the caller's listener into the request tag and queues the command with the App itself as
 * listener. onSuccess and onError then post the response to a main-thread handler, which unwraps
 * the tag, restores the caller's tag and forwards the response to the caller's listener if it is
 * still valid. A stack of live activities, kept by the create and destroy hooks, supports lookup
 * by name and finishing every screen. getInstance returns null until onCreate has run.
 */
package org.miririo.activity.util;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import framework.bean.Request;
import framework.bean.Response;
import framework.command.CommandExecutor;
import framework.controller.AppConntroller;
import framework.controller.IController;
import framework.controller.IResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.miririo.activity.bean.PermissionBeanData;
import org.miririo.activity.constant.KeyConstant;

public class App extends Application implements IResponseListener {

	private static App theInstance;

	public static final int ACTIVITY_ID_BASE = 1000;
	public static final int ACTIVITY_ID_UPDATE_SAME = 0;

	private Uri photoUri;

	private FragmentActivity currentActivity;
	public static HashMap<String, Object> opinionSearchtypeMap;
	public static int userId ;
	public static String userName;
	public static boolean isShowSearchModule = true;
	public static boolean isShowCollectionModule;
	public static boolean isShowRecommendModule;

	public static String opinionSearchtype;
	public static int opinionViewPagerCurrentSelected;
	public static String currentTaskSorttype;
	public static int chartByTaskPagerCurrentSelected;
	public static ArrayList<PermissionBeanData> power;

	private HashMap<String, Object> appArgsMap = new HashMap<>();
	public static int screenHeight = 1280;
	public static int screenWidth = 768;
	public static int screanWidth = 1280;

	//鉴权字符串
	public static String mToken;

	/**
	 * Maps request codes to activity classes; cleared on every onCreate.
	 */
	private final HashMap<Integer, Class> registeredActivities = new HashMap<>();

	//所有的Activity
	private Stack<AppCompatActivity> activityHandle = new Stack<>();


	/**
	 * Built when the Application is created on the main thread, so responses reach listeners on
	 * the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			App.this.processResponse(msg);
		}
	};


	@Override
	public void onCreate() {
		super.onCreate();

		App.theInstance = this;
		this.registeredActivities.clear();
		CommandExecutor.getInstance().ensureInitialized();
		Initializer.ensureInitialized();
		// Restores the saved auth token from the "system_set" preferences at startup.
		mToken = (String) SharePreferenceUtil.getAttributeByKey(this,"system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		AppConntroller.initAppConntroller(this);
	}

	public static final String mConnect = "runService";

	public void onActivityCreated(AppCompatActivity activity) {
		// With onActivityDestroy, keeps the stack to the live activities in creation order.
		activityHandle.push(activity);
	}

	public void onActivityCreating(IController controller) {
	}

	public void onActivityResume(AppCompatActivity activity) {
		this.currentActivity = activity;
	}

	public void onActivityDestroy(AppCompatActivity activity) {
		activityHandle.remove(activity);
	}

	/**
	 * Stack iterates from the bottom, so with two instances of one class the oldest is returned;
	 * no match returns null.
	 */
	public AppCompatActivity findActivity(String name) {
		for (AppCompatActivity activity : activityHandle) {
			if (activity.getClass().getSimpleName().equals(name)) {
				return activity;
			}
		}
		return null;
	}

	public void go(int cmdId, Request req, IResponseListener listener, boolean isWaiting, boolean autoCloseWhenError) {
		// Packs the original tag and listener into a two-element array; processResponse depends on
		// this exact layout.
		req.setTag(new Object[] { req.getTag(), listener });
		CommandExecutor.getInstance().enqueueCommand(cmdId, req, this);
	}

	private void processResponse(Message msg) {
		Response resp = (Response) msg.obj;
		if (resp != null) {

			Object[] tagAndListener = (Object[]) resp.getTag();
			Object realTag = tagAndListener[0];
			IResponseListener listener = (IResponseListener) tagAndListener[1];

			resp.setTag(realTag);

			// Drops responses addressed to App itself, to no listener, or to a listener that
			// reports itself invalid.
			if (listener instanceof App || listener == null || !(listener instanceof Object) || !listener.isValidate()) {
				Logger.d("out!");
				return;
			}

			// Exactly one of onSuccess or onError is called per response, based on its error flag.
			if (!resp.isError()) {
				listener.onSuccess(resp);
			} else {
				listener.onError(resp);
			}

		}
	}

	public void registerActivity(int requestCode, Class<? extends AppCompatActivity> activityClass) {
		registeredActivities.put(requestCode, activityClass);
	}

	public void unregisterActivity(int requestCode) {
		registeredActivities.remove(requestCode);
	}

	public void unregisterActivity() {
		registeredActivities.clear();
	}

	/**
	 * 获取App实例
	 * 
	 * @return App实例
	 */
	public static App getInstance() {
		return theInstance;
	}

	@Override
	public void onError(Response resp) {
		this.handleResponse(resp);
	}

	@Override
	public void onSuccess(Response resp) {
		this.handleResponse(resp);
	}

	private void handleResponse(Response obj) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	public void destory() {
		release();
	}

	public void release() {
		Initializer.ensureUnInitialized();

		// 释放activity栈
		this.finishAll();
		// Kills this process after the activities are finished.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void finishAll() {
		// finish only schedules destruction, so the stack is not changed during this loop; the
		// elements are cleared afterwards.
		for (AppCompatActivity activity : activityHandle) {
			activity.finish();
		}
		activityHandle.removeAllElements();
	}


	public Context getCurrentActivity() {
		return currentActivity;
	}

	public HashMap<String, Object> getAppArgsMap() {
		return appArgsMap;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		this.release();
	}
	
	
	public String getLocalMacAddress() {  
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);   
        WifiInfo info = wifi.getConnectionInfo();  
        String macAddress = info.getMacAddress();
        // Strips separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        macAddress = macAddress.replaceAll(":", "");
        Logger.e("IpAddress","WifiPreference IpAddress:"+macAddress);
        return macAddress;
	}

	/**
	 *
	 *
	 * 网络情况(wifi or gprs)
	 *
	 */
	public boolean isNetwork() {
		return NetStatusUtil.isNetValid(this);
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
}
