/*
 * Shows the detail of one opinion item and lets the user add it to or remove it from favorites.
 * newInstance packs a News and a TaskDesc into the arguments. initData unpacks them, sends the
 * detail request (tag 1015) and, when the stored collection setting is on, a favorite-existence
 * check (tag 1014). Each reply is handled in onSuccess by its numeric tag: 1015 fills the
 * inherited detail fields and enables the action-bar buttons, while 1011, 1013 and 1014 update the
 * shared isCollection flag and redraw the collection icon. The right button's click reads
 * isCollection to choose between removing and adding.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.bean.News;
import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.bean.SearchDetailParam;
import org.miririo.activity.bean.SearchDetailParamData;
import org.miririo.activity.bean.TaskDesc;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.SharePreferenceUtil;

public class OpinionContentDetailFragment extends ContentDetailBaseFragment implements View.OnClickListener {
    public static final String NEWSARG = "NewsArg";
    public static final String USER_POSITION = "user_position";
    public static final String USER_TASK = "user_task";
    /**
     * Read from the system_set preferences in initData; it decides whether the existence check
     * runs and whether initView shows the right action-bar button.
     */
    private boolean isShowCollectionModule;
    private  News news;
    /**
     * Holds the payload of the last detail reply (tag 1015) that carried data; it is null until
     * then.
     */
    private SearchDetailParamData newsDetailData;
    private TaskDesc taskDesc;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acition_bar_back:
                // Back pops this fragment's child back stack; super.onClick still runs afterwards
                // for every clicked view.
                getChildFragmentManager().popBackStack();
                break;
            case R.id.acition_bar_right:
                // isCollection reflects the last favorite reply, so the same button removes an
                // item that is already saved and adds one that is not.
                if (isCollection) {
                    removeOneFavorite();
                } else {
                    addFavorite();
                }
                break;
        }
        super.onClick(view);
    }

    /**
     * Both objects are stored as Serializable extras that initData reads back with the same keys;
     * news must not be null, because initData calls its getSearchType, and refreshData reads the
     * task ID from taskDesc.
     */
    public static OpinionContentDetailFragment newInstance(News news,TaskDesc taskDesc) {
        final OpinionContentDetailFragment fragment = new OpinionContentDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(NEWSARG, news);
        args.putSerializable(USER_TASK, taskDesc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle mBundle = getArguments();
        // news and taskDesc must be set before refreshData, because the detail request reads the
        // task ID, search type and URL from them.
        news = (News) mBundle.get(NEWSARG);
        taskDesc = (TaskDesc) mBundle.get(USER_TASK);
        baseType = news.getSearchType();
        refreshData();
        // This flag is read after the detail request has been sent; when it is false, no existence
        // check runs and isCollection keeps its inherited value.
        isShowCollectionModule = (boolean) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.ISSHOWCOLLECTIONMODULE, SharePreferenceUtil.TYPE_BOOLEAN);
        if (isShowCollectionModule){
            detectionFavorite();
        }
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
        super.initView(inflater, container, savedInstanceState);
        // The right button is shown but disabled; only the tag 1015 branch of onSuccess enables
        // it, and only when the reply has data.
        if (isShowCollectionModule){
            actionBar.setRightVisible();
            actionBar.setRightOnClick(false);
        }
        // The second right button is enabled together with setShareSDK in the detail branch, so
        // sharing cannot start before url and content are filled.
        actionBar.setRigh2tIcon(R.drawable.btn_share_style);
        actionBar.setRight2Visible();
        actionBar.setRight2OnClick(false);

    }

    //刷新数据
    private void refreshData() {
        String token  = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        // The same tag number is given to the Request and to go, and the 1015 case of onSuccess
        // handles the reply.
        final int REQUEST_TAG = 1015;
        String method = "getDetail";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", method);
        params.put("token", token);
        params.put("userid", userId);
        params.put("taskid", taskDesc.getID());
        params.put("searchtype", news.getSearchType());
        params.put("url", news.getUrl());
        Request<HashMap<String, Object>> request = new Request<HashMap<String, Object>>(REQUEST_TAG, params);
        go(1015, request, true, R.string.loading, false, false);
    }

    /**
     * Asks whether this item is already a favorite, identified by boxtype 2 and the item's hash
     * code; the tag 1014 reply sets isCollection.
     */
    private void detectionFavorite() {
        String token  = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        final int REQUEST_TAG = 1014;
        String method = "clipIsExistFavItem";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", method);
        params.put("token", token);
        params.put("userid", userId);
        // boxtype 2 is also used when adding and deleting, so all three calls refer to the same
        // box.
        params.put("boxtype", 2);
        params.put("hashCode", news.getHashCode());
        Request<HashMap<String, Object>> request = new Request<HashMap<String, Object>>(REQUEST_TAG, params);
        go(1014, request, false, R.string.loading, false, false);
    }


    //取消收藏数据
    private void removeOneFavorite() {
        // Deletes by the same boxtype and hash code that detectionFavorite checks; isCollection
        // changes only in the 1013 branch of onSuccess, not here.
        String token  = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        final int REQUEST_TAG = 1013;
        String method = "clipDeleteByUrlHashCode";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", method);
        params.put("token", token);
        params.put("userid", userId);
        params.put("boxtype", 2);
        params.put("hashCode", news.getHashCode());

        Request<HashMap<String, Object>> request = new Request<HashMap<String, Object>>(REQUEST_TAG, params);
        go(1013, request, false, R.string.loading, false, false);
    }

    //收藏数据添加数据
    private void addFavorite() {
        // Unlike the other requests, this one sends a typed AddClipItemRequest body instead of a
        // parameter map; its reply comes back under tag 1011.
        final int REQUEST_TAG = 1011;
        AddClipItemRequest newRequest = AddItem();
        Request  request = new Request<AddClipItemRequest>(REQUEST_TAG, newRequest);
        go(1011, request, false, R.string.loading, false, false);
    }

    //构建新的收藏请求
    private AddClipItemRequest AddItem() {
        String token  = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        AddClipItemRequest clipItemRequest = new AddClipItemRequest();
        clipItemRequest.setMethod("clipAddItem");
        clipItemRequest.setToken(token);
        clipItemRequest.setUserid(userId);
        clipItemRequest.setCatalogid(taskDesc.getID());
        clipItemRequest.setUrl(news.getUrl());
        clipItemRequest.setTaskid(taskDesc.getID());
        clipItemRequest.setDoctype(news.getSearchType());
        clipItemRequest.setBoxtype(2);
        clipItemRequest.setTitle(news.getTitle());
        clipItemRequest.setSourceid(news.getSourceID());
        clipItemRequest.setSourcename(news.getSourceName());
        clipItemRequest.setPublishdate(news.getPublishdate());
        clipItemRequest.setSamecount(news.getSameCount());
        clipItemRequest.setSummary(news.getSummary());
        clipItemRequest.setTruesourcename(news.getOrgSourceName());
        clipItemRequest.setChannel(news.getChannel());
        clipItemRequest.setAuthor(news.getAuthor());
        return clipItemRequest;
    }




    @Override
    public void setCollectionicon() {
        // Picks the pressed or the normal image from isCollection; each favorite branch of
        // onSuccess calls this after updating the flag.
        if (isCollection) {
            collection.setImageResource(R.mipmap.collection_press);
        } else {
            collection.setImageResource(R.mipmap.collection_normal);
        }
    }

    @Override
    public void onSuccess(Response response) {
        // The tag is the number passed to go when the request was sent, so each case handles one
        // kind of request.
        switch ((Integer) response.getTag()) {
            case 1011:
                // The toast and isCollection follow only when the returned data is true, and the
                // icon is redrawn either way.
                final ReturnResponse addResponse = (ReturnResponse) response.getData();
                if (addResponse != null&&addResponse.getData()) {
                    Toast.makeText(getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
                    isCollection = true;
                }
                setCollectionicon();
                break;
            case 1015:
                // When the reply or its payload is null, nothing is drawn and both right buttons
                // stay disabled as initView left them.
                SearchDetailParam detailParam = (SearchDetailParam) response.getData();
                if (detailParam != null) {
                    newsDetailData = detailParam.getData();
                    if (newsDetailData != null) {
                        title = newsDetailData.getTitle();
                        sourceName = newsDetailData.getSourceName();
                        publishdate = newsDetailData.getPublishdate();
                        imgurls = newsDetailData.getImgurls();
                        content = newsDetailData.getContent();
                        url = newsDetailData.getUrl();
                        author = newsDetailData.getAuthor();
                        // The inherited fields are filled before initNewsDetailView, so the view
                        // is built from this reply's values.
                        initNewsDetailView();
                        actionBar.setRight2OnClick(true);
                        setShareSDK();
                        actionBar.setRightOnClick(true);
                    }
                }
                break;
            case 1013:
                Toast.makeText(getApp(), "取消收藏", Toast.LENGTH_SHORT).show();
                final ReturnResponse removeResponse = (ReturnResponse) response.getData();
                // isCollection is cleared only when the returned data is true; the icon is redrawn
                // in both cases.
                if (removeResponse != null&&removeResponse.getData()) {
                    isCollection = false;
                }
                setCollectionicon();
                break;
            case 1014:
                final ReturnResponse existResponse = (ReturnResponse) response.getData();
                if (existResponse != null) {
                    // Unlike the add and remove branches, the returned value is copied as it is,
                    // so a false reply also clears isCollection.
                    isCollection = existResponse.getData();
                }
                setCollectionicon();
            default:
                break;
        }

        // super.onSuccess runs after this fragment's own handling, for every tag.
        super.onSuccess(response);
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
    }
}
