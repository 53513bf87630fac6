/*
 * Main screen: it shows a grid of module tiles and opens the screen for whichever tile is tapped.
 * initData writes default settings and resets the shared App flags. It starts the push service
 * once READ_PHONE_STATE is granted, builds six default modules and sends a permission request
 * tagged 1029. onSuccess drops the modules whose permission IDs the server returned and turns off
 * search and collection flags. It records which search types are usable and only then fills the
 * GridView, whose MyAdapter sizes tiles from values computed in initView.
 */
package org.miririo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.miririo.activity.adapter.AlphaInAnimationAdapter;
import org.miririo.activity.adapter.ArrayAdapter;
import org.miririo.activity.bean.AppModuleBean;
import org.miririo.activity.bean.PermissionBean;
import org.miririo.activity.bean.PermissionBeanData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.fragment.AnalysisChartFragment;
import org.miririo.activity.fragment.AppBaseFragment;
import org.miririo.activity.fragment.CollectionFavoriteFragment;
import org.miririo.activity.fragment.DisposeListFragment;
import org.miririo.activity.fragment.PublicOpinionFragment;
import org.miririo.activity.fragment.SettingFragment;
import org.miririo.activity.fragment.SimpleReoprtFragment;
import org.miririo.activity.service.PushMessageService;
import org.miririo.activity.service.RequestDetailPushService;
import org.miririo.activity.updataApp.UpdateApp;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 程序主界面
 */
