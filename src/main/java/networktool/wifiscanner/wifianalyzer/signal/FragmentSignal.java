/*
 * Shows details of the current Wi-Fi connection and, on demand, graphs signal strength over time
 * while beeping faster as the signal gets stronger. initFragmentView fills the labels once and
 * wires the buttons. Start and Stop go through beginAnalyze, which drives two self-reposting
 * runnables on one shared Handler: one samples the signal every second and appends it to the
 * graph, the other plays the beep. The flags isAnalyzing, isPlaying and playSound record which
 * loops are pending, so the sound toggle, Stop and onDestroy remove callbacks without posting a
 * second copy of a loop.
 */
package networktool.wifiscanner.wifianalyzer.signal;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import networktool.wifiscanner.wifianalyzer.AdUtil;
import networktool.wifiscanner.wifianalyzer.BaseFragment;
import networktool.wifiscanner.wifianalyzer.R;
import networktool.wifiscanner.wifianalyzer.guide.GuideActivity;
import networktool.wifiscanner.wifianalyzer.lan.ActivityDiscovery;
import networktool.wifiscanner.wifianalyzer.lan.NetworkInfomation;

public class FragmentSignal extends BaseFragment  {
    private TextView tvSSID,tvMac,tvIP,tvSpeed,tvSignalStrength,tvSignalDesc;
    private ImageView btnSound,btnHelp;
    private GraphView graphView;
    private Button btnStart,btnReset,btnScan;
    /**
     * X coordinate of the next graph point; it keeps rising across Stop and Start and goes back to
     * 0 only on Reset.
     */
    private int x=0;
    private int dBm;
    private MediaPlayer mp;
    private boolean isAnalyzing=false,playSound=true,isPlaying=false;
    /**
     * Bound to the looper of the thread that creates the fragment; both runnables update views, so
     * that has to be the main thread.
     */
    private Handler handler=new Handler();

