package com.ct108.tcysdk.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的内存缓存
 */
public class CtImageCache {

    private static CtImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private CtImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized CtImageCache getInstance() {
        if (instance == null) {
            instance = new CtImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
