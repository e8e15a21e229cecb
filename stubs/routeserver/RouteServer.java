package routeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the route server, which cannot be had here: a small HTTP server on 127.0.0.1 that
 * serves the route files of one folder.
 * <ul>
 * <li>/routes: every route; /routes/name?name= the routes whose name contains it, ignoring case;
 * /routes/position?latitude=&amp;longitude=&amp;max_distance=&amp;max_length= the routes within
 * max_distance metres, nearest first, at most max_length; /routes/tag/CODE the routes with a tag
 * of that code; /routes/ID the route with that server_id. Each entry is the route file without
 * its tags, and json = "/" + file name + ".zip".</li>
 * <li>/FILE.zip: the route file zipped.</li>
 * </ul>
 * Start it alone with: mvn -q compile exec:java (port 18321, folder stubs/routes).
 */
public class RouteServer {

    private static final double EARTH_RADIUS = 6371000;

    private final File folder;
    private final HttpServer server;

    public RouteServer(int pPort, File pFolder) throws IOException {
        folder = pFolder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new RouteServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Route server on http://127.0.0.1:" + args[0] + " serving " + args[1]);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (path.endsWith(".zip")) {
            File file = new File(folder, path.substring(1, path.length() - ".zip".length()));
            body = file.isFile() ? zip(file) : null;
        } else if (path.equals("/routes")) {
            body = list(route -> true, null, Integer.MAX_VALUE);
        } else if (path.equals("/routes/name")) {
            String name = query.getOrDefault("name", "").toLowerCase();
            body = list(route -> route.get("name").getAsString().toLowerCase().contains(name), null, Integer.MAX_VALUE);
        } else if (path.equals("/routes/position")) {
            double latitude = Double.parseDouble(query.get("latitude"));
            double longitude = Double.parseDouble(query.get("longitude"));
            double maxDistance = Double.parseDouble(query.get("max_distance"));
            Comparator<JsonObject> byDistance = Comparator.comparingDouble(route -> distance(route, latitude, longitude));
            body = list(route -> distance(route, latitude, longitude) <= maxDistance, byDistance,
                    Integer.parseInt(query.get("max_length")));
        } else if (path.startsWith("/routes/tag/")) {
            String code = path.substring("/routes/tag/".length());
            body = list(route -> hasTag(route, code), null, Integer.MAX_VALUE);
        } else if (path.startsWith("/routes/")) {
            String id = path.substring("/routes/".length());
            body = list(route -> route.get("server_id").getAsString().equals(id), null, Integer.MAX_VALUE);
        } else {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] list(Predicate<JsonObject> pFilter, Comparator<JsonObject> pOrder, int pMax) throws IOException {
        List<JsonObject> routes = new ArrayList<>();
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject route = new Gson().fromJson(reader, JsonObject.class);
                route.addProperty("json", "/" + file.getName() + ".zip");
                routes.add(route);
            }
        }
        JsonArray result = new JsonArray();
        routes.stream().filter(pFilter).sorted(pOrder == null ? (a, b) -> 0 : pOrder).limit(pMax)
                .forEach(route -> {
                    JsonObject entry = route.deepCopy();
                    entry.remove("tags");
                    result.add(entry);
                });
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean hasTag(JsonObject pRoute, String pCode) {
        for (JsonElement tag : pRoute.getAsJsonArray("tags")) {
            if (tag.getAsJsonObject().get("code").getAsString().equals(pCode))
                return true;
        }
        return false;
    }

    /**
     * Great-circle distance in metres between the route's start and the given point.
     */
    private static double distance(JsonObject pRoute, double pLatitude, double pLongitude) {
        double lat1 = Math.toRadians(pRoute.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(pLatitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(pLongitude - pRoute.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static byte[] zip(File pFile) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(pFile.getName()));
            zip.write(Files.readAllBytes(pFile.toPath()));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseQuery(String pQuery) {
        Map<String, String> query = new HashMap<>();
        if (pQuery != null) {
            for (String pair : pQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
