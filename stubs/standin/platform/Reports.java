// Part of the platform server stand-in (PlatformServer): the data reporter's message service (messageservice.*,
// api/v1/main/): the report policy (getStrategy/<group>/<app>/) and the reports (report/<code>, gzip JSON), kept in
// order when their sign checks out. While `down` is set it answers every report as failed, as a broken service does.
package standin.platform;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class Reports extends Area {

    /** The policy handed out: seconds to wait after three failures, retries after those. */
    public static final int FAILED_COOL_DOWN = 1;
    public static final int FAILED_RETRY_COUNT = 1;
    private static final String BASE = "api/v1/main/";

    /** Every report accepted: its code ("000001" login, "000002" register, "000004" voice...) and its JSON. */
    public final List<String> codes = new ArrayList<String>();
    public final List<JSONObject> reports = new ArrayList<JSONObject>();
    /** How many reports came in, accepted or not. */
    public int received;
    public volatile boolean down;

    @Override
    String answer(Call call) throws Exception {
        if (!call.host.startsWith("messageservice.") || !call.path.startsWith(BASE)) {
            return null;
        }
        String path = call.path.substring(BASE.length());
        if (path.startsWith("getstrategy/")) {
            return new JSONObject().put("status", true).put("data", new JSONObject()
                    .put("FailedCoolDown", FAILED_COOL_DOWN).put("FailedRetryCount", FAILED_RETRY_COUNT)
                    .put("GpsCoolDown", 120).put("GpsFailRetryCount", 3)).toString();
        }
        if (!path.startsWith("report/")) {
            return null;
        }
        synchronized (this) {
            received++;
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(call.raw));
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                json.write(buffer, 0, n);
            }
            JSONObject report = new JSONObject(json.toString("UTF-8"));
            boolean ok = !down && signed(report);
            if (ok) {
                codes.add(path.substring("report/".length()));
                reports.add(report);
            }
            return new JSONObject().put("status", ok).toString();
        }
    }

    /** sign = md5(UPPER("k1=v1&k2=v2...")) over the signed fields present, sorted by name. */
    private static boolean signed(JSONObject report) throws Exception {
        String[] keys = report.has("voiceversion")
                ? new String[]{"playerid", "totalduration", "voiceversion"}
                : new String[]{"appid", "area", "channelid", "groupid", "playerid", "promcode", "version"};
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (report.has(key) || !key.equals("totalduration")) {
                text.append('&').append(key).append('=').append(report.opt(key) == null ? "null" : report.opt(key));
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.substring(1).toUpperCase().getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, md5)).equals(report.optString("sign"));
    }
}
