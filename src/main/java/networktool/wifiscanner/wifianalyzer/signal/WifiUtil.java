/*
 * Static helpers over the system WifiManager: reading the current connection, triggering a scan of
 * nearby access points, and looking up a vendor name for a MAC prefix in the bundled vendors XML
 * resource. Each method gets its own WifiManager or parser from the Context it is given and keeps
 * no state between calls.
 */
package networktool.wifiscanner.wifianalyzer.signal;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import networktool.wifiscanner.wifianalyzer.R;
import networktool.wifiscanner.wifianalyzer.lan.Client;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WifiUtil  {

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
    /**
     * Returns an empty list when the scan request is refused or anything throws. Wi-Fi is switched
     * on first if it is off, because scanning needs it enabled.
     */
    public static List<ScanResult> scanAllAccessPoint(Context context){
        List<ScanResult> results=new ArrayList<>();
        try{
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(!wifimanager.isWifiEnabled()){
                wifimanager.setWifiEnabled(true);
            }
            boolean success = wifimanager.startScan();
            if(success){
                // Results are read only when startScan reports that the request was accepted.
                results= wifimanager.getScanResults();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return results;
    }
    /**
     * Get vendor information by mac address
     * @param macAddress colon-separated MAC address; its first three octets are looked up
     * @return the matching vendor, or "" if none matches
     */
    public static String getVendorFromMac(String macAddress,Context context){
        // Uses the first three colon-separated groups, for example "AA:BB:CC" from
        // "AA:BB:CC:11:22:33". The input must contain at least three groups, because this line
        // runs before the try block.
        String head=macAddress.split(":")[0]+":"+macAddress.split(":")[1]+":"+macAddress.split(":")[2];
        XmlResourceParser parser =context.getResources().getXml(R.xml.vendors);
        Client res=null;

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Each item element starts a fresh Client, which temporarily holds the
                        // entry's MAC prefix in hardwareAddress and its vendor in hostname; child
                        // tags seen before the first item are ignored.
                        if (tagName.equals("item")) {
                            res = new Client();
                        } else if (res != null) {
                            if (tagName.equals("item-mac")) {
                                res.hardwareAddress = parser.nextText();
                            } else if (tagName.equals("item-vendor")) {
                                res.hostname = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("item") && res!=null) {
                            // The comparison ignores case, so "aa:bb:cc" and "AA:BB:CC" match. The
                            // first matching item wins and parsing stops there.
                            if(res.hardwareAddress.equalsIgnoreCase(head)){
                                return res.hostname;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on the early return as well, so the parser is closed whether or not a match was
            // found.
            parser.close();
        }
        // Nothing matched, or the file could not be read to the end.
        return "";
    }
}
