// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 图表的全部数据：x 轴标签和各数据组
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final ArrayList<String> mXVals;
    private final ArrayList<T> mDataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public ArrayList<T> getDataSets() {
        return mDataSets;
    }
}
