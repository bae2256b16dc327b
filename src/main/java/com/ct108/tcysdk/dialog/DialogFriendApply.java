/*
 * Shows the list of received friend invites. The presenter reads the list from memory and returns
 * it through onInviteListLoaded. That method shows either an empty-state hint with a link to
 * DialogFindFriend or the invite rows, and then marks the invites read. refreshUI and the event
 * codes 8, 9 and 12 repeat that load.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.presenter.InviteListPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.ArrayList;
import java.util.Hashtable;

public class DialogFriendApply extends DialogBase implements View.OnClickListener, InviteListView {

    private static final int FIRST = 0;
    private ListView listview;
    private View gofindfriend;
    private View nothing;
    private FriendListAdapter adapter;
    /**
     * Initialized before the constructor body runs, so init can already load the list.
     */
    private InviteListPresenter inviteListPresenter = new InviteListPresenterImpl(this);

    public DialogFriendApply() {
        init();
    }

    private void init() {
        mainView = (LinearLayout) findLayoutByName("tcy_friend_apply");
        setOnClickListener(mainView, "btn_back", this);
        setOnClickListener(mainView, "btn_close", this);
        listview = (ListView) findViewByName(mainView, "listview");
        nothing = findViewByName(mainView, "nothing");
        gofindfriend = setOnClickListener(mainView, "gofindfriend", this);
        // The list is loaded on creation, so the dialog opens showing the invites held in memory.
        inviteListPresenter.loadInviteListFromMemory();
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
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

    @InjectHandlerEvent(name = "gofindfriend")
    public void onSwitchToFindFriend() {
        // Uses the no-argument constructor, so the new dialog shows the recommended list.
        DialogFindFriend dialog2 = new DialogFindFriend();
        dialog2.show(false);
    }

    @Override
    public void refreshUI() {
        LogTcy.LogD("openPreDialog refreshUI");
        inviteListPresenter.loadInviteListFromMemory();
    }

    @Override
    public void onEvent(int what, String arg, final Hashtable<String, Object> data) {
        super.onEvent(what, arg, data);
        // events after which the invite list is reloaded
        if (what == 8 || what == 12 || what == 9) {
            refreshUI();
        }
    }

    @Override
    public void onInviteListLoaded(ArrayList<InviteFriendData> inviteList) {
        // When Tools.isListEmpty reports the list empty, the adapter is detached so no old rows
        // remain, and the empty-state views are shown.
        if (Tools.isListEmpty(inviteList)) {
            nothing.setVisibility(View.VISIBLE);
            gofindfriend.setVisibility(View.VISIBLE);
            listview.setAdapter(null);
        } else {
            nothing.setVisibility(View.INVISIBLE);
            gofindfriend.setVisibility(View.INVISIBLE);
            // The adapter is created once and then reused with each new list. setAdapter is called
            // again so the adapter is attached even after an earlier empty load set it to null.
            if (adapter == null) {
                adapter = new FriendListAdapter(inviteList, FriendListAdapter.TYPE_INVITEFRIENDITEM, this);
                listview.setAdapter(adapter);
            } else {
                adapter.setList(inviteList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs after both branches, so every load, including an empty one, marks the invites read.
        GlobalDataOperator.makeInviteListRead();
        LogTcy.LogD("openPreDialog makeInviteListRead");
    }

    @Override
    public void refreshUnreadInviteCount(int unreadCount) {
    }

    @Override
    public boolean equals(Object dialog) {
        return dialog instanceof DialogFriendApply;
    }
}
