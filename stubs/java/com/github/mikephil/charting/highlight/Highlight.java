// Stand-in for the chart library's Highlight (not served here): which data set a selection is in.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private int dataSetIndex;

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
