package networktool.wifiscanner.wifianalyzer.bestwifi;

import java.util.HashMap;

/**
 * Vendors found online, by SSID.
 */
public class MapVendor {
    public static HashMap<String, String> hashMap = new HashMap<>();
}