     LineGraphSeries<DataPoint> series;

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_signal,container,false);
        mp = MediaPlayer.create(getActivity(), R.raw.beep);
        //ads
        AdView mAdView = view.findViewById(R.id.adView);
        AdUtil.loadAds(mAdView);


        //anh xa
        tvSSID =view.findViewById(R.id.tv_ssid);
        tvMac =view.findViewById(R.id.tv_mac);
        tvIP =view.findViewById(R.id.tv_ip);
        tvSpeed =view.findViewById(R.id.tv_speed);
        tvSignalStrength=view.findViewById(R.id.tv_signal_strength);
        tvSignalDesc=view.findViewById(R.id.tv_signal_desc);
        btnSound=view.findViewById(R.id.sound);
        btnHelp=view.findViewById(R.id.btn_help);
        graphView=view.findViewById(R.id.graph);

        // The Y range is fixed at 0 to 100 to match signal levels from calculateSignalLevel(rssi,
        // 100), which fall between 0 and 99. The X window starts at 0 to 10 and can be scrolled or
        // zoomed.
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

        btnScan=view.findViewById(R.id.btn_scan_lan);
        btnStart=view.findViewById(R.id.btn_start);
        btnReset=view.findViewById(R.id.btn_reset);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityDiscovery.class));
            }
        });
        // The WifiInfo is read once here, and the Start listener below captures this same instance
        // for its first point.
        WifiInfo wifiInfo =WifiUtil.getWifiInfo(getActivity());
        WifiManager wManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiInfo!=null ) {
            tvSSID.setText(wifiInfo.getSSID() + "");
            tvMac.setText(getMacAddr());
            //gateway address
            String gatewayIp=NetworkInfomation.getIpFromIntSigned(wManager.getDhcpInfo().gateway);
            tvIP.setText(gatewayIp + "");
            wifiInfo.getRssi();
            tvSpeed.setText(wifiInfo.getLinkSpeed() + "Mbps");
        }

        //button


        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without connection info there is no signal to sample, so Start does nothing.
                if(wifiInfo==null) return;
                if(!isAnalyzing){
                    dBm=wifiInfo.getRssi();
                    // Each Start adds a new series seeded with the current level at the current x,
                    // so earlier runs stay on the graph until Reset.
                    series = new LineGraphSeries<>(new DataPoint[]{
                            new DataPoint(x,WifiManager.calculateSignalLevel(dBm,100))
                    });
                    graphView.addSeries(series);
                    beginAnalyze(true);
                }else{
                    beginAnalyze(false);
                }
            }
        });

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Turning sound on starts the beep loop only when analysis is running and the loop
                // is not already pending; otherwise a second chain of runnable2 would be posted.
                // Turning it off removes the pending beep.
                if(playSound==false){
                    playSound=true;
                    btnSound.setImageResource(R.drawable.sound_on);
                    if(isAnalyzing && !isPlaying)
                        runnable2.run();
                }else{
                    playSound=false;
                    btnSound.setImageResource(R.drawable.sound_off);
                    if(isAnalyzing && isPlaying){
                        handler.removeCallbacks(runnable2);
                        isPlaying=false;
                    }

                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every series, including those from earlier Starts. The empty series added
                // here receives the samples if analysis is still running.
                graphView.removeAllSeries();
                series= new LineGraphSeries<>();
                graphView.addSeries(series);
                x=0;
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),GuideActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are removed before the player is released so that no pending callback runs on
        // it afterwards.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable2);
        isPlaying=false;
        isAnalyzing=false;
        if(mp!=null) mp.release();
    }

    /**
     * Samples once and then reposts itself every 1000 ms until removed. appendData scrolls to the
     * newest point and keeps at most 40 points in the series. For example, with x at 5 the next
     * point lands at 6.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            WifiInfo wifiInfo= WifiUtil.getWifiInfo(getActivity());
            x++;
            dBm=wifiInfo.getRssi();
            series.appendData(new DataPoint(x,
                    WifiManager.calculateSignalLevel(dBm,100)), true, 40);
            int rssi=wifiInfo.getRssi();
            tvSpeed.setText(wifiInfo.getLinkSpeed()+"Mbps");
            tvSignalStrength.setText(rssi+"dBm");
            tvSignalDesc.setText(getSignalDesc(rssi));
            handler.postDelayed(this, 1000);
        }
    };
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            isPlaying = true;
            WifiInfo wifiInfo= WifiUtil.getWifiInfo(getActivity());
            int rssi=wifiInfo.getRssi();
            if (playSound) {
                mp.start();
            }
            // The delay is the RSSI times -10 milliseconds, so a stronger signal beeps more often.
            // For example, -50 dBm gives 500 ms and -80 dBm gives 800 ms.
            handler.postDelayed(this, -(rssi * 10)); // Interval calculate by the signal strength

        }
    };
    public void beginAnalyze(boolean isBegin){
        if(isBegin){
            btnStart.setText(getString(R.string.stop));
            isAnalyzing = true;
            // The first run happens immediately on this thread, so the first sample is appended
            // before the labels become visible; later runs come from the handler.
            runnable.run();
            tvSignalStrength.setVisibility(View.VISIBLE);
            tvSignalDesc.setVisibility(View.VISIBLE);
            if(playSound) runnable2.run();
        }else{
            btnStart.setText(getString(R.string.start));
            isAnalyzing = false;
            handler.removeCallbacks(runnable);
            // runnable2 is removed only if it was started, which is tracked by isPlaying; this
            // keeps the flag consistent with the sound toggle.
            if(isPlaying){
                handler.removeCallbacks(runnable2);
                isPlaying=false;
            }
            tvSignalStrength.setVisibility(View.GONE);
            tvSignalDesc.setVisibility(View.GONE);
        }
    }
    /**
     * Buckets: -50 dBm and above is excellent, -60..-51 is good, -70..-61 is fair, anything lower is
     * weak. For example, -60 is good and -71 is weak.
     */
    public String getSignalDesc(int rssi){
        if(rssi>=-50){
            return getString(R.string.excellent);
        }else if(rssi>=-60 && rssi<-50){
            return getString(R.string.good);
        }else if(rssi>=-70 && rssi<-60){
            return getString(R.string.fair);
        }else return getString(R.string.weak);
    }
    /**
     * Get mac address
     * @return the MAC address of wlan0, "" if it has none, or "02:00:00:00:00:00" otherwise
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered, compared case-insensitively. If
                // there is none, the loop ends and the fixed fallback at the end is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes==null)
                    return "";
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two uppercase hex digits followed by a colon. For
                    // example, six bytes produce 18 characters, and trimming the last colon leaves
                    // the usual 17-character form.
                    res1.append(String.format("%02X:",b));
                }

                // A zero-length hardware address leaves the builder empty, so there is nothing to
                // trim and "" is returned.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or when enumerating the interfaces threw.
        return "02:00:00:00:00:00";
    }

}
