/*
 * Lists the user's favorites ten rows at a time, lets the user open an entry, and lets the user
 * delete one entry or all of them. Every server call goes through go() with a numeric tag, and
 * onSuccess branches on that tag, so a tag passed to go() needs a matching case there to have any
 * effect on this screen. The fields list, pageIndex and realcount are shared state: each fetch
 * appends rows to list and advances pageIndex, while a refresh or a delete resets both and reloads
 * from page one. Pull gestures reach the fetch only through mHandler, after a one-second delay.
 */
package org.miririo.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.adapter.ClipBoxListViewAdapter;
import org.miririo.activity.bean.ClipClipItemBean;
import org.miririo.activity.bean.CollectionContentBean;
import org.miririo.activity.bean.CollectionContentResponse;
import org.miririo.activity.bean.CollectionFavoriteResponse;
import org.miririo.activity.bean.PublicNewsContentBean;
import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.App;
import org.miririo.activity.util.SharePreferenceUtil;
import org.miririo.activity.view.SwipeRefreshLayout;

/**
 * 我的收藏
 */
public class CollectionFavoriteFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener,View.OnClickListener{


    /**
     * Reports refresh and load gestures. Its pull2load flag is turned off once every favorite is
     * loaded and turned back on whenever the list is reset.
     */
    private SwipeRefreshLayout mSwipeLayout;
    private ListView lv;

    /**
     * Rows loaded so far across all pages. It is null until a response or a refresh creates it,
     * and it is replaced by a new empty list on refresh or delete.
     */
    private List<ClipClipItemBean> list;
    /**
     * 1-based page number of the next fetch. It is incremented only after a response brings rows.
     */
    private int pageIndex=1;
    private ClipBoxListViewAdapter adapter;

    /**
     * Total count used to decide when everything is loaded. It keeps its previous value, starting
     * at 100, unless the server reports a positive count.
     */
    private int realcount=100;

    private static final int REFRESH_COMPLETE = 0X110;
    private static final int LOAD_COMPLETE = 0X111;

    /**
     * Fetches the page at the current pageIndex every time the fragment resumes. The list is not
     * reset here, so the returned rows are appended to those already held.
     */
    @Override
    public void onResume() {
        super.onResume();
        getFavoriteList();
    }

    /**
     * Runs the delayed messages posted by onRefresh and onLoad, on the looper of the thread that
     * created it.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case CollectionFavoriteFragment.REFRESH_COMPLETE:
                    // A refresh discards the loaded rows, re-enables pull-to-load and restarts at
                    // page one before fetching, so the reply replaces the list instead of
                    // extending it.
                    list = new ArrayList<ClipClipItemBean>();
                    mSwipeLayout.pull2load=true;
                    pageIndex=1;
                    getFavoriteList();
                    break;
                // A load only fetches the next page, because the previous response already
                // advanced pageIndex.
                case CollectionFavoriteFragment.LOAD_COMPLETE: {
                        getFavoriteList();
                }
                    break;
            }
        };
    };

    /**
     * Looks up views in mLayout, which must already be inflated. It then registers this fragment
     * as the listener for the action bar and for both swipe gestures.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final MainActionBar mb =  (MainActionBar)mLayout.findViewById(R.id.collection_favorite_action_bar);
        mb.setTitle("我的收藏");
        mb.setRigGone();
        mb.setActionBarOnClickListener(this);

        lv = (ListView) mLayout.findViewById(R.id.lv_collection);
        lv.setOnItemClickListener(new MyListItemClickListener());
        lv.setOnItemLongClickListener(new MyListItemLongClickListener());

        mSwipeLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.pull2refresh=true;
        mSwipeLayout.pull2load=true;
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);

    }


    /**
     * Requests one page of ten favorites for pageIndex with tag 1006, using the token and user id
     * held in App. The reply is handled in onSuccess case 1006.
     */
    private void getFavoriteList()
    {
        Integer tag= 1006;

        HashMap<String, Object> hm=new HashMap<String, Object>();
        hm.put("method","clipQueryByAll");
        hm.put("token", App.mToken);
        hm.put("userid", App.userId);
        hm.put("pageIndex", pageIndex);
        hm.put("pageSize",10);
        Request request = new Request(tag, hm);
        go(
                1006,
                request, false,
                R.string.loading ,
                false, false);

    }

