/*
 * Turns pages by itself every 4 seconds while attached to a window. Attaching starts the timer and
 * detaching removes it. Each tick advances one page and reschedules itself.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的ViewPager：显示在窗口上时每隔几秒翻到下一页，最后一页之后回到第一页。
 */
public class SliderLayout extends ViewPager {

    private static final long CYCLE_DELAY = 4000;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 pages the order is 0, 1, 2, 0. With one page or no adapter nothing moves,
                // but the timer keeps running.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoCycle() {
        // Removing first leaves a single pending tick, so repeated calls restart the delay instead
        // of speeding up.
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
