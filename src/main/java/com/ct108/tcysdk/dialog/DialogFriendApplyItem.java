/*
 * Builds one row of the friend-request list, with a status label or an agree button depending on
 * the request's State. A tap opens DialogFriendApplyDetail with this row as its listener. Because
 * of that, results from the row's own agree button and from the detail dialog's buttons all arrive
 * in onActionGetCompleted. A long press opens DialogDelete with this row as its target.
 * onDeleteButtonClicked starts ActionDeleteInvite, and its result arrives in onActionCompleted.
 * Both result paths refresh the list only when the owning dialog is a DialogFriendApply.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionDeleteInvite;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoManager;

import java.util.HashMap;

/** 好友申请界面中的好友申请列表的条目*/

public class DialogFriendApplyItem extends UserItem implements View.OnClickListener, OnActionGetListener,
			View.OnLongClickListener, OnDeleteButtonClickedListener, OnActionListener {

    /**
     * The request behind this row. onSend parses FriendId as an int.
     */
    private InviteFriendData data;
    /**
     * The owning dialog. The delete paths check it for null, and the list is refreshed only when
     * it is a DialogFriendApply.
     */
    private DialogBase dialog;

    public DialogFriendApplyItem(InviteFriendData data, DialogBase dialog) {
    	this.data = data;
    	this.dialog = dialog;
    	initView();
    }
    
    private void initView() {
    	// Request rows hide the online-state view and show the invite text and the source instead.
    	state.setVisibility(View.INVISIBLE);
    	invitetext.setVisibility(View.VISIBLE);
    	source.setVisibility(View.VISIBLE);
    	layout.setOnClickListener(this);
    	layout.setOnLongClickListener(this);
    	initData();
    }

    private void initData(){
    	PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
    	name.setText(data.FriendName);
    	String inviteinfo = data.InviteInfo;
    	if(inviteinfo == null || inviteinfo.equals("") || inviteinfo.equals("null")){
    		inviteinfo = "我是" +  data.FriendName + "，加个好友一起玩牌吧";
    	}
    	invitetext.setText(Tools.subStringText(inviteinfo));
    	String fromappname = Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName;
    	source.setText(Tools.subStringText("添加来源：" + fromappname));
    	// States "1", "2" and "3" each show a read-only label. Any other value, such as "0", shows
    	// the agree button, and only in that case is a handler attached to "send".
    	if(data.State.equals("1")){
        	statetext.setText("已添加");
        	statetext.setVisibility(View.VISIBLE);
        }else if(data.State.equals("2")){
        	statetext.setText("已拒绝");
        	statetext.setVisibility(View.VISIBLE);
        }else if(data.State.equals("3")){
        	statetext.setText("已过期");
        	statetext.setVisibility(View.VISIBLE);
        }else {
            // 显示同意按钮，点击发送同意信息
            send.setText("同意");
            send.setVisibility(View.VISIBLE);
            // Registers this row on the child view named "send" inside layout, so that its clicks
            // reach onClick and then onSend.
            setOnClickListener(layout, "send", this);
        }
    }
    
    
    @Override
    public void onClick(View v) {
    	onExcuteClick(this, v.getId());
    }

    /** 条目被点击（点击对象为条目背景：layout），查看联系人详细信息*/
    @InjectHandlerEvent(name = "frienditem")
    private void onClickItem(){
    	// 进入好友申请详细页
    	new DialogFriendApplyDetail("DIALOG_FRIENDAPPLY", data, this).show(false);
    }

    
    /** 点击同意按钮，同意联系人添加请求 */
    @InjectHandlerEvent(name = "send")
    private void onSend(){
    	int receviceid = Integer.parseInt(data.FriendId);
    	// Sends "1", the same state value the detail dialog uses for accept.
    	new ActionExcuteAddFriend(this).excuteAddFriend(receviceid, "1");
    	showLoading();
    }
    
	@Override
	public void onActionGetCompleted(boolean succeed, String msg, HashMap<String, Object> data) {
		hideLoading();
		// dfa stays null when the owner is not a DialogFriendApply.
		DialogFriendApply dfa = null;
		if(dialog instanceof DialogFriendApply){
			dfa = (DialogFriendApply)dialog;
		}
		// The else branch also runs on a success whose owner is not a DialogFriendApply, so the
		// server message is shown as a toast in that case.
		if (succeed && dfa != null) {
			dfa.refreshUI();
		}else {
			// When the result map has a StatusCode, the local invite state is rewritten: 2010109
			// becomes "1", 2010112 becomes "2" and 2010103 becomes "3". The list then refreshes so
			// the row shows the matching label. Other codes leave the state unchanged. The value
			// must be an Integer, or the cast throws.
			if(data!= null && data.containsKey("StatusCode")){
				int statuscode = (Integer)data.get("StatusCode");
				if(statuscode == 2010109){
					// this.data is the invite field; the parameter named data is the result map
					// that hides it.
					GlobalDataOperator.updateInviteData(this.data.FriendId, "1");
					if(dfa != null){
						dfa.refreshUI();
					}
				}else if(statuscode == 2010112){
					GlobalDataOperator.updateInviteData(this.data.FriendId, "2");
					if(dfa != null){
						dfa.refreshUI();
					}
				}else if(statuscode == 2010103){
					GlobalDataOperator.updateInviteData(this.data.FriendId, "3");
					if(dfa != null){
						dfa.refreshUI();
					}
				}
			}
			// The toast shows in every path through this branch, including after a state rewrite.
			msg = (msg==null || msg.equals("")) ? "未知错误" : msg;
	    	Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	// 删除与条目对应的好友聊天室，并不删除好友申请信息
	private void deleteChatConversation(){
		BeldaRoManager.getInstance().getConversation(data.FriendId).deleteConversation();
	}

	/**删除好友申请记录*/
    @Override
    public void onDeleteButtonClicked() {
    	// Starts the deletion and shows loading on the owning dialog, if there is one.
    	// onActionCompleted hides it again.
    	new ActionDeleteInvite(this).deleteInvite(data.FriendId);
    	if(dialog != null){
    		dialog.showLoading();
    	}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the tap handler does not also open the detail
		// dialog.
		new DialogDelete(this, "删除该申请").show();
		return true;
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		// Hides the loading that onDeleteButtonClicked showed.
		if(dialog != null){
    		dialog.hideLoading();
    	}
		if (succeed) {
			if(dialog instanceof DialogFriendApply){
				DialogFriendApply dfa = (DialogFriendApply)dialog;
				dfa.refreshUI();
			}
		} else {
	    	// On failure, msg is shown as it is, as a short toast.
	    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
