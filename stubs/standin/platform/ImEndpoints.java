// Part of the platform server stand-in (PlatformServer): what the IM layer (com.beldaro) calls over HTTP. The cloud
// file service (fdsapi.*: GenerateUploadInfo answers a signed upload URL and the file's key), the file host that URL
// points at (upload-host.example: PUT with the signature stores the bytes, GET serves them, also with the image
// service's "@!W-H..." suffix), and the friends API's IM token (friendapi.*: user/getimtoken, a token that the IM
// module stand-in standin.imnet.ImNetSdk accepts at sign-in).
package standin.platform;

import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import standin.imnet.ImNetSdk;

public class ImEndpoints extends Area {

    private final Map<String, String> signatures = new HashMap<String, String>(); // key -> upload signature
    final Map<String, byte[]> files = new HashMap<String, byte[]>(); // read by Files, which serves them as pictures

    ImEndpoints() {
        on("api/CloudFds/GenerateUploadInfo", this::uploadInfo);
        on("user/getimtoken", this::imToken);
    }

    @Override
    String answer(Call call) throws Exception {
        if (!call.host.endsWith("upload-host.example")) {
            return super.answer(call);
        }
        synchronized (this) {
            String key = call.path.replaceAll("@!.*$", "");
            if (call.method.equals("PUT")) {
                String sign = call.param("sign");
                if (sign == null || !sign.equals(signatures.remove(key))) {
                    return fail(403, "签名无效").toString();
                }
                files.put(key, call.raw);
                return "";
            }
            call.file = files.get(key);
            return call.file == null ? null : "";
        }
    }

    /** Authorization: CtUserAuth base64("userId=%d&appId=%s&userToken=%s"), for the user the query names. */
    private JSONObject uploadInfo(Call call) throws Exception {
        String auth = call.header("Authorization");
        Map<String, String> fields = new HashMap<String, String>();
        try {
            for (String pair : new String(Base64.getDecoder().decode(auth.replaceFirst("^CtUserAuth ", "")), "UTF-8")
                    .split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        } catch (Exception e) {
            // no or unreadable authorization
        }
        String folder = call.param("folder");
        if (!String.valueOf(call.param("userid")).equals(fields.get("userId"))
                || fields.get("userToken") == null || fields.get("userToken").isEmpty() || fields.get("userToken").equals("null")) {
            return new JSONObject().put("StateCode", 401).put("Message", "用户未授权").put("Data", JSONObject.NULL);
        }
        if (folder == null || call.param("suffix") == null) {
            return new JSONObject().put("StateCode", 1).put("Message", "参数错误").put("Data", JSONObject.NULL);
        }
        String key = folder + token() + "." + call.param("suffix");
        String sign = token();
        signatures.put(Call.normalize(key), sign);
        String host = call.host.contains("debug") ? "http://test.upload-host.example/" : "http://upload-host.example/";
        return new JSONObject().put("StateCode", 0).put("Message", "")
                .put("Data", new JSONObject().put("SignUrl", host + key + "?sign=" + sign).put("Key", key));
    }

    /** Authorization: CtUserAuth UserID=..&AppID=..&AccessToken=.. */
    private JSONObject imToken(Call call) throws Exception {
        String auth = String.valueOf(call.header("Authorization"));
        String user = auth.replaceAll("^.*UserID=(\\d+).*$", "$1");
        String token = auth.replaceAll("^.*AccessToken=([^&]*).*$", "$1");
        if (user.equals(auth) || token.equals(auth) || token.isEmpty() || token.equals("null")) {
            return fail(401, "用户未授权");
        }
        return ok(ImNetSdk.issueToken(user));
    }
}
