// Stand-in for the chart library's Entry (not served here): one x, y point.
package com.github.mikephil.charting.data;

public class Entry {
    private float x, y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
