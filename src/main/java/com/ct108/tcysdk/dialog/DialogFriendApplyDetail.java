/*
 * Shows the full detail of one friend request, and offers refuse and accept buttons only while the
 * request is still pending. The constructor fills the inherited views from InviteFriendData and
 * then registers this dialog as the click listener for its four buttons. onClick sends each view
 * id to the method tagged with that view's InjectHandlerEvent name. Refuse and accept both start
 * ActionExcuteAddFriend and show loading. The result returns through onActionGetCompleted, which
 * passes it to the caller's listener and goes back only on success.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;

import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

import java.util.HashMap;

/** 好友申请详细界面*/

public class DialogFriendApplyDetail extends BaseUserDetails implements View.OnClickListener, OnActionGetListener {

	/**
	 * The request on display. FriendId must parse as an int, because the constructor and both
	 * actions call Integer.parseInt on it.
	 */
	private InviteFriendData data;
	/**
	 * The caller's listener, called without a null check on every result, so it must not be null.
	 */
	private OnActionGetListener listener;
	/**
	 * The state value of the last request sent: "2" for refuse and "1" for accept.
	 */
	private String actionstate;


	public DialogFriendApplyDetail(String dialogstring, InviteFriendData data, OnActionGetListener listener) {
		// data is read while the superclass constructor is still being called, so a null data
		// throws before any field is set.
		super(dialogstring, Integer.parseInt(data.FriendId));
		this.data = data;
		this.listener = listener;
		init();
	}

	// 初始化视图
	private void init() {
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
		int drawableid = Tools.getIdByName(context, "drawable", "tcy_sex_" + data.Sex);
		sex.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
		name.setText(data.FriendName);
		id.setText("序号：" + data.FriendId);
		// 禁止用户昵称编辑
		name.setFocusable(false);
		name.setEnabled(false);
		String invitetext = data.InviteInfo;
		// The text "null" counts as missing, as do null and the empty string; each of these gets
		// the default greeting.
		if (invitetext == null || invitetext.equals("") || invitetext.equals("null")) {
			invitetext = "我是" + data.FriendName + "，加个好友一起游戏吧";
		}
		String fromappname = Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName;
		showOtherInfo(invitetext, "添加来源：" + fromappname);
		// 申请尚未处理时，显示操作按钮
		if (data.State.equals("0")) {
			setButtonText("拒绝", "通过验证");
		} else {
			hideButton();
		}
		initOnClickListener();
	}

	private void initOnClickListener() {
		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		whitebutton.setOnClickListener(this);
		greenbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// onExcuteClick matches the view id to an annotated method; for example, whitebutton leads
		// to onRefuse.
		onExcuteClick(this, v.getId());
	}

	/** 退出该界面，返回至好友申请记录*/
	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		super.onBack();
	}

	/** 关闭该界面*/
	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	/** 拒绝好有申请*/
	@InjectHandlerEvent(name = "whitebutton")
	private void onRefuse() {
		actionstate = "2";
		new ActionExcuteAddFriend(this).excuteAddFriend(Integer.parseInt(data.FriendId), actionstate);
		// Loading is shown after the request starts and is hidden again in onActionGetCompleted.
		showLoading();
	}


	/** 同意好有申请*/
	@InjectHandlerEvent(name = "greenbutton")
	private void onAgree() {
		actionstate = "1";
		new ActionExcuteAddFriend(this).excuteAddFriend(Integer.parseInt(data.FriendId), actionstate);
		showLoading();
	}

	@Override
	public void onActionGetCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
		hideLoading();
		// The result is passed on before any navigation, so the caller sees failures too, while
		// this dialog stays open.
		listener.onActionGetCompleted(succeed, msg, data);
		// 如果操作成功就返回至好友申请页面，若不成功还是停留在当前界面
		if (succeed) {
			onBack();
		}
	}

	@Override
	public boolean equals(Object dialog){
		// Any DialogFriendApplyDetail equals any other, whichever request it shows.
		return dialog instanceof DialogFriendApplyDetail;
	}
}
