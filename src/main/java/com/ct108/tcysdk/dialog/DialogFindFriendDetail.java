/*
 * Shows the detail card of one searched user inside the BaseUserDetails layout: portrait, sex
 * icon, read-only name and number. For another user who is not yet a friend, it keeps a single
 * full-width add-friend button. That button opens DialogAddFriendFromSearch and hands on an
 * optional search list. In every other case the buttons are hidden.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.BaseUserDetails;
import com.ct108.tcysdk.presenter.UserPresenter;
import com.ct108.tcysdk.presenter.UserPresenterImpl;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

import java.util.ArrayList;

public class DialogFindFriendDetail extends BaseUserDetails implements View.OnClickListener {
    private SearchUserData data;
    private ArrayList<SearchUserData> arrayfriend;
    private UserPresenter userPresenter;
    public DialogFindFriendDetail(String previousDialog, SearchUserData searchuser) {
        // FriendId must be numeric text, or parseInt throws before any view is set up.
        super(previousDialog, Integer.parseInt(searchuser.FriendId));
        this.data = searchuser;
        arrayfriend = null;
        userPresenter = new UserPresenterImpl();
        init();
    }

    public DialogFindFriendDetail(String previousDialog, SearchUserData searchuser, ArrayList<SearchUserData> data) {
        this (previousDialog, searchuser);
        // Replaces the null set by the two-argument constructor. This list is passed on to
        // DialogAddFriendFromSearch.
        this.arrayfriend = data;
    }

    private void init() {
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex,data.PortraitUrl,data.PortraitStatus,FriendData.STATE_ONLINE );
        // The sex icon is looked up by name, so Sex 1 selects the drawable tcy_sex_1.
        int drawableid = Tools.getIdByName(context, "drawable", "tcy_sex_" + data.Sex);
        sex.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
        name.setText(data.FriendName);
        id.setText("序号：" + data.FriendId);
        name.setFocusable(false);
        name.setEnabled(false);
        if(!data.IsFriend && !data.FriendId.equals(
                ""+userPresenter.getUserID())) {                        //非自己的非好友显示加好友按钮
            setButtonText("", "加好友");
            // With the white button gone, the green one gets full width, a height of 35 dp and
            // side margins of 30 dp.
            whitebutton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(context, 35.0F), 1.0F);
            params.setMargins(Tools.dip2px(context, 30.0F), 0, Tools.dip2px(context, 30.0F), 0);
            greenbutton.setLayoutParams(params);
        } else {
            hideButton();
        }
        initOnClickListener();
    }

    private void initOnClickListener() {
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        greenbutton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    @InjectHandlerEvent(name = "btn_back") private void onBackButtonClicked() {
        super.onBack();
    }

    @Override
    @InjectHandlerEvent(name = "btn_close")
    public void onClose() {
        super.onClose();
    }

    @InjectHandlerEvent(name = "greenbutton") private void onAddFriend() {

        String type;
        // A zero time marks an exact-search hit and any other value a recommended user.
        // DialogFindFriendItem applies the same rule.
        if(data.time == 0){
            type = "精确搜索";
        } else {
            type = "好友推荐表";
        }
        DialogAddFriendFromSearch dlg = new DialogAddFriendFromSearch(Integer.parseInt(data.FriendId),type,"DIALOG_FINDFRIEND",arrayfriend);
        dlg.show(false);
    }

    @Override public boolean equals(Object dialog) {
        return dialog instanceof DialogFindFriendDetail;
    }
}
