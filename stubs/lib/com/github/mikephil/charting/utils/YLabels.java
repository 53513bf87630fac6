// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/**
 * y 轴标签的样式；不绘制，设置不保存
 */
public class YLabels {

    public enum YLabelPosition {
        LEFT
    }

    public void setPosition(YLabelPosition position) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setLabelCount(int count) {
    }

    public void setTextColor(int color) {
    }

    public void setFormatter(ValueFormatter formatter) {
    }
}
