package networktool.wifiscanner.wifianalyzer;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * One scan's access points, posted on EventBus.
 */
public class MessageEvent {
    public List<ScanResult> listWifi;

    public MessageEvent(List<ScanResult> listWifi) {
        this.listWifi = listWifi;
    }
}
