// A small stand-in for the app's web service: answers GET requests from data.json beside
// this file and keeps what is posted, so a GET of the same path reads it back.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final List<String> POST_PATHS = Arrays.asList("/valet", "/transportation/cab",
            "/transportation/limo", "/transportation/shuttle", "/requests", "/requestusers", "/clickhistory");

    private final JSONObject _data;
    private final Map<String, List<JSONObject>> _postedByPath = new HashMap<>();

    private StubServer(JSONObject data) {
        _data = data;
        for (String path : POST_PATHS) {
            _postedByPath.put(path, new ArrayList<>());
        }
    }

    /** Returns null when the port is taken, as a server is then already running there. */
    public static HttpServer start(int port) throws IOException {
        String dataFile = System.getProperty("stubserver.data", "stubs/stubserver/data.json");
        HttpServer server;
        try {
            StubServer stub = new StubServer(new JSONObject(Files.readString(Paths.get(dataFile))));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", stub::handle);
        } catch (BindException alreadyRunning) {
            return null;
        } catch (JSONException badData) {
            throw new IOException("Bad data in " + dataFile, badData);
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = start(port);
        System.out.println(server == null ? "Port " + port + " already in use"
                : "Stub server listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = post(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else {
                answer = get(path, query);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject();
            }
        } catch (JSONException badBody) {
            status = 400;
            answer = new JSONObject();
        } catch (RuntimeException failure) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private Object post(String path, String body) throws JSONException {
        List<JSONObject> posted = _postedByPath.get(path);
        if (posted == null) {
            return null;
        }
        JSONObject item = new JSONObject(body.trim());
        synchronized (posted) {
            posted.add(item);
            item.put("Id", posted.size());
            return new JSONObject(item.toString());
        }
    }

    private Object get(String path, Map<String, String> query) throws JSONException {
        List<JSONObject> posted = _postedByPath.get(path);
        if (posted != null) {
            synchronized (posted) {
                return new JSONArray(posted.toString());
            }
        }
        if (path.equals("/placecategories")) {
            return filterCategories(_data.getJSONArray("PlaceCategories"), query.getOrDefault("query", "").trim());
        }
        if (path.startsWith("/places/")) {
            return findPlace(_data.getJSONArray("PlaceCategories"), parseId(path.substring("/places/".length())));
        }
        if (path.startsWith("/requesttemplates/")) {
            long id = parseId(path.substring("/requesttemplates/".length()));
            return findByFields(_data.getJSONArray("RequestTemplates"), new String[] {"Id"}, new long[] {id});
        }
        if (path.equals("/menus")) {
            return findByFields(_data.getJSONArray("Menus"), new String[] {"AmenityId", "MenuId"},
                    new long[] {parseId(query.get("amenityId")), parseId(query.get("menuId"))});
        }
        if (path.equals("/weather")) {
            return findByFields(_data.getJSONArray("Weather"), new String[] {"PlaceId"},
                    new long[] {parseId(query.get("placeId"))});
        }
        if (path.equals("/requestusers/valid")) {
            return new JSONObject().put("Valid", isValidUser(query.get("name"), query.get("room")));
        }
        return null;
    }

    private boolean isValidUser(String name, String room) {
        List<JSONObject> users = _postedByPath.get("/requestusers");
        synchronized (users) {
            for (JSONObject user : users) {
                if (user.has("Name") && user.has("Room") && user.optString("Name").equals(name)
                        && user.optString("Room").equals(room)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Works on copies: keeps places whose name contains the query, and categories left non-empty.
    private static JSONArray filterCategories(JSONArray categories, String query) throws JSONException {
        JSONArray result = new JSONArray();
        for (int index = 0; categories != null && index < categories.length(); index++) {
            JSONObject category = new JSONObject(categories.getJSONObject(index).toString());
            if (query.isEmpty()) {
                result.put(category);
                continue;
            }
            JSONArray subCategories = filterCategories(category.optJSONArray("Categories"), query);
            JSONArray places = new JSONArray();
            JSONArray allPlaces = category.optJSONArray("Places");
            for (int placeIndex = 0; allPlaces != null && placeIndex < allPlaces.length(); placeIndex++) {
                JSONObject place = allPlaces.getJSONObject(placeIndex);
                if (place.optString("Name").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    places.put(place);
                }
            }
            if (subCategories.length() > 0 || places.length() > 0) {
                result.put(category.put("Categories", subCategories).put("Places", places));
            }
        }
        return result;
    }

    private static JSONObject findPlace(JSONArray categories, long placeId) throws JSONException {
        for (int index = 0; categories != null && index < categories.length(); index++) {
            JSONObject category = categories.getJSONObject(index);
            JSONObject place = findByFields(category.optJSONArray("Places"), new String[] {"Id"}, new long[] {placeId});
            if (place == null) {
                place = findPlace(category.optJSONArray("Categories"), placeId);
            }
            if (place != null) {
                return place;
            }
        }
        return null;
    }

    private static JSONObject findByFields(JSONArray items, String[] fieldNames, long[] values) throws JSONException {
        for (int index = 0; items != null && index < items.length(); index++) {
            JSONObject item = items.getJSONObject(index);
            boolean matches = true;
            for (int field = 0; field < fieldNames.length; field++) {
                matches &= item.has(fieldNames[field]) && item.getLong(fieldNames[field]) == values[field];
            }
            if (matches) {
                return new JSONObject(item.toString());
            }
        }
        return null;
    }

    private static long parseId(String text) {
        try {
            return text == null ? Long.MIN_VALUE : Long.parseLong(text.trim());
        } catch (NumberFormatException notANumber) {
            return Long.MIN_VALUE;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            parameters.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                    nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }
}
