/*
 * Base for an article-detail screen. initView finds the views and applies the stored text size. A
 * subclass fills the protected fields (title, content, imgurls, url, author and the rest), then
 * calls initNewsDetailView to render them and setShareSDK to build the share bean oks. Order
 * matters: setShareSDK strips the markup that initNewsDetailView wrote back into the content
 * field. onClick handles the back button, the share button and the original-link row for every
 * subclass.
 */
package org.miririo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.bean.Request;

import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.SharedActivity;
import org.miririo.activity.WebViewActivity;
import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.bean.request.AddDisposeRequest;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.ui.widget.MainActionBar;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FinalBitmapUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public abstract class ContentDetailBaseFragment extends AppBaseFragment implements View.OnClickListener{
    protected MainActionBar actionBar;
    protected ImageView collection;
    protected TextView content_textView;
    private LinearLayout imglayout;
    private TextView detail_news_author;
    private TextView detail_news_publishDate;
    private TextView detail_news_sourceName;
    private TextView detail_news_title;
    private FinalBitmapUtil finalBitmap;
    private LinearLayout trueLink_llayout;
    private TextView trueLink_url_textView;
    protected String content;
    protected String title;
    protected String publishdate;
    protected String sourceName;
    protected List<String> imgurls;
    protected String url;
    protected String author;
    protected boolean isCollection = false;

    /**
     * A value of 2 selects the weibo-style layout in setViewId, hides the author line and puts the
     * author inline at the start of the body; any other value uses the normal layout.
     */
    protected int baseType = 0;
    private int authorLength = 0;
    public SharedBean oks;

    public ContentDetailBaseFragment() {
        this.author = "";
    }

    public int setViewId() {
        return (2 == baseType) ? R.layout.publicopinion_detail_weibo_content : R.layout.publicopinion_detail_content;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    protected void initView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The stored size is cast straight to Integer and used as scaled pixels. For example, a
        // stored 25 falls back to 17, while 19 is kept as is.
        int textSizeMode = (Integer) SharePreferenceUtil.getAttributeByKey(
                getApp(), "system_set",
                KeyConstant.TEXTSIZE, SharePreferenceUtil.TYPE_INTEGER);
        // 字号超出 15~21 时使用默认字号
        if(textSizeMode<15||textSizeMode>21){
            textSizeMode = 17;
        }
        content_textView = (TextView) mLayout.findViewById(R.id.content_textView);
        // COMPLEX_UNIT_SP makes the chosen size follow the system font-scale setting as well.
        content_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMode);
        actionBar = (MainActionBar) mLayout.findViewById(R.id.detail_content_action_bar);
        actionBar.setTitle("内容详情");
        collection = (ImageView)mLayout.findViewById(R.id.acition_bar_right);
        // Back, share (right2) and the collection icon all route to onClick. The base switch has
        // no case for the collection icon, so a subclass must handle it by overriding onClick.
        mLayout.findViewById(R.id.acition_bar_back).setOnClickListener(this);
        mLayout.findViewById(R.id.acition_bar_right2).setOnClickListener(this);
        collection.setOnClickListener(this);
        imglayout = (LinearLayout) mLayout.findViewById(R.id.detail_img_llayout);
        detail_news_publishDate = (TextView)mLayout.findViewById(R.id.detail_news_publisDate);
        detail_news_sourceName = (TextView) mLayout.findViewById(R.id.detail_news_sourceName);
        detail_news_author = (TextView) mLayout.findViewById(R.id.detail_news_author);
        detail_news_title = (TextView) mLayout.findViewById(R.id.detail_news_title);
        trueLink_url_textView = (TextView)mLayout.findViewById(R.id.trueLink_url_textView);
        trueLink_url_textView.setOnClickListener(this);
        trueLink_llayout = (LinearLayout)mLayout.findViewById(R.id.trueLink_llayout);

    }



    /**
     * Renders the fields set by a subclass. Each empty field hides its view instead of showing a
     * bare label. content is rewritten in place, so a second call would transform text that is
     * already converted.
     */
    @SuppressWarnings("deprecation")
	protected void initNewsDetailView(){
        // ImageViews below are built with the activity as their context, so rendering stops if the
        // fragment is detached.
        if(getActivity()==null){
            return;
        }
        // Adds one wrap-content ImageView per URL, in list order. When CheckUtil reports the list
        // empty, the whole image strip is hidden.
        if(!CheckUtil.IsEmpty(imgurls)){
            initImageUtil();
            for(int i=0;i<imgurls.size();i++){
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutparams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutparams);
                getImage(imageView, imgurls.get(i));
                imglayout.addView(imageView);
            }
        }else{
            imglayout.setVisibility(View.GONE);
        }
        if(!CheckUtil.IsEmpty(title)){
            detail_news_title.setText(title);
        }else{
            detail_news_title.setVisibility(View.GONE);
        }
        if(!CheckUtil.IsEmpty(sourceName)){
            detail_news_sourceName.setText("来源："+sourceName);
        }else{
            detail_news_sourceName.setVisibility(View.GONE);
        }
        if(!CheckUtil.IsEmpty(publishdate)){
            detail_news_publishDate.setText("发布日期："+publishdate);
        }else{
            detail_news_publishDate.setVisibility(View.GONE);
        }
        if(!CheckUtil.IsEmpty(author)){
            // For weibo content the author line is hidden because the author is written into the
            // body text further down.
            if(2==baseType){
                detail_news_author.setVisibility(View.GONE);
            }else{
                detail_news_author.setText("作者："+author);
            }
        }else{
            detail_news_author.setVisibility(View.GONE);
        }

        if(content!=null){
            content = content.replace("&nbsp", "");
            content = content.replace("<span class=\"highlight\">", "<font color=red>");
            content = content.replace("</span>", "</font>");
            content = content.replace("\n", "\n　　");
            content = content.replace("\n", "<p/>");
            String auContent="";
            // Weibo posts start with the author in goldenrod, followed by a full-width colon.
            if((2==baseType)&&(!CheckUtil.IsEmpty(author))){
                StringBuilder sb = new StringBuilder();
                sb.append("<font color=#daa520>").append(author).append("：").append("</font>");
                auContent = sb.toString();
            }
            content_textView.setText(Html.fromHtml(auContent+content));
        }
        // The original-link row is shown only when a URL exists. Tapping it opens that URL in
        // onClick.
        if(!CheckUtil.IsEmpty(url)){
            trueLink_llayout.setVisibility(View.VISIBLE);
            trueLink_url_textView.setText(url);
        }else{
            trueLink_llayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a 40 MB memory cache and a 30 MB disk cache in the app's files directory. The logo is
     * used both while loading and on failure. The loader is built from the application instance,
     * not the activity.
     */
    private void initImageUtil(){
        finalBitmap = FinalBitmapUtil.create(App.getInstance());
        finalBitmap.configLoadingImage(R.mipmap.logo);
        finalBitmap.configLoadfailImage(R.mipmap.logo);
        finalBitmap.configMemoryCacheSize(1024*1024*40);
        finalBitmap.configRecycleImmediately(true);
        String diskpath=App.getInstance().getApplicationContext().getFilesDir().toString();
        finalBitmap.configDiskCachePath(diskpath);
        finalBitmap.configDiskCacheSize(1024*1024*30);
    }
    /**
     * Creates the loader on first use so subclasses can call this without going through
     * initNewsDetailView. A null URL shows the logo and does not reach the loader.
     */
    protected void getImage(ImageView imageview,String url){
        if(finalBitmap==null){
            initImageUtil();
        }
        if(null!=url){
            finalBitmap.onResume();
            finalBitmap.display(imageview, url); //加载网络图片
        }else {
            imageview.setImageResource(R.mipmap.logo);
        }
    }

    /**
     * Shows the pressed or normal icon depending on isCollection; the caller decides when to
     * refresh it.
     */
    protected void setCollectionicon(){
        if(isCollection){
            collection.setImageResource(R.mipmap.collection_press);
        }else{
            collection.setImageResource(R.mipmap.collection_normal);
        }
    }

    @Override
    public void onClick(View view) {
        // The share case passes oks, which stays null until setShareSDK has run. The link case
        // opens the current url in WebViewActivity.
        switch(view.getId()){
            case R.id.acition_bar_back:
                fragmentManager.popBackStack();
                break;
            case R.id.acition_bar_right2:
                Intent shared = new Intent(getActivity(),
                        SharedActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("bean", oks);
                shared.putExtras(data);
                startActivity(shared);
                break;
            case R.id.trueLink_url_textView:
                Intent webIntent = new Intent(getActivity(),
                        WebViewActivity.class);
                webIntent.putExtra("url", url);
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share bean. The title falls back to a fixed label. The text is either the
     * bracketed title or, with no title, a shortened plain-text body, followed by the share label
     * and the URL. The first image, if any, is attached.
     */
    protected void setShareSDK() {
        if(getActivity()==null){
            return;
        }
        oks = new SharedBean();
        if(!CheckUtil.IsEmpty(title)){
            oks.setTitle(title);
        }else{
            oks.setTitle("讯库分享");
        }
        String shareUrl;
        shareUrl = url == null ? "" : url;
        if(!CheckUtil.IsEmpty(title)){
            final StringBuilder sb = new StringBuilder();
            sb.append("【").append(title).append("】").append("[分享自讯库资讯]").append("\n").append(shareUrl);
            oks.setText(sb.toString());
        }else if(content!=null){

            // Removes the font and paragraph markup added by initNewsDetailView so the body
            // renders as plain text. This rewrites the content field itself.
            content = content.replace("<font color=red>","");
            content = content.replace("</font>","");
            content = content.replace("\n","");
            content = content.replace("<p/>","");

            // Example: a 40-character URL gives a cap of 140-40-15=85. A 200-character body is cut
            // to 85 characters; a URL over 125 characters leaves no room for the body. The 15 leaves
            // room for the brackets, label and newline.
            int maxSize = 140;
            int urlSize = shareUrl.length();
            // The length is measured on the rendered text, not the raw HTML, so the subSequence
            // bounds below stay within the Spanned.
            int contentSize = Html.fromHtml(content).length();
            int contentLength = contentSize < (maxSize-urlSize-15) ? contentSize : (maxSize-urlSize-15);

            Spanned contentSpan = Html.fromHtml(content);
            // Math.max turns a negative cap, which happens when the URL is longer than 125
            // characters, into an empty excerpt instead of an exception.
            CharSequence subcontent = contentSpan.subSequence(0,Math.max(contentLength,0));

            final StringBuilder sb = new StringBuilder();
            sb.append("【").append(subcontent).append("】").append("[分享自讯库资讯]").append("\n").append(shareUrl);
            oks.setText(sb.toString());
        }
        if(!CheckUtil.IsEmpty(imgurls)&&imgurls.size()>0){
            oks.setImageUrl(imgurls.get(0));
        }
        oks.setUrl(shareUrl);
    }

    /**
     * Sends an add request for the current article with repost type 3 under tag 1018, using the
     * stored token and user id.
     */
    private void AddDisposal(int i) {
        String token = (String)SharePreferenceUtil.getAttributeByKey(getApp(), "system_set",
                KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userId = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);

        Integer requestCode = 1018;
        AddDisposeRequest addDisposeRequest = new AddDisposeRequest();
        addDisposeRequest.setRepostType(3);
        addDisposeRequest.setSourceName(sourceName);
        addDisposeRequest.setTitle(title);
        addDisposeRequest.setToken(token);
        addDisposeRequest.setUrl(url);
        addDisposeRequest.setUserid(userId);

        go(1018, new Request(
                requestCode, addDisposeRequest), false,
                R.string.loading, false, false);
    }


}
