/*
 * Plots the signal strength of every scanned access point over time and highlights the strongest
 * one. Scan results arrive as EventBus MessageEvents, but only between onStart and onStop. Each
 * event advances the x counter and passes each access point through addDataPoint, which finds or
 * creates one line series per SSID via WifiDataSet equality. The same pass tracks the highest dBm,
 * whose SSID and level fill the best-Wi-Fi panel and set the connect button label. The legend is
 * rebuilt on every point from a stored preference.
 */
package networktool.wifiscanner.wifianalyzer.bestwifi;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import networktool.wifiscanner.wifianalyzer.AdUtil;
import networktool.wifiscanner.wifianalyzer.BaseFragment;
import networktool.wifiscanner.wifianalyzer.MessageEvent;
import networktool.wifiscanner.wifianalyzer.R;
import networktool.wifiscanner.wifianalyzer.signal.WifiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BestWifiFragment extends BaseFragment implements OnChartValueSelectedListener {
    private GraphView graphView;
    LineGraphSeries<DataPoint> series;
    private int x;
    private LineChart mChart;
    /**
     * Holds one entry per SSID, so access points that share an SSID also share a series and both
     * add a point at the same x.
     */
    private List<WifiDataSet> listDataSet = new ArrayList<>();
    private ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    private Legend l;
    // Store Position legend
    private int position = 0;
    private TextView bestSSID, bestdBm;
    private Button btnConnect;
    private LinearLayout layoutBestWifi;
    private List<ScanResult> listWifi = new ArrayList<>();

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_wifi, container, false);
        AdView mAdView = view.findViewById(R.id.adView);
        AdUtil.loadAds(mAdView);
        graphView = view.findViewById(R.id.graph);
        bestSSID = view.findViewById(R.id.ssid);
        bestdBm = view.findViewById(R.id.dbm);
        btnConnect = view.findViewById(R.id.btn_connect);
        layoutBestWifi = view.findViewById(R.id.layout_best_wifi);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi picker; the fragment itself does not connect to the
                // network.
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        });

        // The Y range is fixed at 0..100 to match the percentages from calculateSignalLevel(level,
        // 100); the X window starts at 10 ticks and moves along as appended points scroll to the
        // end.
        graphView.getViewport().setYAxisBoundsManual(true);

        graphView.getViewport().setMinY(0);
        graphView.getViewport().setMaxY(100);

        graphView.getViewport().setXAxisBoundsManual(true);

        graphView.getViewport().setMinX(0);
        graphView.getViewport().setMaxX(10);

        graphView.getViewport().setScalable(true);
        graphView.getViewport().setScrollable(true);

        GridLabelRenderer gridLabelRenderer = graphView.getGridLabelRenderer();
        gridLabelRenderer.setHighlightZeroLines(false);
        gridLabelRenderer.setHorizontalAxisTitle(getString(R.string.graph_time_axis_x));
        gridLabelRenderer.setHorizontalLabelsVisible(true);
        gridLabelRenderer.setVerticalAxisTitle(getString(R.string.label_y_axis)+" (%)");
        gridLabelRenderer.setVerticalLabelsVisible(true);
        return view;
    }

    public void addDataPoint(String mStrTitle, int xValue, int level) {
        final LineGraphSeries lineGraphSeries;
        // A probe built from the title alone matches the stored entry because WifiDataSet.equals
        // compares only the SSID.
        if (listDataSet.contains(new WifiDataSet(mStrTitle))) {
            lineGraphSeries = listDataSet.get(listDataSet.indexOf(new WifiDataSet(mStrTitle))).getLineGraphSeries();
        } else {
            lineGraphSeries = createSet(mStrTitle);
            WifiDataSet wifiDataSet = new WifiDataSet(mStrTitle, lineGraphSeries);
            listDataSet.add(wifiDataSet);
        }
        DataPoint dataPoint = new DataPoint(xValue, WifiManager.calculateSignalLevel(level, 100));
        // Scrolls the viewport to the newest point and keeps at most 40 points per series, which
        // is about the last 40 events.
        lineGraphSeries.appendData(dataPoint, true, 40);
        refreshLegend();
    }

    public LineGraphSeries<DataPoint> createSet(String mStrTitle) {
        final LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        Random rnd = new Random();
        // Each new SSID gets a random opaque colour, so a network's colour is not stable from one
        // series creation to the next.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        series.setColor(color);
        series.setThickness(3);
        series.setTitle(mStrTitle);
        graphView.addSeries(series);
        return series;
    }

    public void refreshLegend() {
        LegendRenderer legendRenderer = graphView.getLegendRenderer();
        // Restoring the default styles first means the 0.9 scaling applies to the default text
        // size, so it does not compound over repeated calls.
        legendRenderer.resetStyles();
        legendRenderer.setWidth(0);
        legendRenderer.setTextSize(legendRenderer.getTextSize() * .9f);
        // The preference is stored as a string: "0" pins the legend at the top-left, "1" aligns it
        // to the top, and any other number hides it. A non-numeric value would make parseInt
        // throw.
        position = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.time_graph_legend_key), "0"));

        legendRenderer.setVisible(true);
        if (position == 0) {
            legendRenderer.setFixedPosition(0, 0);
        } else if (position == 1) {
            legendRenderer.setAlign(LegendRenderer.LegendAlign.TOP);
        } else {
            legendRenderer.setVisible(false);
        }
        graphView.setLegendRenderer(legendRenderer);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        mChart.centerViewToAnimated(e.getX(), e.getY(), mChart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only while the fragment is started means scans delivered while it is stopped
        // are not plotted; MAIN mode runs the handler on the UI thread so it can update views.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // The tick advances even on an empty event, and in that case the previous list is plotted
        // again at the new x.
        x++;
        if (event.listWifi.size()>0){
            listWifi = event.listWifi;
        }
        // Because -1000 lies below any real reading and the comparison is strict, the first of
        // equally strong access points wins; for example, levels -70, -45, -45 pick the first -45.
        // bestWifi stays null only while no non-empty list has arrived.
        int maxLevel = -1000;
        ScanResult bestWifi = null;
        for (ScanResult accessPoint : listWifi){
            Log.d(accessPoint.SSID,accessPoint.level+"");
            addDataPoint(accessPoint.SSID, x, accessPoint.level);
            if (accessPoint.level > maxLevel){
                maxLevel = accessPoint.level;
                bestWifi = accessPoint;
            }
        }

        if (bestWifi!=null){
            layoutBestWifi.setVisibility(View.VISIBLE);
            bestSSID.setText(bestWifi.SSID+"");
            bestdBm.setText(bestWifi.level+"dBm");

           WifiInfo wifiInfo = WifiUtil.getWifiInfo(getActivity());
            // When no connection info is available, the button keeps whatever label it already
            // had.
            if (wifiInfo!=null){
                // Same quoted-SSID rule as in AccessPointAdapter.
                if (wifiInfo.getSSID().equals("\""+bestWifi.SSID+"\"")){
                    btnConnect.setText(getString(R.string.connected_ap));
                }else {
                    btnConnect.setText(getString(R.string.connect));
                }
            }
        }
        position = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.time_graph_legend_key), "0"));
    }
}
