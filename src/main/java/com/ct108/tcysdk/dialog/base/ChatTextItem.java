/*
 * Text bubble that chooses among several renderings of a text message. These are the fixed
 * not-friend notice with a clickable link, a hint line for attribute TypeId 100, a stock emotion
 * image, a game invite with an accept button, and plain text. Plain text gets its emotion spans
 * from EmotionPresenter asynchronously through onEmotionStringLoaded. The results are cached in
 * DialogChat.spStringmap by message id, so rebuilt rows reuse them.
 */
package com.ct108.tcysdk.dialog.base;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogAddFriendFromSearch;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.presenter.EmotionPresenter;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.LogIM;

import java.util.Date;

import org.json.JSONObject;

/**
 * 文本消息的各种担负展示逻辑
 *
 */
public class ChatTextItem extends ChatItem implements OnEmotionStringListener
{
	private TextView chattext;
	private Button agreeinvite;
	private IAgreeToBeInvitedCallback iAgreeToBeInvitedCallback;
	private long btnagreeinviteclicktime;
	private EmotionPresenter emotionPresenter;


	public ChatTextItem(ChatMessage message, FriendData data, long lasttimestamp,
			DialogBase dialog, BeldaRoConversation conversation)
	{
		super(message, data, lasttimestamp, dialog, conversation);
	}

	/**
	 * 查找聊天View
	 */
	@Override
	protected void initChildItem()
	{
		// Runs from ChatItem's constructor, so every field used here is assigned in this method
		// and not in declarations.
		chattext = (TextView) findViewByName(layout, "chattext");
		agreeinvite = (Button) setOnClickListener(layout, "agreeinvite", this);
		chattext.setOnLongClickListener(this);
		agreeinvite.setOnClickListener(this);
		// The accept-invite result is ignored.
		iAgreeToBeInvitedCallback = new IAgreeToBeInvitedCallback()
		{
			@Override
			public void onAgreeToBeInvited(int errorCode, String errorInfo)
			{
			}
		};
		// The presenter reports results to onEmotionStringLoaded on this item.
		emotionPresenter = new EmotionPresenter(this);
		initTextView();
	}

	/**
	 * 初始化消息内容
	 */
	private void initTextView()
	{
		ChatTextMessageBody textbody = (ChatTextMessageBody) message
				.getMessageBody();
		String text = textbody.getMessage();

		// Two exact notice strings, one with an extra final full stop, hide the bubble and show
		// the hint with a link instead.
		if (text
				.equals("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。。")
				|| text
						.equals("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。")) {
			messagemain.setVisibility(View.GONE);
			setTextViewStyle();
		} else {
			JSONObject extObject = message.getAttributes();
			// optInt returns 0 when the key is missing, so only an explicit 100 turns the message
			// into a hint line.
			if(extObject !=null && extObject.optInt("TypeId") == 100) {
				messagemain.setVisibility(View.GONE);
				hinttext.setText(((ChatTextMessageBody) message.getMessageBody()).getMessage());
				hinttext.setVisibility(View.VISIBLE);
			} else if (text.length() >= 16) {
				// --------------"[tcysdk_emotion]"的长度是"16"
				if (text.substring(0, 16).equals("[tcysdk_emotion]")) {
					showEmotion(text);
				} else if (text.substring(0, 15).equals("[tcysdk_invite]")) {
					showInvite(text);
				} else {
					setText(text);
				}
			} else {
				setText(text);
			}
		}
	}

	/**
	 * 设置聊天内容的文本
	 * @param text 文本内容
	 */
	private void setText(String text)
	{
		// Uses the cached spannable for this message id when present; otherwise it starts an
		// asynchronous load.
		if (dialog instanceof DialogChat
				&& ((DialogChat) dialog).spStringmap.containsKey(message
						.getMsgId())) {
			chattext.setText(((DialogChat) dialog).spStringmap.get(message
					.getMsgId()));
		} else {
			emotionPresenter.loadEmotionString(text);
		}
	}


