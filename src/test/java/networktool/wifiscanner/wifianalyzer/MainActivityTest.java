/*
 * Checks the pager's four tabs and a title, then advances the main looper three seconds so the
 * scan loop runs again. The list from stubs/access-points.txt is expected to reach both the Best
 * Wi-Fi page and the access-point list, which should hold five rows.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import networktool.wifiscanner.wifianalyzer.bestwifi.AccessPointFragment;
import networktool.wifiscanner.wifianalyzer.bestwifi.BestWifiFragment;

public class MainActivityTest extends AppHost {

    @Test
    public void startsWithFourTabsAndItsScansReachThePages() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Best Wi-Fi", pager.getAdapter().getPageTitle(2));

        idle(3000);
        assertEquals("HomeNet", ((TextView) view(page(BestWifiFragment.class), R.id.ssid)).getText().toString());
        assertEquals(5, ((ListView) view(page(AccessPointFragment.class), R.id.list_access_point)).getCount());
    }
}
