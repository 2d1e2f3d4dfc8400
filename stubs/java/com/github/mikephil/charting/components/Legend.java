// Stand-in for the chart library's Legend (not served here): the type only.
package com.github.mikephil.charting.components;

public class Legend {
}
