/*
 * Builds a horizontal row of text buttons, one per task, inside a LinearLayout it owns. setBtnList
 * rebuilds the row and selects the first button. Clicking a button turns the ViewPager given
 * through setViewPager to the same index. buttonSelected colours the chosen button and scrolls it
 * toward the centre.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.miririo.activity.R;
import org.miririo.activity.bean.TaskDesc;

/**
 * 任务标签栏：每个任务一个按钮，点按钮翻到对应页，选中的按钮高亮并滚动到可见处。
 */
public class PluginScrollView extends HorizontalScrollView {

    private final LinearLayout btnLayout;
    private ViewPager viewPager;

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        btnLayout = new LinearLayout(context);
        addView(btnLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 用任务列表重建按钮（替换原有按钮），选中第一个
     */
    public void setBtnList(ArrayList<TaskDesc> tasks) {
        btnLayout.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.plugin_tab_padding);
        for (int i = 0; i < tasks.size(); i++) {
            // The index is copied to a final local so each listener keeps its own button's
            // position.
            final int index = i;
            TextView btn = new TextView(getContext());
            btn.setText(tasks.get(i).getName());
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setPadding(padding, padding, padding, padding);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before setViewPager is called do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            btnLayout.addView(btn);
        }
        // With an empty list there is no button 0, so only the colouring loop runs and no scroll
        // happens.
        buttonSelected(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 高亮第index个按钮并把它滚动到中间
     */
    public void buttonSelected(int index) {
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            TextView btn = (TextView) btnLayout.getChildAt(i);
            btn.setSelected(i == index);
            btn.setTextColor(getResources().getColor(i == index ? R.color.plugin_tab_selected : R.color.plugin_tab_normal));
        }
        final View selected = btnLayout.getChildAt(index);
        if (selected != null) {
            // Posting waits for layout, so the new button's left edge and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: a view 400 px wide and a button at left 600 that is 100 wide scroll
                    // to 450, which centres the button. HorizontalScrollView clamps targets
                    // outside its range.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
