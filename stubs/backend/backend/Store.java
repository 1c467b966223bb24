// Backend stand-in (test side): the in-memory data of the stand-in.
// Loaded from the one seed file (seed.json) at start and on reset; "{base}" in the seed becomes the
// server's base URL. Also keeps the verification codes sent and the files uploaded since the reset.
package backend;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** The stand-in's data: one JSON tree with a list per kind of record, plus codes and uploads. */
public final class Store {

    private final File seedFile;
    final String base;
    private JsonObject root;
    /** Last verification code sent, by phone number. */
    final Map<String, String> codes = new LinkedHashMap<>();
    String lastCode = "";
    /** Uploaded files by file name (served under /upload/files/). */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    Store(File seedFile, String base) throws IOException {
        this.seedFile = seedFile;
        this.base = base;
        reset();
    }

    /** Reloads the seed; drops codes and uploads. */
    synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        root = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        codes.clear();
        lastCode = "";
        uploads.clear();
    }

    /** The whole data tree (live; tests may read or change it). */
    public JsonObject data() {
        return root;
    }

    JsonObject meta() {
        return root.getAsJsonObject("meta");
    }

    /** The list of records of one kind, created empty when the seed has none. */
    JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** Records of a kind whose key equals value (value null = all). */
    List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || value.equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** First record of a kind whose key equals value, or null. */
    JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** First record matching two keys, or null. */
    JsonObject find(String name, String key1, String value1, String key2, String value2) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value1.equals(s(o, key1)) && value2.equals(s(o, key2))) {
                return o;
            }
        }
        return null;
    }

    void remove(String name, JsonObject record) {
        list(name).remove(record);
    }

    /** Next free numeric id of a kind: highest id + 1 (at least start). */
    String nextId(String name, String key, long start) {
        long max = start - 1;
        for (JsonElement e : list(name)) {
            try {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- value helpers ----

    /** String value of a key ("" when absent or null; arrays/objects as JSON text). */
    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(key, a);
            }
            return a;
        }
        return e.getAsJsonArray();
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    /** Object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(kv[i].toString(), j(kv[i + 1]));
        }
        return o;
    }

    /** Copy of the named keys of a record (a missing key becomes ""). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null || e instanceof JsonNull ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        return out;
    }

    // ---- money and time ----

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String nowText() {
        return String.valueOf(now());
    }

    /** Epoch seconds (text) in the given pattern, in the JVM's time zone (the app's); "" stays "". */
    static String fmt(String epochSeconds, String pattern) {
        if (epochSeconds == null || epochSeconds.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            return f.format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (NumberFormatException e) {
            return epochSeconds;
        }
    }
}
