/*
 * Adapts ViewPager.PageTransformer for subclasses: transformPage hands each page and its position
 * (0 when centred, ±1 one page away) to onTransform.
 */
package org.miririo.activity.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面切换动画的基类，子类在onTransform中改变页面。
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
