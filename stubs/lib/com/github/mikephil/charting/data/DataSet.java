// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 一组数据点和它的名称
 */
public abstract class DataSet<T extends Entry> {

    private final ArrayList<T> mYVals;
    private final String mLabel;

    public DataSet(ArrayList<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public ArrayList<T> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }
}
