package com.beldaro.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldaro.tools.IMPathUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 聊天图片的缩略图和压缩
 */
public class ImageUtils {

    /**
     * 发送的图片压缩后的最大边长
     */
    private static final int MAX_SIDE = 960;

    public static String getThumbnailImagePath(String friendId, String localUrl) {
        return IMPathUtils.getThumImagePath(friendId) + localUrl.substring(localUrl.lastIndexOf("/") + 1);
    }

    /**
     * 把图片缩放到合适的大小写入out，返回缩放后的图片，失败时返回null
     */
    public static Bitmap saveCompressFile(String src, File out) {
        Bitmap bitmap = decodeScaleImage(src, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            } finally {
                stream.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按不超过width×height的比例解码图片
     */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
