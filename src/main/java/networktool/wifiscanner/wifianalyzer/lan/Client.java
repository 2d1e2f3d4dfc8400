package networktool.wifiscanner.wifianalyzer.lan;

/**
 * A host on the network, or a vendor entry read from vendors.xml.
 */
public class Client {
    public String ipAddress;
    public String hardwareAddress;
    public String hostname;
}
