/*
 * Abstract base for one chat bubble row. The constructor decides whether the message is the
 * current user's by comparing its sender with the user ID, then picks a right or left layout and
 * looks up the shared views. It then sets the time header and the send-state widgets, and finally
 * calls the subclass hook initChildItem. Pending outgoing messages are tracked by a 1-second Timer
 * that reads the message status on the top activity's UI thread. Receive and resend callbacks
 * toggle the same resend/spinner views. Clicks go through onExcuteClick; long presses open a
 * delete dialog that calls back onDeleteButtonClicked.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogFriendDetail;
import com.ct108.tcysdk.dialog.DialogMyDetail;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LayoutChangeTools;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.ViewOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.DateUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息接口类，展示聊天界面的聊天气泡
 *
 */
public abstract class ChatItem extends ViewOperator implements OnClickListener,
	OnDeleteButtonClickedListener,OnLongClickListener
{
	protected ChatMessage message;
	protected boolean ismymessage;
	protected RelativeLayout messagemain;
	protected ImageView head;
	protected ImageView chatimage;
	protected TextView hinttext;
	protected RelativeLayout layout;
	protected RelativeLayout bubble;
	protected UserPresenter userPresenter = new UserPresenterImpl();
	protected ImageView reddot;
	protected BeldaRoConversation conversation;
	protected ProgressBar sendnow;
	protected ImageView resend;
	protected FriendData data;
	protected long lasttimestamp;
	protected ChatCallBack messageReceiveCallback;
	protected ChatCallBack messageSendCallback;
	protected DialogBase dialog;

	/**
	 *
	 * @param message
	 *            消息实体
	 * @param data
	 *            消息来自好友的实体信息
	 * @param lasttimestamp
	 *            此列表上条消息的时间戳
	 * @param dialog
	 *            父界面
	 * @param conversation
	 *            消息对应的会话
	 */
	public ChatItem(ChatMessage message, FriendData data, long lasttimestamp, DialogBase dialog,
			BeldaRoConversation conversation)
	{
		this.message = message;
		// The user ID is turned into a string by concatenating it with "" so it can be compared
		// with getFrom(). equals is called on getFrom(), so the sender must not be null.
		ismymessage = message.getFrom().equals("" + userPresenter.getUserID());
		this.data = data;
		this.lasttimestamp = lasttimestamp;
		this.dialog = dialog;
		this.conversation = conversation;
		// Only incoming messages that are not yet SUCCESS get a status callback, so onUpdateView
		// runs when their receipt finishes or fails.
		if (!ismymessage && message.getStatus() != Status.SUCCESS) {
			setMessageReceiveCallback();
		}
		// init runs inside this constructor, so the subclass's initChildItem executes before the
		// subclass constructor body and its field initializers.
		init();
	}

	/**
	 * 初始化
	 */
	private void init()
	{
		// initHead must come first because it inflates layout, and every findViewByName below
		// searches inside it.
		initHead();
		messagemain = (RelativeLayout) findViewByName(layout, "messagemain");
		resend = (ImageView) setOnClickListener(layout, "resend", this);
		sendnow = (ProgressBar) findViewByName(layout, "sendnow");
		hinttext = (TextView) findViewByName(layout, "hinttext");
		bubble = (RelativeLayout) setOnClickListener(layout, "bubble", this);
		chatimage = (ImageView) setOnClickListener(layout, "chatimage", this);
		// A long press on the bubble goes to onLongClick, which opens the delete dialog.
		bubble.setOnLongClickListener(this);
		excuteAcceptFailedMessage();
		showTimeString();
		dealSendMessage();
		initChildItem();
	}

	/**
	 * 显示我的头像还是好友的头像
	 */
	private void initHead()
	{
		// Own messages use the right-side layout and the user's portrait. Other messages use the
		// left layout with the friend's portrait from data, and only they look up reddot, so
		// reddot stays null for own messages.
		if (ismymessage) {
			layout = (RelativeLayout) LayoutChangeTools.getInstance()
					.getLayoutByOrientation("tcy_chat_item_right",
							"tcy_chat_item_right_portrait");
			head = (ImageView) setOnClickListener(layout, "head", this);
			PortraitHelper.showMyPortrait(head);
		} else {
			layout = (RelativeLayout) LayoutChangeTools.getInstance()
					.getLayoutByOrientation("tcy_chat_item_left",
							"tcy_chat_item_left_portrait");
			head = (ImageView) setOnClickListener(layout, "head", this);
			PortraitHelper.showPortrait(head, data.FriendId, data.Sex,
					data.PortraitUrl, data.PortraitStatus, data.State);
			reddot = (ImageView) findViewByName(layout, "reddot");
		}
	}

	/**
	 * 根据消息的发送状态显示重发按钮或发送进度
	 */
	private void dealSendMessage()
	{
		//5分钟过期
		if (!message.getMsgId().contains("notfriendmessagecount")) {
			// Logs the message age in milliseconds.
			LogTcy.LogD(""+(new Date().getTime() - message.getMsgTime()));
			// A message still in CREATE more than 300000 ms (5 minutes) after its timestamp is
			// treated as failed. For example, an age of 360000 ms gives FAIL, and the resend
			// button shows below.
			if (new Date().getTime() - message.getMsgTime() > 300000
					&& message.getStatus() == Status.CREATE) {
				message.setStatus(Status.FAIL);
			}
			// Only the user's own non-SUCCESS messages change the widgets here; pending incoming
			// messages are left to the receive callback.
			if (message.getStatus() != Status.SUCCESS) {
				if (message.getStatus() == Status.FAIL
						&& ismymessage) {
					((Activity) Tcysdk.getInstance().getTopContext())
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									resend.setVisibility(View.VISIBLE);
									sendnow.setVisibility(View.GONE);
									refreshChatDialog();
								}
							});

				} else if (ismymessage) {
					((Activity) Tcysdk.getInstance().getTopContext())
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									resend.setVisibility(View.GONE);
									sendnow.setVisibility(View.VISIBLE);
								}
							});
					// Polling starts only for own messages that are pending but not FAIL.
					startTimeTask();
				}
			}
		}
	}

	/**
	 * 自己发送的消息启动计时任务
	 */
	private void startTimeTask()
	{
		// The timer fires immediately and then every 1000 ms, each time posting to the top
		// activity's UI thread. It cancels itself on a null, SUCCESS or FAIL status. Any other
		// status keeps the spinner showing and keeps polling.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity) Tcysdk.getInstance().getTopContext())
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Status chatmessagestatus = message.getStatus();
								// A null status hides both the resend button and the spinner, then
								// asks the dialog to refresh.
								if (chatmessagestatus == null) {
									resend.setVisibility(View.GONE);
									sendnow.setVisibility(View.INVISIBLE);
									refreshChatDialog();
									timer.cancel();
								} else if (chatmessagestatus == Status.SUCCESS) {
									resend.setVisibility(View.GONE);
									sendnow.setVisibility(View.INVISIBLE);
									timer.cancel();
								} else if (chatmessagestatus == Status.FAIL) {
									resend.setVisibility(View.VISIBLE);
									sendnow.setVisibility(View.GONE);
									timer.cancel();
								} else {
									resend.setVisibility(View.GONE);
									sendnow.setVisibility(View.VISIBLE);
								}
							}
						});
			}
		}, 0, 1000);
	}

	/**
	 * 显示发送时间
	 * 界面加载的时候需要显示所有大于5分钟的间隔
	 */
	protected void showTimeString()
	{
		// The timestamp header appears on the first row (lasttimestamp 0) or when at least 300000
		// ms has passed since the previous message. Example: previous 10:00:00, this 10:04:59
		// gives 299000 ms, so no header; at 10:05:00 the header shows. Otherwise hinttext keeps
		// its layout default.
		if(lasttimestamp==0 || message.getMsgTime() - lasttimestamp >= 5 * 60 * 1000) {
			String timestring = DateUtils.getTimestampString(new Date(message.getMsgTime()));
			hinttext.setText(timestring);
			hinttext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新会话
	 */
	protected void refreshChatDialog()
	{
		// Works only inside DialogChat. It replaces this item's conversation with the dialog's
		// current one. The dialog UI is refreshed only for received messages.
		if (dialog instanceof DialogChat) {
			DialogChat dc = (DialogChat) dialog;
			conversation = dc.getConversation();
			for (int i = 0; i < conversation.getMsgCount(); i++) {
				if (conversation.getMessages().get(i).getMsgId()
						.equals(message.getMsgId())) {
					break;
				}
			}
			if(message.getDirect() == Direct.RECEIVE) {
				dc.refreshUI();
			}

		}
	}

	/**
	 * 获取此条信息的气泡View，每种不同的消息类型显示的View都不同，所以找子类的控件
	 */
	public RelativeLayout getLayout()
	{
		// The adapter returns this layout as the row view.
		return layout;
	}

	@InjectHandlerEvent(name="head")
	protected void onHeadClicked()
	{
		// Both branches pass the friend data to the detail dialog; own messages open
		// DialogMyDetail.
		if (ismymessage) {
			// 点击自己的头像显示自己的信息
			new DialogMyDetail(null, data).show(false);
		} else {
			// 点击好友的头像显示好友的信息
			new DialogFriendDetail("DIALOG_CHAT", data).show(false);
		}
	}

	/**
	 * 重新发送消息
	 */
	@InjectHandlerEvent(name = "resend")
	protected void onResend()
	{
		// The spinner shows at once. The callback swaps it for the resend button on error, or
		// hides both on success. Either outcome marks the whole conversation as read. The view
		// changes are posted to the top activity because the callback thread is not guaranteed.
		resend.setVisibility(View.GONE);
		sendnow.setVisibility(View.VISIBLE);
		messageSendCallback = new ChatCallBack() {

			@Override
			public void onSuccess() {
				((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						sendnow.setVisibility(View.GONE);
						resend.setVisibility(View.GONE);
					}
				});
				conversation.markAllMessagesAsRead();
			}

			@Override
			public void onError(int errorId, String errorCode) {
				((Activity) Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						sendnow.setVisibility(View.GONE);
						resend.setVisibility(View.VISIBLE);
					}
				});
				conversation.markAllMessagesAsRead();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		};
		SnsBase.getInstance().resendMessage(message, messageSendCallback);
		// The status-polling timer runs alongside the send callback, so both may set the same
		// views.
		startTimeTask();
	}


	/**
	 * 收到消息的回调
	 */
	protected void setMessageReceiveCallback()
	{
		// The callback object is created once and reused on later calls. Success and error both
		// lead to the subclass's onUpdateView.
		if (messageReceiveCallback == null) {
			messageReceiveCallback = new ChatCallBack() {
				@Override
				public void onSuccess() {
					LogTcy.LogD("messageReceiveCallback onSuccess");
					onUpdateView();
				}

				@Override
				public void onError(int code, String error) {
					onUpdateView();
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			};
		}
		message.setMessageStatusCallback(messageReceiveCallback);
	}

	/**
	 * 点击方法
	 */
	@Override
	public void onClick(View v)
	{
		// Hands this item and the clicked view's id to ViewOperator's onExcuteClick. The
		// @InjectHandlerEvent names match the view names registered in init.
		onExcuteClick(this, v.getId());
	}

	/**
	 * 删除消息
	 */
	@Override
	public void onDeleteButtonClicked()
	{
		// Deletion happens by message id, and only when the parent is a DialogChat; otherwise the
		// click does nothing.
		if (dialog instanceof DialogChat) {
			DialogChat dc = (DialogChat) dialog;
			dc.deleteMessage(message.getMsgId());
		}
	}

	/**
	 * 长按设置删除界面
	 */
	@Override
	public boolean onLongClick(View v)
	{
		new DialogDelete(this, "删除该消息").show();
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}

	/**
	 * 发送消息是成功与否的回调
	 */
	protected void setMessageSendCallback()
	{
		// Mirrors setMessageReceiveCallback, but it registers the send callback on the message
		// instead.
		if (messageSendCallback == null) {
			messageSendCallback = new ChatCallBack() {

				@Override
				public void onSuccess() {
					onUpdateView();
				}

				@Override
				public void onError(int code, String error) {
					onUpdateView();
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			};
		}
		message.setMessageStatusCallback(messageSendCallback);
	}

	/**
	 * 如果消息显示失败，但不是自己发送的，尝试下载附件
	 */
	private void excuteAcceptFailedMessage()
	{
		// A failed incoming message retries its attachment download each time a row is built for
		// it.
		if (message.getStatus() == Status.FAIL && !ismymessage) {
			message.downloadAttachment();
		}
	}

	/**
	 * 初始化子类查找View
	 */
	protected abstract void initChildItem();

	/**
	 * 更新界面方法（收到消息时）
	 */
	protected abstract void onUpdateView();

}
