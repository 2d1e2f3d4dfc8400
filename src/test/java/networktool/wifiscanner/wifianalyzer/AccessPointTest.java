/*
 * Robolectric tests of the access-point page. Each test starts MainActivity through AppHost, posts
 * a hand-built scan on EventBus, and then reads the list rows the adapter builds or calls adapter
 * helpers directly. Vendors come either from a local lookup or from the loopback vendor server,
 * which AppHost answers for 98:06:37 only; online results are cached in MapVendor by SSID. The
 * tests wait for online lookups with a task queued on AsyncTask's serial executor, or with await,
 * before idling the main looper.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import networktool.wifiscanner.wifianalyzer.bestwifi.AccessPointAdapter;
import networktool.wifiscanner.wifianalyzer.bestwifi.AccessPointFragment;
import networktool.wifiscanner.wifianalyzer.bestwifi.MacLookup;
import networktool.wifiscanner.wifianalyzer.bestwifi.MapVendor;
import networktool.wifiscanner.wifianalyzer.signal.WifiUtil;

public class AccessPointTest extends AppHost {

    /**
     * Passes no view to recycle, so every call builds a fresh row from the adapter's current data
     * and cache.
     */
    private View row(int position) {
        ListView list = view(page(AccessPointFragment.class), R.id.list_access_point);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheScanWithLocalVendorConnectedMarkAndDistance() {
        // start() has already posted the scan from stubs/access-points.txt on resume; the rows are
        // expected to follow the list posted next.
        start();
        // Arguments are SSID, BSSID, capabilities, level in dBm and frequency in MHz.
        EventBus.getDefault().post(new MessageEvent(Arrays.asList(
                ShadowScanResult.newInstance("CoffeeShop", "00:00:0c:11:22:33", "[ESS]", -60, 2437),
                ShadowScanResult.newInstance("HomeNet", "50:c7:bf:12:34:56", "[WPA2-PSK-CCMP][ESS]", -45, 5180),
                ShadowScanResult.newInstance("Home", "de:ad:be:ef:00:01", "[WEP][ESS]", -85, 2462))));
        View open = row(0), connected = row(1);
        assertEquals("CoffeeShop", text(open, R.id.ssid));
        assertEquals("CISCO SYSTEMS INC", text(open, R.id.vendor));
        assertEquals("2437MHz", text(open, R.id.frequency));
        // The distance the adapter is expected to give for -60 dBm at 2437 MHz, shown with one
        // decimal.
        assertEquals("4.9m", text(open, R.id.distance));
        // The connected mark follows the SSID the shadow WifiManager reports, which SignalTest
        // expects to be HomeNet.
        assertEquals("HomeNet (connected)", text(connected, R.id.ssid));
        assertEquals("TP LINK TECHNOLOGIES CO LTD", text(connected, R.id.vendor));
        assertEquals("Home", text(row(2), R.id.ssid)); // only a part of the connected name
        // A prefix with no local vendor gives an empty string, not null.
        assertEquals("", WifiUtil.getVendorFromMac("de:ad:be:ef:00:01", page(AccessPointFragment.class).getActivity()));
    }

    /**
     * A lookup that finishes after its row was rebound to another access point must cache its
     * result but leave that row alone.
     */
    @Test
    public void aLookupLeavesARowThatWasReusedMeanwhile() throws Exception {
        start();
        EventBus.getDefault().post(new MessageEvent(Arrays.asList(
                ShadowScanResult.newInstance("CoffeeShop", "00:00:0c:11:22:33", "[ESS]", -60, 2437),
                ShadowScanResult.newInstance("Office", "98:06:37:44:55:66", "[ESS]", -75, 5240))));
        ListView list = view(page(AccessPointFragment.class), R.id.list_access_point);
        View reused = list.getAdapter().getView(1, null, list); // the lookup for Office starts
        // Rebinds the same view to CoffeeShop, whose vendor is found locally, before the lookup
        // for Office returns.
        list.getAdapter().getView(0, reused, list);
        CountDownLatch lookupsDone = new CountDownLatch(1);
        // A task queued behind the lookup on the serial executor runs only after it, so the latch
        // opens once the lookup is done.
        AsyncTask.SERIAL_EXECUTOR.execute(lookupsDone::countDown);
        lookupsDone.await(1, TimeUnit.MINUTES);
        // Runs the main-thread side of the lookup result.
        idle(0);
        assertEquals("INTEL CORPORATE", MapVendor.hashMap.get("Office"));
        assertEquals("CISCO SYSTEMS INC", text(reused, R.id.vendor));
    }

    @Test
    public void asksOnlineForTheRegistrationAuthorityBlockAndCachesItBySsid() throws Exception {
        start();
        // Three seconds bring one more scan run from stubs/access-points.txt, in which row 3 is
        // expected to be Office, a prefix the local lookup does not know.
        idle(3000);
        final View office = row(3);
        await(() -> !text(office, R.id.vendor).isEmpty()); // the row is filled on the main thread
        assertEquals("INTEL CORPORATE", text(office, R.id.vendor));
        assertEquals("INTEL CORPORATE", MapVendor.hashMap.get("Office"));
        assertEquals("INTEL CORPORATE", text(row(3), R.id.vendor)); // from the cache
        // Built with null because only cleanVendorName is called.
        MacLookup lookup = new MacLookup(null);
        // Blank and HTML replies are expected to clean to an empty string; other replies lose
        // their punctuation and are upper-cased, so "Apple, Inc." becomes APPLE INC.
        assertEquals("", lookup.cleanVendorName("  "));
        assertEquals("", lookup.cleanVendorName("<html>busy</html>"));
        assertEquals("APPLE INC", lookup.cleanVendorName("Apple, Inc."));
    }

    @Test
    public void coloursAndLockFollowTheRules() {
        start();
        AccessPointAdapter adapter = (AccessPointAdapter)
                ((ListView) view(page(AccessPointFragment.class), R.id.list_access_point)).getAdapter();
        // Expected bands: -50 and above is level4, -51 to -60 level3, -61 to -80 level2, and below
        // -80 level1; the WPA2 and WEP tags give the filled lock, and a plain [ESS] gives the open
        // one.
        assertEquals(R.color.level4, adapter.getColorBydBm(-50));
        assertEquals(R.color.level3, adapter.getColorBydBm(-51));
        assertEquals(R.color.level3, adapter.getColorBydBm(-60));
        assertEquals(R.color.level2, adapter.getColorBydBm(-61));
        assertEquals(R.color.level2, adapter.getColorBydBm(-80));
        assertEquals(R.color.level1, adapter.getColorBydBm(-81));
        assertEquals(R.drawable.lock_fill, adapter.checkSecurityType(ShadowScanResult.newInstance("a", "b", "[WPA2-PSK]", -50, 2412)));
        assertEquals(R.drawable.lock_fill, adapter.checkSecurityType(ShadowScanResult.newInstance("a", "b", "[WEP]", -50, 2412)));
        assertEquals(R.drawable.lock_open, adapter.checkSecurityType(ShadowScanResult.newInstance("a", "b", "[ESS]", -50, 2412)));
    }
}
