package com.ct108.tcysdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.dialog.base.MessageListAdapter;
import com.ct108.tcysdk.presenter.FriendsListPresenter;
import com.ct108.tcysdk.presenter.FriendsListPresenterImpl;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.presenter.InviteListPresenterImpl;
import com.ct108.tcysdk.presenter.MessageListPresenter;
import com.ct108.tcysdk.presenter.MessageListPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendsListView;
import com.ct108.tcysdk.view.InviteListView;
import com.ct108.tcysdk.view.MessageListView;
import com.beldaro.chat.BeldaRoConversation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 主界面：消息页（会话列表）与好友页（好友列表、查找好友、好友申请）
 */
public class DialogMain extends DialogBase implements View.OnClickListener, FriendsListView, MessageListView, InviteListView {

    public static final int TAB_MESSAGE = 0;
    public static final int TAB_FRIEND = 1;

    private View messagePage;
    private View friendPage;
    private ListView messageListView;
    private ListView friendListView;
    private View noMessage;
    private View nothing;
    private View btnMessage;
    private View btnFriend;
    private View redcircleMessage;
    private View redcircleFriend;
    private TextView friendapplytext;
    private MessageListAdapter messageAdapter;
    private FriendListAdapter friendAdapter;
    private FriendsListPresenter friendsListPresenter = new FriendsListPresenterImpl(this);
    private MessageListPresenter messageListPresenter = new MessageListPresenterImpl(this);
    private InviteListPresenter inviteListPresenter = new InviteListPresenterImpl(this);

    public DialogMain(int tab) {
        super("DIALOG_MAIN");
        init();
        switchTab(tab);
        refreshUI();
    }

    private void init() {
        mainView = findLayoutByName("tcy_main_dialog");
        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);
        btnMessage = setOnClickListener(mainView, "btn_message", this);
        btnFriend = setOnClickListener(mainView, "btn_friend", this);
        redcircleMessage = findViewByName(mainView, "redcircle_message");
        redcircleFriend = findViewByName(mainView, "redcircle_friend");

        messagePage = findLayoutByName("tcy_main_dialog_message");
        friendPage = findLayoutByName("tcy_main_dialog_friend");
        ViewGroup pages = (ViewGroup) findViewByName(mainView, "viewpager");
        pages.addView(messagePage);
        pages.addView(friendPage);

        messageListView = (ListView) findViewByName(messagePage, "listview");
        noMessage = findViewByName(messagePage, "no_message");
        friendListView = (ListView) findViewByName(friendPage, "listview");
        nothing = findViewByName(friendPage, "nothing");
        friendapplytext = (TextView) findViewByName(friendPage, "friendapplytext");
        setOnClickListener(friendPage, "findfriend", this);
        setOnClickListener(friendPage, "friendapply", this);
    }

    private void switchTab(int tab) {
        messagePage.setVisibility(tab == TAB_MESSAGE ? View.VISIBLE : View.GONE);
        friendPage.setVisibility(tab == TAB_FRIEND ? View.VISIBLE : View.GONE);
        btnMessage.setSelected(tab == TAB_MESSAGE);
        btnFriend.setSelected(tab == TAB_FRIEND);
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "btn_message")
    private void onMessageTabClicked() {
        switchTab(TAB_MESSAGE);
    }

    @InjectHandlerEvent(name = "btn_friend")
    private void onFriendTabClicked() {
        switchTab(TAB_FRIEND);
    }

    @InjectHandlerEvent(name = "findfriend")
    private void onFindFriendClicked() {
        new DialogFindFriend().show(false);
    }

    @InjectHandlerEvent(name = "friendapply")
    private void onFriendApplyClicked() {
        new DialogFriendApply().show(false);
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        super.onBack();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
    }

    @Override
    public void refreshUI() {
        friendsListPresenter.loadFriendListFromMemory();
        inviteListPresenter.getUnreadInviteCount();
        refreshMessage();
    }

    /**
     * 重新加载会话列表（会话列表在后台线程加载）
     */
    public void refreshMessage() {
        messageListPresenter.loadFriendMessageList();
    }

    @Override
    public void onEvent(int what, String arg, Hashtable<String, Object> data) {
        super.onEvent(what, arg, data);
        // 会话加载、新消息、好友增删、好友列表、申请列表、好友状态变化后刷新
        if (what == 3 || what == 6 || what == 7 || what == 8 || what == 11 || what == 12 || what == 14 || what == 19) {
            refreshUI();
        }
    }

    @Override
    public void onFriendListLoaded(ArrayList<FriendData> list) {
        nothing.setVisibility(Tools.isListEmpty(list) ? View.VISIBLE : View.GONE);
        if (friendAdapter == null) {
            friendAdapter = new FriendListAdapter(list, FriendListAdapter.TYPE_FRIENDITEM, this);
            friendListView.setAdapter(friendAdapter);
        } else {
            friendAdapter.setList(list);
            friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFriendMessageListLoaded(final List<BeldaRoConversation> list) {
        Tcysdk.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noMessage.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                redcircleMessage.setVisibility(Tcysdk.getInstance().getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (messageAdapter == null) {
                    messageAdapter = new MessageListAdapter(list, DialogMain.this);
                    messageListView.setAdapter(messageAdapter);
                } else {
                    messageAdapter.setList(list);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void refreshUnreadInviteCount(int count) {
        redcircleFriend.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        friendapplytext.setText(count > 0 ? "好友申请(" + count + ")" : "好友申请");
    }

    @Override
    public void onInviteListLoaded(ArrayList<InviteFriendData> list) {
    }

    @Override
    public boolean equals(Object dialog) {
        return dialog instanceof DialogMain;
    }
}
