// Part of the platform server stand-in (PlatformServer): the picture hosts (image-files.*, fdsimg*.*) that serve the
// files of the cloud file store (ImEndpoints: uploads through GenerateUploadInfo and the signed PUT) and the pictures
// put here, as they are or with the image service's resize "<key>@!W-H".
package standin.platform;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Files extends Area {

    private final ImEndpoints store;
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    Files(ImEndpoints store) {
        this.store = store;
    }

    /** A picture already on the platform (as its pictures are), under its key. */
    public synchronized void put(String key, byte[] bytes) {
        pictures.put(Call.normalize(key), bytes);
    }

    /** The file stored under this key (uploaded or put here), or null. */
    public byte[] get(String key) {
        synchronized (this) {
            if (pictures.containsKey(Call.normalize(key))) {
                return pictures.get(Call.normalize(key));
            }
        }
        synchronized (store) {
            return store.files.get(Call.normalize(key));
        }
    }

    @Override
    String answer(Call call) throws Exception {
        if (!call.host.startsWith("image-files") && !call.host.startsWith("fdsimg")) {
            return null;
        }
        String[] keyAndSize = call.path.split("@!");
        byte[] file = get(keyAndSize[0]);
        if (file == null) {
            return null;
        }
        if (keyAndSize.length > 1) {
            String[] wh = keyAndSize[1].split("-");
            BufferedImage sized = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
                    BufferedImage.TYPE_INT_ARGB);
            sized.getGraphics().drawImage(ImageIO.read(new ByteArrayInputStream(file))
                    .getScaledInstance(sized.getWidth(), sized.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(sized, "png", out);
            file = out.toByteArray();
        }
        call.file = file;
        return "<" + file.length + " bytes>";
    }
}
