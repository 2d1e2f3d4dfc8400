package networktool.wifiscanner.wifianalyzer.lan;

public class NetworkInfomation {

    /**
     * Android keeps an IPv4 address in an int with its first byte lowest, e.g. 0x0101A8C0 is
     * 192.168.1.1; bytes above 127 make the int negative.
     */
    public static String getIpFromIntSigned(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
