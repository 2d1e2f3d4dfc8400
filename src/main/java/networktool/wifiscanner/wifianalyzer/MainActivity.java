/*
 * Sets up a four-page tab pager and, while the activity is in the foreground, repeatedly scans for
 * access points and posts each result on the default EventBus. onResume starts the loop by running
 * it once directly, and each run reschedules itself on the handler; onPause removes the pending
 * run, so scanning stops whenever the activity is not resumed. Pages that want scans subscribe for
 * MessageEvent themselves, and the activity keeps no reference to them. If fine location is not
 * yet granted, it is requested once in onCreate.
 */
package networktool.wifiscanner.wifianalyzer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;

import networktool.wifiscanner.wifianalyzer.bestwifi.AccessPointFragment;
import networktool.wifiscanner.wifianalyzer.bestwifi.BestWifiFragment;
import networktool.wifiscanner.wifianalyzer.settings.FragmentSetting;
import networktool.wifiscanner.wifianalyzer.signal.FragmentSignal;
import networktool.wifiscanner.wifianalyzer.signal.WifiUtil;

/**
 * Launcher: the four tabs, and a loop that scans every few seconds while resumed and posts each
 * scan on EventBus.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds from the end of one run to the start of the next, so the real period
     * is this plus the time the scan takes.
     */
    private static final int SCAN_INTERVAL = 3000;
    /**
     * Created with the creating thread's looper, which is the main thread, so scan runs and the UI
     * share one thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pages are created by class through the adapter, so each one needs a public no-argument
        // constructor.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Access Points", AccessPointFragment.class)
                .add("Signal", FragmentSignal.class)
                .add("Best Wi-Fi", BestWifiFragment.class)
                .add("Settings", FragmentSetting.class)
                .create());

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Every page stays alive, so the list and the graph get every scan.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // Scans come back empty without the location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is answered later by the user, so scans that run before then may still
            // come back empty.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the first scan at once on the main thread, so pages get a list as soon as the
        // activity resumes.
        scanLoop.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending delayed run; without this the loop would keep scanning and posting
        // while the activity is in the background.
        handler.removeCallbacks(scanLoop);
    }

    /**
     * Field initializers run before onCreate, so the handler and this runnable both exist by the
     * time onResume uses them.
     */
    private Runnable scanLoop = new Runnable() {
        @Override
        public void run() {
            // EventBus calls MAIN subscribers directly when posting from the main thread, so the
            // pages are updated before the next run is scheduled.
            EventBus.getDefault().post(new MessageEvent(WifiUtil.scanAllAccessPoint(MainActivity.this)));
            // Rescheduling after the post means a slow scan delays the next one instead of letting
            // runs pile up.
            handler.postDelayed(this, SCAN_INTERVAL);
        }
    };
}
