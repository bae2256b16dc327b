/*
 * Shows a dialog for a friend found through a shared serial number and lets the user move on to
 * sending a friend request. The constructor parses the number and builds the view, and `show` then
 * displays it. Clicks go through `onExcuteClick`, which reaches the methods tagged with
 * `InjectHandlerEvent` under the same view names that `init` registered. `FriendisSure` switches
 * the dialog into an "already friends" state by changing the button text, and `onAddfriend` reads
 * that text to decide between closing and opening `DialogAddFriendFromSearch`.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.ClipBoard;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;

public class DialogAddCopyFriend extends DialogBase implements View.OnClickListener, OnActionListener {
	private TextView friendid;
	private TextView friendName;
	private TextView tvdetail1;
	private TextView tvdetail2;
	private Button btnsure;
	private OnActionListener listener;
	/**
	 * Numeric form of the serial number, passed on to the add-friend dialog.
	 */
	private int ID;
	private ImageView img;

	public DialogAddCopyFriend(String ID) {
		// A non-numeric string throws `NumberFormatException` here, before any view is built.
		this.ID = Integer.parseInt(ID);
		init(ID);
	}

	private void init(String ID) {
		mainView = (LinearLayout) findLayoutByName("tcy_add_copyfriend_dialog");
		friendid = (TextView) findViewByName(mainView, "tv_friendid");
		friendid.setText("序号:" + ID);
		friendName = (TextView) findViewByName(mainView, "tv_friendname");
		tvdetail1 = (TextView) findViewByName(mainView, "tv_detail1");
		tvdetail2 = (TextView) findViewByName(mainView, "tv_detail2");
		btnsure = (Button) findViewByName(mainView, "btn_add_friend");
		img = (ImageView) findViewByName(mainView, "head");
		setOnClickListener(mainView, "btn_close", this);
		setOnClickListener(mainView, "btn_add_friend", this);
		setOnClickListener(mainView, "cancel", this);
	}

	public void show() {
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
		// The clipboard is overwritten with an empty string only after the dialog is shown.
		ClipBoard.CopyMessagetoClipboard(context, "");
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "btn_close")
	@Override
	public void onClose() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@InjectHandlerEvent(name = "cancel")
	public void onCancel() {
		onClose();
	}

	@InjectHandlerEvent(name = "btn_add_friend")
	public void onAddfriend() {
		// The text only equals "确认" after `FriendisSure` has run, so here the friend already
		// exists and the dialog simply closes.
		if (btnsure.getText().toString().equals("确认")) {
			onClose();
		} else {
			onClose(false);
			// Opens the request dialog with the parsed ID, a fixed source label and this dialog's
			// tag string.
			new DialogAddFriendFromSearch(ID, "通过序号分享添加", "DIALOG_ADDCOPYFRIEND").show(false);
		}

	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		if (succeed) {
			// On success the incoming message is replaced with a fixed marker string before it is
			// forwarded.
			msg = "succeedfromsharefrienddialog";
			onClose();
			if (listener != null) {
				listener.onActionCompleted(succeed, msg);
			}
		} else {
			// A null or empty error falls back to a generic "unknown error" text so the toast is
			// never blank.
			if (msg == null || msg.equals("")) {
				msg = "未知错误";
			}
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	public ImageView getImg() {
		return img;
	}

	public void setFriendName(String friendname) {
		friendName.setText(friendname);
	}

	/**
	 * Rewrites both detail lines and the button label; the label change is what alters
	 * `onAddfriend`'s branch.
	 */
	public void FriendisSure(String friendname) {
		tvdetail1.setText(friendname + " 已经是您的好友了！");
		tvdetail2.setText("无需重复添加");
		btnsure.setText("确认");
	}

}
