/*
 * Asks the user to confirm a deletion, using the given label, usually one of the three constants,
 * as the prompt text. Tapping the background closes the dialog, and tapping delete closes it and
 * then notifies the listener, whose callback takes no arguments.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;

public class DialogDelete extends DialogBase implements View.OnClickListener {
	public static final String DELETE_CHATMESSAGE = "删除该消息";
	public static final String DELETE_MESSAGE = "删除该聊天";
	public static final String DELETE_APPLY = "删除该申请";
	private OnDeleteButtonClickedListener listener;
	private TextView deleteinfo;

	public DialogDelete(OnDeleteButtonClickedListener listener, String type) {
		this.listener = listener;
		init(type);
	}

	private void init(String type) {
		mainView = findLayoutByName("tcy_remove");
		deleteinfo = (TextView) findViewByName(mainView, "deleteinfo");
		// The type string is shown as is, so a caller can pass any text, not just the constants.
		deleteinfo.setText(type);
		setOnClickListener(mainView, "delete", this);
		setOnClickListener(mainView, "background", this);
	}

	@Override
	@InjectHandlerEvent(name = "background")
	public void onClose() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@InjectHandlerEvent(name = "delete")
	public void onDelete() {
		// The dialog is closed before the listener runs, so any dialog the listener opens is not
		// covered by this one.
		onClose();
		if (listener != null) {
			listener.onDeleteButtonClicked();
		}
	}

	public void show() {
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

}
