// Stand-in for the chart library's LineChart (not served here): holds its data; the app never
// creates one, so nothing is drawn.
package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart {
    private LineData data;

    public LineData getData() {
        return data;
    }

    public void centerViewToAnimated(float x, float y, YAxis.AxisDependency axis, long duration) {
    }
}
