/*
 * Tests the Signal page: it shows the current connection and, after Start, adds a signal sample to
 * a graph line once a second and beeps at an interval set by the RSSI. Each test starts
 * MainActivity, takes the FragmentSignal page, and moves time forward with idle on the paused main
 * looper. The page's private MediaPlayer is read by reflection to follow the beeps. A shadow
 * without connection info checks that Start then does nothing, and the last test pins the bands of
 * the signal description.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;

import networktool.wifiscanner.wifianalyzer.signal.FragmentSignal;

public class SignalTest extends AppHost {

    private FragmentSignal signal() {
        start();
        return page(FragmentSignal.class);
    }

    private static String text(FragmentSignal page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * The graph's first series is the sampled line.
     */
    private static Series<?> line(FragmentSignal page) {
        return ((GraphView) view(page, R.id.graph)).getSeries().get(0);
    }

    @Test
    public void showsTheConnectionAndSamplesOnceASecondUntilStopped() {
        FragmentSignal page = signal();
        // The SSID comes in quotes, as WifiInfo returns it.
        assertEquals("\"HomeNet\"", text(page, R.id.tv_ssid));
        assertEquals("02:00:00:00:00:00", text(page, R.id.tv_mac));
        assertEquals("127.0.0.1", text(page, R.id.tv_ip));
        assertEquals("72Mbps", text(page, R.id.tv_speed));

        view(page, R.id.btn_start).performClick();
        idle(3500);
        assertEquals("Stop", text(page, R.id.btn_start));
        assertEquals("-45dBm", text(page, R.id.tv_signal_strength));
        assertEquals("Excellent", text(page, R.id.tv_signal_desc));
        assertEquals(View.VISIBLE, view(page, R.id.tv_signal_desc).getVisibility());
        assertEquals(4.0, line(page).getHighestValueX(), 0); // 0 and 1 at once, then one a second

        // Had sampling continued, the three seconds after Stop would have added three more points.
        view(page, R.id.btn_start).performClick();
        idle(3000);
        assertEquals("Start", text(page, R.id.btn_start));
        assertEquals(View.GONE, view(page, R.id.tv_signal_strength).getVisibility());
        assertEquals(4.0, line(page).getHighestValueX(), 0);
    }

    @Test
    public void resetClearsTheGraphAndRestartsX() {
        FragmentSignal page = signal();
        view(page, R.id.btn_start).performClick();
        idle(2000);
        // Reset leaves one empty series; one second later the line's highest x is 1, so counting
        // starts over.
        view(page, R.id.btn_reset).performClick();
        GraphView graph = view(page, R.id.graph);
        assertEquals(1, graph.getSeries().size());
        assertEquals(true, line(page).isEmpty());
        idle(1000);
        assertEquals(1.0, line(page).getHighestValueX(), 0);
    }

    @Test
    public void beepsEveryMinusRssiTimesTenMillisecondsWhileTheSoundIsOn() throws Exception {
        FragmentSignal page = signal();
        // mp is private, so it is read by reflection, and renaming the field breaks this test.
        Field field = FragmentSignal.class.getDeclaredField("mp");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(page);
        view(page, R.id.btn_start).performClick();
        assertEquals(State.STARTED, shadowOf(player).getState());
        idle(449); // the 80 ms beep is over, the next comes at 450 ms for -45 dBm
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        // One more millisecond reaches 450 ms, which is -(-45) times 10, and the next beep starts.
        idle(1);
        assertEquals(State.STARTED, shadowOf(player).getState());

        // Turning the sound off swaps the icon and stops new beeps; turning it on again starts one
        // at once.
        view(page, R.id.sound).performClick();
        assertEquals(R.drawable.sound_off, shadowOf(((android.widget.ImageView) view(page, R.id.sound)).getDrawable()).getCreatedFromResId());
        idle(2000);
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
        view(page, R.id.sound).performClick();
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    /** A WifiManager that has no connection info to give. */
    @Implements(WifiManager.class)
    public static class NoConnectionInfo extends ShadowWifiManager {
        @Implementation
        protected WifiInfo getConnectionInfo() {
            return null;
        }
    }

    /**
     * The shadow in Config applies to this test only; the button keeps its Start label, so no
     * sampling began.
     */
    @Test
    @Config(shadows = NoConnectionInfo.class)
    public void startDoesNothingWithoutConnectionInfo() {
        FragmentSignal page = signal();
        view(page, R.id.btn_start).performClick();
        idle(2000);
        assertEquals("Start", text(page, R.id.btn_start));
    }

    @Test
    public void describesTheSignalByBand() {
        FragmentSignal page = signal();
        // Expected bands: -50 and above is Excellent, -51 to -60 Good, -61 to -70 Fair, and below
        // -70 Weak.
        assertEquals("Excellent", page.getSignalDesc(-50));
        assertEquals("Good", page.getSignalDesc(-51));
        assertEquals("Good", page.getSignalDesc(-60));
        assertEquals("Fair", page.getSignalDesc(-61));
        assertEquals("Fair", page.getSignalDesc(-70));
        assertEquals("Weak", page.getSignalDesc(-71));
    }
}
