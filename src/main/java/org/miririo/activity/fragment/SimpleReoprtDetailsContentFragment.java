/*
 * Shows the full content of one clip item and lets the user share it. The factory stores the item
 * id, search type, title and url as fragment arguments, and initData reads them back and sends a
 * "clipGetDetail" request tagged 1009. onSuccess chooses which inherited detail fields to fill by
 * the runtime type of the returned data. It then renders the view and turns on the share button.
 * The button is added in initView but stays unclickable until a non-empty answer arrives, so
 * nothing can be shared before content exists.
 */
package org.miririo.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.Map;

import org.miririo.activity.R;
import org.miririo.activity.bean.ReportContentBBSBean;
import org.miririo.activity.bean.ReportContentBBSData;
import org.miririo.activity.bean.ReportContentBean;
import org.miririo.activity.bean.ReportContentWeiboBean;
import org.miririo.activity.bean.ReportContentWeiboData;
import org.miririo.activity.bean.SimpleReportContentBean;
import org.miririo.activity.bean.SimpleReportContentData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class SimpleReoprtDetailsContentFragment extends ContentDetailBaseFragment{
    private int clipitemid;
    private int searchType;
    private String titleWeibo;
    /**
     * Share url from the list row. It is used as the item url only when the answer carries nothing
     * but a content string.
     */
    private String urlEPaper;
    AppBaseFragment currentFragment;
    /**
     * @param clipitemid 新闻中必要参数
     * @param searchType 新闻的条目是是纸质还是电子版
     * @param title 新闻中分享需要的部分参数
     * @param url 新闻中分享需要的部分参数
     * @return 当前fragment
     */
    public static SimpleReoprtDetailsContentFragment newSimpleReoprtDetailsContentFragment(int clipitemid,int searchType,String title,String url){
        // The argument keys written here must match the ones initData reads back, or the fields
        // silently get 0 or null.
        SimpleReoprtDetailsContentFragment fragment= new SimpleReoprtDetailsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("clipitemid", clipitemid);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        clipitemid = getArguments().getInt("clipitemid");
        searchType = getArguments().getInt("searchType");
        titleWeibo = getArguments().getString("title");
        urlEPaper = getArguments().getString("url");
        // Passes the search type to the inherited baseType field, so the base detail screen sees
        // the same type as this request.
        baseType = searchType;
        // 根据接口判断获取电子版报纸或者新闻内容或者微信微博
        getSimpleReportContent();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        actionBar.setRigh2tIcon(R.drawable.btn_share_style);// 添加分享按钮，默认false不添加
        actionBar.setRight2Visible();
        // The share button is visible but disabled here. Each successful branch of onSuccess
        // enables it once content has been filled in.
        actionBar.setRight2OnClick(false);
    }

    /**
     * 获取简报内容详细信息
     */
    private void getSimpleReportContent() {
        // Token and user id come from the "system_set" preferences. The casts rely on them having
        // been stored as String and Integer.
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(),
                "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(
                getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        // Tag 1009 is how onSuccess recognises the answer to this request.
        Integer tag = 1009;
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("method", "clipGetDetail");
        maps.put("token", token);
        maps.put("userid", userId);
        maps.put("clipitemid", clipitemid);
        // 发送一些其他的值给下一个回调函数，得到此值并不都使用请注意好内存的使用(以防内存泄露)
        Request request = new Request(tag, maps);
        Bundle bundle = new Bundle();
        // searchType also travels with the request in its own bundle, besides being kept in the
        // field.
        bundle.putInt("searchType", searchType);
        request.setBundle(bundle);
        go(tag, request, true, R.string.loading, false, false);

    }

    @Override
    public void onSuccess(Response res) {
        super.onSuccess(res);
        // The tag is compared through its string form, so a tag stored as either Integer or String
        // matches. A non-numeric tag throws NumberFormatException.
        int tag = Integer.parseInt(res.getTag().toString());
        if (tag == 1009) {
            Object obj = res.getData();
            // One request can come back in four shapes, and each is told apart by its class. Data
            // of any other class is ignored, and the screen stays unrendered.
            if (obj instanceof SimpleReportContentData) {
                SimpleReportContentBean bean = ((SimpleReportContentData) obj)
                        .getData();
                // An empty bean leaves the screen unrendered and sharing disabled.
                if (!CheckUtil.IsEmpty(bean)) {
                    title = bean.getTitle();
                    publishdate = bean.getPublishdate();
                    sourceName = bean.getSourceName();
                    content = bean.getContent();
                    imgurls = bean.getImgurls();
                    url = bean.getUrl();
                    author = bean.getAuthor();
                    initNewsDetailView();
                    actionBar.setRight2OnClick(true);
                    setShareSDK();
                }
            } else if (obj instanceof ReportContentBean) {
                // E-paper shape: the answer is only the content string, so the url comes from the
                // list row that opened this screen.
                String data = ((ReportContentBean) obj).getData();
                if (!CheckUtil.IsEmpty(data)) {
                    content = data;
                    url = urlEPaper;
                    initNewsDetailView();
                    actionBar.setRight2OnClick(true);
                    setShareSDK();
                }
            } else if (obj instanceof ReportContentWeiboBean) {
                // Weibo shape: title and images are not copied, so those inherited fields keep
                // whatever values they already had.
                ReportContentWeiboData bean = ((ReportContentWeiboBean) obj)
                        .getData();
                if (!CheckUtil.IsEmpty(bean)) {
                    publishdate = bean.getPublishdate();
                    sourceName = bean.getSourceName();
                    content = bean.getContent();
                    url = bean.getUrl();
                    author = bean.getAuthor();
                    initNewsDetailView();
                    actionBar.setRight2OnClick(true);
                    setShareSDK();
                }
            } else if (obj instanceof ReportContentBBSBean) {
                // BBS shape: the same fields are copied as in the first branch.
                ReportContentBBSData bean = ((ReportContentBBSBean) obj)
                        .getData();
                if (!CheckUtil.IsEmpty(bean)) {
                    title = bean.getTitle();
                    publishdate = bean.getPublishdate();
                    sourceName = bean.getSourceName();
                    content = bean.getContent();
                    imgurls = bean.getImgurls();
                    url = bean.getUrl();
                    author = bean.getAuthor();
                    initNewsDetailView();
                    actionBar.setRight2OnClick(true);
                    setShareSDK();
                }
            }
        }
    }
}
