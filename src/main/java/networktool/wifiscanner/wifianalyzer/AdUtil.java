/*
 * Builds a default ad request and starts loading it into the given banner view.
 */
package networktool.wifiscanner.wifianalyzer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdUtil {

    public static void loadAds(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
