package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.beldaro.chat.util.ImageUtils;

/**
 * 在后台按大小解码本地大图，显示到 ImageView 并放入缓存
 */
public class CtLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final String path;
    private final ImageView image;
    private final int width;
    private final int height;

    public CtLoadLocalBigImgTask(Context context, String path, ImageView image, int width, int height) {
        this.path = path;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            CtImageCache.getInstance().put(path, bitmap);
            image.setImageBitmap(bitmap);
        }
    }
}
