/*
 * Shows one friend's profile with actions to edit the remark, invite the friend to play, send a
 * message or delete the friend. The name appears in the name view; edit mode swaps to the tvname
 * input, where a clear icon and the sureedit button follow the typed text. Both the remark-change
 * result from ActionModifyRemark and the delete dialog's result arrive in onActionCompleted, told
 * apart by the message text. An invite first asks CallFriendWrapper for room info with this dialog
 * as callback. onInviteFriend then posts to the UI thread and sends the invite through SnsBase. A
 * layout listener brings the buttons back when the view's bottom edge moves down.
 */
package com.ct108.tcysdk.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.action.ActionModifyRemark;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PopSoftInputTools;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.callback.ChatCallBack;

/** 联系人详细信息*/

public class DialogFriendDetail extends BaseUserDetails implements View.OnClickListener, OnActionListener,
			IInviteFriendCallback, ChatCallBack {

	/**
	 * The friend on display. FriendId is parsed as an int for the remark, invite and delete
	 * actions.
	 */
	private FriendData data;
	/**
	 * The clear icon loaded at the end of init. doSomeThingEdittext puts it on the right side of
	 * tvname while the text is non-empty.
	 */
	private Drawable drawable;
	
	public DialogFriendDetail(String dialogstring, FriendData data) {
		// data is read while the superclass constructor is still being called, so a null data
		// throws.
		super(dialogstring, Integer.parseInt(data.FriendId));
		this.data = data;
		init();
	}

	public FriendData getFriendData(){
		return data;
	}
	@SuppressLint("NewApi")
	private void init(){
		// head is looked up by name in mainView before the portrait is drawn into it.
		head = (ImageView) findViewByName(mainView, "head");
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, FriendData.STATE_ONLINE);
		// 设置性别
		int drawableid = Tools.getIdByName(context, "drawable", "tcy_sex_" + data.Sex);
		sex.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
		// 设置好友名称和备注
		if(data.Remark == null || data.Remark.equals("")){
			name.setText(data.FriendName);
			tvname.setText(data.FriendName);
		}else {
			name.setText(data.Remark);
			tvname.setText(data.Remark);
			username.setText("昵称：" + data.FriendName);
		}
		// 设置序号
		id.setText("序号：" + data.FriendId);
		// The dialog opens in display mode, with name showing and tvname hidden.
		setEditEnable(false);
		edit.setVisibility(View.VISIBLE);
		// Only STATE_OFFLINE shows as offline; any other State shows the current app's name
		// followed by online.
		String statetext = data.State == FriendData.STATE_OFFLINE ? "离线" : (data.getOnAppName() + "在线");
		showStateInfo(statetext);
		String sourcetext = Tools.isStringEmpty(data.FromAppName) ? "" : data.FromAppName;
		showSourceInfo(sourcetext);
		showDeleteInfo();
		setButtonText("邀他/她同玩", "发消息");
		initOnClickListener();
		// Must come after the views exist; the listener field is already set, because field
		// initialisers run before the constructor body.
		mainView.addOnLayoutChangeListener(layoutchangelistener);
		// drawable stays null until this point, so the clear icon is usable only once init has
		// finished.
		drawable = findDrawableByName("tcy_button_onekeydelete");
	}

	/**
	 * true swaps to the editable tvname with a text background; false shows name again and hides
	 * the soft keyboard.
	 */
	private void setEditEnable(boolean enable) {
		// 启用编辑时显示输入框，否则显示名称
		if(enable){
			name.setVisibility(View.GONE);
			tvname.setVisibility(View.VISIBLE);
			tvname.setFocusable(enable);
			tvname.setEnabled(enable);
			tvname.setFocusableInTouchMode(enable);
			int drawableid = enable ? Tools.getIdByName(context, "drawable", "tcy_text_background") : 
					Tools.getIdByName(context, "drawable", "tcy_null");
			tvname.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
		}else {
			name.setVisibility(View.VISIBLE);
			name.setFocusable(enable);
			name.setEnabled(enable);
			PopSoftInputTools.HideSoftInput(name);
			tvname.setVisibility(View.GONE);
		}
	}
	
	private void initOnClickListener() {
		btn_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		greenbutton.setOnClickListener(this);
		whitebutton.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
		name.setOnClickListener(this);
		tvname.setOnClickListener(this);
		sureedit.setOnClickListener(this);
		
		// Turns the right-hand icon of tvname into a clear button.
		tvname.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable.
				Drawable drawable = tvname.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable == null)
					return false;
				//如果不是抬起事件，不再处理
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release counts as a tap on the icon when x falls inside the icon and the
					// right padding. For example, with a width of 300, padding of 10 and an icon
					// of 40, any x above 250 clears the text. The handler returns false, so the
					// input still handles the touch as usual.
					if (event.getX() > tvname.getWidth()
							- tvname.getPaddingRight()
							- drawable.getIntrinsicWidth()){
						tvname.setText("");
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}

	/**
	 * Runs on every layout pass of mainView and shows the buttons only when the bottom edge grows,
	 * as when the view becomes taller again.
	 */
	@SuppressLint("NewApi")
	View.OnLayoutChangeListener layoutchangelistener = new View.OnLayoutChangeListener() {
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
				int oldTop, int oldRight, int oldBottom) {
			if(bottom > oldBottom){
				showButton();
			}
		}
	};
	
	/**返回好友列表*/
	@InjectHandlerEvent(name = "btn_back")
	private void onBackButtonClicked() {
		long timebefore = System.currentTimeMillis();
		super.onBack();
		long time = System.currentTimeMillis() - timebefore;
		LogTcy.LogD("返回执行时间：" + time);
	}
	
	/**修改备注信息*/
	@InjectHandlerEvent(name = "sureedit")
	private void onSureEditButtonClicked(){
		// The label on sureedit decides the action. "取消" leaves edit mode without a request; any
		// other label checks the input and then sends it.
		String btntext = sureedit.getText().toString().trim();
		if(btntext.equals("取消")){
			showButton();
			sureedit.setVisibility(View.GONE);
			setEditEnable(false);
		}else
		if(Tools.isStringEmpty(tvname.getText().toString().trim())){
			Toast.makeText(context, "更改姓名不能为空..", Toast.LENGTH_SHORT).show();
		}else{
			// Sends the text without trimming; after a success, onActionCompleted shows the
			// trimmed text.
			new ActionModifyRemark(this).modifyRemark(Integer.parseInt(data.FriendId), tvname.getText().toString());
			showLoading();
			showButton();
			sureedit.setVisibility(View.INVISIBLE);
		}
	}
	
	/**隐藏对话框*/
	@Override
	@InjectHandlerEvent(name = "btn_close")
	public void onClose() {
		super.onClose();
	}

	/**点击名称时隐藏按钮区域*/
	@InjectHandlerEvent(name = "name")
	public void onNameClicked(){
		hideButton();
	}

	/**点击备注输入框时隐藏按钮区域*/
	@InjectHandlerEvent(name = "tvname")
	public void onTvnameClicked(){
		hideButton();
	}
	
	/**同玩*/
	@InjectHandlerEvent(name = "whitebutton")
	private void onInvitePlay() {
		// Loading is shown first. It is hidden right away if getMyRoomInfo returns false, and
		// otherwise in onInviteFriend.
		showLoading();
		CallFriendWrapper instance = CallFriendWrapper.getInstance();
		if(!instance.getMyRoomInfo(Integer.parseInt(data.FriendId), this)){
			Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	/**发消息*/
	@InjectHandlerEvent(name = "greenbutton")
	private void onSendMessage(){
		new DialogChat("DIALOG_MAIN_FRIEND", data).show(false);
	}

	/**修改备注*/
	@InjectHandlerEvent(name = "edit")
	public void onEditName(){
		// The editor starts with the name currently shown, which is the remark or the nickname.
		tvname.setText(name.getText().toString().trim());
		setEditEnable(true);
		sureedit.setVisibility(View.VISIBLE);
		PopSoftInputTools.PopSoftInput(tvname);
		hideButton();
		// 为tvname添加编辑状态结束的监听函数，点击软键盘的“完成”按钮时，修改备注信息
		tvname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action sends the remark, after checking for empty untrimmed text.
				// Every action that gets past that check shows the buttons again, and returning
				// false leaves the keyboard's own handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(tvname.getText().toString().equals("")){
						Toast.makeText(context, "备注不能为空", Toast.LENGTH_LONG).show();
						return false;
					}
					 new ActionModifyRemark(DialogFriendDetail.this).modifyRemark(Integer.parseInt(data.FriendId), tvname.getText().toString());
			    	 showLoading();
					 sureedit.setVisibility(View.GONE);
				}
				showButton();
				return false;
			}

		});
		
		// 为tvname添加编辑内容变化的监听函数，在内容非空时，显示清除按钮
		tvname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Called both before and after each change; the call from afterTextChanged sets
				// the final icon and label.
				doSomeThingEdittext();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				doSomeThingEdittext();
			}
		});
	}
	
	public void doSomeThingEdittext() {
		// The clear icon is shown exactly when the trimmed text is non-empty.
		if (!Tools.isStringEmpty(tvname.getText().toString().trim())) {
			tvname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		} else {
			tvname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// 在内容为空或者备注与原始备注一致时，显示取消按钮
		if(Tools.isStringEmpty(tvname.getText().toString().trim()) ||
				tvname.getText().toString().trim().equals(name.getText().toString().trim())){
			sureedit.setText("取消");
		}else{
			sureedit.setText("确认");
		}
	}

	/**删除好友*/
	@InjectHandlerEvent(name = "delete")
	public void onDeleteFriend() {
		// The delete dialog gets this dialog as its listener, so its result comes back to
		// onActionCompleted.
		new DialogDeleteFriend(data, this).show();
	}

	@Override
	public void onActionCompleted(boolean succeed, String msg) {
		// Only this exact success message marks the delete result. The friend's conversation is
		// deleted if one exists and the dialog goes back; loading is not hidden on this path.
		if(succeed && msg != null && msg.equals("succeedfromdeletefrienddialog")){
	    	BeldaRoConversation beldaRoConversation = SnsBase.getInstance().getConversation(data.FriendId);
			if(beldaRoConversation != null){
	    		beldaRoConversation.deleteConversation();
	    	}
	    	onBack();
		}else{
			hideLoading();
			// 修改备注成功后显示新备注，并显示原昵称
			if (succeed) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
				sureedit.setVisibility(View.GONE);
				// On success, name takes the trimmed remark and username shows the nickname
				// beneath it.
				name.setText(tvname.getText().toString().trim());
				username.setVisibility(View.VISIBLE);
				username.setText("昵称：" + data.FriendName);
				setEditEnable(false);
			} else {
				msg = (msg == null || msg.equals("")) ? "未知错误" : msg;
				// On failure, the editor stays open and sureedit stays visible, so the user can
				// retry.
				sureedit.setVisibility(View.VISIBLE);
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onInviteFriend(final PlayerInfo playerInfo) {
		// The callback is posted to the UI thread before any view or toast is touched.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// errorcode 0 means the room info was obtained. A friend marked isDeleted is
				// blocked from receiving an invite.
				if(playerInfo.errorcode == 0){
					if(data.isDeleted){
						Toast.makeText(context, "你们已经不是好友了，请先发送好友验证", Toast.LENGTH_SHORT).show();
					}else {
						// Passes this dialog as the ChatCallBack; its three methods below are
						// empty, so the send result has no effect here.
						SnsBase.getInstance().sendInviteMessage(playerInfo, data.FriendId, DialogFriendDetail.this);
						Toast.makeText(context, "邀请已发送", Toast.LENGTH_SHORT).show();
						onBack();
					}
				}else {
					Toast.makeText(context, playerInfo.msg, Toast.LENGTH_SHORT).show();
				}
				// Runs in every branch, ending the loading that onInvitePlay started.
				hideLoading();
			}
		});
	}

	@Override
	public boolean equals(Object dialog){
		// Two detail dialogs are equal only when they show the same FriendId.
		return dialog instanceof DialogFriendDetail && 
				((DialogFriendDetail) dialog).getFriendData().FriendId.equals(data.FriendId);
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(int code, String msg) {
	}

	@Override
	public void onProgress(int progress, String msg) {
	}
}
