package com.ct108.tcysdk.dialog;

import android.view.View;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.UserItem;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

/** 主界面好友页中的好友列表的条目 */
public class DialogMainTabFriendItem extends UserItem implements View.OnClickListener {

    private FriendData data;
    private DialogBase dialog;

    public DialogMainTabFriendItem(FriendData data, DialogBase dialog) {
        this.data = data;
        this.dialog = dialog;
        initView();
    }

    private void initView() {
        PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
        name.setText(Tools.isStringEmpty(data.Remark) ? data.FriendName : data.Remark);
        state.setText(data.State == FriendData.STATE_OFFLINE ? "离线" : (data.getOnAppName() + "在线"));
        state.setVisibility(View.VISIBLE);
        send.setText("发消息");
        send.setVisibility(View.VISIBLE);
        layout.setOnClickListener(this);
        setOnClickListener(layout, "send", this);
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }

    /** 条目被点击，查看好友详细信息 */
    @InjectHandlerEvent(name = "frienditem")
    private void onClickItem() {
        new DialogFriendDetail("DIALOG_MAIN_FRIEND", data).show(false);
    }

    /** 发消息 */
    @InjectHandlerEvent(name = "send")
    private void onSend() {
        new DialogChat("DIALOG_MAIN_FRIEND", data).show(false);
        dialog.refreshUI();
    }
}
