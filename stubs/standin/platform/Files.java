// Part of the platform server stand-in (PlatformServer): the cloud file store (fdsapi.*: GenerateUploadInfo hands out
// a key and a signed upload URL, PUT <SignUrl> stores the bytes) and the hosts that serve the stored files and
// pictures (image-files.*, fdsimg*.*), with the server-side resize "<key>@!W-H". Files live in memory by key.
package standin.platform;

import org.json.JSONObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Files extends Area {

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Files() {
        on("api/CloudFds/GenerateUploadInfo", this::uploadInfo);
    }

    /** A file already on the store (as the platform's pictures are), under its key. */
    public synchronized void put(String key, byte[] bytes) {
        files.put(key.toLowerCase(), bytes);
    }

    /** The stored file, or null. */
    public synchronized byte[] get(String key) {
        return files.get(key.toLowerCase());
    }

    @Override
    String answer(Call call) throws Exception {
        if (call.host.startsWith("fdsapi.") && call.path.startsWith("upload/") && call.method.equals("PUT")) {
            put(call.path.substring("upload/".length()), call.bytes);
            return "";
        }
        if (call.host.startsWith("image-files") || call.host.startsWith("fdsimg")) {
            return picture(call);
        }
        return super.answer(call);
    }

    /** "CtUserAuth base64(userId=..&appId=..&userToken=..)": a signed-in user may upload. */
    private JSONObject uploadInfo(Call c) throws Exception {
        String auth = c.header("Authorization");
        String sign = auth == null || !auth.startsWith("CtUserAuth ") ? ""
                : new String(Base64.getDecoder().decode(auth.substring(11).trim()), "UTF-8");
        if (!sign.matches("userId=[1-9]\\d*&appId=[^&]*&userToken=.+")) {
            return new JSONObject().put("StateCode", 401).put("Message", "未登录").put("Data", JSONObject.NULL);
        }
        String key = (c.param("folder") + UUID.randomUUID().toString().replace("-", "") + "." + c.param("suffix"))
                .toLowerCase();
        return new JSONObject().put("StateCode", 0).put("Message", "").put("Data", new JSONObject()
                .put("Key", key).put("SignUrl", "http://" + c.host + "/upload/" + key));
    }

    private synchronized String picture(Call call) throws Exception {
        String[] keyAndSize = call.path.split("@!");
        byte[] file = files.get(keyAndSize[0]);
        if (file == null) {
            return null;
        }
        if (keyAndSize.length == 1) {
            return call.binary(file, "application/octet-stream");
        }
        String[] wh = keyAndSize[1].split("-");
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(file));
        BufferedImage sized = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
                BufferedImage.TYPE_INT_ARGB);
        sized.getGraphics().drawImage(source.getScaledInstance(sized.getWidth(), sized.getHeight(),
                Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(sized, "png", out);
        return call.binary(out.toByteArray(), "image/png");
    }
}
