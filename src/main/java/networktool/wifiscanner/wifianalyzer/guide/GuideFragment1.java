/*
 * Inflates a guide page and starts loading the banner ad it contains before returning the view.
 */
package networktool.wifiscanner.wifianalyzer.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import networktool.wifiscanner.wifianalyzer.AdUtil;
import networktool.wifiscanner.wifianalyzer.R;

public class GuideFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide1, container, false);

        // The layout must contain an AdView with id adView; a null here would make loadAds throw.
        AdView adView = view.findViewById(R.id.adView);
        AdUtil.loadAds(adView);
        return view;
    }
}
