// Part of the platform server stand-in (PlatformServer): the portrait service (avatar-service*, portrait/updateportrait):
// a signed-in user's portrait becomes a picture of the cloud file store (Files), by its key.
package standin.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Portraits extends Area {

    private final Files files;
    private final Map<Integer, String> portraits = new HashMap<Integer, String>();

    Portraits(Files files) {
        this.files = files;
        on("portrait/updateportrait", this::update);
    }

    /** The key of the user's portrait in the file store, or null. */
    public synchronized String portrait(int userId) {
        return portraits.get(userId);
    }

    private JSONObject update(Call c) throws Exception {
        String auth = c.header("Authorization");
        String user = auth == null ? null : auth.replaceFirst("^CtUserAuth UserID=(\\d+)&AppID=[^&]*&AccessToken=.+$", "$1");
        if (user == null || !user.matches("[1-9]\\d*")) {
            return fail(401, "未登录");
        }
        String key = c.param("PortraitKey");
        if (key == null || files.get(key) == null) {
            return fail(1, "头像文件不存在");
        }
        portraits.put(Integer.parseInt(user), key);
        return ok(null);
    }
}
