/*
 * Shows the rows of a search opened from SearchFragment and pages through more results.
 * newInstance packs the query (type, word, date range), the first page of rows and the search id
 * into arguments; initData unpacks them and initView fills the adapter. Pull-up load and pull-down
 * refresh both call searchAction with pageIndex. onSuccess then appends or replaces rows, moves to
 * the next page and turns loading off when the shown count equals the reported total. Tapping a
 * row opens a detail fragment on the back stack with the current search id.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.adapter.SearchListViewAdapter;
import org.miririo.activity.bean.SearchBBSBean;
import org.miririo.activity.bean.SearchBean;
import org.miririo.activity.bean.SearchNewsBean;
import org.miririo.activity.bean.SearchWeiBoBean;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;

/**
 * 检索结果展示页面
 *
 */
public class SearchListFragment extends AppBaseFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{

	/**
	 * Argument keys shared by newInstance and initData, so both sides have to use the same
	 * constant.
	 */
	public static final String DATERANGEARG = "dateRange";
	public static final String SEARCHTYPEARG = "searchType";
	public static final String SUMMARY = "summary";
	public static final String SEARCHDATAS = "datas";
	public static final String SEARCHIDARG = "searchIdARG";

	private String searchWord;
	
	/**
	 * 检索结果ListView
	 */
	private ListView listview;
	
	/**
	 * listview adapter;
	 */
	private SearchListViewAdapter listViewAdapter;
	
	/**
	 * 检索结果数据
	 */
	private ArrayList<SearchBean> datas;
	
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * 查询实际符合条件的数据量，用来与listViewAdapter.getCount()来控制SwipeRefreshLayout
	 */
	private int realcount;

	//查询条件
	/**
	 * 时间段
	 */
	private String dateRange;
	/**
	 * 搜索类型
	 */
	private int searchType;
	/**
	 * 当前页数
	 */
	private int pageIndex = 2;
	/**
	 * 检索id
	 */
	private String searchId;

	/**
	 * The query and first page go through the arguments bundle, which the framework keeps when it
	 * recreates the fragment.
	 */
	public static SearchListFragment newInstance(int searchType,String summary,String dateRange,ArrayList<? extends SearchBean> datas,String searchId) {
		SearchListFragment fragment = new SearchListFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(SEARCHTYPEARG, searchType);
		arguments.putString(SUMMARY, summary);
		arguments.putString(DATERANGEARG, dateRange);
		arguments.putSerializable(SEARCHDATAS, datas);
		arguments.putSerializable(SEARCHIDARG, searchId);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * 检索
	 */
	private void searchAction(){
		//获取图片模式数据
		boolean isPicture = (boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISPICTURE,SharePreferenceUtil.TYPE_BOOLEAN);
		//获取认证信息
		String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
		Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
		int tag = 1017;//tag
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "search");
		params.put("token", token);
		params.put("userid", userId);
		params.put("summary", searchWord);
		params.put("dateRange", dateRange);
		params.put("searchType", searchType);
		// pageIndex is 2 for the first load after opening, because page 1 came from
		// SearchFragment, and 1 after a pull-down refresh.
		params.put("pageIndex", pageIndex);
		params.put("pageSize", SystemConstant.pageSize);
		params.put("isNeedSummary", isPicture);
		Request request = new Request(tag, params);
		go(tag,request,true,R.string.loading,false,false);
	}

