/*
 * Shows the latest scan as a list: the adapter is created empty together with the view, and each
 * MessageEvent received while the fragment is started passes its list to the adapter's
 * refreshAccessPoint. Subscription follows onStart and onStop, so scans posted while the page is
 * stopped are not shown; the next scan after a restart brings the list up to date.
 */
package networktool.wifiscanner.wifianalyzer.bestwifi;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import networktool.wifiscanner.wifianalyzer.BaseFragment;
import networktool.wifiscanner.wifianalyzer.MessageEvent;
import networktool.wifiscanner.wifianalyzer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Access-point list: one row per access point of the latest scan.
 */
public class AccessPointFragment extends BaseFragment {
    private AccessPointAdapter adapter;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access_point, container, false);
        ListView listView = view.findViewById(R.id.list_access_point);
        // getActivity() is non-null here because views are only created while the fragment is
        // attached.
        adapter = new AccessPointAdapter(getActivity(), R.layout.item_access_point, new ArrayList<ScanResult>());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so the adapter used by onMessageEvent already exists
        // when events can arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs the update on the UI thread, which the ListView requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        adapter.refreshAccessPoint(event.listWifi);
    }
}
