/*
 * Fetches hot-news images with command 1023 through the base layout's go and handles the reply in
 * onSuccess. The reply replaces hotNews, installs a new pager adapter, shows the first title and
 * starts cycling. The page listener and the adapter both index into hotNews. Images load through a
 * FinalBitmapUtil created on first use, with the logo standing in while loading, on failure, and
 * for empty URLs.
 */
package org.miririo.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.AppHotNewsInfo;
import org.miririo.activity.bean.HotNewsImgData;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.framework.controller.imp.BaseLinearLayout;
import org.miririo.activity.ui.widget.SliderLayout;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FinalBitmapUtil;
import org.miririo.activity.util.SharePreferenceUtil;

/**
 * 推荐列表的头部：自动轮播的头条图片，下面显示当前头条的标题，点击图片打开该头条。
 * 第一次显示到窗口上时获取头条（1023），下拉刷新时重新获取；没有数据时不占高度。
 */
public class OpinionHeadViewb extends BaseLinearLayout {

    /**
     * Called on a tap on a slide with that slide's AppHotNewsInfo.
     */
    public interface HeadViewPageOnItem {
        void headViewPageOnItem(AppHotNewsInfo appHotNewsInfo);
    }

    /**
     * Used both as the command ID and as the request tag that onSuccess compares, so it must equal
     * the ID registered for GetAppHotNewsImagesModel.
     */
    private static final int HOT_NEWS_IMAGES = 1023;

    private final View content;
    private final SliderLayout slider;
    private final TextView title;
    /**
     * Replaced as a whole on each successful reply. Positions from the pager are only valid
     * against the current list.
     */
    private List<AppHotNewsInfo> hotNews = new ArrayList<AppHotNewsInfo>();
    private HeadViewPageOnItem headViewPageOnItem;
    private FinalBitmapUtil finalBitmap;
    /**
     * Stops a later attach, for example when the list reattaches its header, from sending another
     * request.
     */
    private boolean requested = false;

    public OpinionHeadViewb(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.opinion_head_view, this);
        content = findViewById(R.id.head_view_content);
        slider = (SliderLayout) findViewById(R.id.head_view_slider);
        title = (TextView) findViewById(R.id.head_view_title);
        slider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager's position indexes hotNews directly, matching how the adapter built
                // its pages.
                title.setText(hotNews.get(position).getTitle());
            }
        });
    }

    public void setHeadViewPageOnItemClick(HeadViewPageOnItem headViewPageOnItem) {
        this.headViewPageOnItem = headViewPageOnItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!requested) {
            requested = true;
            getHotNewsImages();
        }
    }

    /** 下拉刷新时重新获取头条 */
    public void onRefresh() {
        // Set here so a first attach after a refresh does not send a duplicate request.
        requested = true;
        getHotNewsImages();
    }

    private void getHotNewsImages() {
        // The token and user ID come from the "system_set" file; missing values are sent as "" and
        // 0.
        String token = (String) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method", "queryAppHotNewsImages");
        params.put("token", token);
        params.put("userid", userid);
        // The same ID goes in as the command and inside the Request, and onSuccess later reads it
        // back as the response tag.
        go(HOT_NEWS_IMAGES, new Request(HOT_NEWS_IMAGES, params));
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is parsed from its string form, so replies to other commands sent by this layout
        // skip this branch.
        if (Integer.parseInt(response.getTag().toString()) == HOT_NEWS_IMAGES) {
            HotNewsImgData data = (HotNewsImgData) response.getData();
            hotNews = data.getData();
            // A new adapter is set instead of updating the old one, so the pager rebuilds every
            // page from the new list.
            slider.setAdapter(new HotNewsAdapter());
            title.setText(hotNews.get(0).getTitle());
            content.setVisibility(View.VISIBLE);
            slider.startAutoCycle();
        }
    }

    private void showImage(ImageView imageView, String url) {
        // One loader per header, configured once with the logo for both the loading and failure
        // images.
        if (finalBitmap == null) {
            finalBitmap = FinalBitmapUtil.create(getApp());
            finalBitmap.configLoadingImage(R.mipmap.logo);
            finalBitmap.configLoadfailImage(R.mipmap.logo);
        }
        // Null or blank URLs show the logo at once and start no load.
        if (CheckUtil.IsEmpty(url)) {
            imageView.setImageResource(R.mipmap.logo);
        } else {
            finalBitmap.onResume();
            finalBitmap.display(imageView, url);
        }
    }

    private class HotNewsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return hotNews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AppHotNewsInfo info = hotNews.get(position);
            // A fresh ImageView for each page, so FinalBitmapUtil tracks the requested URL
            // separately for every page.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            showImage(imageView, info.getImageUrl());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headViewPageOnItem != null) {
                        headViewPageOnItem.headViewPageOnItem(info);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page view lets the pager drop pages that are off screen. A page coming
            // back is rebuilt by instantiateItem and usually hits the memory cache.
            container.removeView((View) object);
        }
    }
}
