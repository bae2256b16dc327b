/*
 * Reads invite data from GlobalData: the count comes from the unread list, the loaded list from
 * the full invite list.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.ArrayList;

public class InviteListModelImpl implements InviteListModel {

    @Override
    public int getUnreadInviteCount() {
        // A null unread list counts as zero instead of failing.
        if (GlobalData.getInstance().getUnreadedInviteList() == null)
            return 0;
        else
            return GlobalData.getInstance().getUnreadedInviteList().size();
    }

    @Override
    public ArrayList<InviteFriendData> loadInviteListFromMemory() {
        return GlobalData.getInstance().getInviteList();
    }

}
