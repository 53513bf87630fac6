/*
 * Shows up to ten words as TextViews with random size, colour and horizontal place. feedKeyword
 * collects a round and rubKeywords clears it. go2Show replaces all children with views for the
 * current words and starts an entrance animation on each. go2Show does not clear the list, so the
 * same words can be shown again.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飞入的热词：先用feedKeyword放入一轮关键字（最多10个），go2Show把它们显示成散布的文字并播放动画。
 * 每个词一行，横向位置随机。
 */
public class KeywordsFlow extends FrameLayout {

    private static final int MAX = 10;
    /** go2Show的动画：1 首次显示，文字由小放大淡入；2 替换，文字从右侧飞入 */
    private static final int ANIMATION_REPLACE = 2;

    private static final int[] COLORS = {Color.rgb(0xC6, 0x28, 0x28), Color.rgb(0x15, 0x65, 0xC0),
            Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x6A, 0x1B, 0x9A), Color.rgb(0xE6, 0x51, 0x00)};

    private final List<String> keywords = new ArrayList<String>();
    private final Random random = new Random();
    private long duration = 800;
    private OnClickListener itemClickListener;

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** 每个关键字被点击时回调 */
    public void setOnItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 放入一个关键字；已满或重复时返回false
     */
    public boolean feedKeyword(String keyword) {
        // The duplicate check uses equals, so the same text is rejected even as a different String
        // object.
        if (keywords.size() >= MAX || keywords.contains(keyword)) {
            return false;
        }
        return keywords.add(keyword);
    }

    /** 清空待显示的关键字 */
    public void rubKeywords() {
        keywords.clear();
    }

    /**
     * 用当前关键字替换显示的文字；没有关键字时返回false
     */
    public boolean go2Show(int animType) {
        if (keywords.isEmpty()) {
            return false;
        }
        removeAllViews();
        for (String keyword : keywords) {
            TextView tv = new TextView(getContext());
            tv.setText(keyword);
            // nextInt(8) is 0 to 7, so the size is 14 to 21 sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
            tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
            // The tag holds a random fraction in [0, 1) that onLayout uses for the horizontal
            // offset. The place is drawn once per show and stays the same across later layouts.
            tv.setTag(random.nextFloat());
            // All words share one listener; it receives the clicked TextView as its view.
            tv.setOnClickListener(itemClickListener);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.startAnimation(createAnimation(animType));
        }
        return true;
    }

    private Animation createAnimation(int animType) {
        AnimationSet set = new AnimationSet(true);
        // Any type other than 2 uses the grow-from-centre animation.
        if (animType == ANIMATION_REPLACE) {
            // Slides each word in from one parent width to the right to its laid-out place.
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        } else {
            set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
        }
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Both animations in the set take this duration; setDuration only affects words shown
        // afterwards.
        set.setDuration(duration);
        return set;
    }

    /**
     * 第i个词放在第i行，横向位置为它的随机比例
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = right - left;
        // The height is split evenly: 300 px with 5 words gives rows of 60 px.
        int rowHeight = (bottom - top) / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: width 400, word width 100 and tag 0.25 give x = 75, so a word never passes
            // the right edge. A word wider than the view sits at 0.
            int x = (int) ((Float) child.getTag() * Math.max(0, width - w));
            // A word taller than its row starts at the row top.
            int y = i * rowHeight + Math.max(0, (rowHeight - h) / 2);
            child.layout(x, y, x + w, y + h);
        }
    }
}
