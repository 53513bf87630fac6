/*
 * Builds the search screen: radio buttons for the search types present in
 * App.opinionSearchtypeMap, a date-range popup, a text box and a moving cloud of hot words.
 * initData prepares the sensitive-word list and requests hot words under tag 1016. The reply feeds
 * keywordsFlow and starts MyTask, which swaps the words every five seconds until onDestroy cancels
 * it. Pressing search checks the text and sends a first-page search under tag 1017 with the chosen
 * type and dateRange. onSuccess hands non-empty rows to a SearchListFragment pushed on the back
 * stack. The button, action bar, popup items and keywords all report clicks to the one onClick
 * switch.
 */
package org.miririo.activity.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.miririo.activity.R;
import org.miririo.activity.bean.HotWordBean;
import org.miririo.activity.bean.SearchBBSBean;
import org.miririo.activity.bean.SearchNewsBean;
import org.miririo.activity.bean.SearchWeiBoBean;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.ui.widget.KeywordsFlow;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 搜索
 */
public class SearchFragment extends AppBaseFragment implements View.OnClickListener {
    @SuppressWarnings("unused")
    private final String TAG = "ContentBaseFragment";

    protected ListView mListView;

    protected BaseAdapter adapter;

    protected List<Object> data;

    private KeywordsFlow keywordsFlow;

    protected MainActionBar action_bar;

    private EditText search_content;//搜索内容

    private RadioGroup searchType_group;

    private RadioButton news;

    private RadioButton bbs;

    private RadioButton weibo;

    /**
     * 时间段选择按钮
     */
    private Button search_condition_dateRange;

    private HashMap<String, Object> opinionSearchtypeMap;

    /**
     * Hot words from the tag 1016 reply; MyTask reads this list on every refresh, so it has to
     * stay non-empty once prepareKeyWord has run.
     */
    private List<HotWordBean.HotWordDesc> keywords;

    /**
     * Sent as dateRange in the search request and used by showPopWindow to find the popup item
     * whose tag equals it, so it has to hold one of those item tags; only a popup item click
     * changes it.
     */
    private String dateRange = "1";//时间段

    /**
     * Matched against the whole input with its whitespace removed, as it is searched, not as
     * substrings, in searchAction.
     */
    private String[] words = new String[]{"找小姐", "一夜情", "上门按摩", "美女上门服务",
            "小姐上门服务", "学生妹上门服务", "少妇上门服务", "毛片", "亚热", "一本道", "做爱", "性交",
            "援交", "上门按摩", "色情服务", "妓女", "窑子", "小妹服务", "MM上门服务", "色色",
            "三陪", "推油", "男妓", "找男妓", "傍富婆"};//敏感词

    /**
     * Whitespace-stripped text of the last search, kept so onSuccess can pass it to
     * SearchListFragment for its later pages.
     */
    private String searchWord;

