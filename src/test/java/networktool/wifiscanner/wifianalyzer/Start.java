/*
 * Runs the app once under Robolectric and prints the visible text of every fragment it ends up
 * with. startHost runs before the activity is built, so the shadowed WifiManager already answers
 * with the scan list, connection info and DHCP data when MainActivity is set up. The wait loop
 * then alternates short real sleeps with advancing the main looper, letting posted and delayed
 * work run. print walks each fragment's view tree depth first, skipping hidden views and asking
 * list adapters to build their rows.
 */
package networktool.wifiscanner.wifianalyzer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start under Robolectric, the host here: fills the Wi-Fi from stubs/access-points.txt (the
 * first line is the connected network) and a loopback DhcpInfo, starts MainActivity, lets it scan
 * a few times and prints what each tab shows. Run with -Dtest=Start (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        startHost(RuntimeEnvironment.getApplication(), "stubs/access-points.txt");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            // The real 200 ms sleep gives work on other threads wall-clock time, while idleFor
            // only moves the main looper's clock; ten rounds give about ten seconds of looper
            // time.
            Thread.sleep(200);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("== " + fragment.getClass().getSimpleName());
            print(fragment.getView());
        }
    }

    /** Robolectric's Wi-Fi, DHCP and media player set up as a device would have them. */
    static void startHost(Context context, String accessPoints) throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scan = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(accessPoints))) {
            String[] f = line.split(",");
            // Each line must hold at least five comma-separated fields, read as SSID, BSSID,
            // capabilities, level and frequency; fewer fields or a non-numeric level or frequency
            // throws.
            scan.add(ShadowScanResult.newInstance(f[0], f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4])));
        }
        shadowOf(wifi).setScanResults(scan);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connected network copies the first scan entry, so an empty file makes get(0) throw.
        shadowOf(info).setSSID(scan.get(0).SSID);
        shadowOf(info).setBSSID(scan.get(0).BSSID);
        shadowOf(info).setRssi(scan.get(0).level);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps an IPv4 address as an int whose lowest byte is the first octet, hence the
        // reversed byte order.
        dhcp.ipAddress = dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf(wifi).setDhcpInfo(dhcp);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every data source reports an 80 ms duration with no preparation delay, so
                // ShadowMediaPlayer has media info for whatever the app plays.
                return new ShadowMediaPlayer.MediaInfo(80, 0);
            }
        });
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  --");
                // A null convertView makes the adapter build a fresh row, which is printed like
                // any other subtree.
                print(adapter.getView(i, null, (ViewGroup) view));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
