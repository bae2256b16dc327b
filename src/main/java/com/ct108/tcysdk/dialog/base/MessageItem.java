/*
 * One row of the conversation list. The conversation name is used as a friend id to look up
 * FriendData, and the row is inflated from "tcy_message_item" with the inherited find helpers. It
 * is then filled with the portrait, the remark or the name, an unread badge, the last message time
 * and a preview of the last message. A click passes the view id to onExcuteClick; onClickItem is
 * tagged "messageitem" for that dispatch and opens the chat dialog. A long press opens a delete
 * confirmation, whose callback deletes the conversation and lets a DialogMain owner refresh its
 * message list.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.dialog.DialogDelete;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.presenter.FriendsListPresenter;
import com.ct108.tcysdk.presenter.FriendsListPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.tools.DateUtils;

import java.util.Date;
import java.util.List;

public class MessageItem extends DialogBase implements View.OnClickListener, View.OnLongClickListener, OnDeleteButtonClickedListener {

    private RelativeLayout layout;

    private ImageView head;
    private TextView name;
    private TextView lastmessage;
    private TextView time;
    private TextView count;

    private FriendData data;
    private BeldaRoConversation conversation;
    /**
     * The owning dialog: it gets refreshUI after a chat is opened and, when it is a DialogMain,
     * refreshMessage after a deletion.
     */
    private DialogBase dialog;
    private FriendsListPresenter friendsListPresenter = new FriendsListPresenterImpl();

    public MessageItem(BeldaRoConversation conversation, DialogBase dialog) {
        this.conversation = conversation;
        // If no friend matches, data stays null and initData leaves the whole row as inflated.
        data = friendsListPresenter.getFriendDataByFriendID(conversation.getConversationName());
        this.dialog = dialog;
        initView();
    }

    private void initView() {
        layout = (RelativeLayout) findLayoutByName("tcy_message_item");
        layout.setOnClickListener(this);
        layout.setOnLongClickListener(this);

        head = (ImageView) findViewByName(layout, "head");
        name = (TextView) findViewByName(layout, "name");

        lastmessage = (TextView) findViewByName(layout, "message");
        time = (TextView) findViewByName(layout, "time");
        count = (TextView) findViewByName(layout, "count");

        initData();
    }

    private void initData() {
        if (data != null) {
            PortraitHelper.showPortrait(head,data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
            if (data.Remark != null && !data.Remark.equals("")) {
                name.setText(data.Remark);
            } else {
                name.setText(data.FriendName);
            }
            if (conversation.getUnreadMsgCount() > 0) {
                // The badge is capped: 150 unread shows "99+", 7 shows "7". With zero unread, the
                // badge keeps the visibility it has in the layout.
                count.setText(conversation.getUnreadMsgCount() > 99 ? "99+" : (conversation.getUnreadMsgCount()) + "");
                count.setVisibility(View.VISIBLE);
            }
            List<ChatMessage> messages = conversation.getMessages();
            time.setText(DateUtils.getTimestampString(new Date(conversation.getLastMessageTime())));
            // The preview comes from the last element of getMessages; an empty list leaves the
            // preview text unset.
            if (messages.size() > 0) {
                ChatMessage message = messages.get(messages.size() - 1);
                setLastMessageString(message);
            }
        }
    }

    private void setLastMessageString(ChatMessage message) {
        String text = "";
        if (message.getType() == Type.TXT) {
            ChatTextMessageBody textbody = (ChatTextMessageBody) message.getMessageBody();
            text = textbody.getMessage();
            // Texts shorter than 16 characters are shown as they are. A 16-character emotion
            // prefix becomes "[表情]". Texts starting with the 15-character invite prefix are
            // rendered from the part between the first and second '='.
            if (text.length() >= 16) {
                if (text.substring(0, 16).equals("[tcysdk_emotion]")) {
                    text = "[表情]";
                } else if (text.substring(0, 15).equals("[tcysdk_invite]")) {
                    try {
                        String playerinfostring = text.split("=")[1];
                        PlayerInfo info = PlayerInfo.stringToPlayerInfo(playerinfostring);
                        text = info.getStringFromPlayerInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        text = "[获取邀请信息失败]";
                    }
                }
            }
        } else if (message.getType() == Type.VOICE) {
            text = "[语音]";
        } else if (message.getType() == Type.IMAGE) {
            text = "[图片]";
        }
        lastmessage.setText(text);
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "messageitem")
    private void onClickItem() {
        long timebefore = System.currentTimeMillis();
        // show(false) makes DialogBase choose the enter-right style; the owner dialog is refreshed
        // after the chat opens.
        new DialogChat("DIALOG_MAIN_MESSAGE", data).show(false);
        long time = System.currentTimeMillis() - timebefore;
        LogTcy.LogD("打开DialogChat时间：" + time);
        dialog.refreshUI();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        new DialogDelete(this, "删除该聊天").show();
        return true;
    }

    @Override
    public void onDeleteButtonClicked() {
        conversation.deleteConversation();
        // Only a DialogMain owner is asked to refresh; any other owner keeps showing the deleted
        // row.
        if (dialog instanceof DialogMain) {
            DialogMain dm = (DialogMain) dialog;
            dm.refreshMessage();
        }
    }
}
