/*
 * Shows a paged, pull-to-refresh list of opinion items for one task, and opens a detail fragment
 * when an item is tapped. onResume triggers the first page through initListData, but only when the
 * list is empty, no first-page load is pending and the tab position stored in preferences equals
 * this fragment's position. refreshData sends the page request (tag 1004) with the current
 * pageIndex and search type. On a page-1 reply, onSuccess first clears the list; it then appends
 * rows, advances pageIndex and turns load-more off once the list holds the reported total. A
 * search-type change is stored as newSearchtype and takes effect on the next onResume or
 * onSearchTypeChangeRefreshData.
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
import org.miririo.activity.bean.News;
import org.miririo.activity.bean.SearchPagefile;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.listener.PublicOpinionSearchTypeChangeListener;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.Logger;
import org.miririo.activity.util.NetStatusUtil;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;

public class OpinionContentFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, PublicOpinionSearchTypeChangeListener, AdapterView.OnItemClickListener {
    public static final String USERTASKARG = "UserTaskArg";
    public static final String USER_POSITION = "user_position";
    private ListView publicopion_listview;
    private PublicOpinionListViewAdapter listViewAdapter;
    private int task_position;
    private TextView no_data_promp;
    /**
     * newSearchtype is the pending type set through setNewSearchType, and currentSearchtype is the
     * one sent with requests; both start from App.opinionSearchtype.
     */
    private String newSearchtype = App.opinionSearchtype;
    private String currentSearchtype = App.opinionSearchtype;
    private TaskDesc taskDesc;
    /**
     * The next page to request, counted from 1. loadNewData resets it to 1 and a reply with rows
     * increments it, so after the first page arrives it is 2 and onLoad asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * isOnRefresh and isOnLoadMore record which gesture started the pending request, so the reply
     * stops only the matching swipe indicator.
     */
    private boolean isOnRefresh = false;
    private boolean isOnLoadMore = false;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set while a first-page load is in flight and cleared by both the success and the error
     * branch; initListData skips loading while it is true.
     */
    private boolean loadNewData = false;
    private String nodataStr = "当前任务类型无数据！";
    private String noNetStr = "网络无连接,请先连接网络！";
    private String loadingStr = "正在获取数据请等待...";

    public static OpinionContentFragment newInstance(TaskDesc taskDesc, int position) {
        final OpinionContentFragment fragment = new OpinionContentFragment();
        final Bundle args = new Bundle();
        args.putSerializable(USERTASKARG, taskDesc);
        args.putInt(USER_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetStatusUtil.isNetValid(getApp())) {
            // A changed search type empties the adapter, so the isEmpty check in initListData
            // starts a fresh page-1 load.
            if (!currentSearchtype.equals(newSearchtype)) {
                currentSearchtype = newSearchtype;
                if (listViewAdapter != null) listViewAdapter.clearData();
            }
            initListData();
        } else {
            // Offline: the prompt shows the no-network text and both swipe indicators are stopped.
            no_data_promp.setText(noNetStr);
            NetStatusUtil.setUpNetWork(getActivity());
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoading(false);
        }
    }

    @Override
    protected void initData() {
        Bundle mBundle = getArguments();
        taskDesc = (TaskDesc) mBundle.get(USERTASKARG);
        // task_position is later compared with the stored selected tab in initListData.
        task_position = mBundle.getInt(USER_POSITION);
    }

    /**
     * Used only to number the refreshData calls in the log message.
     */
    int refreshCount = 0;

    public void initListData() {
        int opinionViewpagerCurrentSelected = (int) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.OPINIONVIEWPAGERCURRENTSELECTED, SharePreferenceUtil.TYPE_INTEGER);
        if (NetStatusUtil.isNetValid(getApp())) {
            // All three conditions must hold: the adapter is empty, no first-page load is pending,
            // and this fragment is the selected tab. Tabs that are not selected therefore do not
            // fetch.
            if (listViewAdapter.isEmpty() && loadNewData == false&&opinionViewpagerCurrentSelected==task_position) {
                loadNewData();
            }
        } else {
            if (no_data_promp!=null) {
                no_data_promp.setText(noNetStr);
            }
        }
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        publicopion_listview = (ListView) mLayout.findViewById(R.id.publicopion_listview);
        no_data_promp = (TextView) mLayout.findViewById(R.id.no_data_promp);
        no_data_promp.setText(loadingStr);
        listViewAdapter = new PublicOpinionListViewAdapter();
        publicopion_listview.setAdapter(listViewAdapter);
        publicopion_listview.setOnItemClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.opinion_list_swipe_ly);
        // Both pull directions start enabled; onSuccess turns pull2load off once all rows are
        // loaded.
        mSwipeLayout.pull2refresh = true;
        mSwipeLayout.pull2load = true;
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);


    }

    //刷新数据
    public void refreshData() {
        String token  = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        // The picture setting is sent to the server as isNeedSummary.
        boolean isPicture = (boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISPICTURE, SharePreferenceUtil.TYPE_BOOLEAN);
        final int REQUEST_TAG = 1004;
        String method = "getListbyTask";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", method);
        params.put("token", token);
        params.put("userid", userId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", SystemConstant.pageSize);
        params.put("taskid", taskDesc.getID());
        // The request uses currentSearchtype; a pending newSearchtype is not sent until it is
        // applied.
        params.put("searchtype", currentSearchtype);
        params.put("isNeedSummary", isPicture);

        Request<HashMap<String, Object>> request = new Request<HashMap<String, Object>>(REQUEST_TAG, params);
        go(1004, request, true, R.string.loading, false, false);
        Logger.i("MyrefreshData", task_position + "------refreshdata"+(++refreshCount)+"times"+" App.opinionViewPagerCurrentSelected "+App.opinionViewPagerCurrentSelected);

    }

    //刷新当前选项卡第一页数据
    public void loadNewData() {
        // The flag is set before the request so that initListData does not start a second
        // first-page load in the meantime; pageIndex 1 also makes onSuccess replace the old rows.
        loadNewData = true;
        pageIndex = 1;
        if (no_data_promp != null) {
            no_data_promp.setText(loadingStr);
        }
        refreshData();

    }


    @Override
    public void onRefresh() {
        if (NetStatusUtil.isNetValid(getApp())) {
            isOnRefresh = true;
            loadNewData();
        } else {
            // Offline: only the refresh indicator is stopped here, because a pull-to-refresh
            // gesture does not start load-more.
            no_data_promp.setText(noNetStr);
            mSwipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onLoad() {
        // Requests pageIndex as it stands, which the last reply with rows has already advanced to
        // the next page. The flag is set after sending and is reset by either reply.
        refreshData();
        isOnLoadMore = true;
    }

    @Override
    public void onSearchTypeChangeRefreshData() {
        // Applies the pending search type and reloads from page 1; unlike onResume, it leaves the
        // clearing of old rows to the page-1 reply.
        currentSearchtype = newSearchtype;
        loadNewData();
    }

    @Override
    public void setNewSearchType(String searchType) {
        // Only stores the type; no request is sent until onResume or onSearchTypeChangeRefreshData
        // runs.
        this.newSearchtype = searchType;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed from its string form here, while onError casts it to int.
        int requestTage = Integer.parseInt(response.getTag().toString());
        switch (requestTage) {
            case 1004:
                loadNewData = false;
                if (isOnRefresh) {
                    isOnRefresh = false;
                    mSwipeLayout.setRefreshing(false);
                }
                if (isOnLoadMore) {
                    isOnLoadMore = false;
                    mSwipeLayout.setLoading(false);
                }
                // A page-1 reply replaces the list, and replies for later pages append to it.
                if (pageIndex == 1) {
                    if (listViewAdapter != null) listViewAdapter.clearData();
                }
                SearchPagefile listData = (SearchPagefile) response.getData();
                if (!CheckUtil.IsEmpty(listData)) {
                    final SearchPagefile.NewsData newsData = listData.getData();
                    if (newsData != null) {
                        final List<News> newsList = newsData.getRows();
                        if (!CheckUtil.IsEmpty(newsList)) {
                            listViewAdapter.addDatas(newsList);
                            // pageIndex advances only when rows arrive, so after a page with no
                            // rows the next load asks for the same page again.
                            pageIndex++;
                        }
                        // Load-more stays on until the adapter count equals the server total. For
                        // example, with a total of 45 and 20 rows per page, it turns off after the
                        // third page brings the count to 45.
                        if (newsData.getTotal() == listViewAdapter.getCount()) {
                            mSwipeLayout.pull2load = false;
                        }else {
                            mSwipeLayout.pull2load = true;
                        }
                    }
                }
                // The prompt shows whenever the adapter ends up empty, including when the reply
                // carried no data.
                if (listViewAdapter.isEmpty()) {
                    no_data_promp.setText(nodataStr);
                    no_data_promp.setVisibility(View.VISIBLE);
                } else {
                    no_data_promp.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // -1 matches no stored tab position of 0 or more, so initListData no longer loads for this
        // instance.
        task_position = -1;
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int requestTage = (int) response.getTag();
        switch (requestTage) {
            case 1004:
                loadNewData = false;
                if (isOnRefresh) {
                    isOnRefresh = false;
                    mSwipeLayout.setRefreshing(false);
                }
                if (isOnLoadMore) {
                    isOnLoadMore = false;
                    mSwipeLayout.setLoading(false);
                }
                // A failed page-1 request also empties the list, so the no-data prompt is then
                // shown.
                if (pageIndex == 1) {
                    if (listViewAdapter != null) listViewAdapter.clearData();
                }
                if (listViewAdapter.isEmpty()) {
                    no_data_promp.setText(nodataStr);
                    no_data_promp.setVisibility(View.VISIBLE);
                } else {
                    no_data_promp.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public int setViewId() {
        return R.layout.publicopinion_content_layout;
    }


    //ListView列表点击事件处理
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The detail fragment receives the tapped News and this fragment's task, because it needs
        // both to build its requests.
        OpinionContentDetailFragment fragment = OpinionContentDetailFragment.newInstance(listViewAdapter.getItem(position), taskDesc);
        // When fragmentManager is null, the tap does nothing.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.public_opinion_layout_container, fragment, fragment.getClass().getName());
            // Adding to the back stack lets back navigation return to this list;
            // commitAllowingStateLoss also commits after the activity's state was saved, without
            // throwing.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

        }
    }


}
