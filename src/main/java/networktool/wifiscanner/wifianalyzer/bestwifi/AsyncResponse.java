package networktool.wifiscanner.wifianalyzer.bestwifi;

/**
 * Receives the result of a MacLookup.
 */
public interface AsyncResponse {
    void processFinish(String output);
}
