// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** 柱体间距（百分比），只管样式 */
    public void setBarSpacePercent(float percent) {
    }
}
