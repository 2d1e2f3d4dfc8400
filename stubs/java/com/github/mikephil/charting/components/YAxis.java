// Stand-in for the chart library's YAxis (not served here): the axis sides only.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }
}
