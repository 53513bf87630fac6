// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Legend;

/**
 * 图表视图的公共部分：保存交给它的数据；样式设置不保存
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T mData;
    private final Legend mLegend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
    }

    public void setNoDataText(String text) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawYValues(boolean enabled) {
    }
}
