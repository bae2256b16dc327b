package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

/**
 * Confirms and carries out removing a friend. The name shown is the friend's remark when it is
 * non-empty, otherwise their friend name, and the portrait comes from the friend's ID, sex, URL
 * and status fields. Confirming calls `ActionDeleteFriend` with the parsed friend ID and shows
 * loading. `onActionCompleted` then hides loading and either reports failure in a toast, or
 * closes, notifies the listener and opens `DialogMain`.
 */
public class DialogDeleteFriend extends DialogBase implements View.OnClickListener, OnActionListener {
	private FriendData data;
	private TextView name;
	private TextView suredelete;
	private ImageView head;
	private OnActionListener listener;

	public DialogDeleteFriend(FriendData data, OnActionListener listener) {
		this.data = data;
		this.listener = listener;
		init();
	}

	private void init() {
		mainView = (LinearLayout) findLayoutByName("tcy_delete_friend_dialog");
		setOnClickListener(mainView, "cancel", this);
		setOnClickListener(mainView, "delete", this);
		setOnClickListener(mainView, "btn_close", this);
		name = (TextView) findViewByName(mainView, "name");
		suredelete = (TextView) findViewByName(mainView, "suredelete");
		String nametext;
		// A null or empty remark both fall back to the account name, for the title and the
		// confirmation sentence alike.
		if (data.Remark != null && !data.Remark.equals("")) {
			nametext = data.Remark;
		} else {
			nametext = data.FriendName;
		}
		name.setText(nametext);
		suredelete.setText("您确定要删除" + nametext + "么？");
		head = (ImageView) findViewByName(mainView, "head");
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
	}

	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "cancel")
	private void onCancel() {
		onClose();
	}

	@InjectHandlerEvent(name = "delete")
	private void onDelete() {
		// `FriendId` is stored as a string; a non-numeric value throws here before the request
		// starts.
		new ActionDeleteFriend(this).deleteFriend(Integer.parseInt(data.FriendId));
		showLoading();
	}

	@InjectHandlerEvent(name = "btn_close")
	@Override
	public void onClose() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void show() {
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		hideLoading();
		if (succeed) {
			Toast.makeText(context, "删除好友成功", Toast.LENGTH_SHORT).show();
			// The listener receives a fixed marker string instead of the server message on
			// success.
			msg = "succeedfromdeletefrienddialog";
			onClose();
			if (listener != null) {
				listener.onActionCompleted(succeed, msg);
			}
			// After a successful delete the main dialog is reopened with argument 0.
			new DialogMain(0).show(true);
		} else {
			// An empty or null error is replaced with a generic "unknown error" text before the
			// toast.
			if (msg == null || msg.equals("")) {
				msg = "未知错误";
			}
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
