package networktool.wifiscanner.wifianalyzer.lan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import java.lang.ref.WeakReference;

import networktool.wifiscanner.wifianalyzer.R;

/**
 * Base task for scanning a range of IP addresses. Found hosts and the scan progress
 * are reported to the ActivityDiscovery it was created with.
 */
public abstract class AbstractDiscoveryClient extends AsyncTask<Void, Client, Void> {
    /**
     * ip of the network we are on
     */
    protected long ip;

    /**
     * hosts scanned so far
     */
    protected int hosts_done = 0;

    /**
     * ip address we start scanning from
     */
    protected long start = 0;

    /**
     * ip address we finish scanning at
     */
    protected long end = 0;

    /**
     * reference to ActivityDiscovery object
     */
    protected final WeakReference<ActivityDiscovery> mDiscover;

    /**
     * size of the network to scan (number of hosts to process)
     */
    protected long size = 0;


    /**
     * Constructs the AsyncTask with a reference to ActivityDiscovery object
     *
     * @param discover ActivityDiscovery object
     */
    public AbstractDiscoveryClient(ActivityDiscovery discover) {
        // Held weakly so a running scan does not keep the activity alive. Every callback must cope
        // with get() returning null.
        this.mDiscover = new WeakReference<>(discover);
    }

    /**
     * Set the network parameters of the to be scanned subnet
     *
     * @param ip    ip address of the net (e.g. 192.168.1.13)
     * @param start host ip to start scanning at (e.g. 1)
     * @param end   host ip to finish scanning at (e.g. 254)
     */
    public void setNetwork(long ip, long start, long end) {
        // Call before execute(), because onPreExecute derives size from start and end.
        this.ip = ip;
        this.start = start;
        this.end = end;
    }

    protected void onPreExecute() {
        // The range is inclusive: start 1 and end 254 give 254 hosts.
        size = (int) (end - start + 1);

        if (this.mDiscover != null) {
            final ActivityDiscovery discoveryView = mDiscover.get();
            if (discoveryView != null)
                discoveryView.setProgress(0);
        }
    }

    protected void onProgressUpdate(Client... clt) {

        if (this.mDiscover != null) {
            ActivityDiscovery discoveryView = mDiscover.get();
            // Once cancelled, updates are dropped so no hosts are added after the scan stops.
            if (discoveryView != null && !this.isCancelled()) {
                // A null Client is a progress-only tick, so the bar advances without adding a
                // host.
                Client c = clt[0];
                if (c != null) discoveryView.addHost(c);
                // Progress runs from 0 to 10000, so 127 of 254 hosts done gives 5000. The check
                // avoids dividing by zero.
                if (size > 0)
                    discoveryView.setProgress((int) (hosts_done * 10000 / size));
            }
        }
    }

    /**
     * Called when everything is done.
     *
     * @param param void
     */
    protected void onPostExecute(Void param) {
        if (this.mDiscover != null) {
            ActivityDiscovery discoveryView = mDiscover.get();

            if (discoveryView != null) {
                // Vibration is off unless the user enabled it.
                if (ActivityDiscovery.prefs.getBoolean("vibrate_finish", false)) {
                    Vibrator vib = (Vibrator) discoveryView.getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(250);
                }

                discoveryView.makeToast(R.string.complete_scan);
                // AsyncTask runs either this or onCancelled, never both, so each path calls
                // stopDiscovering itself.
                discoveryView.stopDiscovering();
            }
        }
    }


    protected void onCancelled() {
        if (mDiscover != null) {
            ActivityDiscovery discoveryView = mDiscover.get();
            if (discoveryView != null) {
                discoveryView.makeToast(R.string.cancel_scan);
                discoveryView.stopDiscovering();
            }
        }
        super.onCancelled();
    }

    // Abstract template method (implementation by subclass)
    protected abstract Void doInBackground(Void... params);
}
