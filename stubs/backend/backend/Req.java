// Backend stand-in (test side): one request as the stand-in received it.
// Holds the path, the form fields (url-encoded, multipart or JSON body, plus query parameters),
// the uploaded file parts, and whether the fields came DES3-wrapped (data / public_key).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A received request: path, form fields and file parts. */
public final class Req {

    /** One file part of a multipart request. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final long time = System.currentTimeMillis();
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    /** True when the fields arrived as DES3(JSON) in "data" with a "public_key"; the answer is then wrapped too. */
    boolean wrapped;

    Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The form fields, read-only. A wrapped request shows the decoded fields (plus the raw ones). */
    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** The uploaded file parts by field name, read-only. */
    public Map<String, Part> files() {
        return Collections.unmodifiableMap(files);
    }

    public boolean isWrapped() {
        return wrapped;
    }

    /** Field value, or "" when absent. */
    public String p(String key) {
        String v = fields.get(key);
        return v == null ? "" : v.trim();
    }

    public boolean has(String key) {
        return fields.containsKey(key);
    }

    /** Field value as int, or def when absent or not a number ("1.0" counts as 1). */
    public int pi(String key, int def) {
        String v = p(key);
        if (v.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void put(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + fields + (files.isEmpty() ? "" : " files=" + files.keySet());
    }

    // ---- parsing ----

    static Req parse(String method, String path, String query, String contentType, InputStream body) throws IOException {
        Req r = new Req(method, path);
        if (query != null) {
            r.readUrlEncoded(query);
        }
        byte[] bytes = readAll(body);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            r.readMultipart(bytes, boundary(contentType));
        } else if (ct.contains("json")) {
            r.readJson(new String(bytes, StandardCharsets.UTF_8));
        } else if (bytes.length > 0) {
            r.readUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** Replaces the wrapped "data" field by the fields of its decoded JSON. */
    void unwrap(Des3 des3) {
        String data = fields.get("data");
        if (data == null || !fields.containsKey("public_key")) {
            return;
        }
        try {
            readJson(des3.decode(data));
            wrapped = true;
        } catch (RuntimeException e) {
            // not a DES3 body: keep the fields as they are
        }
    }

    private void readJson(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) {
            return;
        }
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            JsonElement v = en.getValue();
            fields.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void readUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String s = part.trim();
            if (s.toLowerCase().startsWith("boundary=")) {
                String b = s.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    private void readMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                pos = next;
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            String type = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, type, content));
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String low = head.toLowerCase();
        int i = 0;
        while ((i = low.indexOf(key + "=", i)) >= 0) {
            // "filename=" also contains "name=": skip a match that is part of a longer word
            if (i > 0 && Character.isLetter(low.charAt(i - 1))) {
                i += key.length();
                continue;
            }
            int s = i + key.length() + 1;
            if (s < head.length() && head.charAt(s) == '"') {
                int e = head.indexOf('"', s + 1);
                return e < 0 ? head.substring(s + 1) : head.substring(s + 1, e);
            }
            int e = s;
            while (e < head.length() && head.charAt(e) != ';' && head.charAt(e) != '\r') {
                e++;
            }
            return head.substring(s, e).trim();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
