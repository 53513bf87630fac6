/*
 * Shows the full detail of one disposal record. newInstance stores the record in the fragment
 * arguments. initData reads it back, copies its search type into baseType and requests the detail
 * under tag 1020. onSuccess copies the reply into the base fields, renders it, enables sharing and
 * builds the share bean. The action-bar right button opens a dialog summarising the record's
 * grade, leader, status, handler and creation time.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;

import org.miririo.activity.R;
import org.miririo.activity.bean.HandleInfoBean;
import org.miririo.activity.bean.SimpleReportContentBean;
import org.miririo.activity.bean.SimpleReportContentData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.SharePreferenceUtil;

public class DisposeContentFragment extends ContentDetailBaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the record and initData reads it back.
     */
    public static final String HANDLEINFOBEANARG = "HandleInfoBeanArg";
    private HandleInfoBean itemBean;

    /**
     * 获取处置详情新实例
     */
    public static DisposeContentFragment newInstance(HandleInfoBean itemBean) {
        DisposeContentFragment fragment = new DisposeContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(HANDLEINFOBEANARG, itemBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Depends on newInstance having put the record in the arguments; a fragment built another
        // way has none here.
        itemBean = (HandleInfoBean)this.getArguments().get(HANDLEINFOBEANARG);
        // Setting baseType here decides the weibo or normal rendering path in the base class.
        baseType = itemBean.getSearchType();
        getDisposeContent(itemBean.getTaskid(),itemBean.getSearchType(),itemBean.getUrl(),itemBean.getStartTime(),itemBean.getNewsType());
    }


    /**
     * 获取处置详细内容
     */
    private void getDisposeContent(int taskid,int searchType,String url,String startTime,int newsType) {
        String token = (String) SharePreferenceUtil.getAttributeByKey(this.getApp(),
                "system_set", KeyConstant.TOKEN,
                SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(this.getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        Integer requestCode = 1020;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "getHandleDetail");
        params.put("token", token);
        params.put("userid", userId);
        params.put("taskID", taskid);
        params.put("searchType", searchType);
        params.put("url", url);
        params.put("startTime", startTime);
        params.put("newsType", newsType);
        go(1020,
                new Request(requestCode, params), true,
                R.string.loading, false, false);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        actionBar.setTitle("处置详情");
        actionBar.setRightVisible();
        actionBar.setRightIcon(R.drawable.btn_manage_dispose_style);
        actionBar.setRight2Visible();
        // Sharing stays disabled until the detail arrives, because oks is only built in onSuccess.
        actionBar.setRight2OnClick(false);
    }



    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Only tag 1020 is handled. A null reply or body returns before rendering, so sharing
        // stays disabled.
        if (((Integer) response.getTag()).intValue() == 1020) {

            SimpleReportContentData disposeContentData = (SimpleReportContentData) response
                    .getData();
            if (disposeContentData == null
                    || disposeContentData.getData() == null) {
                return;
            }
            SimpleReportContentBean bean = disposeContentData.getData();
            this.title = bean.getTitle();
            this.publishdate = bean.getPublishdate();
            this.sourceName = bean.getSourceName();
            this.content = bean.getContent();
            this.imgurls = bean.getImgurls();
            this.url = bean.getUrl();
            this.author = bean.getAuthor();
            // Rendering must run before setShareSDK, which strips the markup this step adds to
            // content.
            super.initNewsDetailView();
            actionBar.setRight2OnClick(true);
            super.setShareSDK();

        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
    }



    @Override
    public void onClick(View view) {
        // The base class handles back, share and the link row; only the right button is added
        // here.
        super.onClick(view);
        int id = view.getId();
        switch(id){
            case R.id.acition_bar_right:
                showDisposeDialog();
                break;
        }

    }

    private void showDisposeDialog(){
        View dialogView =
                LayoutInflater.from(getApp()).inflate(
                        R.layout.dispose_content_dialog, null);
        // Grade 0, 1 and 2 map to their own labels. Any other value, for example 3, keeps the
        // default label.
        int grade = itemBean.getGrade();
        String gradeStr = "一般";
        switch (grade){
            case 0:
                gradeStr = "严重";
                break;
            case 1:
                gradeStr = "紧急";
                break;
            case 2:
                gradeStr = "重要";
                break;
        }
        ((TextView) dialogView.findViewById(R.id.dispose_grade)).setText(gradeStr);

        String leader = itemBean.getLeader();
        ((TextView) dialogView.findViewById(R.id.dispose_leader)).setText(leader);

        String status = itemBean.getHandleInfo();
        ((TextView) dialogView.findViewById(R.id.dispose_status)).setText(status);

        String people = itemBean.getHandler();
        ((TextView) dialogView.findViewById(R.id.dispose_people)).setText(people);

        String time = itemBean.getCreateTime();
        ((TextView) dialogView.findViewById(R.id.dispose_time)).setText(time);

        // The dialog uses the activity context, while the view was inflated with the application
        // context and no parent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView).setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