    /**
     * Returning true marks a long press as consumed, so the list does nothing further with it.
     */
    protected AdapterView.OnItemLongClickListener defaultOnItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return true;
        }
    };

    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preselected type is a string key "0", "1" or "2"; any other value leaves no button
        // checked by this method.
        String checkedSearchType = App.opinionSearchtype;
        // The field points at App's own map object, not a copy, so removing key "6" below changes
        // it for the rest of the app too.
        opinionSearchtypeMap = App.opinionSearchtypeMap;
        if (!CheckUtil.IsEmpty(opinionSearchtypeMap)) {
            opinionSearchtypeMap.remove("6");
        }
        action_bar = (MainActionBar) mLayout.findViewById(R.id.search_action_bar);

        mListView = (ListView) mLayout.findViewById(R.id.content_list);
        search_content = (EditText) mLayout.findViewById(R.id.search_content);
        search_content.requestFocus();
        searchType_group = (RadioGroup) mLayout.findViewById(R.id.searchType_group);
        news = (RadioButton) mLayout.findViewById(R.id.searchType_news);
        bbs = (RadioButton) mLayout.findViewById(R.id.searchType_bbs);
        weibo = (RadioButton) mLayout.findViewById(R.id.searchType_weibo);
        search_condition_dateRange = (Button) mLayout.findViewById(R.id.search_condition_dateRange);
        mLayout.findViewById(R.id.search_btn).setOnClickListener(this);
        search_condition_dateRange.setOnClickListener(this);
        //set bar title
        action_bar.setActionBarOnClickListener(this);
        action_bar.setTitle("检索");
        keywordsFlow = (KeywordsFlow) mLayout.findViewById(R.id.keywordsflow);
        // A type's radio button is hidden when the map has no entry for its key: "0" for news, "1"
        // for bbs, "2" for weibo, the same keys the checks below use.
        if (opinionSearchtypeMap.get("0") == null) {
            news.setVisibility(View.GONE);
        }
        if (opinionSearchtypeMap.get("1") == null) {
            bbs.setVisibility(View.GONE);
        }
        if (opinionSearchtypeMap.get("2") == null) {
            weibo.setVisibility(View.GONE);
        }
        if ("0".equals(checkedSearchType)) {
            news.setChecked(true);
        }
        if ("1".equals(checkedSearchType)) {
            bbs.setChecked(true);
        }
        if ("2".equals(checkedSearchType)) {
            weibo.setChecked(true);
        }
    }

    /**
     * 随机选取关键字填充
     */
    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<HotWordBean.HotWordDesc> arr) {
        // Draws ten picks with replacement, so duplicates are possible and a list of three words
        // still gives ten feeds; arr must be non-empty because nextInt(0) throws
        // IllegalArgumentException.
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            int index = random.nextInt(arr.size());
            keywordsFlow.feedKeyword(arr.get(index).getDisplayName());
        }
    }

    /**
     * 获取热搜词
     */
    private void getKeyWord() {
        // Credentials come from the "system_set" preferences; the reply comes back to onSuccess or
        // onError under tag 1016.
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        int tag = 1016;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "getHotword");
        params.put("token", token);
        params.put("userid", userId);
        Request request = new Request(tag, params);
        go(tag, request, true, R.string.loading, false, false);
    }

    /**
     * 检索
     */
    private void searchAction() {
        searchWord = search_content.getText().toString();
        // All whitespace is removed, so "a b" is checked and searched as "ab".
        searchWord = searchWord.replaceAll("\\s+", "");
        // Input made only of spaces is empty after stripping and is refused here, with the error
        // shown on the field.
        if (CheckUtil.IsEmpty(searchWord)) {
            Toast.makeText(getApp(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            search_content.setError("请输入搜索关键字");
            return;
        } else if (sensitiveWrods.contains(searchWord)) {
            Toast.makeText(getApp(), "搜索词语包含有敏感信息", Toast.LENGTH_SHORT).show();
            search_content.setError("搜索词语包含有敏感信息");
            search_content.setText("");
            return;
        }

        // Whole-string match, since matches is used rather than find, of ASCII letters and digits,
        // the common CJK ideograph range and part of the Arabic block; for example "abc中文" passes
        // while "a-b" or "c++" is refused and the field cleared.
        Pattern p = Pattern.compile("[A-Za-z0-9\\u4e00-\\u9fa5\\u0620-\\u06ff]{1,}");
        Matcher m = p.matcher(searchWord);
        if (!m.matches()) {
            Toast.makeText(getApp(), "搜索词语包含特殊字符", Toast.LENGTH_SHORT).show();
            search_content.setError("搜索词语包含特殊字符");
            search_content.setText("");
            return;
        }
        // The search type is the checked button's tag parsed as an integer, so every type button's
        // tag has to be a numeric string.
        int selectedId = searchType_group.getCheckedRadioButtonId();
        View selectedBtn = mLayout.findViewById(selectedId);
        searchType = Integer.valueOf((String) selectedBtn.getTag());
        //获取图片模式数据
        boolean isPicture = (boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISPICTURE, SharePreferenceUtil.TYPE_BOOLEAN);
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
        // This screen always asks for page 1; SearchListFragment continues from page 2 using this
        // result.
        params.put("pageIndex", 1);
        params.put("pageSize", SystemConstant.pageSize);
        params.put("isNeedSummary", isPicture);
        Request request = new Request(tag, params);
        go(tag, request, true, R.string.loading, false, false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // No search is sent when the map holds no types, since no type button would be
                // shown to choose from.
                if (opinionSearchtypeMap.size() > 0) {
                    searchAction();
                }
                break;
            case R.id.search_condition_dateRange:
                showPopWindow(getActivity(), v);
                break;
            case R.id.acition_bar_back:
                fragmentManager.popBackStack();
                break;
            case R.id.dateRange_today:
                // Each popup item carries its dateRange value as its view tag; the button label is
                // updated and the popup closed after the choice.
                dateRange = (String) v.getTag();
                search_condition_dateRange.setText("今天");
                popWindow.dismiss();
                break;
            case R.id.dateRange_threeday:
                dateRange = (String) v.getTag();
                search_condition_dateRange.setText("最近三天");
                popWindow.dismiss();
                break;
            case R.id.dateRange_week:
                dateRange = (String) v.getTag();
                search_condition_dateRange.setText("最近七天");
                popWindow.dismiss();
                break;
            default:
                // Views not matched above, which include keyword views that keywordsFlow reports
                // to this listener, copy their text into the box when they are TextViews, move the
                // cursor to the end and clear any error shown.
                if (v instanceof TextView) {
                    String content = ((TextView) v).getText().toString();
                    search_content.setText(content);
                    search_content.setSelection(search_content.getText().length());
                    search_content.setError(null);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Built before the hot-word request so searchAction can check against it; Arrays.asList
        // gives a fixed-size list backed by words.
        sensitiveWrods = Arrays.asList(words);
        getKeyWord();
    }

    /**
     * Inflated once by showPopWindow and reused on every later opening, together with popWindow.
     */
    LinearLayout popupWindowView;

    PopupWindow popWindow;

    private void showPopWindow(Context context, View anchorView) {
        if (popWindow == null || popupWindowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupWindowView = (LinearLayout) inflater.inflate(R.layout.search_daterange_popupwindow_layout, null, false);
            // Alpha 200 of 255 leaves the popup background partly transparent.
            popupWindowView.getBackground().setAlpha(200);
            popupWindowView.findViewById(R.id.dateRange_today).setOnClickListener(this);
            popupWindowView.findViewById(R.id.dateRange_threeday).setOnClickListener(this);
            popupWindowView.findViewById(R.id.dateRange_week).setOnClickListener(this);
            // Fixed size of 400 by 250 pixels; focusable, so it takes touch and key input while it
            // is shown.
            popWindow = new PopupWindow(popupWindowView, 400, 250, true);
            popWindow.setBackgroundDrawable(new ColorDrawable());

        }
        // Every child is cleared first and then the one whose tag equals dateRange is marked, so
        // the popup highlights the current choice; with the default "1" the layout needs an item
        // tagged "1".
        for (int i = 0; i < popupWindowView.getChildCount(); i++) {
            popupWindowView.getChildAt(i).setSelected(false);
        }
        View selectedView = popupWindowView.findViewWithTag(dateRange);
        selectedView.setSelected(true);
        popWindow.showAsDropDown(anchorView);
    }

    private List<String> sensitiveWrods;

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (Integer) response.getTag();
        switch (tag) {
            // Only the search reply gets a message; a failed hot-word request leaves the keyword
            // cloud empty.
            case 1017:
                Toast.makeText(getApp(), "未检索到关于当前关键字的相关信息", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = (Integer) response.getTag();
        ArrayList list = null;
        String id = "";
        switch (tag) {
            // Each search type comes back as its own bean class; rows and id are read from
            // whichever one arrived, and a missing data block leaves list null.
            case 1017:
                Object searchBean = response.getData(); // 当前页面专有数据
                if (searchBean instanceof SearchNewsBean) {
                    SearchNewsBean searchNewsBean = (SearchNewsBean) searchBean;
                    SearchNewsBean.SearchNewsData data = searchNewsBean.getData();
                    if (data != null) {
                        list = data.getRows();
                        id = data.getId();
                    } else {
                        list = null;
                    }
                } else if (searchBean instanceof SearchBBSBean) {
                    SearchBBSBean searchBBSBean = (SearchBBSBean) searchBean;
                    SearchBBSBean.SearchBBSData data = searchBBSBean.getData();
                    if (data != null) {
                        list = data.getRows();
                        id = data.getId();
                    } else {
                        list = null;
                    }
                } else if (searchBean instanceof SearchWeiBoBean) {
                    SearchWeiBoBean searchWeiBoBean = (SearchWeiBoBean) searchBean;
                    SearchWeiBoBean.SearchWeiBoData data = searchWeiBoBean.getData();
                    if (data != null) {
                        list = data.getRows();
                        id = data.getId();
                    } else {
                        list = null;
                    }
                }
                // An empty or null list opens nothing. The new list fragment replaces the
                // container content and goes on the back stack, so back returns here;
                // commitAllowingStateLoss lets the commit run even after state was saved.
                if (!CheckUtil.IsEmpty(list)) {
                    SearchListFragment listFragment = SearchListFragment.newInstance(searchType, searchWord, dateRange, list, id);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.search_list_container, listFragment, listFragment.getClass().getName());
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 1016:
                HotWordBean hotWordBean = (HotWordBean) response.getData();
                keywords = hotWordBean.getData();
                // This check keeps feedKeywordsFlow from ever getting an empty list.
                if (!CheckUtil.IsEmpty(keywords)) {
                    prepareKeyWord();
                }
                break;
        }

    }

    /**
     * Shows the first batch of keywords, then starts the self-repeating refresh in MyTask, which
     * onDestroy cancels.
     */
    private void prepareKeyWord() {
        keywordsFlow.setDuration(800l);
        // Keyword clicks reach onClick, where the default branch copies the word into the search
        // box.
        keywordsFlow.setOnItemClickListener(this);
        feedKeywordsFlow(keywordsFlow, keywords);
        keywordsFlow.go2Show(1);
        hotWordTask = new MyTask();
        hotWordTask.execute("");
    }

    /**
     * Always the most recently started MyTask, since each cycle replaces it, so onDestroy cancels
     * the one still running.
     */
    private MyTask hotWordTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotWordTask != null) {
            // cancel(false) does not interrupt the sleep, but a cancelled AsyncTask skips
            // onPostExecute, so the chain of refreshes stops there.
            hotWordTask.cancel(false);
        }
    }

    //定义一个异步线程来实现关键字飞的动画
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs off the UI thread, so sleeping here only sets the five-second gap between
                // keyword swaps without blocking the screen.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the UI thread: clear the words, feed ten new random picks from keywords, show
         * them and start the next cycle, which repeats until a task is cancelled.
         */
        protected void onPostExecute(String result) {
            if (keywordsFlow != null) {
                keywordsFlow.rubKeywords();
                feedKeywordsFlow(keywordsFlow, keywords);
                keywordsFlow.go2Show(2);
                hotWordTask = new MyTask();
                hotWordTask.execute("");
            }
        }
    }

    /**
     * Set from the checked button in searchAction and passed on to SearchListFragment; 0 until the
     * first search.
     */
    private Integer searchType = 0;

    @Override
    public int setViewId() {
        return R.layout.search_fragment_layout;
    }


}
