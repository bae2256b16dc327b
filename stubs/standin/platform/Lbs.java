// Part of the platform server stand-in (PlatformServer): the LBS server (lbsapi.*, paths geo/*). It keeps each user's
// last position in memory, keyed by the UserID of the CtUserAuth header, and answers it as UserPoiInfo. It has no map
// data: place names are those the client uploaded with updatepositioninfo, empty otherwise.
package standin.platform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Lbs extends Area {

    private final Map<Integer, JSONObject> positions = new HashMap<Integer, JSONObject>();

    Lbs() {
        on("geo/updateposition", c -> update(c, false));
        on("geo/updatepositioninfo", c -> update(c, true));
        on("geo/getposition", c -> position(user(c)));
        on("geo/getuserposition", c -> user(c) == 0 ? denied() : position(Integer.parseInt(c.param("UserID"))));
    }

    /** The UserID of the "CtUserAuth UserID=..&AppID=..&AccessToken=.." header, 0 without one. */
    private static int user(Call c) {
        String auth = c.header("Authorization");
        if (auth == null || !auth.contains("AccessToken=") || auth.endsWith("AccessToken=")) {
            return 0;
        }
        for (String part : auth.replaceFirst("^CtUserAuth\\s+", "").split("&")) {
            if (part.startsWith("UserID=")) {
                return Integer.parseInt(part.substring(7));
            }
        }
        return 0;
    }

    private static JSONObject denied() throws Exception {
        return fail(401, "未登录");
    }

    private JSONObject update(Call c, boolean withNames) throws Exception {
        int userId = user(c);
        if (userId == 0) {
            return denied();
        }
        JSONObject poi = positions.get(userId);
        if (poi == null) {
            poi = new JSONObject().put("UserID", userId).put("UserName", "").put("Sex", 0).put("PortraitUrl", "")
                    .put("ProvinceCode", "").put("ProvinceName", "").put("CityCode", "").put("CityName", "")
                    .put("DistrictCode", "").put("DistrictName", "").put("Township", "").put("Street", "")
                    .put("Building", "");
            positions.put(userId, poi);
        }
        poi.put("Latitude", Double.parseDouble(c.param("Latitude")))
                .put("Longitude", Double.parseDouble(c.param("Longitude")))
                .put("UpdateTimestamp", System.currentTimeMillis() / 1000);
        if (withNames) {
            for (String key : new String[]{"ProvinceName", "CityName", "DistrictName", "Street"}) {
                poi.put(key, c.param(key) == null ? "" : c.param(key));
            }
            return ok(null);
        }
        return ok(new JSONObject().put("UserPoiInfo", poi));
    }

    private JSONObject position(int userId) throws Exception {
        if (userId == 0) {
            return denied();
        }
        JSONObject poi = positions.get(userId);
        return ok(new JSONObject().put("UserPoiInfo", poi == null ? JSONObject.NULL : poi));
    }
}
