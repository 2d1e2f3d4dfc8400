/*
 * Tests the Best Wi-Fi page and the rate button. Scans posted on EventBus are expected to draw one
 * graph line per SSID and to offer the strongest access point, with the connect button labelled by
 * whether the device is on that SSID. The legend placement follows a preference that the page
 * reads on each scan. The rate test checks the store intent fired from the Settings page.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;

import networktool.wifiscanner.wifianalyzer.bestwifi.BestWifiFragment;
import networktool.wifiscanner.wifianalyzer.settings.FragmentSetting;

public class BestWifiTest extends AppHost {

    /**
     * Wraps the results in a new ArrayList, so the page gets a mutable list; scan() with no
     * arguments posts an empty one.
     */
    private static void scan(ScanResult... accessPoints) {
        EventBus.getDefault().post(new MessageEvent(new ArrayList<>(Arrays.asList(accessPoints))));
    }

    private static String text(BestWifiFragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @Test
    public void drawsALinePerSsidAndOffersTheStrongest() {
        MainActivity activity = start();
        BestWifiFragment page = page(BestWifiFragment.class);
        GraphView graph = view(page, R.id.graph);
        // Two HomeNet access points share one line, so three results give two series.
        scan(ShadowScanResult.newInstance("HomeNet", "50:c7:bf:12:34:56", "[WPA2]", -45, 2437),
                ShadowScanResult.newInstance("HomeNet", "00:1b:63:aa:bb:cc", "[WPA2]", -58, 5180),
                ShadowScanResult.newInstance("Office", "a4:b1:c1:44:55:66", "[WPA2]", -75, 5240));
        assertEquals(2, graph.getSeries().size());
        assertEquals(View.VISIBLE, view(page, R.id.layout_best_wifi).getVisibility());
        assertEquals("HomeNet", text(page, R.id.ssid));
        // The offer is the -45 dBm HomeNet access point, not the weaker one with the same SSID.
        assertEquals("-45dBm", text(page, R.id.dbm));
        // Connected because HomeNet is the SSID the shadow WifiManager reports.
        assertEquals("Connected", text(page, R.id.btn_connect));

        // Lines are added to the ones already drawn: two earlier ones plus two new SSIDs gives
        // four.
        scan(ShadowScanResult.newInstance("CoffeeShop", "00:00:0c:11:22:33", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Lab", "de:ad:be:ef:00:01", "[WEP]", -40, 2462));
        assertEquals(4, graph.getSeries().size());
        assertEquals("CoffeeShop", text(page, R.id.ssid)); // a tie keeps the earlier one
        assertEquals("Connect", text(page, R.id.btn_connect));
        // Connect is expected to open the system Wi-Fi picker rather than join the network itself.
        view(page, R.id.btn_connect).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());

        scan(); // keeps the last list: its lines get a third point
        assertEquals("CoffeeShop", text(page, R.id.ssid));
        // Series 2 is CoffeeShop, which gains a point with each later scan; series 0 is HomeNet,
        // which has been absent since the first scan, so its x stays at 1.
        assertEquals(3.0, graph.getSeries().get(2).getHighestValueX(), 0);
        assertEquals(1.0, graph.getSeries().get(0).getHighestValueX(), 0);

        scan(ShadowScanResult.newInstance("Home", "3c:5a:b4:00:00:01", "[WPA2]", -30, 2437));
        assertEquals("Connect", text(page, R.id.btn_connect)); // HomeNet is joined, not Home
    }

    /**
     * Before any preference is set, the legend is visible and placed at 0, 0, which reports as
     * MIDDLE; value 1 puts it at the top, and value 2 hides it.
     */
    @Test
    public void placesTheLegendByThePreference() {
        MainActivity activity = start();
        GraphView graph = view(page(BestWifiFragment.class), R.id.graph);
        ScanResult accessPoint = ShadowScanResult.newInstance("HomeNet", "50:c7:bf:12:34:56", "[WPA2]", -45, 2437);
        scan(accessPoint);
        LegendRenderer legend = graph.getLegendRenderer();
        assertEquals(true, legend.isVisible());
        assertEquals(LegendRenderer.LegendAlign.MIDDLE, legend.getAlign()); // fixed at 0, 0
        for (String position : new String[]{"1", "2"}) {
            // commit() writes at once, so the value is stored before the next scan makes the page
            // read it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(activity.getString(R.string.time_graph_legend_key), position).commit();
            scan(accessPoint);
            assertEquals(position.equals("1"), legend.getAlign() == LegendRenderer.LegendAlign.TOP);
            assertEquals(position.equals("1"), legend.isVisible());
        }
    }

    /**
     * The store URI carries this app's package name.
     */
    @Test
    public void rateOpensTheStoreListing() {
        MainActivity activity = start();
        view(page(FragmentSetting.class), R.id.btn_rate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=networktool.wifiscanner.wifianalyzer", intent.getDataString());
    }
}
