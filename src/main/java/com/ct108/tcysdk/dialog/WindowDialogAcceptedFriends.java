package com.ct108.tcysdk.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.WindowDialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.presenter.InviteListPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.view.InviteListView;
import com.ct108.tcysdk.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Popup confirming a newly added friend. It dismisses itself after 5 seconds unless a button was
 * pressed first.
 */
public class WindowDialogAcceptedFriends extends WindowDialogBase implements
		View.OnClickListener, InviteListView {

	private CircleImageView head;
	private TextView friendSourceText;
	/**
	 * Set only by the timeout. Button handlers check it so they do nothing after an auto-dismiss.
	 */
	private boolean isClosed = false;
	/**
	 * Set by any click. Once true, the pending timeout no longer closes the popup.
	 */
	private boolean isClicked = false;
	private InviteListPresenter inviteListPresenter = new InviteListPresenterImpl(
			this);

	private FriendData data;

	public WindowDialogAcceptedFriends(FriendData _data) {
		data = _data;
		init();
	}

	private void init() {

		mainView = (LinearLayout) (LayoutChangeTools.getInstance().getLayoutByOrientation("tcy_acceptedfriend_dialog", "tcy_acceptedfriend_dialog_portrait"));

		this.setOnClickListener(this.mainView, "cancel", this);
		this.setOnClickListener(this.mainView, "to_talk", this);
		this.setOnClickListener(this.mainView, "close", this);

		friendSourceText = (TextView) findViewByName(mainView, "source");
		friendSourceText.setText("已成功添加" + data.FriendName + "为好友");

		head = (CircleImageView) findViewByName(mainView, "head");
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
				data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);

	}

	@Override
	public void onClick(View v) {
		// Must be set before dispatch so the timeout skips its auto-close.
		isClicked = true;
		onExcuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "cancel")
	private void onCancel() {
		if (!isClosed) {
			this.onClose();
		}
	}

	@InjectHandlerEvent(name = "close")
	private void onClickClose() {
		if (!isClosed) {
			this.onClose();
			FloatingWindow.showRedCircle();
		}
	}

	@InjectHandlerEvent(name = "to_talk")
	private void onToTalk() {
		if (!isClosed) {
			this.onClose();
			// Opens the chat with this friend after closing, and hides the red dot.
			new DialogChat(null, data).show(true);
			FloatingWindow.hideRedCircle();
		}
	}

	public void show() {
		super.show();
		Handler handler = new Handler();
		// After 5000 ms with no click: close, mark closed, animate. The red dot shows only if the
		// unread message count is above zero.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isClicked) {
					onClose();
					isClosed = true;
					showAnimation();
					if (Tcysdk.getInstance().getUnreadMsgCount() > 0) {
						FloatingWindow.showRedCircle();
					}
				}
			}
		}, 5000);
	}

	@Override
	public void onInviteListLoaded(ArrayList<InviteFriendData> inviteList) {

	}

	@Override
	public void refreshUnreadInviteCount(int unreadCount) {
		// This only ever shows the red dot; a zero count leaves it as it was.
		if (unreadCount > 0) {
			FloatingWindow.showRedCircle();
		}
	}
}
