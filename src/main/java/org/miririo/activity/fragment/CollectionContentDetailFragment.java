/*
 * Shows the detail of one saved item. initData takes the item from the arguments and requests its
 * content under tag 1010. A successful reply fills the base class's fields, builds the detail
 * view, turns on the second action-bar button and sets up sharing. From initView until that reply,
 * the right button is hidden and setRight2OnClick stays false.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.bean.ClipClipItemBean;
import org.miririo.activity.bean.CollectionContentBean;
import org.miririo.activity.bean.CollectionContentResponse;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.SharePreferenceUtil;

public class CollectionContentDetailFragment extends ContentDetailBaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the item that newInstance stores and initData reads back.
     */
    public static final String CLIPCLIPITEMBEANARG = "ClipClipItemBeanArg";

    public static CollectionContentDetailFragment newInstance(ClipClipItemBean params) {
        CollectionContentDetailFragment fragment = new CollectionContentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(CLIPCLIPITEMBEANARG, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Read without a check, so the fragment must be created through newInstance. The item's
        // doc type is kept as baseType and is also sent as searchtype.
        ClipClipItemBean clipItemBean = (ClipClipItemBean) getArguments().get(CLIPCLIPITEMBEANARG);
        this.baseType = clipItemBean.getDocType();
        getFavoriteContent(clipItemBean.getDocType(), clipItemBean.getId(),clipItemBean.getUrl(),clipItemBean.getPublishDate());
    }

    private void getFavoriteContent(int searchType, int id, String url, String publishDate) {
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);

        Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        // Sends the item's id as clipID together with its url and publish date; the reply arrives
        // in onSuccess under tag 1010.
        int tag = 1010;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "clipDetail");
        params.put("token", token);
        params.put("userid", userid);
        params.put("searchtype", searchType);
        params.put("clipID", id);
        params.put("url", url);
        params.put("publishDate", publishDate);

        Request req = new Request(tag, params);
        go(tag, req, true, R.string.loading, false, false);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        actionBar.setRigGone();
        actionBar.setRight2Visible();

        // Stays off until onSuccess receives the detail.
        actionBar.setRight2OnClick(false);
    }

    @Override
    public void onSuccess(Response res) {
        super.onSuccess(res);
        int tag = (Integer) res.getTag();
        switch (tag) {
            case 1010: {
                CollectionContentResponse data = (CollectionContentResponse) res.getData();
                // With an empty reply the view is not built and the second action stays off.
                if (data != null && data.getData() != null) {
                    CollectionContentBean detail = data.getData();
                    // The fields are filled first, then the view is built, then the second action
                    // is enabled and sharing is set up.
                    this.title = detail.getTitle();
                    this.publishdate = detail.getPublishdate();
                    this.sourceName = detail.getSourceName();
                    this.content = detail.getContent();
                    this.imgurls = detail.getImgurls();
                    this.url = detail.getUrl();
                    this.author = detail.getAuthor();
                    initNewsDetailView();
                    actionBar.setRight2OnClick(true);
                    setShareSDK();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(Response res) {
        super.onError(res);
    }

    @Override
    public void onClick(View v) {
        // No ids are handled here, so every click goes on to the base class.
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }
}
