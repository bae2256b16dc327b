// Part of the platform server stand-in (PlatformServer): one area of the platform (accounts, payment, ...), a table
// of paths, each answered from the request and the area's in-memory state.
package standin.platform;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Area {

    public interface Handler {
        JSONObject answer(Call call) throws Exception;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    /** Routes a path (case and leading slashes do not matter, as on the platform's IIS servers). */
    protected void on(String path, Handler handler) {
        routes.put(Call.normalize(path), handler);
    }

    /** The answer's JSON text, or null when the path is not this area's. */
    String answer(Call call) throws Exception {
        Handler handler = routes.get(call.path);
        if (handler == null) {
            return null;
        }
        synchronized (this) {
            return handler.answer(call).toString();
        }
    }

    /** The platform's envelope: StatusCode 0, Message, Data. */
    protected static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("StatusCode", 0).put("Message", "").put("Data", data == null ? JSONObject.NULL : data);
    }

    protected static JSONObject fail(int status, String message) throws Exception {
        return new JSONObject().put("StatusCode", status).put("Message", message).put("Data", JSONObject.NULL);
    }

    /** n random decimal digits (codes, generated names and passwords, order numbers). */
    protected static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    /** A fresh 32-hex-digit token (sessions, keys, signatures). */
    protected static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
