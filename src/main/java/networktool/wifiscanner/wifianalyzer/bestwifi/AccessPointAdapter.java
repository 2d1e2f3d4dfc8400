/*
 * Binds each Wi-Fi scan result to a list row showing its SSID, BSSID, vendor, frequency, security,
 * signal and an estimated distance. getView fills one row per call, using the helpers below for
 * the signal colour, the lock icon and the distance. The vendor comes from the local MAC table,
 * from the per-SSID cache in MapVendor, or from an asynchronous MacLookup that writes back to the
 * row. refreshAccessPoint swaps the backing list's contents in place and triggers a redraw.
 */
package networktool.wifiscanner.wifianalyzer.bestwifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.text.DecimalFormat;
import java.util.List;

import networktool.wifiscanner.wifianalyzer.R;
import networktool.wifiscanner.wifianalyzer.signal.WifiUtil;

public class AccessPointAdapter extends ArrayAdapter<ScanResult> {
    Activity context = null;
    TextView tvTitle;
    ImageView icon;
    int layoutId;
    List<ScanResult> listScanResult;
    private WifiInfo connectedWifi;
    /**
     * Shared by every row and overwritten on each getView call, so each row sets its vendor text
     * from it straight away or inside its own lookup callback.
     */
    private String vendorName;
    public AccessPointAdapter(Activity context, int resource,
                              List<ScanResult> listScanResult) {
        super(context, resource, listScanResult);
        this.context = context;
        this.layoutId = resource;
        this.listScanResult = listScanResult;
        // Read only once, at construction, so the "connected" suffix reflects the connection at
        // that time; refreshAccessPoint does not re-read it.
        connectedWifi = WifiUtil.getWifiInfo(context);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old views, so every field below must be set again on each call
        // or the previous access point's values would remain.
        if (convertView == null) {
            LayoutInflater inflater = this.context.getLayoutInflater();
            convertView = inflater.inflate(layoutId, null);
        }
        final ScanResult scanResult = listScanResult.get(position);

        TextView textSSID = convertView.findViewById(R.id.ssid);
        final ImageView ic_lock = convertView.findViewById(R.id.lock);
        final TextView textMac = convertView.findViewById(R.id.mac);
        final TextView textVendor = convertView.findViewById(R.id.vendor);
        TextView textFrequency = convertView.findViewById(R.id.frequency);
        TextView textSecurity = convertView.findViewById(R.id.security);
        TextView textDistance = convertView.findViewById(R.id.distance);
        DonutProgress progress = convertView.findViewById(R.id.donut_progress);

        // getSSID() returns the name wrapped in double quotes when it is valid UTF-8, so the
        // scanned name is compared with its quotes.
        if (connectedWifi!=null && connectedWifi.getSSID().equals("\""+scanResult.SSID+"\"")){
            textSSID.setText(scanResult.SSID+context.getString(R.string.connected));
        }else {
            textSSID.setText(scanResult.SSID);
        }
        textMac.setText(scanResult.BSSID);
        // If the local lookup only yields the registration-authority placeholder and no vendor is
        // cached for this SSID, the vendor is fetched online. The row is filled in when that
        // request finishes, unless it has been reused for another access point by then.
        vendorName = WifiUtil.getVendorFromMac(scanResult.BSSID,context);
        if (vendorName.equals("IEEE REGISTRATION AUTHORITY") && !MapVendor.hashMap.containsKey(scanResult.SSID)){
            new MacLookup(new AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    vendorName = output;
                    if (scanResult.BSSID.contentEquals(textMac.getText()))
                        textVendor.setText(vendorName);
                }
            }).execute(scanResult.BSSID,scanResult.SSID);
        }else if (MapVendor.hashMap.containsKey(scanResult.SSID)){
            // A cached vendor for this SSID takes precedence over the local lookup result,
            // including when the local result is a real name.
            vendorName = MapVendor.hashMap.get(scanResult.SSID);
            textVendor.setText(vendorName);
        }else {
            textVendor.setText(vendorName);
        }
        textFrequency.setText(scanResult.frequency+"MHz");
        textSecurity.setText(scanResult.capabilities);

        // Maps the dBm reading onto 0..99, so the donut shows a rough percentage rather than raw
        // dBm.
        progress.setProgress(WifiManager.calculateSignalLevel(scanResult.level,100));
        progress.setFinishedStrokeColor(ContextCompat.getColor(context,getColorBydBm(scanResult.level)));
        progress.setText(scanResult.level+"dBm");

        ic_lock.setImageResource(checkSecurityType(scanResult));
        ic_lock.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary));

        // Inverts the free-space path-loss relation (MHz, metres) and halves the result; for
        // example, -60 dBm at 2400 MHz gives exp ≈ (27.55 − 67.60 + 60) / 20 ≈ 0.997, 10^0.997 ≈
        // 9.94, and half of that, ≈ 4.97, is shown as "5.0m".
        double distance = calculateDistance(scanResult.level,scanResult.frequency);
        textDistance.setText(new DecimalFormat("#.0").format(distance)+"m");

        return convertView;
    }

    /**
     * Colour bands by dBm: -50 and above is level4, -60..-51 is level3, -80..-61 is level2, and
     * anything lower is level1. For example, -55 gives level3.
     */
    public int getColorBydBm( int level){
        if (level >= -50){
            return R.color.level4;
        }else if (level>=-60 && level<-50){
            return R.color.level3;
        }else if (level>=-80 && level<-60){
            return R.color.level2;
        }else {
            return R.color.level1;
        }
    }

    /**
     * Check security type of an accesspoint
     */
    public int checkSecurityType(ScanResult accessPoint){
        final String cap = accessPoint.capabilities;
        int resource;
        final String[] securityModes = { "WPA", "WEP" };
        // The test is a substring match, so capability strings such as "[WPA2-PSK-CCMP]" also get
        // the filled lock.
        if (cap.contains(securityModes[0])) {
            resource = R.drawable.lock_fill;
        } else if (cap.contains(securityModes[1])) {
            resource = R.drawable.lock_fill;
        } else {
            resource = R.drawable.lock_open;
        }
        return resource;
    }

    public double calculateDistance(double levelInDb, double freqInMHz) {
        double exp = (27.55 - (20 * Math.log10(freqInMHz)) + Math.abs(levelInDb)) / 20.0;
        return Math.pow(10.0, exp)/2;
    }

    /**
     * Update data and notify when there are changes on access point list.
     */
    public void refreshAccessPoint(List<ScanResult> listResult){
        // This is the same list instance handed to the ArrayAdapter constructor, so replacing its
        // contents in place and then notifying is enough for the list view to redraw.
        listScanResult.clear();
        listScanResult.addAll(listResult);
        notifyDataSetChanged();
    }
}