public class MainActivity extends AppBaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public static MainActivity mActivity;
	private RequestDetailPushService requestDetailPushService;
	/**
	 * Tile size in pixels, computed in initView and read by MyAdapter.getView, so initView must
	 * run before the grid is filled in onSuccess.
	 */
	private int ImageWidth = 0;
	private int ImageHidth = 0;
	/**
	 * Starts as all six default modules and shrinks in onSuccess. CopyOnWriteArrayList lets
	 * entries be removed by index while the list is being walked.
	 */
	private CopyOnWriteArrayList<AppModuleBean> appDefaultModules;
	AppBaseFragment currentFragment;
	private LayoutInflater inflater;
	 
	/**
	 * 获得模块item对象
	 */
	private ArrayList<Integer> getItems() {
		ArrayList<Integer> list = new ArrayList<Integer>();
        for(int i=0; i<6; i++) {
            list.add(i);
        }
        return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

	}

	@Override
	protected void onResume() {
		super.onResume();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.screanWidth = dm.widthPixels;
	}

	/**
	 * 点击实现的六种模块的操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is read rather than the position, because removed modules shift
		// positions while each bean keeps its original module ID.
		AppModuleBean moduleInfo = (AppModuleBean) parent.getAdapter().getItem(position);

		// Module IDs 0 to 5 are the loop indices from initDefaultModule; any other ID leaves
		// currentFragment as it was.
		int moduleId = moduleInfo.getModuleId();
		switch (moduleId) {
		//1舆情
		case 0:
			currentFragment = new PublicOpinionFragment();
			break;
			//2简报
		case 1:
			currentFragment = new SimpleReoprtFragment();
			break;
			//3推送
		case 2:			 
			// The push module opens a separate activity, so currentFragment is nulled to skip the
			// transaction below.
			currentFragment = null;
			startActivity(new Intent(MainActivity.this, PushMessageActivity.class));
			break;
			//4统计
		case 3:	
			currentFragment = new AnalysisChartFragment();
			break;
			//5我的收藏
		case 4:
			currentFragment = new CollectionFavoriteFragment();
			break;
			//6我的信息
		case 5:
			currentFragment = new DisposeListFragment();
			break;		 
		}

		// The fragment replaces whatever is in main_root_container and is added to the back stack,
		// so Back returns to the grid. commitAllowingStateLoss commits even after state has been
		// saved, at the cost of that change not being restored.
		if (fragmentManager != null&& currentFragment != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();			
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
			transaction.addToBackStack(null);		
			transaction.replace(R.id.main_root_container, currentFragment, currentFragment.getClass().getName());
			transaction.commitAllowingStateLoss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_setting:
			// Settings uses the same slide animations and back-stack handling as the module tiles.
			currentFragment = new SettingFragment();
			if (fragmentManager != null) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
				transaction.addToBackStack(null);
				transaction.replace(R.id.main_root_container, currentFragment, currentFragment.getClass().getName());
				transaction.commitAllowingStateLoss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		// The push-service setting is written as "0" on every initData call.
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.PUSHSERVICE, "0");

		// If the permission is already granted, the service starts at once. Otherwise
		// requestPermission starts it from the grant callback, so it never starts while the
		// permission is denied.
		if (ActivityCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED) {
			startService((new Intent(MainActivity.this, PushMessageService.class)));
		}else{
			//申请访问手机权限
			requestPermission(Manifest.permission.READ_PHONE_STATE);
		}


		//更新App
		new UpdateApp(MainActivity.this, UpdateApp.login);



		// Defaults must exist before the request goes out, because onSuccess removes entries from
		// appDefaultModules and writes into App.opinionSearchtypeMap.
		initDefaultModule();
		getModules();

	}



	/**
	 * Resets the search, recommend and collection flags to true and replaces the search-type map,
	 * so a response can only switch features off or add search types. The saved pager selections
	 * also go back to 0. It then builds one bean per module index, pairing each name with the
	 * permission ID the server uses to hide it.
	 */
	private void initDefaultModule() {
		App.isShowSearchModule = true;
		App.isShowRecommendModule = true;	
		App.isShowCollectionModule = true;
		App.opinionSearchtypeMap = new HashMap<String, Object>();
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.ISSHOWSEARCHMODULE, true);
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.ISSHOWRECOMMENDMODULE, true);		
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.ISSHOWCOLLECTIONMODULE, true);
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.OPINIONVIEWPAGERCURRENTSELECTED, 0);
		SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.CHARTBYTASKPAGERCURRENTSELECTED, 0);

		appDefaultModules = new CopyOnWriteArrayList<AppModuleBean>();
		for (int i = 0; i < 6; i++) {
			AppModuleBean appDefaultModule = new AppModuleBean(i);
			switch (i) {
			case 0:
				appDefaultModule.setModuleName("舆情");
				appDefaultModule.setPermissionID(1);
				break;
			case 1:
				appDefaultModule.setModuleName("简报");
				// Modules 1 and 4 share permission ID 3, so a single returned key of 3 hides both.
				appDefaultModule.setPermissionID(3);
				break;
			case 2:
				appDefaultModule.setModuleName("推送");
				appDefaultModule.setPermissionID(4);
				break;
			case 3:
				appDefaultModule.setModuleName("统计");
				appDefaultModule.setPermissionID(6);
				break;
			case 4:
				appDefaultModule.setModuleName("我的收藏");
				appDefaultModule.setPermissionID(3);
				break;
			case 5:
				appDefaultModule.setModuleName("我的信息");
				appDefaultModule.setPermissionID(7);
				break;
			}
			appDefaultModules.add(appDefaultModule);
		}
	}

	/**
	 * Reads the saved token and user ID and sends getQueryTabPermissionByApp. The tag 1029 is how
	 * onSuccess recognises the reply.
	 */
	private void getModules() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

		int tag = 1029;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "getQueryTabPermissionByApp");
		map.put("token", token);
		map.put("userid", userid);
		go(tag, new Request(tag, map), true, R.string.loading, false, false);
	}
	@Override
	public void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		App.screenHeight = dm.heightPixels;
		ImageWidth = screenWidth / 2;
		// Height keeps the normal button bitmap's aspect ratio with integer division. For example,
		// width 540 and a 300×200 bitmap give 540*200/300 = 360.
		ImageHidth = (ImageWidth * BitmapFactory.decodeResource(getResources(), R.mipmap.main_yuqing_btn_normal).getHeight()) / BitmapFactory.decodeResource(getResources(), R.mipmap.main_yuqing_btn_normal).getWidth();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		findViewById(R.id.main_setting).setOnClickListener(this);	 

	}


	@Override
	public int setViewId() {
		return R.layout.activity_main;
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int tag = (Integer) response.getTag();

		switch (tag) {
		case 1029:
			// The 1029 reply's data is cast to PermissionBean, and its recommend flag is copied
			// straight into App and preferences.
			PermissionBean piBean = (PermissionBean) response.getData();
			PermissionBeanData pid = piBean.getData();
			App.isShowRecommendModule = pid.getIsRecommend();
			SharePreferenceUtil.saveOrUpdateAttribute(this, "system_set", KeyConstant.ISSHOWRECOMMENDMODULE, pid.getIsRecommend());

			HashMap<Integer, Boolean> modulePmi = pid.getModulePmi();
			HashMap<String, Boolean> functionPmi = pid.getFunctionPmi();

			// Each returned module key hides every default module with the same permission ID,
			// whatever the Boolean value. Key 2 matches no default module and only turns off the
			// search module below.
			if (CheckUtil.IsEmpty(modulePmi) == false) {
				// 去掉返回的模块权限对应的默认模块
				for (Map.Entry<Integer, Boolean> entry : modulePmi.entrySet()) {
					Integer key = entry.getKey();
					for (int i = 0; i < appDefaultModules.size(); i++) {
						int modudlePermissionId = appDefaultModules.get(i).getPermissionID();
						if (key.intValue() == modudlePermissionId) {
							appDefaultModules.remove(i);
						}
					}

				}

				if (modulePmi.get(2) != null) {
					SharePreferenceUtil.saveOrUpdateAttribute(this, "system_set", KeyConstant.ISSHOWSEARCHMODULE, false);
					App.isShowSearchModule = false;
				}

			}

			// Function keys work the same way: presence disables a feature. Pv_COv_AddFavorite10
			// hides the collection module.
			if (functionPmi != null) {
				Boolean m_Pv_COv_Exp1 = functionPmi.get("Pv_COv_Exp1");
				Boolean m_Pv_COv_Exp2 = functionPmi.get("Pv_COv_Exp2");
				Boolean m_Pv_COv_Exp3 = functionPmi.get("Pv_COv_Exp3");
				Boolean m_Pv_COv_Exp6 = functionPmi.get("Pv_COv_Exp6");
				if (functionPmi.get("Pv_COv_AddFavorite10") != null) {
					SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.ISSHOWCOLLECTIONMODULE, false);
					App.isShowCollectionModule = false;
				}

				// 未返回的检索类型可用
				if (m_Pv_COv_Exp1 == null) {
					// Each Exp key missing from the response marks its search type ("0", "1", "2",
					// "6") usable in the map that initDefaultModule emptied.
					App.opinionSearchtypeMap.put("0", true);
				}
				if (m_Pv_COv_Exp2 == null) {
					App.opinionSearchtypeMap.put("1", true);
				}
				if (m_Pv_COv_Exp3 == null) {
					App.opinionSearchtypeMap.put("2", true);
				}
				if (m_Pv_COv_Exp6 == null) {
					App.opinionSearchtypeMap.put("6", true);
				}

				// 默认检索类型取第一个可用的
				if (m_Pv_COv_Exp1 == null) {
					// The default search type is the first missing key in the order 0, 1, 2, 6. If
					// all four are present, App.opinionSearchtype is left unchanged.
					App.opinionSearchtype = "0";
				} else if (m_Pv_COv_Exp2 == null) {
					App.opinionSearchtype = "1";
				} else if (m_Pv_COv_Exp3 == null) {
					App.opinionSearchtype = "2";
				} else if (m_Pv_COv_Exp6 == null) {
					App.opinionSearchtype = "6";
				}

			}


			GridView mGridView = (GridView) findViewById(R.id.activity_gridview);
			 
			//初始化列表
			AlphaInAnimationAdapter adpater = new  AlphaInAnimationAdapter(new MyAdapter(this,appDefaultModules));
			// The animation wrapper is given the GridView before it is set as the adapter. The
			// grid is built only here, after the permission reply, so nothing is shown until the
			// request succeeds.
			adpater.setAbsListView(mGridView);
			mGridView.setAdapter(adpater);

			mGridView.setOnItemClickListener(this);

			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivity == this) {
			mActivity = null;
		}
		// Stops the detail-push worker if one was assigned.
		if (requestDetailPushService != null) {
			requestDetailPushService.interrupt();
		}
	}


	/**
	 * Renders the remaining modules as fixed-size tiles. It uses the inflater and tile size from
	 * initView, and it inflates a fresh view on every call.
	 */
	private class MyAdapter extends ArrayAdapter<AppModuleBean> {

		public MyAdapter(Context context, List<AppModuleBean> objects) {
			super(objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.main_gridview_item, null, false);
			ImageView imgview = (ImageView) view.findViewById(R.id.main_gridview_item_imgview);
			 
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ImageWidth, ImageHidth);
			view.setLayoutParams(params);
			 
			
			//模块间样式不同
			int moduleId = mItems.get(position).getModuleId();
			int imgResid = 0;
			int botombarResid = R.mipmap.main_yuqing_line;
			// Picks icon and bottom-bar images by module ID rather than by position. An unknown ID
			// gets the logo with the default bottom bar.
			switch (moduleId) {
			case 0:
				imgResid = R.drawable.main_yuqing_btn_style;
				botombarResid = R.mipmap.main_yuqing_line;
				break;
			case 1:
				imgResid = R.drawable.main_singport_btn_style;
				botombarResid = R.mipmap.main_report_line;
				break;
			case 2:
				imgResid = R.drawable.main_push_btn_style;
				botombarResid = R.mipmap.main_push_line;
				break;
			case 3:
				imgResid = R.drawable.main_total_btn_style;
				botombarResid = R.mipmap.main_subtotal_line;
				break;
			case 4:
				imgResid = R.drawable.main_collection_btn_style;
				botombarResid = R.mipmap.main_collection_line;
				break;
			case 5:
				imgResid = R.drawable.main_info_btn_style;
				botombarResid = R.mipmap.main_myinfo_line;
				break;
			default:
				imgResid = R.mipmap.logo;
				break;
			}
			 
			imgview.setImageResource(imgResid);
			imgview.setBackgroundResource(botombarResid);

			return view;
		}

	}

	/**
	 * 请求权限
	 */
	public void requestPermission(String permissionName) {
		// On grant, the push service is started. On denial, nothing starts; a permanent denial
		// sends the user to the system permission settings page.
		XXPermissions.with(this).permission(permissionName).request(new OnPermission() {
			@Override
			public void hasPermission(List<String> granted, boolean isAll) {
				startService(new Intent(MainActivity.this,PushMessageService.class));
			}

			@Override
			public void noPermission(List<String> denied, boolean isNever) {
				if (isNever) {
					//如果是被永久拒绝就跳转到应用权限系统设置页面
					XXPermissions.gotoPermissionSettings(MainActivity.this);
				}
			}
		});
	}

	/**
	 * 判断权限
	 */
	public void isHasPermission() {
		// 判断存储权限
		XXPermissions.isHasPermission(this,Permission.Group.STORAGE);
	}

	/**
	 * 跳转到权限设置界面
	 */
	public void gotoPermissionSettings() {
		XXPermissions.gotoPermissionSettings(this);
	}
}
