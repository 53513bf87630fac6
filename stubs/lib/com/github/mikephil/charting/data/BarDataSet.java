// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views keep the data they are given and draw no chart.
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
