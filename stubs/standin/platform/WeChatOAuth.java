// Part of the platform server stand-in (PlatformServer): WeChat's OAuth service (api.weixin.qq.com, https). It redeems
// the authorization code the WeChat app stand-in (WeChatApp) granted an app, once, for that WeChat user's authorization
// (one openid per WeChat user); sns/userinfo answers the user of a token it issued.
package standin.platform;

import com.tencent.mm.sdk.openapi.WeChatApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WeChatOAuth extends Area {

    private final Set<String> usedCodes = new HashSet<String>();
    /** The openid of each WeChat user. */
    private final Map<String, String> openIds = new HashMap<String, String>();
    /** The openid each access token was issued for. */
    private final Map<String, String> tokens = new HashMap<String, String>();

    WeChatOAuth() {
        on("sns/oauth2/access_token", this::accessToken);
        on("sns/userinfo", this::userInfo);
    }

    @Override
    String answer(Call call) throws Exception {
        return call.host.startsWith("api.weixin.") ? super.answer(call) : null;
    }

    private JSONObject accessToken(Call c) throws Exception {
        String code = c.param("code");
        String user = code == null || !usedCodes.add(code) ? null : WeChatApp.userOf(code, c.param("appid"));
        if (user == null) {
            return error(40029, "invalid code");
        }
        if (!openIds.containsKey(user)) {
            openIds.put(user, token());
        }
        String accessToken = token();
        tokens.put(accessToken, openIds.get(user));
        return new JSONObject().put("access_token", accessToken).put("expires_in", 7200)
                .put("refresh_token", token()).put("openid", openIds.get(user)).put("scope", "snsapi_userinfo");
    }

    private JSONObject userInfo(Call c) throws Exception {
        String openId = tokens.get(c.param("access_token"));
        if (openId == null || !openId.equals(c.param("openid"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        return new JSONObject().put("openid", openId).put("nickname", "third" + openId);
    }

    /** WeChat's error answer. */
    private static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("errcode", code).put("errmsg", message);
    }
}
