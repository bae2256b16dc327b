/*
 * Lets the user edit an invitation message and send a friend request to a given user ID. The
 * constructor tags the dialog with the caller's string and fills the input with a greeting built
 * from the current user's name. Sending passes the text and source to `ActionAddFriend` and shows
 * a loading state, which `onActionCompleted` hides when the result comes back. On success the
 * dialog either returns to a `DialogFindFriend` built from the optional search-result list, or
 * goes back through `onBack`.
 */
package com.ct108.tcysdk.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DialogAddFriendFromSearch extends DialogBase implements View.OnClickListener, OnActionListener {
	private EditText input;
	/**
	 * Target user ID for the request; it is also turned back into a string when reopening the
	 * search dialog.
	 */
	private int receviceid;
	private UserPresenter userPresenter;
	/**
	 * True until the input is first clicked; it makes the select-all behaviour happen once per
	 * dialog.
	 */
	private boolean isinputfirstclicked = true;
	private String source;
	/**
	 * Only set by the four-argument constructor; a null value makes success fall back to `onBack`.
	 */
	private ArrayList<SearchUserData> arrayfriend;

	public DialogAddFriendFromSearch(int receviceid, String source, String dialogString) {
		super(dialogString);
		this.receviceid = receviceid;
		this.source = source;
		userPresenter = new UserPresenterImpl();
		init();
	}

	public DialogAddFriendFromSearch(int receviceid, String source, String dialogString, ArrayList<SearchUserData> arrayfriend) {
		// Runs the full setup first, so the list is assigned after `init` has finished.
		this(receviceid, source, dialogString);
		this.arrayfriend = arrayfriend;
	}

	private void init() {
		mainView = (LinearLayout) findLayoutByName("tcy_add_friend");
		setOnClickListener(mainView, "btn_back", this);
		setOnClickListener(mainView, "btn_close", this);
		setOnClickListener(mainView, "send", this);
		// `setOnClickListener` returns the view it bound, which is why its result can be cast to
		// `EditText`.
		input = (EditText) setOnClickListener(mainView, "input", this);
		input.setText("我是" + userPresenter.getUserName() + "，加个好友一起游戏吧");
		// 禁用换行
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 某些输入法上 event 为 null
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Returning true consumes the Enter key, so the editor never acts on it.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		onBack();
	}

	@InjectHandlerEvent(name = "btn_close")
	public void onCloseButtonClicked() {
		onClose();
	}

	@InjectHandlerEvent(name = "send")
	private void onSend() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The request payload carries the current input text under "inviteinfo" and the caller's
		// label under "Source".
		map.put("inviteinfo", input.getText().toString());
		map.put("Source", source);
		new ActionAddFriend(this).addFriend(receviceid, map);
		// Loading is shown after the request is started; `onActionCompleted` hides it in both
		// outcomes.
		showLoading();
	}

	@InjectHandlerEvent(name = "input")
	private void onClickInput() {
		// The first click selects the whole default greeting so typing replaces it; later clicks
		// leave the cursor alone.
		if (isinputfirstclicked) {
			input.setSelectAllOnFocus(true);
			input.selectAll();
			isinputfirstclicked = false;
		}
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		hideLoading();
		if (succeed) {
			Toast.makeText(context, "申请已发送", Toast.LENGTH_SHORT).show();
			if (arrayfriend != null) {
				// The receiver ID is passed as a string, built by concatenating it with an empty
				// string.
				new DialogFindFriend(arrayfriend, receviceid + "").show(true);
			} else {
				onBack();
			}
		} else {
			if (msg == null || msg.equals("")) {
				msg = "未知错误";
			}
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean equals(Object dialog) {
		// Any two instances of this class compare equal, whatever their fields hold.
		return dialog instanceof DialogAddFriendFromSearch;
	}
}
