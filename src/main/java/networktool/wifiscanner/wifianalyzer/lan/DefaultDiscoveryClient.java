package networktool.wifiscanner.wifianalyzer.lan;

import java.net.InetAddress;

/**
 * Probes each host of the network in turn and reports the ones that answer.
 */
public class DefaultDiscoveryClient extends AbstractDiscoveryClient {
    private static final int TIMEOUT = 200;

    public DefaultDiscoveryClient(ActivityDiscovery discover) {
        super(discover);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ip is any address of a /24 network; start and end are its host numbers.
        for (long i = start; i <= end && !isCancelled(); i++) {
            long host = (ip & 0xFFFFFF00L) | i;
            Client client = null;
            try {
                InetAddress address = InetAddress.getByAddress(new byte[]{
                        (byte) (host >> 24), (byte) (host >> 16), (byte) (host >> 8), (byte) host});
                if (address.isReachable(TIMEOUT)) {
                    client = new Client();
                    client.ipAddress = address.getHostAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hosts_done++;
            publishProgress(client);
        }
        return null;
    }
}
