// Stand-in for the ads-grid server of the cross-promotion module: it serves the app list from
// apps.json and counts the clicks that MitGridAds.updateCounter reports, printing each.
// Run it from the project root: java stubs/server/AdsGridServer.java [port] [apps.json]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdsGridServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path apps = Path.of(args.length > 1 ? args[1] : "stubs/server/apps.json");
        Map<String, Integer> clicks = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> reply(exchange, 200, Files.readString(apps)));
        server.createContext("/counter", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query == null || !query.startsWith("package=")) {
                reply(exchange, 400, "package missing");
                return;
            }
            String packageName = query.substring("package=".length());
            int count = clicks.merge(packageName, 1, Integer::sum);
            System.out.println("click " + packageName + " " + count);
            reply(exchange, 200, String.valueOf(count));
        });
        server.start();
        System.out.println("ads-grid server on port " + port);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
