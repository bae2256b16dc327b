/*
 * Sends a friend request to the user given by receviceid, with an editable greeting. The
 * constructor records itself as the static instance and builds the view, picking the layout by
 * orientation. show and onClose keep isshowing in step, and onClose also clears the static
 * instance. Send builds a map holding the greeting and the source, passes it to ActionAddFriend
 * and closes at once. The request's result arrives later in onActionCompleted as a toast.
 */
package com.ct108.tcysdk.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;

import java.util.HashMap;
import java.util.Map;

public class WindowDialogAddFriend extends WindowDialogBase implements
		View.OnClickListener, OnActionListener {
	private EditText inviteinfo;

	/**
	 * Only the most recently constructed dialog is kept, and closing any dialog sets this to null,
	 * so getInstance returns null after a close.
	 */
	private static WindowDialogAddFriend instance;
	/**
	 * True until the first tap on the input field, which then selects all of the prefilled
	 * greeting once.
	 */
	private boolean isinputfirstclicked = true;
	private UserPresenter userPresenter;
	private int receviceid;
	private boolean isshowing = false;
	private String source;

	public static WindowDialogAddFriend getInstance() {
		return instance;
	}

	public boolean isWindowDialogAddFriendShowing() {
		return isshowing;
	}

	public WindowDialogAddFriend(int _receviceid, String _source) {
		instance = this;
		receviceid = _receviceid;
		source = _source;

		userPresenter = new UserPresenterImpl();
		this.init();
	}

	@Override
	public void show() {
		super.show();
		this.isshowing = true;
	}

	@Override
	public void onClose() {
		super.onClose();
		this.isshowing = false;
		instance = null;
	}

	private void init() {
		mainView = (LinearLayout) LayoutChangeTools.getInstance()
				.getLayoutByOrientation("tcy_addfriend_dialog",
						"tcy_addfriend_dialog_portrait");

		this.setOnClickListener(mainView, "send", this);
		this.setOnClickListener(mainView, "cancel", this);
		this.setOnClickListener(mainView, "close", this);
		// setOnClickListener returns the view it wired, and that view is reused here as the input
		// field.
		inviteinfo = (EditText) this.setOnClickListener(mainView,
				"inviteinfo", this);
		inviteinfo.setText("我是" + userPresenter.getUserName() + "，加个好友一起游戏吧");
		inviteinfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true only for an Enter key event consumes it, so no newline is
				// inserted. IME actions that arrive with a null event return false and pass
				// through.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER; // 禁用回车键换行
			}
		});
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		ActionAddFriend action = new ActionAddFriend(this);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("inviteinfo", inviteinfo.getText().toString());
		data.put("Source", source);
		// The map keys are inviteinfo and Source. The window closes right after the call, so the
		// outcome is shown only by the toast in onActionCompleted.
		action.addFriend(receviceid, data);
		onClose();
	}

	@InjectHandlerEvent(name = "cancel")
	private void onCancel() {
		this.onClose();
	}

	@InjectHandlerEvent(name = "close")
	private void onClickClose() {
		this.onClose();
	}

	@InjectHandlerEvent(name = "inviteinfo")
	private void onClickInput() {
		if (isinputfirstclicked) {
			// setSelectAllOnFocus keeps selecting all on later focus. The flag only stops this
			// explicit selectAll from repeating.
			inviteinfo.setSelectAllOnFocus(true);
			inviteinfo.selectAll();
			isinputfirstclicked = false;
		}
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		if (succeed) {
			Toast.makeText(context, "申请已发送", Toast.LENGTH_SHORT).show();
		} else {
			// msg is shown as it is, with no fallback text for a null or empty message.
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
