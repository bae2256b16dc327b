package com.ct108.sdk.identity.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * 把对话框的画面保存到相册。
 */
public class ScreenShot {

	public static void doScreenShotAndSave(Context context, Dialog dialog, String userName) {
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		View view = dialog.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, userName, userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
