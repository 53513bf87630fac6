// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 饼图的数据；除颜色外，以下设置只管样式
 */
public class PieDataSet extends DataSet<Entry> {

    private ArrayList<Integer> mColors = new ArrayList<>();

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setColors(ArrayList<Integer> colors) {
        mColors = colors;
    }

    /** 各扇区依次取用的颜色，不够时从头再用 */
    public ArrayList<Integer> getColors() {
        return mColors;
    }
}
