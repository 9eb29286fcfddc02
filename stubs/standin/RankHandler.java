// Stand-in for the app's rank server: records speed results in memory and computes the rankings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsaria.speedTest.util.AESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * "/rank/" context.
 * POST /rank/record?userId=U, body = JSON of the app's Record -> {"code":0,"data":{"no":N}}, N = 1 + the
 * number of other users with a faster record of the same type (0 broadband, 1 mobile).
 * GET /rank/list?type=T -> {"code":0,"data":AES(JSON array of RankInfo)}: 0/1 each user's fastest
 * broadband/mobile record, 2/3 cities, 4/5 provinces (broadband/mobile) by average speed, fastest first.
 * POST /rank/delete?id=ID -> {"code":0}, 404 when there is no such record.
 */
public class RankHandler implements HttpHandler {

    private static final int LIST_LIMIT = 50;

    private final List<StoredRecord> records = new ArrayList<>();
    private long nextId = 1;

    private static class StoredRecord {
        long id;
        String userId;
        int type;
        double speed;
        String city;
        String province;
        String channel;
        String isp;
        String company;
        String model;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/rank/record")) {
                record(exchange, query);
            } else if (path.equals("/rank/list")) {
                list(exchange, query);
            } else if (path.equals("/rank/delete")) {
                delete(exchange, query);
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void record(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject body = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        StoredRecord record = new StoredRecord();
        record.userId = query.get("userId");
        record.type = intOf(body, "type");
        record.speed = body.has("speed") ? body.get("speed").getAsDouble() : 0;
        record.city = stringOf(body, "city");
        record.province = stringOf(body, "province");
        record.channel = stringOf(body, "channel");
        record.isp = stringOf(body, "isp");
        record.company = stringOf(body, "company");
        record.model = stringOf(body, "model");
        Set<String> faster = new HashSet<>();
        synchronized (records) {
            record.id = nextId++;
            for (StoredRecord other : records) {
                if (other.type == record.type && other.speed > record.speed && !Objects.equals(other.userId, record.userId)) {
                    faster.add(other.userId);
                }
            }
            records.add(record);
        }
        int no = faster.size() + 1;
        JsonObject data = new JsonObject();
        data.addProperty("no", no);
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", data);
        send(exchange, 200, result);
    }

    private void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        int type = Integer.parseInt(query.get("type"));
        JsonArray list;
        synchronized (records) {
            if (type == 0 || type == 1) {
                list = userList(type);
            } else if (type >= 2 && type <= 5) {
                list = areaList(type);
            } else {
                throw new IllegalArgumentException("unknown type " + type);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("data", AESUtils.encrypt(list.toString()));
        send(exchange, 200, result);
    }

    /**
     * Each user's fastest record of the record type (0 broadband, 1 mobile), fastest first.
     */
    private JsonArray userList(int recordType) {
        Map<String, StoredRecord> best = new LinkedHashMap<>();
        for (StoredRecord record : records) {
            StoredRecord old = best.get(record.userId);
            if (record.type == recordType && (old == null || record.speed > old.speed)) {
                best.put(record.userId, record);
            }
        }
        List<StoredRecord> mine = new ArrayList<>(best.values());
        mine.sort((a, b) -> Double.compare(b.speed, a.speed));
        JsonArray array = new JsonArray();
        for (int i = 0; i < mine.size() && i < LIST_LIMIT; i++) {
            StoredRecord record = mine.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("id", record.id);
            info.addProperty("speed", record.speed);
            info.addProperty("city", record.city);
            info.addProperty("province", record.province);
            info.addProperty("company", record.company);
            info.addProperty("model", record.model);
            array.add(info);
        }
        return array;
    }

    /**
     * Types 2/3 group broadband/mobile records by city, 4/5 by province; each entry has the
     * average speed of its group. Records without a city or province form one group with an empty
     * name.
     */
    private JsonArray areaList(int type) {
        int recordType = type % 2 == 0 ? 0 : 1;
        boolean byCity = type == 2 || type == 3;
        Map<String, List<StoredRecord>> groups = new LinkedHashMap<>();
        for (StoredRecord record : records) {
            if (record.type != recordType) {
                continue;
            }
            String key = byCity ? record.city : record.province;
            groups.computeIfAbsent(key == null ? "" : key, k -> new ArrayList<>()).add(record);
        }
        List<JsonObject> entries = new ArrayList<>();
        for (Map.Entry<String, List<StoredRecord>> group : groups.entrySet()) {
            double sum = 0;
            for (StoredRecord record : group.getValue()) {
                sum += record.speed;
            }
            double average = Math.round(sum / group.getValue().size() * 100) / 100.0;
            JsonObject info = new JsonObject();
            info.addProperty("speed", average);
            if (byCity) {
                info.addProperty("city", group.getKey());
                info.addProperty("province", group.getValue().get(0).province);
            } else {
                info.addProperty("province", group.getKey());
            }
            entries.add(info);
        }
        entries.sort((a, b) -> Double.compare(b.get("speed").getAsDouble(), a.get("speed").getAsDouble()));
        JsonArray array = new JsonArray();
        for (int i = 0; i < entries.size() && i < LIST_LIMIT; i++) {
            array.add(entries.get(i));
        }
        return array;
    }

    private void delete(HttpExchange exchange, Map<String, String> query) throws IOException {
        long id = Long.parseLong(query.get("id"));
        boolean removed;
        synchronized (records) {
            removed = records.removeIf(record -> record.id == id);
        }
        if (removed) {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            send(exchange, 200, result);
        } else {
            send(exchange, 404, error("no record " + id));
        }
    }

    private static String stringOf(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int intOf(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream is = exchange.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("msg", message);
        return result;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
