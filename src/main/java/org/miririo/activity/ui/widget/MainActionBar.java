/*
 * Inflates the shared title-bar layout into itself and keeps its back view, title and two
 * right-hand icon buttons. If the XML attributes gave no background, the default bar colour is
 * used. The setters change text, backgrounds, icons, visibility and enabled state of these
 * children, and one listener can serve all four.
 */
package org.miririo.activity.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.miririo.activity.R;

/**
 * 通用标题栏：返回、标题、右侧两个图标按钮。子控件的id在各页面布局中可直接查找。
 * 右侧两个按钮默认隐藏。
 */
public class MainActionBar extends RelativeLayout {

    private final View back;
    private final TextView title;
    private final ImageView right;
    private final ImageView right2;

    public MainActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.main_action_bar, this);
        // A background set in the layout XML is applied by the super constructor, so it is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.action_bar_bg);
        }
        back = findViewById(R.id.acition_bar_back);
        title = (TextView) findViewById(R.id.acition_bar_title);
        right = (ImageView) findViewById(R.id.acition_bar_right);
        right2 = (ImageView) findViewById(R.id.acition_bar_right2);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * 返回、标题、右侧两个按钮共用同一个监听
     */
    public void setActionBarOnClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
        title.setOnClickListener(listener);
        right.setOnClickListener(listener);
        right2.setOnClickListener(listener);
    }

    public void setActionBarBG(int resId) {
        setBackgroundResource(resId);
    }

    public void setTitleBackground(int resId) {
        title.setBackgroundResource(resId);
    }

    public void setRightIcon(int resId) {
        // Setting the first icon also makes it visible.
        right.setImageResource(resId);
        right.setVisibility(View.VISIBLE);
    }

    public void setRigh2tIcon(int resId) {
        // This only changes the image; the second button stays hidden until setRight2Visible is
        // called.
        right2.setImageResource(resId);
    }

    public void setRightVisible() {
        right.setVisibility(View.VISIBLE);
    }

    public void setRigGone() {
        // GONE hides the button and also gives up its space in the layout.
        right.setVisibility(View.GONE);
    }

    public void setRight2Visible() {
        right2.setVisibility(View.VISIBLE);
    }

    /**
     * 只改变是否可点，已设置的监听保留
     */
    public void setRightOnClick(boolean enabled) {
        // A disabled button does not call its click listener.
        right.setEnabled(enabled);
    }

    public void setRight2OnClick(boolean enabled) {
        right2.setEnabled(enabled);
    }
}
