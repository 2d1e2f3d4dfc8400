/*
 * Appendix page of the guide: it inflates its layout, starts an ad load into the banner view and
 * shows the bundled help page in a WebView.
 */
package networktool.wifiscanner.wifianalyzer.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import networktool.wifiscanner.wifianalyzer.AdUtil;
import networktool.wifiscanner.wifianalyzer.R;

public class GuideFragment2 extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide2, container, false);

        AdView adView = view.findViewById(R.id.adView);
        AdUtil.loadAds(adView);

        webView = view.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/help.html");
        return view;
    }
}
