/*
 * Hosts a tabbed pager of opinion content, with one child page per task fetched from the server,
 * and an action-bar popup that switches the search type shared by all pages. initData sends the
 * task request; onSuccess or onError then calls pareViewPage, which builds the child fragments,
 * the adapter and the tab strip, and postInit attaches the page-change listener. The selected page
 * index is kept both in shared preferences and in App. Popup item clicks come back through onClick
 * to setChildFragmentSearchType. ChanelFragment reports an edited task list through onTaskChang,
 * which rebuilds the pager.
 */
package org.miririo.activity.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.FragmentViewPagerAdapter;
import org.miririo.activity.bean.Task;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.listener.CategoryTaskChangListener;
import org.miririo.activity.listener.PublicOpinionSearchTypeChangeListener;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.ui.widget.PluginScrollView;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class PublicOpinionFragment extends AppBaseFragment implements View.OnClickListener, CategoryTaskChangListener {

    /**
     * Child pages in tab order; index i here matches tasks.get(i), which postInit and
     * setChildFragmentSearchType rely on.
     */
    List<Fragment> fragments;

    private MainActionBar mActionBar;
    /**
     * Task list behind the tabs; it may begin with a synthetic recommended entry of ID -1 added in
     * onSuccess or onError.
     */
    private ArrayList<TaskDesc> tasks;
    PluginScrollView mPluginScrollView;
    ViewPager viewPager;
    FragmentViewPagerAdapter viewPagerAdapter;

    private HashMap<String, Object> opinionSearchtypeMap;
    private PopupWindow popWindow;
    /**
     * newSearchType is the type last picked in the popup and drives its highlight;
     * currentSearchType is the type the pages were last switched to. Both start from
     * App.opinionSearchtype.
     */
    private String newSearchType = App.opinionSearchtype;
    private String currentSearchType = App.opinionSearchtype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // Each creation resets the stored and in-memory selected page to the first tab, matching
        // the setCurrentItem(0) in pareViewPage.
        SharePreferenceUtil.saveOrUpdateAttribute(this.getApp(), "system_set", KeyConstant.OPINIONVIEWPAGERCURRENTSELECTED,
                0);
        App.opinionViewPagerCurrentSelected = 0;
    }

    @Override
    public void initData() {
        // Requests the task list; the pages are built from its reply in onSuccess or onError.
        getUserTasks();
        fragments = new ArrayList<Fragment>();
        opinionSearchtypeMap = App.opinionSearchtypeMap;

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
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionBar = (MainActionBar) mLayout.findViewById(R.id.public_action_bar);
        mActionBar.setActionBarOnClickListener(this);
        // Titles the bar by search type: 0 News, 1 Forum, 2 Weibo, 6 Newspapers. Any other value
        // leaves the title set by the layout.
        if ("0".equals(currentSearchType)) {
            mActionBar.setTitle("新闻");
        }
        else if ("1".equals(currentSearchType)) {
            mActionBar.setTitle("论坛");
        }
        else if ("2".equals(currentSearchType)) {
            mActionBar.setTitle("微博");
        }
        else if ("6".equals(currentSearchType)) {
            mActionBar.setTitle("报刊");
        }
        mActionBar.setTitleBackground(R.mipmap.opinion_title_bg);
        mActionBar.setRightIcon(R.drawable.opinion_showtype_btn_style);

        // The search shortcut in the second right slot only appears when the stored flag is set.
        Boolean isShowSearchModule = (Boolean) SharePreferenceUtil.getAttributeByKey(this.getApp(),
                "system_set", KeyConstant.ISSHOWSEARCHMODULE, SharePreferenceUtil.TYPE_BOOLEAN);
        if (isShowSearchModule) {
            mActionBar.setRight2Visible();
            mActionBar.setRigh2tIcon(R.drawable.search_icon_selecter);
        }

        mLayout.findViewById(R.id.public_opinion_add_task).setOnClickListener(this);
    }

    /**
     * Builds one child per task, wires the adapter and the tab strip to the pager, and selects the
     * first page. Pages are appended, so a caller that rebuilds must clear fragments first, as
     * onTaskChang does.
     */
    private void pareViewPage() {

        viewPager = (ViewPager) mLayout.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < tasks.size(); i++) {
            TaskDesc taskDesc = tasks.get(i);
            AppBaseFragment fragment;
            // the recommend task has ID -1
            if (taskDesc.getID() == -1) {
                fragment = PublicContentFragment.newInstance(taskDesc, i);
            }
            else {
                // Ordinary task pages start with the search type currently in force, so they query
                // the same type the title shows.
                fragment = OpinionContentFragment.newInstance(taskDesc, i);
                ((OpinionContentFragment) fragment).setNewSearchType(currentSearchType);
            }
            fragments.add(fragment);
        }

        viewPagerAdapter = new FragmentViewPagerAdapter(fragmentManager, viewPager, fragments);
        mPluginScrollView = (PluginScrollView) mLayout.findViewById(R.id.horizontalScrollView);
        mPluginScrollView.setBtnList(tasks);
        mPluginScrollView.setViewPager(viewPager);
        // Starts on page 0 to match the index reset in onCreate and onTaskChang.
        viewPager.setCurrentItem(0);
        postInit();
    }

    /**
     * The listener runs on each page change. It moves the tab highlight and records the task's
     * SortType in App.currentTaskSorttype, leaving that value unchanged when the task has no
     * properties. It also persists the index and asks an OpinionContentFragment to load its list;
     * the recommended page is not reloaded here.
     */
    private void postInit() {
        viewPagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

            @Override
            public void onExtraPageSelected(int i) {
                mPluginScrollView.buttonSelected(i);
                TaskDesc taskDesc = tasks.get(i);
                HashMap<String, String> properties = taskDesc.getTaskProperties();
                if (properties != null) {
                    App.currentTaskSorttype = properties.get("SortType");
                }
                SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set",
                        KeyConstant.OPINIONVIEWPAGERCURRENTSELECTED, i);
                App.opinionViewPagerCurrentSelected = i;
                Fragment fragment = fragments.get(i);
                if (fragment instanceof OpinionContentFragment) {
                    ((OpinionContentFragment) fragment).initListData();
                }
            }

            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Called from the popup items, whose view tag holds the search type string. It dismisses the
     * popup, then returns if there are no pages or the type is unchanged. Otherwise every page is
     * given the new type, but only the visible page is told to refresh.
     */
    public void setChildFragmentSearchType(View view) {
        newSearchType = (String) view.getTag();
        popWindow.dismiss();
        if (fragments.isEmpty() || newSearchType.equals(currentSearchType)) {
            return;
        }
        currentSearchType = newSearchType;

        int index = viewPager.getCurrentItem();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                ((PublicOpinionSearchTypeChangeListener) fragment).setNewSearchType(newSearchType);
            }
        }
        Fragment currentChildFragment = fragments.get(index);
        if (currentChildFragment != null) {

            ((PublicOpinionSearchTypeChangeListener) currentChildFragment).onSearchTypeChangeRefreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acition_bar_back:
                // Back pops this fragment's child back stack, where the search and channel pages
                // are pushed.
                fragmentManager.popBackStack();
                break;
            case R.id.acition_bar_right2:
                // The search page replaces the container and goes on the back stack, so back
                // returns to the pager.
                SearchFragment fragment = new SearchFragment();
                if (fragmentManager != null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    mFragmentTransaction.replace(R.id.public_opinion_layout_container, fragment, fragment.getClass()
                            .getName());
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
                break;
            case R.id.acition_bar_right:
                // The type popup opens only when more than one search type is available.
                if (opinionSearchtypeMap.size() > 1) {
                    showPopWindow(getActivity(), v);
                }
                break;
            case R.id.public_opinion_add_task:
                // The channel editor needs a loaded task list and registers this fragment, so
                // edits come back through onTaskChang. Without a list, a toast asks the user to
                // fetch data first.
                if (!CheckUtil.IsEmpty(tasks)) {
                    ChanelFragment chanelFragment = ChanelFragment.newInstance(tasks);
                    chanelFragment.setCategoryTaskChangListener(PublicOpinionFragment.this);
                    if (fragmentManager != null) {
                        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        mFragmentTransaction.replace(R.id.public_opinion_layout_container, chanelFragment,
                                chanelFragment.getClass().getName());
                        mFragmentTransaction.addToBackStack(null);
                        mFragmentTransaction.commit();
                    }
                }
                else {
                    Toast.makeText(getApp().getBaseContext(), "请获取数据后再操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.acition_bar_title:
                if (opinionSearchtypeMap.size() > 1) {
                    showPopWindow(getActivity(), v);
                }
                break;
            case R.id.popup_news:
                // Each popup item applies its type, then sets the same title initView uses for
                // that type.
                setChildFragmentSearchType(v);
                mActionBar.setTitle("新闻");
                break;
            case R.id.popup_bbs:
                setChildFragmentSearchType(v);
                mActionBar.setTitle("论坛");
                break;
            case R.id.popup_weibo:
                setChildFragmentSearchType(v);
                mActionBar.setTitle("微博");
                break;
            case R.id.popup_report:
                setChildFragmentSearchType(v);
                mActionBar.setTitle("报刊");
                break;

        }
    }

    /**
     * Sends the getTasks call under code 1002 with the stored token and user ID; the reply arrives
     * in onSuccess or onError.
     */
    private void getUserTasks() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        int method = 1002;
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("method", "getTasks");
        paras.put("token", token);
        paras.put("userid", userId);
        Request requestData = new Request(method, paras);
        go(method, requestData, true, R.string.loading, false, false);
    }

    /**
     * Builds the popup on first use and caches it. Items whose type key (0, 1, 2 or 6) is missing
     * from the map are hidden, and the focusable window is 120 by 240 dp.
     */
    private void showPopWindow(Context context, View parent) {
        LinearLayout view;
        if (opinionSearchtypeMap.size() > 1) {
            Object news = opinionSearchtypeMap.get("0");
            Object bbs = opinionSearchtypeMap.get("1");
            Object weibo = opinionSearchtypeMap.get("2");
            Object report = opinionSearchtypeMap.get("6");
            if (popWindow == null || popupWindowView == null) {

                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (LinearLayout) layoutInflater.inflate(R.layout.publicopinion_popupwindow_layout, null, false);
                popupWindowView = view;
                TextView newsview;
                TextView bbsview;
                TextView weiboview;
                TextView reportview;

                newsview = (TextView) view.findViewById(R.id.popup_news);
                if (news == null) {

                    newsview.setVisibility(View.GONE);
                }
                bbsview = (TextView) view.findViewById(R.id.popup_bbs);
                if (bbs == null) {

                    bbsview.setVisibility(View.GONE);
                }
                weiboview = (TextView) view.findViewById(R.id.popup_weibo);
                if (weibo == null) {

                    weiboview.setVisibility(View.GONE);
                }
                reportview = (TextView) view.findViewById(R.id.popup_report);
                if (report == null) {

                    reportview.setVisibility(View.GONE);
                }

                newsview.setOnClickListener(this);
                bbsview.setOnClickListener(this);
                weiboview.setOnClickListener(this);
                reportview.setOnClickListener(this);
                popWindow = new PopupWindow(view, Dp2Px(this.getApp(), 120), Dp2Px(this.getApp(), 240), true);
                popWindow.setBackgroundDrawable(new ColorDrawable());
            }
        }

        // Each time the popup opens, the highlight moves to the item whose tag equals
        // newSearchType.
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.search_type_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setSelected(false);
        }
        View currentView = layout.findViewWithTag(newSearchType);
        currentView.setSelected(true);

        // center the popup horizontally under the anchor view
        int dx = popWindow.getWidth() / 2 - parent.getWidth() / 2;
        // Example: a 360 px popup under a 100 px anchor gives dx = 180 - 50 = 130, so a shift of
        // 130 px to the left lines up both centres.
        popWindow.showAsDropDown(parent, -dx, 0);
    }

    /**
     * Rounds to the nearest pixel for non-negative input. At density 2.75, 120 dp gives 330 + 0.5,
     * truncated to 330; at density 1.5, 1.3 dp gives 1.95 + 0.5 = 2.45, truncated to 2.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflated popup content, kept together with popWindow; showPopWindow rebuilds both when
     * either is null.
     */
    LinearLayout popupWindowView = null;

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        Task task = (Task) response.getData();
        if (task != null) {
            tasks = task.getData();
            if (tasks == null) {
                tasks = new ArrayList<TaskDesc>();
            }
            Boolean isShowRecommendModule = (Boolean) SharePreferenceUtil.getAttributeByKey(
                    this.getApp(), "system_set", KeyConstant.ISSHOWRECOMMENDMODULE, SharePreferenceUtil.TYPE_BOOLEAN);
            if (isShowRecommendModule) {
                tasks.add(0, new TaskDesc(-1, "推荐", "推荐", null));
            }

            if (!CheckUtil.IsEmpty(tasks)) {
                pareViewPage();
            }
        }
    }

    @Override
    public void onError(Response response) {
        // When the request fails, the pager still shows with just the recommended tab if that
        // module is enabled; otherwise nothing is built.
        super.onError(response);
        Boolean isShowRecommendModule = (Boolean) SharePreferenceUtil.getAttributeByKey(this.getApp(),
                "system_set", KeyConstant.ISSHOWRECOMMENDMODULE, SharePreferenceUtil.TYPE_BOOLEAN);
        if (isShowRecommendModule) {
            tasks = new ArrayList<TaskDesc>();
            tasks.add(0, new TaskDesc(-1, "推荐", "推荐", null));
            if (!CheckUtil.IsEmpty(tasks)) {
                pareViewPage();
            }
        }

    }

    @Override
    public int setViewId() {
        return R.layout.publicopinion_fragment_layout;
    }

    @Override
    public void onTaskChang(ArrayList<TaskDesc> tasks) {

        if (tasks != null) {
            this.tasks = tasks;
            if (!CheckUtil.IsEmpty(this.tasks)) {
                fragments.clear();
                SharePreferenceUtil.saveOrUpdateAttribute(getApp(), "system_set", KeyConstant.OPINIONVIEWPAGERCURRENTSELECTED, 0);
                pareViewPage();
            }
        }
    }

}