	@Override
	protected void initData() {
		Bundle arguments = getArguments();
		searchType = arguments.getInt(SEARCHTYPEARG);
		searchWord = arguments.getString(SUMMARY);
		dateRange = arguments.getString(DATERANGEARG);
		// The rows were stored with putSerializable, so they come back as an unchecked ArrayList
		// cast.
		datas = (ArrayList<SearchBean>) arguments.getSerializable(SEARCHDATAS);
		searchId = arguments.getString(SEARCHIDARG);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listview = (ListView) mLayout.findViewById(R.id.searchList_listview);
		// action bar
		MainActionBar action_bar = (MainActionBar) mLayout.findViewById(R.id.search_list_action_bar);
		action_bar.setTitle("检索结果");
		mLayout.findViewById(R.id.acition_bar_back).setOnClickListener(this);
		listViewAdapter = new SearchListViewAdapter();
		// The first page from the arguments is shown at once, without a request.
		listViewAdapter.addDatas(datas);
		listview.setAdapter(listViewAdapter);
		mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.search_list_swipe_ly);
		// 开启下拉刷新和上拉加载
		mSwipeLayout.pull2refresh = true;
		mSwipeLayout.pull2load = true;
		listview.setOnItemClickListener(this);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// Both spinners stop for any reply tag, before the switch looks at it.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		
		int tag = (Integer) response.getTag();
		switch (tag) {
		case 1017:
			// 停止刷新和加载
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			ArrayList list = null; // 当前页面专有数据
			Object searchBean = response.getData(); // 当前页面专有数据
			// The search id and total are refreshed from every reply, so the detail view and the
			// load switch follow the latest page.
			if (searchBean instanceof SearchNewsBean) {
				SearchNewsBean searchNewsBean = (SearchNewsBean) searchBean;
				SearchNewsBean.SearchNewsData data = searchNewsBean.getData();
				if (data != null) {
					searchId = data.getId();
					realcount = data.getRealcount();
					list = data.getRows();
				}
			} else if (searchBean instanceof SearchBBSBean) {
				SearchBBSBean searchBBSBean = (SearchBBSBean) searchBean;
				SearchBBSBean.SearchBBSData data = searchBBSBean.getData();
				if (data != null) {
					searchId = data.getId();
					realcount = data.getRealCount();
					list = data.getRows();
				}
			} else if (searchBean instanceof SearchWeiBoBean) {
				SearchWeiBoBean searchWeiBoBean = (SearchWeiBoBean) searchBean;
				SearchWeiBoBean.SearchWeiBoData data = searchWeiBoBean.getData();
				if (data != null) {
					searchId = data.getId();
					realcount = data.getRealcount();
					list = data.getRows();
				}
			}
			//回显数据
			if(!CheckUtil.IsEmpty(list)){
				// pageIndex is 1 only after onRefresh, so a refresh replaces the rows while a load
				// appends them; for example a refresh clears, adds page 1 and sets pageIndex to 2,
				// and the next load asks for page 2.
				if((pageIndex == 1)){
					//刷新情况下，清空存量数据
					listViewAdapter.clearData();
				}
				listViewAdapter.addDatas(list);
				// Advanced only when rows arrive, so an empty page is asked for again on the next
				// load.
				pageIndex++;
			}
			//每次刷新完毕之后设置上拉分页加载功能的开关
			if(listViewAdapter.getCount() == realcount){
				mSwipeLayout.pull2load = false;
			}else{
				mSwipeLayout.pull2load = true;
			}
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		int tag = (Integer) response.getTag();
		switch (tag) {
		case 1017:
			// 停止刷新和加载
			mSwipeLayout.setRefreshing(false);
			// pageIndex is left as it was, so the next pull asks for the same page again.
			mSwipeLayout.setLoading(false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转结果详情
		SearchBean searchBean = (SearchBean) listViewAdapter.getItem(position);
		// The detail view gets the search id from the latest reply, or the one passed in if no
		// page has loaded yet.
		SearchContentDetailFragment fragment = SearchContentDetailFragment.newInstance(searchBean,searchId);
		if(fragmentManager != null){
			FragmentTransaction transaction = fragmentManager.beginTransaction();  
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.search_detail_container, fragment,fragment.getClass().getName()); 
			transaction.addToBackStack(null); 
			transaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acition_bar_back:
			fragmentManager.popBackStack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks for the page pageIndex points to; onSuccess moves it on only when rows come back.
	 */
	@Override
	public void onLoad() {
		//加载更多
		searchAction();
	}


	@Override
	public void onRefresh() {
		//刷新最新数据
		pageIndex = 1;
		searchAction();
	}

	@Override
	public int setViewId() {
		return R.layout.search_list_layout;
	}
}
