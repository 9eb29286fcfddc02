// Stand-in for the MAC vendor lookup page: answers /mac?mac=<MAC> with the vendor of the MAC's OUI prefix from oui.txt.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The vendor is in the element with id "company"; an unknown prefix gives a page without it.
 */
public class MacHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String mac = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("mac=")) {
                    mac = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        String vendor = lookUp(prefix(mac));
        String body = "<html><head><meta charset=\"utf-8\"><title>MAC</title></head><body>"
                + (vendor == null ? "<p>unknown</p>" : "<p id=\"company\">" + vendor + "</p>")
                + "</body></html>";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * First 3 bytes as 6 upper-case hex digits, separators dropped; null when too short.
     */
    private static String prefix(String mac) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        return hex.length() < 6 ? null : hex.substring(0, 6);
    }

    /**
     * oui.txt lines: prefix, whitespace, vendor name; '#' starts a comment line.
     */
    private static String lookUp(String prefix) throws IOException {
        if (prefix == null) {
            return null;
        }
        File file = new File(StandInServer.dataDir(), "oui.txt");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2 && !parts[0].startsWith("#") && prefix.equals(prefix(parts[0]))) {
                return parts[1].trim();
            }
        }
        return null;
    }
}
