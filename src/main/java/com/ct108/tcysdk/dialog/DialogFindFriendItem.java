/*
 * Builds one row of the find-friend list for a searched or recommended user. initData fills in the
 * portrait, the name and the way text. It then shows either the user's number or how long ago the
 * two played together. It also picks the right-hand status: added, self, request sent, or an
 * add-friend button. Row clicks open DialogFindFriendDetail, the send button opens
 * DialogAddFriendFromSearch, and refreshUI later switches the row to request sent when the owning
 * DialogFindFriend holds this user's ID.
 */
package com.ct108.tcysdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;

import java.util.Date;

public class DialogFindFriendItem extends UserItem implements View.OnClickListener{
    private SearchUserData data;
    private TextView wayTv;
    /**
     * The owning list dialog. Its type decides whether the shared invited ID is checked.
     */
    private DialogBase dialog;
    private UserPresenter userPresenter;
    public DialogFindFriendItem(SearchUserData data, DialogBase dialogBase) {
        super();
        this.data = data;
        this.dialog = dialogBase;
        userPresenter = new UserPresenterImpl();
        initView();
    }

    private void initView() {
        state.setVisibility(View.VISIBLE);
        invitetext.setVisibility(View.INVISIBLE);
        source.setVisibility(View.INVISIBLE);
        layout.setOnClickListener(this);
        wayTv = (TextView) findViewByName(layout, "wayTv");
        wayTv.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex,data.PortraitUrl,data.PortraitStatus,FriendData.STATE_ONLINE);
        name.setText(data.FriendName);
        wayTv.setText(data.way);
        // time is in Unix seconds. Zero means the user came from an exact search, so the row shows
        // the number instead of a time.
        if(data.time == 0){
            state.setText("用户序号：" + data.FriendId);
        } else {
            // Splits the elapsed seconds into days, hours and minutes and leaves out zero units.
            // 90061 s gives 1天1小时1分钟, and 86520 s gives 1天2分钟.
            long timeseconds = (new Date().getTime()) / 1000 - data.time;
            String time = "";
            if(timeseconds / 86400 > 0){
                time += timeseconds / 86400 + "天";
                timeseconds = timeseconds % 86400;
            }
            if(timeseconds / 3600 > 0){
                time += timeseconds / 3600 + "小时";
                timeseconds = timeseconds % 3600;
            }
            if(timeseconds /60 > 0){
                time += timeseconds / 60 + "分钟";
            }
            // Under one minute the text would be empty, so it falls back to one minute.
            if(time.equals("")){
                time = "1分钟";
            }
            time = time + "前一起玩过";
            state.setText(time);
        }

        if(data.IsFriend){
            statetext.setText("已添加");
            statetext.setVisibility(View.VISIBLE);
            send.setVisibility(View.INVISIBLE);
        } else if(data.FriendId.equals(""+userPresenter.getUserID())){
            statetext.setText("");
            statetext.setVisibility(View.VISIBLE);
            send.setVisibility(View.INVISIBLE);
        } else {
            if (dialog instanceof DialogFindFriend) {
                DialogFindFriend dff = (DialogFindFriend) dialog;
                String invitedid = dff.getInvitedFriendid();
                // The row counts as requested only when the dialog's shared invited ID is
                // non-empty and equals this user's ID.
                if(!TextUtils.isEmpty(invitedid) && invitedid.equals(data.FriendId)){
                    statetext.setText("申请已发送");
                    statetext.setVisibility(View.VISIBLE);
                    send.setVisibility(View.INVISIBLE);
                } else {
                    statetext.setVisibility(View.INVISIBLE);
                    send.setVisibility(View.VISIBLE);
                    send.setText("加好友");
                    setOnClickListener(layout, "send", this);
                }
            } else {
                statetext.setVisibility(View.INVISIBLE);
                send.setVisibility(View.VISIBLE);
                send.setText("加好友");
                setOnClickListener(layout, "send", this);
            }
        }
    }

    @Override public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "frienditem") private void onClickItem() {
        // The cast requires the owning dialog to be a DialogFindFriend. Its current list is passed
        // to the detail dialog.
        DialogFindFriendDetail dialog2 = new DialogFindFriendDetail("DIALOG_FINDFRIEND",data,((DialogFindFriend) dialog).getSearchUserDatalist());
        dialog2.show(false);
    }

    @InjectHandlerEvent(name = "send") private void onSend() {
        String type;
        if(data.time == 0){
            type = "精确搜索";
        } else {
            type = "好友推荐表";
        }
        // Only an owning DialogFindFriend supplies the list, so with any other owner the send
        // click does nothing.
        if (dialog != null && dialog instanceof DialogFindFriend) {
            DialogFindFriend dff = (DialogFindFriend) dialog;
            DialogAddFriendFromSearch dlg = new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),type,"DIALOG_FINDFRIEND",dff.getSearchUserDatalist());
            dlg.show(false);
        }
    }

    @Override public void refreshUI() {
        // Only moves a row into the request-sent state. It never brings back the add-friend
        // button.
        if (dialog != null && dialog instanceof DialogFindFriend) {
            DialogFindFriend dff = (DialogFindFriend) dialog;
            String invitedid = dff.getInvitedFriendid();
            if(!TextUtils.isEmpty(invitedid) && invitedid.equals(data.FriendId)){
                statetext.setText("申请已发送");
                statetext.setVisibility(View.VISIBLE);
                send.setVisibility(View.INVISIBLE);
            }
        }
    }
}
