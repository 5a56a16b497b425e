/*
 * Stand-in for the tutorial web API that the app calls (the *.php addresses of WebURL), which can't
 * be had here. A small working replacement on the JDK's HTTP server, written from the app's calls:
 * every call is a POST with form parameters and a Basic Authorization header, and each answer has
 * the fields that the app's parsing code reads. It holds a small data set (categories, their
 * subcategories and videos, page 2's content, slider images) and stores the forms it receives.
 * The tests start it in-process; a person starts it with `java stubs/apistub/ApiServer.java [port]`.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final int PAGE_SIZE = 10;
    static final String[] CATEGORIES = {"Java", "Android", "Python"};
    static final int SUBCATEGORIES_PER_CATEGORY = 2, VIDEOS_PER_SUBCATEGORY = 4;
    static final String[] CONTACT_FIELDS = {"contact_person", "email", "message", "phone"};
    static final String[] REQUEST_FIELDS = {"reuest_name", "reuest_email", "reuest_contact", "reuest_lang",
            "reuest_tutename", "reuest_desc", "from_os"};

    final List<Map<String, Object>> categories = new ArrayList<>(), subcategories = new ArrayList<>(),
            videos = new ArrayList<>();
    /** The contact and video-request forms received, in order. */
    public final List<Map<String, String>> contacts = Collections.synchronizedList(new ArrayList<>()),
            requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        int videoId = 0;
        for (int c = 1; c <= CATEGORIES.length; c++) {
            String name = CATEGORIES[c - 1];
            categories.add(map("category_id", "" + c, "category_name", name,
                    "category_image", "images/category_" + c + ".png",
                    "count", "" + SUBCATEGORIES_PER_CATEGORY * VIDEOS_PER_SUBCATEGORY));
            for (int s = 1; s <= SUBCATEGORIES_PER_CATEGORY; s++) {
                String subId = c + "0" + s;
                subcategories.add(map("cat_id", "" + c, "subcategory_id", subId,
                        "subcategory_name", name + " Part " + s, "subcategory_image", "images/subcategory_" + subId + ".png",
                        "counter", "" + VIDEOS_PER_SUBCATEGORY));
                for (int v = 1; v <= VIDEOS_PER_SUBCATEGORY; v++) {
                    videoId++;
                    videos.add(map("subcat_id", subId, "video_id", "" + videoId,
                            "video_title", name + " Part " + s + " Lesson " + v,
                            "video_url", String.format("aptvid%05d", videoId),
                            "video_desc", "Lesson " + v + " of " + name + " Part " + s + "."));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/myapi/api/", this::handle);
        server.start();
    }

    /** The base address to give the app as the system property aptutorials.api. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/myapi/api/";
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + api.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            send(exchange, 401, "{\"success\":0,\"message\":\"Unauthorized\"}");
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "get-category.php":
                answer = list("Category", categories);
                break;
            case "cat-wise-sub-cat.php":
                answer = list("subcategory", where(subcategories, "cat_id", form.get("cat_id")));
                break;
            case "sub-cat-wise-video.php":
                answer = list("video", where(videos, "subcat_id", form.get("subcat_id")));
                break;
            case "get-video.php":
                int page = Math.max(1, Integer.parseInt(form.getOrDefault("currentpage", "1")));
                int from = Math.min(videos.size(), (page - 1) * PAGE_SIZE);
                answer = list("Video", videos.subList(from, Math.min(videos.size(), from + PAGE_SIZE)));
                break;
            case "search-video.php":
                String title = form.getOrDefault("video_title", "").toLowerCase();
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> video : videos) {
                    if (video.get("video_title").toString().toLowerCase().contains(title)) {
                        found.add(video);
                    }
                }
                answer = list("Video", found);
                break;
            case "get-page.php":
                answer = map("Page", "2".equals(form.get("page_id"))
                        ? List.of(map("page_content", "AP Tutorials, 12 Lesson Street. Write to us with the form below."))
                        : List.of());
                break;
            case "get-slider.php":
                List<Map<String, Object>> slider = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    slider.add(map("image_url", "images/slider_" + i + ".png", "image_name", "Slide " + i));
                }
                answer = list("Slider", slider);
                break;
            case "add-contdetails.php":
                answer = store(contacts, form, CONTACT_FIELDS);
                break;
            case "add-request-tutorials.php":
                answer = store(requests, form, REQUEST_FIELDS);
                break;
            default:
                send(exchange, 404, "{\"success\":0,\"message\":\"Not found\"}");
                return;
        }
        send(exchange, 200, json(answer));
    }

    /** success 1 with the rows under the given name, or success 0 when there are none. */
    private static Map<String, Object> list(String name, List<Map<String, Object>> rows) {
        return rows.isEmpty() ? map("success", 0, "message", "No record found") : map("success", 1, name, rows);
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (row.get(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> store(List<Map<String, String>> into, Map<String, String> form, String[] required) {
        for (String field : required) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                return map("success", 0, "message", field + " is required");
            }
        }
        into.add(form);
        return map("success", 1, "message", "Stored");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = it.next();
                out.append(json(entry.getKey())).append(':').append(json(entry.getValue())).append(it.hasNext() ? "," : "");
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : "" + ch);
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
