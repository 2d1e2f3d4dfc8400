/*
 * Fetches an access point's vendor name from an online MAC-vendor service on a background thread.
 * The task takes the BSSID and SSID, queries using the first half of the BSSID string, reads the
 * whole response, cleans it, and caches a non-blank result in MapVendor.hashMap under the SSID. It
 * returns an empty string on error or a blank result, and onPostExecute hands the result to the
 * delegate on the UI thread.
 */
package networktool.wifiscanner.wifianalyzer.bestwifi;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang3.StringUtils;

public class MacLookup extends AsyncTask<String, Void, String> {

   static final String SERVER_LOOKUP = "http://api.macvendors.com/%s";
   public AsyncResponse delegate = null;

    public MacLookup(AsyncResponse listener) {
        this.delegate = listener;
    }

    @Override
    protected String doInBackground(final String... params) {

       // With no usable MAC, the task returns the same placeholder that AccessPointAdapter checks
       // for before starting a lookup.
       if (params == null || params.length < 1 || StringUtils.isBlank(params[0])) {
           return "IEEE REGISTRATION AUTHORITY";
        }

        String mac = params[0];
       String ssid = params[1];
        // Half the string length keeps the first three octets; "aa:bb:cc:dd:ee:ff" has 17
        // characters, 17/2 = 8, giving "aa:bb:cc".
        String vendorApi = String.format(SERVER_LOOKUP, mac.substring(0, mac.length()/2));
        BufferedReader reader = null;
        try {
            URLConnection connection = getURLConnection(vendorApi);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder total = new StringBuilder();
            for (String line; (line = reader.readLine()) != null;) {
                total.append(line);
            }
            String value = total.toString().trim();
            value = cleanVendorName(value);
            if (StringUtils.isNotBlank(value)) {
                // The first vendor stored for an SSID is kept, and it is then used for every
                // access point with that SSID.
                if (!MapVendor.hashMap.containsKey(ssid)){
                    MapVendor.hashMap.put(ssid,value);
                }
                return value;
            }
        } catch (final Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ignored) {
                }
            }
        }
        // Reached when the request throws or the cleaned text is blank, so the caller receives an
        // empty vendor name.
        return "";
    }

    URLConnection getURLConnection(String vendorApi) throws IOException {
        return new URL(vendorApi).openConnection();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the delegate can set view text directly.
        delegate.processFinish(result);
    }

    /**
     * Sometimes the lookup server returns junk. This will check for that and remove it.
     */
    public String cleanVendorName(String value) {
        if (StringUtils.isBlank(value)) {
            return StringUtils.EMPTY;
        }
        // make sure this is not junk such as markup
        if (value.contains("<") || value.contains(">")) {
            return StringUtils.EMPTY;
        }
        // For example, "Apple, Inc." becomes "Apple  Inc ", then "Apple Inc", and finally "APPLE
        // INC".
        value = value.replaceAll("[^a-zA-Z0-9]", " "); // remove any non-alphanumeric chars
        value = value.replaceAll(" +", " "); // replace multiple spaces with one space
        value = value.trim();
        value = value.toUpperCase();
        // Values of 2 characters or fewer are returned unchanged; longer ones are cut to at most
        // 50 characters.
        if (2 < value.length()) {
            final int len = Math.min(value.length(), 50);
            value = value.substring(0, len);
        }
        return value;
    }
}
