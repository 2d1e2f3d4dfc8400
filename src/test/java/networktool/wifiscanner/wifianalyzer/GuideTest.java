/*
 * Checks that the Signal page's help button opens GuideActivity with two tabs. The first page is
 * expected to show the guide text resource, and the second to load help.html from assets into a
 * WebView.
 */
package networktool.wifiscanner.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import networktool.wifiscanner.wifianalyzer.guide.GuideActivity;
import networktool.wifiscanner.wifianalyzer.signal.FragmentSignal;

public class GuideTest extends AppHost {

    @Test
    public void helpOpensTheGuideWithItsTwoPages() throws Exception {
        MainActivity main = start();
        view(page(FragmentSignal.class), R.id.btn_help).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent was only recorded, so the guide activity is built from it here.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();

        SmartTabLayout tabs = guide.findViewById(R.id.viewpagertab);
        assertEquals("How To Use", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Appendix", ((TextView) tabs.getTabAt(1)).getText().toString());
        List<Fragment> pages = guide.getSupportFragmentManager().getFragments();
        // The guide text is expected to be the second child of the page's root layout.
        TextView howTo = (TextView) ((ViewGroup) pages.get(0).getView()).getChildAt(1);
        assertEquals(guide.getString(R.string.guide_how_to_use), howTo.getText().toString());
        WebView webView = pages.get(1).getView().findViewById(R.id.webview);
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        // The shadow records only the URL, so reading the first byte shows that the asset exists
        // and is not empty.
        assertTrue(guide.getAssets().open("help.html").read() > 0);
    }
}