    /**
     * Asks the server to delete every favorite of box type 2, reading the token and user id from
     * shared preferences. Tag 1012 makes onSuccess reload the list from page one.
     */
    private void removeAllFavorite()
    {
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        Integer tag= 1012;
        HashMap<String, Object> hm=new HashMap<String, Object>();
        hm.put("method","clipDeleteAll");
        hm.put("token",token);
        hm.put("userid", userId);
        hm.put("boxtype",2);
        Request request = new Request(tag, hm);
        go(
                1012,
                request, false,
                R.string.loading ,
                false, false);
    }
    /**
     * Deletes the single favorite identified by hashCode in box type 2. Its reply takes the same
     * reload path as the delete-all request.
     */
    private void removeOneFavorite(int hashCode)
    {
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        Integer tag= 1013;
        HashMap<String, Object> hm=new HashMap<String, Object>();
        hm.put("method","clipDeleteByUrlHashCode");
        hm.put("token",token);
        hm.put("userid", userId);
        hm.put("boxtype",2);
        hm.put("hashCode",hashCode);
        Request request = new Request(tag, hm);
        go(
                1013,
                request, false,
                R.string.loading ,
                false, false);
    }

    /**
     * Asks the server whether a favorite with this hashCode exists. onSuccess case 1014 shows the
     * server's answer in a toast.
     */
    private void DetectionFavorite(int hashCode)
    {
        Integer tag= 1014;
        HashMap<String, Object> hm=new HashMap<String, Object>();
        hm.put("method","clipIsExistFavItem");
        hm.put("token",App.mToken);
        hm.put("userid", App.userId);
        hm.put("boxtype",2);
        hm.put("hashCode",hashCode);
        Request request = new Request(tag, hm);
        go(
                1014,
                request, false,
                R.string.loading ,
                false, false);
    }

    // 添加收藏
    private void AddFavorite()
    {
        // Sends the request built by AddItem with tag 1011. onSuccess here has no case for 1011,
        // so only the base class handles the reply.
        Integer tag= 1011;
        AddClipItemRequest item=AddItem();

        Request request = new Request(tag, item);
        go(
                1011,
                request, false,
                R.string.loading ,
                false, false);
    }


    /**
     * 构造添加收藏的请求内容
     */
    private AddClipItemRequest AddItem()
    {
        // The token and user id come from shared preferences, and every other field below is set
        // to a fixed value.
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        AddClipItemRequest item=new AddClipItemRequest();
        item.setMethod("clipAddItem");
        item.setToken(token);
        item.setUserid(userId);
        item.setCatalogid(-1);
        item.setUrl("http://www.ibtimes.com.cn/trad/articles/35111/20140120/947639.htm");
        item.setTaskid(0);
        item.setDoctype(0);
        item.setBoxtype(2);
        item.setTitle("你好");
        item.setSourceid(203280);
        item.setSourcename("食品药品化妆品法规网");
        item.setPublishdate("2014-01-20");
        item.setSamecount(44);
        item.setSummary("你好，世界");
        item.setTruesourcename("百度");
        item.setChannel("法制在线");
        item.setAuthor("李四");
        return  item;
    }

