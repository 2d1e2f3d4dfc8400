/*
 * Lists LAN hosts found by a background discovery client. One button either starts a scan of host
 * numbers 1 to 254 on the Wi-Fi network's /24 or cancels the scan that is running. A non-null
 * discoveryClient is the only sign that a scan is running. addHost, makeToast and stopDiscovering
 * are public, and the client is handed this activity. stopDiscovering has to run when a scan ends
 * or is cancelled, or the button keeps cancelling instead of starting.
 */
package networktool.wifiscanner.wifianalyzer.lan;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import networktool.wifiscanner.wifianalyzer.R;

/**
 * LAN discovery: scans the hosts of the Wi-Fi network and lists those that answer.
 */
public class ActivityDiscovery extends AppCompatActivity {
    /**
     * Static and replaced on every onCreate, so it always holds the latest instance's default
     * preferences.
     */
    public static SharedPreferences prefs;
    private AbstractDiscoveryClient discoveryClient;
    private Button btnDiscover;
    private ArrayAdapter<String> hostAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        hostAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listHost = findViewById(R.id.list_host);
        listHost.setAdapter(hostAdapter);

        btnDiscover = findViewById(R.id.btn_discover);
        btnDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means idle; only stopDiscovering clears the field again.
                if (discoveryClient == null) {
                    startDiscovering();
                } else {
                    // cancel(true) also interrupts the worker, and DefaultDiscoveryClient's loop
                    // stops after its current probe; the button label resets only once
                    // stopDiscovering runs.
                    discoveryClient.cancel(true);
                }
            }
        });
    }

    private void startDiscovering() {
        WifiManager wManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo keeps the first byte lowest; the client wants it highest.
        long ip = Integer.reverseBytes(wManager.getDhcpInfo().ipAddress) & 0xFFFFFFFFL;
        // Clears the previous scan's hosts before the new client can add any.
        hostAdapter.clear();
        // A new client for every scan, since an AsyncTask can be executed only once.
        discoveryClient = new DefaultDiscoveryClient(this);
        // Host numbers 1 to 254 skip the .0 network address and the .255 broadcast address of a
        // /24.
        discoveryClient.setNetwork(ip, 1, 254);
        discoveryClient.execute();
        // The same button now cancels, which matches the client field now being non-null.
        btnDiscover.setText(R.string.cancel);
    }

    /**
     * Only the address is shown; the other Client fields are not used here.
     */
    public void addHost(Client client) {
        hostAdapter.add(client.ipAddress);
    }

    public void makeToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Touches the button, so it must run on the main thread.
     */
    public void stopDiscovering() {
        discoveryClient = null;
        btnDiscover.setText(R.string.discover);
    }
}
