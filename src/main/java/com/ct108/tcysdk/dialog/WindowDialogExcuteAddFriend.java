/*
 * Presents an incoming friend invite with accept, refuse and close. init fills the greeting,
 * source app, name and portrait from the invite data. show starts a five-second timer that, if
 * nothing was clicked, closes the window, refreshes the unread invite count and plays the
 * animation. Accept and refuse mark the invite read and send state "1" or "2" through
 * ActionExcuteAddFriend. A successful accept opens WindowDialogAcceptedFriends, and a positive
 * unread count lights the floating window's red circle.
 */
package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.presenter.InviteListPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;
import com.ct108.tcysdk.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class WindowDialogExcuteAddFriend extends WindowDialogBase implements
		View.OnClickListener, OnActionGetListener, InviteListView {

	private TextView inviteinfo;
	private TextView name;
	private TextView source;
	private CircleImageView head;

	/**
	 * Holds "1" for accept or "2" for refuse. onActionGetCompleted reads it, so it must be set
	 * before the action is sent.
	 */
	private String state;
	/**
	 * Set by any click, including close, which stops the timeout from acting.
	 */
	private boolean isClicked = false;
	/**
	 * Set only by the timeout path, so later close, accept or refuse skip a second onClose.
	 */
	private boolean isClosed = false;
	private InviteListPresenter inviteListPresenter = new InviteListPresenterImpl(
			this);

	private InviteFriendData data;

	public WindowDialogExcuteAddFriend(InviteFriendData _data) {
		data = _data;
		init();
	}

	private void init() {

		mainView = (LinearLayout) (LayoutChangeTools.getInstance().getLayoutByOrientation("tcy_excuteaddfriend_dialog", "tcy_excuteaddfriend_dialog_portrait"));

		this.setOnClickListener(this.mainView, "refuse", this);
		this.setOnClickListener(this.mainView, "accept", this);
		this.setOnClickListener(this.mainView, "close", this);

		inviteinfo = (TextView) this.findViewByName(mainView, "inviteinfo");
		String inviteinfotext = data.InviteInfo;
		// A null, empty or literal "null" invite text is replaced with a default greeting built
		// from the sender's name.
		if (inviteinfotext == null || inviteinfotext.equals("")
				|| inviteinfotext.equals("null")) {
			inviteinfotext = "我是" + data.FriendName + "，加个好友一起游戏吧";
		}

		inviteinfo.setText(inviteinfotext);

		source = (TextView) this.findViewByName(mainView, "source");

		// An empty FromAppName leaves the source label showing only its prefix.
		String s = Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName;
		source.setText("添加来源：" + s);

		name = (TextView) this.findViewByName(mainView, "name");
		name.setText(data.FriendName + "：");

		head = (CircleImageView) this.findViewByName(mainView, "head");
		// The portrait is always drawn in the online state, whatever the sender's real status.
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
				data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);

	}

	public void show() {
		super.show();
		// A Handler built with no arguments posts to the calling thread's looper, so show must be
		// called on a looper thread such as the UI thread.
		Handler handler = new Handler();
		// Example: shown at 0 ms with no tap by 5000 ms, the runnable closes, sets isClosed,
		// requests the unread count and animates. A tap at 3000 ms sets isClicked, and the
		// runnable then does nothing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isClicked) {
					onClose();
					isClosed = true;
					inviteListPresenter.getUnreadInviteCount();
					showAnimation();
				}
			}
		}, 5000);

	}

	@Override
	public void onClick(View v) {
		isClicked = true;
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "close")
	private void onClickClose() {
		// Same steps as the timeout path, but guarded so a window the timer already closed is not
		// closed again.
		if (!isClosed) {
			this.onClose();
			showAnimation();
			inviteListPresenter.getUnreadInviteCount();
		}
	}

	@InjectHandlerEvent(name = "refuse")
	private void onRefuse() {
		state = "2";
		// The invite is marked read locally before the request is sent, so it stays read even if
		// the request fails.
		GlobalDataOperator.makeSpecialInviteListRead(data.FriendId);
		ActionExcuteAddFriend action = new ActionExcuteAddFriend(this);
		// FriendId must hold a decimal integer, or parseInt throws before the request is sent.
		action.excuteAddFriend(Integer.parseInt(data.FriendId), state);
		if (!isClosed) {
			this.onClose();
		}
	}

	@InjectHandlerEvent(name = "accept")
	private void onAccept() {
		state = "1";
		GlobalDataOperator.makeSpecialInviteListRead(data.FriendId);
		ActionExcuteAddFriend action = new ActionExcuteAddFriend(this);
		action.excuteAddFriend(Integer.parseInt(data.FriendId), state);
		if (!isClosed) {
			this.onClose();
		}
	}

	@Override
	public void onActionGetCompleted(boolean succeed, String msg,
			HashMap<String, Object> data) {
		if (succeed) {
			// Only an accepted request opens the accepted-friend window, using the FriendData
			// entry from the result map. The map parameter shadows the invite field here, and a
			// successful refusal shows nothing.
			if (state.equals("1")) {
				FriendData fd = (FriendData) data.get("FriendData");
				new WindowDialogAcceptedFriends(fd).show();
			}
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> inviteList) {

	}

	@Override
	public void refreshUnreadInviteCount(int unreadCount) {
		// A count of zero or less leaves the floating window as it is. The red circle is never
		// hidden here.
		if (unreadCount > 0) {
			FloatingWindow.showRedCircle();
		}
	}
}