    /**
     * Parses the response tag back into the int passed to go() and branches on it. Tags with no
     * case are ignored here after the base class call.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int id = Integer.parseInt(response.getTag().toString());
        switch (id) {

            case 1006:
            {
                // Both indicators are stopped before any early return, so whichever gesture
                // started this fetch ends even when the reply is empty.
                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setLoading(false);

                CollectionFavoriteResponse ret = (CollectionFavoriteResponse) response.getData();
                if(ret==null)
                    return;
                else if(ret.getData()==null)
                {
                    return;
                }
                else if(ret.getData().getRealcount()>0)
                {
                    // A positive count replaces realcount. A zero count takes the empty branch
                    // below, and a negative count leaves realcount unchanged and goes on to the
                    // rows.
                    realcount=ret.getData().getRealcount();
                }
                else if(ret.getData().getRealcount()==0)
                {
                    // An empty favorites box still gets an adapter over an empty list, so rows
                    // shown before a refresh or delete disappear from the screen.
                    if(list==null)
                    {
                        list=new ArrayList<ClipClipItemBean>();
                    }
                    adapter=new ClipBoxListViewAdapter(list);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getApp(), "收藏夹列表为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<ClipClipItemBean> rows=ret.getData().getRows();
                if(rows!=null&&rows.size()>0) {
                    if (list == null) {
                        list = new ArrayList<ClipClipItemBean>();
                    }
                    // New rows are appended and a new adapter is built over the whole list.
                    // pageIndex advances only here, so a page that brings no rows is requested
                    // again on the next load.
                    list.addAll(rows);
                    adapter=new ClipBoxListViewAdapter(list);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    pageIndex++;

                    // Example: with realcount 25, pages bring 10, 10 and 5 rows, so list reaches
                    // 25 after the third page. The all-loaded toast then shows, pull-to-load is
                    // disabled, and pageIndex is left at 4.
                    if(list.size()>=realcount) {
                        Toast.makeText(getApp(), "已加载全部", Toast.LENGTH_SHORT).show();
                        mSwipeLayout.pull2load=false;
                    }

                }
            }
            break;


            case 1014:
            {
                // Shows the server's data value in a toast without changing the list.
                ReturnResponse ret = (ReturnResponse) response.getData();
                Toast.makeText(getApp(), "检测收藏是否已经存在"+ret.getData(), Toast.LENGTH_SHORT).show();
            }
                break;
            case 1010:
            {


                // Copies the title, publish date, source name and content of the fetched item into
                // a news bean, then opens that bean in a content fragment.
                CollectionContentResponse contentResponse = (CollectionContentResponse)response.getData();
                CollectionContentBean contentBean = contentResponse.getData();

                PublicNewsContentBean  newsContent = new PublicNewsContentBean();
                newsContent.setTitle(contentBean.getTitle());
                newsContent.setPublishdate(contentBean.getPublishdate());
                newsContent.setSourceName(contentBean.getSourceName());
                newsContent.setContent(contentBean.getContent());

                PublicNewsContentFragment fragmentContent = PublicNewsContentFragment.newInstance(newsContent);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment is added over main_root_container and put on the back stack, so
                // pressing back removes it and shows this list again. commitAllowingStateLoss lets
                // the commit run even after the activity has saved its state, at the cost of
                // losing the transaction if that state is restored.
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
                transaction.addToBackStack(null);
                transaction.add(R.id.main_root_container, fragmentContent, fragmentContent.getClass().getName());
                transaction.commitAllowingStateLoss();
            }
              break;

            // Both delete replies reset list, pull-to-load and pageIndex and then fetch page one
            // at once. This is the same as a refresh but without the one-second delay.
            case 1012:
            case 1013:
            {
                Toast.makeText(getApp(), "删除成功", Toast.LENGTH_SHORT).show();
                 list = new ArrayList<ClipClipItemBean>();
                mSwipeLayout.pull2load=true;
                pageIndex=1;
                getFavoriteList();

            }
                break;


        }
    }

    /**
     * Stops both indicators so a failed fetch does not leave a spinner running.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
    }

    /**
     * Delays the fetch by one second through mHandler instead of calling getFavoriteList directly.
     */
    @Override
    public void onLoad() {
        mHandler.sendEmptyMessageDelayed(LOAD_COMPLETE, 1000);
    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
    }

    /**
     * Opens a CollectionContentDetailFragment for the tapped row, pushed onto the back stack over
     * main_root_container in the same way as case 1010.
     */
    private class MyListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            // Taps on positions that have no loaded row are ignored.
            if(list.size()>pos) {
                CollectionContentDetailFragment fragmentDetail = CollectionContentDetailFragment.newInstance(list.get(pos));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
                transaction.addToBackStack(null);
                transaction.add(R.id.main_root_container, fragmentDetail, fragmentDetail.getClass().getName());
                transaction.commitAllowingStateLoss();
            }

        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public int setViewId() {
        return R.layout.fragment_collection_favorite;
    }

    /**
     * Offers delete-one or delete-all for the long-pressed row. Returning true consumes the long
     * press, so no item click follows it.
     */
    private class MyListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view,
                                       final int pos, long id) {

            // Option 0 deletes the pressed item by its hash code, taken from the row shown, as a
            // refresh or delete empties list before its reload arrives. Option 1 deletes all favorites.
            String [] options = new String[]{"删除该条","删除全部"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择：");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            removeOneFavorite(((ClipClipItemBean) parent.getItemAtPosition(pos)).getHashCode());
                            break;
                        case 1:
                            removeAllFavorite();
                            break;
                    }
                }
            });
            builder.create().show();
            return true;
        }
    }

    /**
     * The action bar's back button pops the fragment back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.acition_bar_back:
                fragmentManager.popBackStack();
                break;
        }
    }
}
