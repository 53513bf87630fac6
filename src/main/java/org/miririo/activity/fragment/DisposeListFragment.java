/*
 * Paged list of disposal records. Each resume requests page pageIndex, 10 rows per page, under tag
 * 1019. onSuccess appends the rows, rebuilds the adapter, advances the page and turns off
 * pull-to-load once the list reaches realcount. Swipe refresh and load post delayed messages to
 * mHandler; a refresh resets the list and the page before requesting again. Tapping a row pushes a
 * DisposeContentFragment for that record.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.DisposeListViewAdapter;
import org.miririo.activity.bean.DisposeListResponse;
import org.miririo.activity.bean.HandleInfoBean;
import org.miririo.activity.bean.request.AddDisposeRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;

/**
 * 舆情处置列表
 */
public class DisposeListFragment extends AppBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, View.OnClickListener {


	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Message codes posted by onRefresh and onLoad and read by mHandler.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	private static final int LOAD_COMPLETE = 0X111;
	private ListView lv;
	private DisposeListViewAdapter adapter;
	/**
	 * One-based number of the next page to request. It advances only after a page returns rows.
	 */
	private int pageIndex = 1;
	/**
	 * Total row count from the server. It keeps its default of 100 until a reply reports a
	 * positive count.
	 */
	private int realcount = 100;
	/**
	 * Stays null until the first non-empty page arrives; a refresh replaces it with an empty list.
	 */
	private List<HandleInfoBean> list;




	@Override
	public void onResume() {
		super.onResume();
		// Each resume requests the current pageIndex, so the request depends on how many pages
		// were already loaded.
		getDisposalList();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MainActionBar actionBar = (MainActionBar) mLayout
				.findViewById(R.id.disposal_list_action_bar);
		actionBar.setTitle("舆情处置");
		actionBar.setRigGone();
		actionBar.setActionBarOnClickListener(this);
		lv = (ListView) mLayout.findViewById(R.id.lv_disposal_list);
		lv.setOnItemClickListener(new MyListItemClickListener());
		mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);

	}

	private class MyListItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores taps on positions past the end of the loaded rows.
			if(list.size()>position){
				DisposeContentFragment disposeContent = DisposeContentFragment.newInstance(list.get(position));
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Adding the detail on top of this fragment, with a back-stack entry, lets its
				// back button pop back here. Committing with state loss allowed avoids an
				// exception if state was already saved.
				ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
				ft.addToBackStack(null);
				ft.add(R.id.main_root_container, disposeContent, disposeContent.getClass().getName());
				ft.commitAllowingStateLoss();
			}
		}
	}


	/**
	 * 获取处置动态列表
	 */
	private void getDisposalList() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(),
				"system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		Integer requestCode = 1019;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "queryHandlePagefile");
		params.put("token", token);
		params.put("userid", userId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
		go(1019,
				new Request(requestCode, params), false,
				R.string.loading, false, false);
	}

	// 测试添加处置
	public void AddDisposal() {
		String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(),
				"system_set", KeyConstant.TOKEN,
				SharePreferenceUtil.TYPE_STRING);
		Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		Integer requestCode = 1018;
		AddDisposeRequest addDisposeRequest = new AddDisposeRequest();
		addDisposeRequest.setRepostType(3);
		addDisposeRequest.setSourceName("中国网");
		addDisposeRequest.setTitle("用友NC6财务共享服务助企业互联网转型");
		addDisposeRequest.setToken(token);
		addDisposeRequest.setUrl("http://science.china.com.cn/2014-12/02/content_34207662.htm");
		addDisposeRequest.setUserid(userId);

		go(1018, new Request(
				requestCode, addDisposeRequest), false,
				R.string.loading, false, false);
	}


	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// Both indicators are cleared before the tag is checked, so any successful reply stops the
		// spinners, even on the early returns below.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {

			case 1018:
				Toast.makeText(getApp(),"添加舆情处置成功",Toast.LENGTH_SHORT).show();
				break;
			case 1019:
				DisposeListResponse disposeListResponse = (DisposeListResponse) response.getData();
				if (disposeListResponse == null) {
					return;
				}
				if (disposeListResponse.getData() == null) {
					return;
				}
				// A negative count keeps the previous realcount. A zero count shows the empty
				// toast and returns without touching the list. For example, with a count of 23,
				// pages of 10, 10 and 3 rows bring the list to 23 after the third page, which
				// turns pull-to-load off.
				if (disposeListResponse.getData().getRealcount() > 0) {
					realcount = disposeListResponse.getData().getRealcount();
				}else if(disposeListResponse.getData().getRealcount() == 0){
					Toast.makeText(getApp(),"舆情处置列表为空",Toast.LENGTH_SHORT).show();
					return;
				}
				List<HandleInfoBean> datas = disposeListResponse.getData().getRows();
				if (datas != null && datas.size() > 0) {
					if(list == null){
						list = new ArrayList<HandleInfoBean>();
					}
					list.addAll(datas);
					// A new adapter is set on each page over the accumulated list.
					adapter = new DisposeListViewAdapter(list);
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					pageIndex++;
					if (list.size() >= realcount) {
						mSwipeLayout.pull2load = false;
						Toast.makeText(getApp(), "已加载全部", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// Errors only stop the indicators. pageIndex is unchanged, so the next load asks for the
		// same page again.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
	}


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_COMPLETE:
					// A refresh starts over from page 1 with an empty list and pull-to-load turned
					// back on.
					list = new ArrayList<HandleInfoBean>();
					mSwipeLayout.pull2load = true;
					pageIndex = 1;
					getDisposalList();
					break;
				case LOAD_COMPLETE:
					getDisposalList();
					break;
				default:
					break;
			}
		}
	};


	@Override
	public void onLoad() {
		// Both gestures wait one second before mHandler sends the request.
		mHandler.sendEmptyMessageDelayed(LOAD_COMPLETE, 1000);
	}

	@Override
	public void onRefresh() {
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.acition_bar_back:
				fragmentManager.popBackStack();
				break;
		}
	}


	@Override
	public int setViewId() {
		return R.layout.fragment_disposal_list;
	}


}
