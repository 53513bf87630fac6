/*
 * Shows the detail of one pushed message, identified by URL and search type, and lets the user
 * favorite it. initData sends the detail request (code 1030). A reply with data fills the base
 * class's display fields, renders them and enables sharing. When the collection module is on, it
 * also enables the favorite button and checks whether the item is already favorited (1014). The
 * favorite button sends add (1011) or delete (1013), keyed by the item's hash code in box type 2.
 * onSuccess dispatches each reply on its tag parsed as the request code, and isCollection with
 * setCollectionicon keeps the icon in step.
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
import org.miririo.activity.bean.PushMessageContentBean;
import org.miririo.activity.bean.PushMessageContentData;
import org.miririo.activity.bean.ReturnResponse;
import org.miririo.activity.bean.request.AddClipItemRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class PushMessageDeatilFragment extends ContentDetailBaseFragment {

    private String urlBase;

    private int searchtype;

    /**
     * Loaded detail; null until a 1030 reply with data arrives. All three favorite requests read
     * from it.
     */
    private PushMessageContentData pushMessageContentData;

    /**
     * Puts the URL and search type in the arguments bundle, which initData reads back.
     */
    public static PushMessageDeatilFragment newPushMessageDeatilFragment(String url, int searchType) {
        PushMessageDeatilFragment pushMessageDeatilFragment = new PushMessageDeatilFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("searchtype", searchType);
        pushMessageDeatilFragment.setArguments(args);
        return pushMessageDeatilFragment;
    }

    @Override
    protected void initData() {
        urlBase = getArguments().getString("url");
        searchtype = getArguments().getInt("searchtype");
        // The base class's baseType takes the same search type.
        baseType = searchtype;
        getPushMessageContentDeatil();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // The favorite and share buttons are shown but made unclickable until the detail has
        // loaded; the 1030 branch of onSuccess enables them.
        if (App.isShowCollectionModule) {
            actionBar.setRightVisible();
            actionBar.setRightOnClick(false);
        }
        actionBar.setRigh2tIcon(R.drawable.btn_share_style);
        actionBar.setRight2Visible();
        actionBar.setRight2OnClick(false);
    }

    /**
     * Asks for the detail of urlBase under code 1030, with taskid fixed at -1.
     */
    private void getPushMessageContentDeatil() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        int method = 1030;
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("method", "getDetail");
        paras.put("token", token);
        paras.put("userid", userId);
        paras.put("taskid", -1);
        paras.put("searchtype", searchtype);
        paras.put("url", urlBase);
        Request requestData = new Request(method, paras);
        go(method, requestData, true, R.string.loading, false, false);
    }

    /**
     * It reads the hash code, so it must run only after pushMessageContentData is set; onSuccess
     * calls it only from the 1030 branch.
     */
    private void detectionFavorite() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        int method = 1014;
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("method", "clipIsExistFavItem");
        paras.put("token", token);
        paras.put("userid", userId);
        paras.put("boxtype", 2);
        paras.put("hashCode", pushMessageContentData.getHashCode());
        Request requestData = new Request(method, paras);
        go(method, requestData, false, R.string.loading, false, false);
    }

    /**
     * Deletes the favorite by the item's hash code in the same box type 2 as the existence check.
     */
    private void removeOneFavorite() {
        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        int method = 1013;
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("method", "clipDeleteByUrlHashCode");
        paras.put("token", token);
        paras.put("userid", userId);
        paras.put("boxtype", 2);
        paras.put("hashCode", pushMessageContentData.getHashCode());
        Request requestData = new Request(method, paras);
        go(method, requestData, false, R.string.loading, false, false);
    }

    /**
     * Unlike the other calls, the add request carries a typed bean built by AddItem rather than a
     * parameter map.
     */
    private void addFavorite() {
        int method = 1011;
        AddClipItemRequest requestBean = AddItem();
        Request requestData = new Request(method, requestBean);
        go(method, requestData, false, R.string.loading, false, false);
    }

    /**
     * Fills the bean from the loaded detail. Catalog and task are fixed at -1, box type 2 matches
     * the check and delete calls, and summary and channel are sent empty.
     */
    private AddClipItemRequest AddItem() {

        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        AddClipItemRequest addClipItemRequest = new AddClipItemRequest();
        addClipItemRequest.setMethod("clipAddItem");
        addClipItemRequest.setToken(token);
        addClipItemRequest.setUserid(userId);
        addClipItemRequest.setCatalogid(-1);
        addClipItemRequest.setUrl(pushMessageContentData.getUrl());
        addClipItemRequest.setTaskid(-1);
        addClipItemRequest.setDoctype(pushMessageContentData.getSearchType());
        addClipItemRequest.setBoxtype(2);
        addClipItemRequest.setTitle(pushMessageContentData.getTitle());

        addClipItemRequest.setSourceid(pushMessageContentData.getSourceID());
        addClipItemRequest.setSourcename(pushMessageContentData.getSourceName());
        addClipItemRequest.setPublishdate(pushMessageContentData.getPublishdate());
        addClipItemRequest.setSummary("");
        addClipItemRequest.setTruesourcename(pushMessageContentData.getOrgSourceName());
        addClipItemRequest.setChannel("");
        addClipItemRequest.setAuthor(pushMessageContentData.getAuthor());
        return addClipItemRequest;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Each request is sent with its code, which comes back as the response tag and picks the
        // branch.
        int method = Integer.parseInt(response.getTag().toString());
        switch (method) {
            case 1011:
                ReturnResponse addResponse = (ReturnResponse) response.getData();
                // The success toast shows and the state flips only when data is true.
                if (addResponse != null && addResponse.getData()) {
                    Toast.makeText(getApp(), "收藏成功", Toast.LENGTH_SHORT).show();
                    isCollection = true;
                }
                setCollectionicon();
                break;
            case 1013:
                // The unfavorite toast shows for any 1013 reply, but the flag is cleared only when
                // the reply's data is true.
                Toast.makeText(getApp(), "取消收藏", Toast.LENGTH_SHORT).show();
                ReturnResponse removeResponse = (ReturnResponse) response.getData();
                if (removeResponse != null && removeResponse.getData()) {
                    isCollection = false;
                }
                setCollectionicon();
                break;
            case 1014:
                // The existence check copies the reply straight into isCollection; a null reply
                // keeps the previous state.
                ReturnResponse existResponse = (ReturnResponse) response.getData();
                if (existResponse != null) {
                    isCollection = existResponse.getData();
                }
                setCollectionicon();
                break;
            case 1030:
                PushMessageContentBean pushMessageContentBean = (PushMessageContentBean) response.getData();
                // A reply without data leaves the page empty and the buttons disabled.
                if (pushMessageContentBean != null) {
                    if (pushMessageContentBean.getData() != null) {
                        pushMessageContentData = pushMessageContentBean.getData();
                        title = pushMessageContentData.getTitle();
                        publishdate = pushMessageContentData.getPublishdate();
                        sourceName = pushMessageContentData.getSourceName();
                        content = pushMessageContentData.getContent();
                        imgurls = pushMessageContentData.getImgurls();
                        url = pushMessageContentData.getUrl();
                        author = pushMessageContentData.getAuthor();
                        initNewsDetailView();
                        actionBar.setRight2OnClick(true);
                        setShareSDK();
                        if (App.isShowCollectionModule) {
                            actionBar.setRightOnClick(true);
                            detectionFavorite();
                        }
                    }
                }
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
    public void setCollectionicon() {
        if (isCollection) {
            collection.setImageResource(R.mipmap.collection_press);
        }
        else {
            collection.setImageResource(R.mipmap.collection_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; back here finishes the whole activity rather than popping a
        // fragment.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.acition_bar_back:
                getActivity().finish();
                break;
            case R.id.acition_bar_right:
                // Toggles on the current state, and sends nothing before the detail has loaded.
                if (isCollection) {
                    if (!CheckUtil.IsEmpty(pushMessageContentData)) {
                        removeOneFavorite();
                    }
                }
                else {
                    if (!CheckUtil.IsEmpty(pushMessageContentData)) {
                        addFavorite();
                    }
                }
                break;
            default:
                break;
        }
    }

}
