/*
 * Decodes a Base64-encoded image string into a Bitmap, passing the raw bytes through an in-memory
 * stream to BitmapFactory.
 */
package com.ct108.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapUtil {

	public static Bitmap getVerifyImageBitmap(String imgBase64){
				
		byte[] data = Base64.decode(imgBase64,Base64.DEFAULT);
		InputStream in = new ByteArrayInputStream(data);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension, so a 200x80 image decodes to 100x40 with a
		// quarter of the pixels.
		options.inSampleSize = 2;
		SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(in, null, options));
		Bitmap btp = bitmap.get();
		return btp;
	}
}
