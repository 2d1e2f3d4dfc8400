/*
 * Pairs an SSID with the graph series plotted for it. Equality depends only on the SSID, so an
 * instance built with the one-argument constructor acts as a lookup key that List.contains and
 * indexOf match against the stored entry carrying the series. equals dereferences this instance's
 * SSID, so it must not be null.
 */
package networktool.wifiscanner.wifianalyzer.bestwifi;

import com.jjoe64.graphview.series.LineGraphSeries;

public class WifiDataSet {
    private String SSID;
    private LineGraphSeries lineGraphSeries;

    public WifiDataSet(String SSID) {
        this.SSID = SSID;
    }

    public WifiDataSet(String SSID, LineGraphSeries lineGraphSeries) {
        this.SSID = SSID;
        this.lineGraphSeries = lineGraphSeries;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public LineGraphSeries getLineGraphSeries() {
        return lineGraphSeries;
    }

    public void setLineGraphSeries(LineGraphSeries lineGraphSeries) {
        this.lineGraphSeries = lineGraphSeries;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        WifiDataSet that = (WifiDataSet) obj;
        return SSID.equals(that.getSSID());
    }

}
