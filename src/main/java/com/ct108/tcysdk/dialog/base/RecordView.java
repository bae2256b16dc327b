/*
 * Drives the recording overlay inside a given layout. One method switches to the recording panel,
 * another flashes an error panel for half a second, and refreshLondness lights a row of six volume
 * dots up to a level. The last level applied is kept so that repeated levels skip view updates.
 */
package com.ct108.tcysdk.dialog.base;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 录音界面
 */
public class RecordView extends DialogBase {

	private LinearLayout mainLayout;
	private TextView recordText_TextView;

	// 录音错误
	private LinearLayout record_error;

	/**
	 * Last volume level applied by refreshLondness; it starts at 6.
	 */
	private int num;

	// 长按录音布局
	private LinearLayout recording;

	// 长按录音音量点集合
	private ImageView londness[] = new ImageView[6];

	public RecordView(LinearLayout mainLayout) {
		this.mainLayout = mainLayout;
		init();
	}

	/**
	 * 初始化录音信息
	 */
	private void init() {
		record_error = (LinearLayout) findViewByName(mainLayout,
				"tcy_record_error");
		recording = (LinearLayout) findViewByName(mainLayout,
				"tcy_recording");
		recordText_TextView = (TextView) findViewByName(mainLayout,
				"recordText_TextView");
		for (int i = 0; i < 6; i++) {
			londness[i] = (ImageView) findViewByName(mainLayout,
					"londness" + i);
		}
		num = 6;
	}

	/**
	 * 录音错误
	 */
	public void showRecordErrorDialog() {
		recording.setVisibility(View.GONE);
		record_error.setVisibility(View.VISIBLE);
		final Handler handler = new Handler();
		// The error panel hides itself after 500 ms, while the recording panel stays hidden.
		handler.postDelayed(new Runnable() {
			public void run() {
				record_error.setVisibility(View.GONE);
			}
		}, 500);
	}

	/**
	 * 显示'录音中'动画
	 */
	public void showDialogRecordingDialog() {
		record_error.setVisibility(View.GONE);
		recording.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置录音提示文字
	 */
	public void setText(String str) {
		recordText_TextView.setText(str);
	}

	/**
	 * 隐藏'录音中'动画
	 */
	public void hideDialogRecordingDialog() {
		recording.setVisibility(View.GONE);
	}

	/**
	 * 刷新音量大小
	 */
	public void refreshLondness(int num) {
		// Dots with an index up to num are shown and the rest are hidden. For example, num 2 shows
		// dots 0 to 2 and hides 3 to 5, and a negative num hides all of them.
		if (this.num == num) {
			return;
		}
		for (int i = 0; i < londness.length; i++) {
			if (num >= i) {
				londness[i].setVisibility(View.VISIBLE);
			} else {
				londness[i].setVisibility(View.INVISIBLE);
			}
		}
		this.num = num;
	}
}
