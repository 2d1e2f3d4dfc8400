/*
 * Shows the guide screen as two swipeable pages, one on how to use the app and an appendix.
 * onCreate builds a fragment pager adapter from the two fragment classes, sets it on the
 * ViewPager, then binds the tab strip to that pager.
 */
package networktool.wifiscanner.wifianalyzer.guide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import networktool.wifiscanner.wifianalyzer.R;

public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Each title given here becomes the label of its page's tab.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("How To Use", GuideFragment1.class)
                .add("Appendix", GuideFragment2.class)
                .create());

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        // Bound after setAdapter so the tab strip can read its titles from the pager's adapter.
        viewPagerTab.setViewPager(viewPager);
    }
}
