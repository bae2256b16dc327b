// Part of the platform server stand-in (PlatformServer): one request, its parameters gathered from the query string,
// a form body or a JSON body, looked up by name without regard to case.
package standin.platform;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class Call {

    public final String method;
    public final String host;
    /** The path, lower case, without leading slashes. */
    public final String path;
    public final String body;
    /** A JSON array body (POST of a list), or null. */
    public final JSONArray list;
    /** The body's bytes as sent (an uploaded file). */
    public final byte[] raw;
    /** Set by an area that answers a file instead of JSON text. */
    byte[] file;
    private final TreeMap<String, Object> params = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws Exception {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "");
        path = normalize(exchange.getRequestURI().getRawPath());
        readForm(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        raw = bytes.toByteArray();
        body = bytes.toString("UTF-8").trim();
        JSONArray array = null;
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } else if (body.startsWith("[")) {
            array = new JSONArray(body);
        } else {
            readForm(body);
        }
        list = array;
    }

    static String normalize(String path) {
        return path.replaceAll("^/+", "").replaceAll("/+", "/").toLowerCase(Locale.ROOT);
    }

    private void readForm(String form) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException e) {
                // the code appends some GET values unencoded: keep them as sent
            }
            params.put(key, value);
        }
    }

    /** The first of these parameters that is present and not empty, as text, or null. */
    public String param(String... names) {
        for (String name : names) {
            Object value = params.get(name);
            if (value != null && value != JSONObject.NULL && !value.toString().isEmpty()) {
                return value.toString();
            }
        }
        return null;
    }

    /** A JSON object parameter (such as OAuthInfo), or null. */
    public JSONObject object(String name) throws Exception {
        Object value = params.get(name);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return value instanceof String && ((String) value).startsWith("{") ? new JSONObject((String) value) : null;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    public void setCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }
}
