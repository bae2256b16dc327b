// Part of the platform server stand-in (PlatformServer): one area of the platform (accounts, payment, ...), a table
// of paths, each answered from the request and the area's in-memory state.
package standin.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class Area {

    public interface Handler {
        JSONObject answer(Call call) throws Exception;
    }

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
}
