package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc108.ctimageloader.data.ImageData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderSDKTest extends GameTest {

    private static final String URL = "http://image-files.example/portrait/p7.png";

    @Test
    public void onlineImageIsLoadedKeptAndReportedWithItsLocalPath() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files.put("portrait/p7.png", png.toByteArray());
        ImageLoaderSDK loader = (ImageLoaderSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/ImageLoaderSDK");
        idle();

        loader.loadOnlineImage(7, URL, "120-120", "s1");
        gameGets("nativeOnImageLoaderLoadOnlineResult(org/cocos2dx/plugin/ImageLoaderSDK, s1, 0, /");
        ImageData kept = loader.getLocalImage_sync(7, "120-120");
        assertEquals(URL, kept.url);
        assertTrue(new File(kept.path).length() > 0);
        assertTrue(reached(", s1, 0, " + kept.path + ")"));
        assertTrue(loader.isLocalImageExist(7, URL, "120-120"));
        assertFalse(loader.isLocalImageExist(7, URL + "?v=2", "120-120"));

        loader.loadOnlineImage(7, "http://image-files.example/portrait/none.png", "120-120", "s2");
        gameGets("nativeOnImageLoaderLoadOnlineResult(org/cocos2dx/plugin/ImageLoaderSDK, s2, 1, null)");

        loader.setImageData(8, URL, kept.path, "60-60");
        assertEquals(kept.path, loader.getLocalImage_sync(8, "60-60").path);
        loader.deleteImageData(8);
        assertNull(loader.getLocalImage_sync(8, "60-60"));
    }
}
