/*
 * Tests LAN discovery along the UI path: the Signal page's scan button starts ActivityDiscovery,
 * and its discover button scans around the DHCP address Robolectric reports, 127.0.0.1. Each test
 * waits with await for the toast shown at the end of a scan, then checks the host list, vibration
 * or cancellation. The last test checks the int-to-dotted address conversion.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import networktool.wifiscanner.wifianalyzer.lan.ActivityDiscovery;
import networktool.wifiscanner.wifianalyzer.lan.NetworkInfomation;
import networktool.wifiscanner.wifianalyzer.signal.FragmentSignal;

public class DiscoveryTest extends AppHost {

    private ActivityDiscovery discovery() {
        MainActivity main = start();
        view(page(FragmentSignal.class), R.id.btn_scan_lan).performClick();
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent.
        return Robolectric.buildActivity(ActivityDiscovery.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static int hosts(ActivityDiscovery discovery) {
        return ((ListView) discovery.findViewById(R.id.list_host)).getAdapter().getCount();
    }

    private static Vibrator vibrator(ActivityDiscovery discovery) {
        return (Vibrator) discovery.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void scanLanListsTheLoopbackHostsThatAnswer() throws Exception {
        ActivityDiscovery discovery = discovery();
        discovery.findViewById(R.id.btn_discover).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Scan complete", ShadowToast.getTextOfLatestToast());
        assertEquals(254, hosts(discovery)); // DhcpInfo 127.0.0.1: 127.0.0.1 to 127.0.0.254
        assertEquals("127.0.0.1", ((ListView) discovery.findViewById(R.id.list_host)).getAdapter().getItem(0));
        // There is no vibration unless the vibrate_finish preference is on.
        assertEquals(false, shadowOf(vibrator(discovery)).isVibrating());
    }

    @Test
    public void vibratesWhenDoneIfThePreferenceIsOn() throws Exception {
        ActivityDiscovery discovery = discovery();
        // commit() is synchronous, so the value is stored before the scan begins.
        PreferenceManager.getDefaultSharedPreferences(discovery).edit().putBoolean("vibrate_finish", true).commit();
        discovery.findViewById(R.id.btn_discover).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // 250 ms is the vibration length expected at the end of a scan.
        assertEquals(250, shadowOf(vibrator(discovery)).getMilliseconds());
    }

    @Test
    public void pressingAgainCancelsTheScan() throws Exception {
        ActivityDiscovery discovery = discovery();
        discovery.findViewById(R.id.btn_discover).performClick();
        // The second press finds a running client and cancels it.
        discovery.findViewById(R.id.btn_discover).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Scan cancelled", ShadowToast.getTextOfLatestToast());
        // Gives the worker time to finish its current probe, then flushes the main looper, so any
        // late progress update would show up in the count.
        Thread.sleep(500);
        idle(0);
        assertEquals(0, hosts(discovery));
    }

    @Test
    public void readsAndroidsIntAddressLowestByteFirst() {
        assertEquals("192.168.1.254", NetworkInfomation.getIpFromIntSigned(0xFE01A8C0));
    }
}
