// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * x 轴标签：只保存文字颜色（画在柱体和折线下方），其余设置不保存
 */
public class XLabels {

    private int mTextColor = Color.BLACK;

    public enum XLabelPosition {
        BOTTOM
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setCenterXLabelText(boolean center) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
