package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK 的提示：Toast.LENGTH_SHORT(0) / Toast.LENGTH_LONG(1)。
 */
public class Ct108Toast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
