/*
 * Shows the settings screen, loads an ad into its banner view, and wires the rate button to the
 * app's own store listing. Everything is set up once in onCreateView, and the click handler reads
 * the package name from the hosting activity when it is pressed.
 */
package networktool.wifiscanner.wifianalyzer.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import networktool.wifiscanner.wifianalyzer.AdUtil;
import networktool.wifiscanner.wifianalyzer.R;

public class FragmentSetting extends Fragment {
    private Button rateBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_setting, container, false);

        //init Ad
        AdView mAdView = view.findViewById(R.id.adView);
        rateBtn=view.findViewById(R.id.btn_rate);
        //load ad
        AdUtil.loadAds(mAdView);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            }
        });


        return view;
    }

}
