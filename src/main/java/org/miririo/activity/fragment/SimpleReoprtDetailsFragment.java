/*
 * Shows one clip's items as a list that grows page by page and opens a detail screen for a tapped
 * item. The factory stores the clip id and creation time, and initData requests page pageIndex
 * with the "clipItemQueryAll" call tagged 1008. onSuccess appends each page's rows to loadRows and
 * binds the adapter on first use, and it turns off pull-to-load once the server's total count
 * shows no further page. A pull triggers onLoad, which posts LOAD_COMPLETE; one second later the
 * handler advances pageIndex and requests again. onError moves pageIndex back one step. Row taps
 * index loadRows, so list positions and accumulated rows must stay in step.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.miririo.activity.R;
import org.miririo.activity.adapter.ReportDetailsListViewAdapter;
import org.miririo.activity.bean.ReportDetailsListBean;
import org.miririo.activity.bean.ReportDetailsListData;
import org.miririo.activity.bean.ReportDetailsListRows;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;

public class SimpleReoprtDetailsFragment extends AppBaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnLoadListener {
    AppBaseFragment currentFragment;
    private MainActionBar mActionBar;
    private ListView mListView;
    private int clipid;
    private TextView tv_details_date;
    private ReportDetailsListViewAdapter customAdapter;
    private String createTime;
    private final static int REFRESH_COMPLETE = 0X110;
    /**
     * Message code that onLoad posts and mHandler reacts to.
     */
    private final static int LOAD_COMPLETE = 0X111;

    private SwipeRefreshLayout mSwipeLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @return 返回到当前简报详情列表的fragment
     */
    public static SimpleReoprtDetailsFragment newSimpleReoprtDetailsFragment(int clipid, String createTime) {
        // The keys "clipid" and "createTime" must match those read in initData.
        SimpleReoprtDetailsFragment fragment = new SimpleReoprtDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clipid", clipid);
        bundle.putString("createTime", createTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        clipid = getArguments().getInt("clipid");
        createTime = getArguments().getString("createTime");
        getSimpleReportList();// 请求网络，得到列表数据
    }

    /**
     * 1-based page number sent to the server. mHandler increments it before each load-more
     * request, and onError decrements it.
     */
    private int pageIndex = 1;
    /**
     * Total item count. The starting 100 is replaced by the server's realcount whenever that value
     * is positive.
     */
    private int realcount = 100;
    private int pageSize = 10; // 每一页加载10条数据
    /**
     * Every row received so far, in order. It backs the adapter and is indexed by onItemClick.
     */
    private List<ReportDetailsListRows> loadRows;
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mActionBar = (MainActionBar) mLayout
                .findViewById(R.id.simplereport_details_action_bar);
        mActionBar.setActionBarOnClickListener(this);
        mActionBar.setTitle("简报详情");
        tv_details_date = (TextView) mLayout
                .findViewById(R.id.tv_details_date);
        tv_details_date.setText(createTime);
        mListView = (ListView) mLayout.findViewById(R.id.lv_simplereport_details);
        mListView.setOnItemClickListener(this);

        mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.sr_report_details_list);
        // Only pull-up loading is offered; pull-down refresh is switched off.
        mSwipeLayout.pull2refresh = false;
        mSwipeLayout.pull2load = true;
        mSwipeLayout.setOnLoadListener(this);
    }

    /**
     * 获取简报列表信息
     */
    private void getSimpleReportList() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(
                getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(
                getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        // The user name comes from a different preference file than the token and user id.
        String userName = (String) SharePreferenceUtil.getAttributeByKey(
                getApp(), KeyConstant.STAFF_INFOR, KeyConstant.LOGINNAME, SharePreferenceUtil.TYPE_STRING);

        Integer tag = 1008;
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("method", "clipItemQueryAll");
        maps.put("token", token);
        maps.put("userid", userId);
        maps.put("username", userName);
        // The server returns the page numbered pageIndex, holding up to pageSize rows.
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("clipid", clipid);
        go(tag, new Request(tag, maps), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response res) {
        super.onSuccess(res);
        int tag = Integer.parseInt(res.getTag().toString());

        if (tag == 1008) {
            // Both indicators are stopped before any checks, so they also stop when the body turns
            // out to be empty.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoading(false);
            ReportDetailsListBean bean = (ReportDetailsListBean) res.getData();
            if (!CheckUtil.IsEmpty(bean)) {
                ReportDetailsListData data = bean.getData();
                if (!CheckUtil.IsEmpty(data)) {
                    if (data.getRealcount() > 0) {
                        realcount = data.getRealcount();
                        // 剩余条数不超过一页时停止上拉加载
                        if (realcount - ((pageIndex - 1) * pageSize) <= pageSize) {
                            if (pageIndex > 1) {
                                Toast.makeText(getApp(), "已加载至最后一页", Toast.LENGTH_SHORT).show();
                            }
                            mSwipeLayout.pull2load = false;
                        }

                    }
                    List<ReportDetailsListRows> rows = data.getRows();
                    if (loadRows == null) {
                        loadRows = new ArrayList<ReportDetailsListRows>();
                    }
                    loadRows.addAll(rows);
                    // The adapter is set over the accumulated list once; later pages only notify
                    // it, so the list keeps its scroll position.
                    if (mListView.getAdapter() == null) {
                        customAdapter = new ReportDetailsListViewAdapter(loadRows);
                        mListView.setAdapter(customAdapter);
                    }
                    // On later pages this notification is what makes the newly appended rows
                    // appear.
                    customAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(Response res) {
        super.onError(res);
        // Clears the indicators and steps back from the page that failed, so that a later pull asks
        // for it again.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        pageIndex--;
    }

    /**
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this will be a
     *                 view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into loadRows, which is the same list the
        // adapter shows.
        currentFragment = SimpleReoprtDetailsContentFragment
                .newSimpleReoprtDetailsContentFragment(
                        loadRows.get(position).getId(),
                        loadRows.get(position).getSearchType(),
                        loadRows.get(position).getTitle(),
                        loadRows.get(position).getUrl());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        // Putting the transaction on the back stack lets the back button, or popBackStack, remove
        // the detail screen again.
        ft.addToBackStack(null);
        // The detail screen is added on top rather than replacing this one, so the list and its
        // loaded pages stay underneath. It is tagged with its class name.
        ft.add(R.id.main_root_container, currentFragment,
                currentFragment.getClass().getName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The action bar's back button pops the top back-stack entry.
        if (v.getId() == R.id.acition_bar_back) {
            fragmentManager.popBackStack();
        }
    }

    /* (non-Javadoc)
     * @see org.miririo.activity.view.SwipeRefreshLayout.OnLoadListener#onLoad()
     */
    @Override
    public void onLoad() {
        // 加载更多
        mHandler.sendEmptyMessageDelayed(LOAD_COMPLETE, 1 * 1000);
    }

    /**
     * 用来完成加载
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reached one second after a pull-up. pageIndex is advanced first so the request asks
            // for the next page, and onError undoes the step if that request fails.
            if (msg.what == LOAD_COMPLETE) {
                pageIndex++;
                getSimpleReportList();// 请求网络，得到列表数据
            }
        }

    };

    @Override
    public int setViewId() {
        // Layout inflated for this fragment. initView looks up its action bar, date text, list and
        // swipe layout by id.
        return R.layout.simplereport_details_layout;
    }
}