	/**
	 * 若不是好友关系的聊天消息显示的样式
	 */
	private void setTextViewStyle()
	{
		String str = "你与他已经不是好友关系了，需要重新验证通过后才能互发消息。";
		// start and end mark only the appended link text. Example: a 30-character notice plus 6
		// characters gives the range 30 to 36 for the colour and the click.
		final int start = str.length();
		str += "发送好友验证";
		final int end = str.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		int fontcolor = Tools.getIdByName(context, "color",
				"tcy_font_color_blue");
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(fontcolor)), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 给文字添加链接字体颜色
		style.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}

			@Override
			public void onClick(View widget) {
				// Opens the add-friend search only outside DialogChat, or when the friend is
				// flagged deleted. Integer.parseInt throws on a non-numeric FriendId.
				if ((!(dialog instanceof DialogChat) || ((DialogChat) dialog)
						.getFriendData().isDeleted)) {
					// 跳转到添加好友界面并自动加载该好友信息
					new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),
							"精确搜索", null).show(false);
				}
			}

		}, start, end, 0);

		// LinkMovementMethod is required for the ClickableSpan to receive taps.
		hinttext.setMovementMethod(LinkMovementMethod.getInstance());
		hinttext.setText(style, TextView.BufferType.SPANNABLE);
		hinttext.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示邀请
	 * @param text 邀请的文本
	 */
	private void showInvite(String text)
	{
		try {
			// The payload is the part between the first and second '='. Text without '=' throws an
			// index exception, which the catch turns into the failure label.
			String playerinfostring = text.split("=")[1];
			PlayerInfo info = PlayerInfo.stringToPlayerInfo(playerinfostring);
			chattext.setText("【游戏邀请】 " + info.getStringFromPlayerInfo());
			long nowtime = new Date().getTime();
			// The accept button shows only on incoming invites younger than 30 minutes (1800000
			// ms). Room type 1 changes its label.
			if (!ismymessage && nowtime - message.getMsgTime() < 30 * 60 * 1000) {
				agreeinvite.setVisibility(View.VISIBLE);
				if(info.roomtype == 1){
					agreeinvite.setText("跟随");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			chattext.setText("[获取邀请信息失败]");
		}
	}

	/**
	 * 显示表情
	 * @param text 加载的文本
	 */
	private void showEmotion(String text)
	{
		Drawable chatImageDrawable = TypeAnalysisHelper.getEmotionImage(
				context, text);
		// If no emotion image matches, the raw tagged text is shown.
		if (chatImageDrawable == null) {
			chattext.setText(text);
		} else {
			chatimage.setBackgroundDrawable(chatImageDrawable);
		}
	}

	/**
	 * 点击答应邀请
	 */
	@InjectHandlerEvent(name = "agreeinvite")
	private void onAgreeInvite()
	{
		long nowtime = new Date().getTime();
		// Clicks are limited to one per 3000 ms. The first click passes because the stored time
		// starts at 0.
		if (nowtime - btnagreeinviteclicktime > 3 * 1000) {
			btnagreeinviteclicktime = nowtime;
			PlayerInfo info = new PlayerInfo();
			try {
				ChatTextMessageBody textbody = (ChatTextMessageBody) message
						.getMessageBody();
				String text = textbody.getMessage();
				LogIM.LogD(text);
				String playerinfostring = text.split("=")[1];
				info = PlayerInfo.stringToPlayerInfo(playerinfostring);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "进入房间失败", Toast.LENGTH_SHORT).show();
			}
			// If parsing failed, the default PlayerInfo is still passed on. The dialog closes
			// whether entering the room succeeds or not.
			if (!CallFriendWrapper.getInstance().enterRoomToPlay(info,
					iAgreeToBeInvitedCallback)) {
				Toast.makeText(context, "进入房间失败", Toast.LENGTH_SHORT).show();
			}
			if (dialog != null) {
				dialog.onClose();
			}
		} else {
			Toast.makeText(context, "您点击按钮过于频繁，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 某些特殊相应的更新界面
	 */
	@Override
	protected void onUpdateView()
	{
	}

	/**
	 * 处理表情文本
	 */
	@Override
	public void onEmotionStringLoaded(final SpannableString spStr)
	{
		// Posted to the UI thread because the presenter may deliver from another thread. The
		// spannable is cached before display so later getView calls skip the load.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog instanceof DialogChat) {
					((DialogChat) dialog).spStringmap.put(message.getMsgId(),
							spStr);
				}
				chattext.setText(spStr);
			}
		});
	}

}
