// Stand-in for the online MAC-vendor service, which can't be reached here: answers GET /<prefix>
// (also as a plain HTTP proxy request for the absolute URL) with the vendor of that prefix from
// stubs/macvendors.txt, and 404 with an empty body for an unknown one.
// Start: java stubs/MacVendorServer.java PORT; the app reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MacVendorServer {
    public static void main(String[] args) throws Exception {
        Map<String, String> vendors = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/macvendors.txt"))) {
            String[] entry = line.split(" ", 2);
            vendors.put(entry[0].toUpperCase(), entry[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String vendor = vendors.get(exchange.getRequestURI().getPath().substring(1).toUpperCase());
            byte[] body = vendor == null ? new byte[0] : vendor.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(vendor == null ? 404 : 200, vendor == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
