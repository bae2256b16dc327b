/*
 * Converts text with emotion symbols into styled text using Tcysdk's top context, and passes it
 * straight to the listener given at construction.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.tools.CtEmotionUtil;

/**
 *	将表情符号字符串换为表情的Presenter
 */
public class EmotionPresenter {

	private OnEmotionStringListener listener = null;
	
	public EmotionPresenter(OnEmotionStringListener myListener) {
		listener = myListener;
	}
	
	/**
	 * 将表情符号字符串换为表情
	 * @param data 表情符号字符串
	 */
	public void loadEmotionString(String data) {
		CharSequence result = CtEmotionUtil.getEmotionString(Tcysdk.getInstance().getTopContext(), data);
		// The cast requires getEmotionString to return a SpannableString.
		listener.onEmotionStringLoaded((android.text.SpannableString) result);
	}

}
