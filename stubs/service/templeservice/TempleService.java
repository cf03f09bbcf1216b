// Stand-in for the temple's web service, which can't be had here: a small HTTP server on
// 127.0.0.1 for the app's four POST endpoints, answering from a JSON data file. The file maps
// "almanac", "temple" and "events" each to {day: html}, where a day is yyyy-MM-dd or a signed
// number of days from today (+0, -1, +2), and an event day's html may be null.
// Alone: TempleService PORT DATA_FILE. The app finds it by the system property
// temple.service.url (ServiceEndPoints.MAIN_SRV), set to url().
package templeservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempleService {

    private static final String PATH = "/temple_service.php/services/";
    private static final Type DAYS = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
    private static final Type BODY = new TypeToken<Map<String, String>>() {}.getType();

    /** What save_fcm_data received, in order. */
    public final List<Map<String, String>> savedFcmData = new CopyOnWriteArrayList<>();
    private final Map<String, TreeMap<LocalDate, String>> days = new HashMap<>();
    private final HttpServer server;

    public TempleService(int port, String dataFile) throws IOException {
        Map<String, Map<String, String>> data;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, DAYS);
        }
        for (Map.Entry<String, Map<String, String>> kind : data.entrySet()) {
            TreeMap<LocalDate, String> byDay = new TreeMap<>();
            for (Map.Entry<String, String> day : kind.getValue().entrySet()) {
                String key = day.getKey();
                byDay.put(key.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(key)) : LocalDate.parse(key),
                        day.getValue());
            }
            days.put(kind.getKey(), byDay);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The value for temple.service.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> body = new Gson().fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), BODY);
        String answer;
        switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
            case "get_today_almanac_data":
                answer = days("almanac", LocalDate.parse(body.get("day")), 1);
                break;
            case "get_today_at_temple":
                answer = days("temple", LocalDate.parse(body.get("day")), 1);
                break;
            case "get_seven_days_at_temple":
                answer = days("events", LocalDate.parse(body.get("day")), 7);
                break;
            case "save_fcm_data":
                savedFcmData.add(body);
                answer = new Gson().toJson(body);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One day: that day if it has html, else none. Seven: each day from the first, none once it is past the last. */
    private String days(String kind, LocalDate first, int count) {
        TreeMap<LocalDate, String> byDay = days.getOrDefault(kind, new TreeMap<>());
        JsonArray list = new JsonArray();
        boolean answered = count == 1 ? byDay.get(first) != null : !byDay.isEmpty() && !first.isAfter(byDay.lastKey());
        for (int i = 0; answered && i < count; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", first.plusDays(i).toString());
            day.addProperty("data", byDay.get(first.plusDays(i)));
            list.add(day);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer.toString();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Temple service at " + new TempleService(Integer.parseInt(args[0]), args[1]).url());
    }
}
