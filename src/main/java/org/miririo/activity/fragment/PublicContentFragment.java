/*
 * Shows a paged list of hot news with pull-to-refresh and pull-to-load, and opens a detail
 * fragment when a row or a headline is tapped. initData reads the task and its position, then
 * loads page 1. refreshData requests the current pageIndex with a page size of 10 under tag 1024.
 * onSuccess clears the adapter on page 1, appends the new rows, advances pageIndex and turns
 * load-more off once the adapter count equals the server total. The isOnRefresh and isOnLoadMore
 * flags record which gesture started the request, so onSuccess and onError stop the matching
 * spinner and re-enable the other gesture.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.PublicOpinionListViewAdapter;
import org.miririo.activity.bean.AppHotNewsInfo;
import org.miririo.activity.bean.News;
import org.miririo.activity.bean.SearchPagefile;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.listener.PublicOpinionSearchTypeChangeListener;
import org.miririo.activity.ui.widget.SliderLayout;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.Logger;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.OpinionHeadViewb;
import org.miririo.activity.view.SwipeRefreshLayout;

/**
 * 舆情热点新闻列表
 */
public class PublicContentFragment extends AppBaseFragment implements
OpinionHeadViewb.HeadViewPageOnItem,  SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
PublicOpinionSearchTypeChangeListener,AdapterView.OnItemClickListener {
	/**
	 * Bundle keys shared by newInstance and initData.
	 */
	public static final String USERTASKARG = "UserTaskArg";
	public static final String USER_POSITION = "user_position";
	private TaskDesc taskDesc;

	protected SliderLayout mDemoSlider; // 图片滑动相关
	private TextView no_data_promp;
	/** 舆情列表 */
	private ListView publicopion_listview;
	private PublicOpinionListViewAdapter listViewAdapter;// 列表数据适配器
	private HashMap<String,AppHotNewsInfo> appHotNewsInfos;
	private OpinionHeadViewb headView;//头条显示滚动

	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Position of this task; 0 adds the headline view as the list header, which shifts row
	 * positions by one in onItemClick.
	 */
	private int task_position;

	private String newSearchtype = "0";
	private String currentSearchtype = "0";

	/**
	 * Next page to request; loadNewData resets it to 1, and it is incremented only when a page
	 * returns rows.
	 */
	private int pageIndex = 1;
	/**
	 * Set by onRefresh and cleared by the 1024 reply, success or error, which also stops the
	 * refresh spinner.
	 */
	private boolean isOnRefresh = false;
	/**
	 * Set by onLoad and cleared by the 1024 reply, which also stops the load spinner.
	 */
	private boolean isOnLoadMore = false;

	public static PublicContentFragment newInstance(TaskDesc taskDesc,int task_position) {
		PublicContentFragment homeFragment = new PublicContentFragment();
		final Bundle args = new Bundle();
		args.putSerializable(USERTASKARG, taskDesc);
		args.putInt(USER_POSITION, task_position);
		homeFragment.setArguments(args);
		return homeFragment;
	}

	@Override
	protected void initData() {
		Bundle args = getArguments();
		taskDesc=(TaskDesc)args.get(USERTASKARG);
		// The position decides whether initView adds the headline header.
		task_position = args.getInt(USER_POSITION);
		loadNewData();
	}
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		publicopion_listview = (ListView) mLayout
				.findViewById(R.id.publicopion_listview);
		no_data_promp = (TextView) mLayout.findViewById(R.id.no_data_promp);
		no_data_promp.setText("正在获取数据请等待...");

		headView = new OpinionHeadViewb(getActivity());

		if (task_position == 0) {// 第一个任务在列表顶部显示头条滚动
			publicopion_listview.addHeaderView(headView);
		}
		listViewAdapter = new PublicOpinionListViewAdapter();
		publicopion_listview.setAdapter(listViewAdapter);
		publicopion_listview.setOnItemClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) mLayout
				.findViewById(R.id.opinion_list_swipe_ly);
		// Both gestures start enabled; onRefresh and onLoad each turn the other off while their
		// request is in flight.
		mSwipeLayout.pull2refresh = true;
		mSwipeLayout.pull2load = true;
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		headView.setHeadViewPageOnItemClick(this);
	}

	// 获取新闻数据
	public void refreshData() {
		Logger.i("MyrefreshData", task_position+"recommand------refreshdata");
			String token = (String) SharePreferenceUtil.getAttributeByKey(
					getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
			Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(
					getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
			Integer tag = 1024;
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put("method", "queryAppHotNewsPagefile");
			params.put("token", token);
			params.put("userid", userid);
			params.put("pageIndex", pageIndex);
			// With a fixed page size of 10, load-more stops in onSuccess once the adapter holds as
			// many rows as the reported total.
			params.put("pageSize", 10);
			go(tag, new Request(tag, params), true,
					R.string.loading, false, false);
	}

	public void loadNewData() {
		pageIndex = 1;
		// The null check lets this run before initView has found the prompt view.
		if (no_data_promp != null)
			no_data_promp.setText("正在获取数据请等待...");
		
		refreshData();

	}

	@Override
	public void onRefresh() {
		isOnRefresh = true;
		// Load-more is blocked until the reply arrives, so a refresh and a page load cannot
		// overlap.
		mSwipeLayout.pull2load = false;
		if(headView!=null)
		headView.onRefresh();
		loadNewData();
	}

	@Override
	public void setNewSearchType(String searchType) {
		this.newSearchtype = searchType;

	}
	@Override
	public void onSearchTypeChangeRefreshData() {

	}

	@Override
	public int setViewId() {
		return R.layout.publicopinion_content_layout;
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int tag=Integer.parseInt(response.getTag().toString());
		switch (tag) {
		case 1024:
			if (isOnRefresh) {
				isOnRefresh = false;
				mSwipeLayout.pull2load = true;
				mSwipeLayout.setRefreshing(false);
			}
			if (isOnLoadMore) {
				isOnLoadMore = false;
				mSwipeLayout.pull2refresh = true;
				mSwipeLayout.setLoading(false);
			}
			SearchPagefile searchPagefile = (SearchPagefile) response
			.getData();
			if (!CheckUtil.IsEmpty(searchPagefile)) {
				SearchPagefile.NewsData newsData = searchPagefile.getData();
				if (newsData != null) {
					// Page 1 replaces the list, so a refresh discards earlier pages before the new
					// rows are added.
					if (pageIndex == 1)
						listViewAdapter.clearData();
					List<News> newnews = newsData.getRows();
					if (!CheckUtil.IsEmpty(newnews)) {
						listViewAdapter.addDatas(newnews);
						// pageIndex advances only when rows come back, so an empty page is
						// requested again on the next load.
						pageIndex++;
					}
					// Example: with a total of 25, the pages add 10, 10 and 5 rows; after the
					// third page the count is 25 and load-more is switched off.
					if (newsData.getTotal() == listViewAdapter.getCount()) {
						mSwipeLayout.pull2load = false;
					} else {
						mSwipeLayout.pull2load = true;
					}
				}
			}
			// The prompt shows only when the adapter is still empty after the reply, asking the
			// user to pull to refresh.
			if (listViewAdapter.isEmpty()) {
				no_data_promp.setText("没有获取到数据，请下拉刷新!");
				no_data_promp.setVisibility(View.VISIBLE);
			} else {
				no_data_promp.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		int tag = (Integer) response.getTag();
		switch (tag) {
		case 1024:
			if (isOnRefresh) {
				isOnRefresh = false;
				mSwipeLayout.pull2load = true;
				mSwipeLayout.setRefreshing(false);
			}
			if (isOnLoadMore) {
				isOnLoadMore = false;
				mSwipeLayout.pull2refresh = true;
				mSwipeLayout.setLoading(false);
			}
			// On error the already loaded rows stay, and the prompt shows only if nothing has been
			// loaded yet.
			if (listViewAdapter.isEmpty()) {
				no_data_promp.setText("没有获取到数据，请下拉刷新!");
				no_data_promp.setVisibility(View.VISIBLE);
			} else {
				no_data_promp.setVisibility(View.GONE);
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the headline header present, the ListView counts the header as position 0, so the
		// first news row arrives as 1 and is shifted back to adapter index 0.
		if (task_position == 0) {
			position -= 1;
		}
		OpinionContentDetailFragment ocf = OpinionContentDetailFragment
		.newInstance(listViewAdapter.getItem(position),taskDesc);
		// When fragmentManager is null the tap does nothing.
		if(fragmentManager!=null){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.public_opinion_layout_container, ocf,ocf.getClass().getName());
			ft.addToBackStack(null);
			// The transaction is committed even if the state is already saved, and addToBackStack
			// lets back return to this list.
			ft.commitAllowingStateLoss();
		}
	}
	@Override
	public void onLoad() {
		// The request uses the pageIndex left by the last page that returned rows, and refresh
		// stays blocked until the reply clears isOnLoadMore.
		refreshData();
		isOnLoadMore = true;
		mSwipeLayout.pull2refresh = false;
	}
	
	@Override
	public void headViewPageOnItem(AppHotNewsInfo appHotNewsInfo) {
		OpinionHeadViewContentFragment fragment= OpinionHeadViewContentFragment
				.newInstance(appHotNewsInfo);
		if(fragmentManager!=null){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.public_opinion_layout_container, fragment,fragment.getClass().getName());
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}
}
