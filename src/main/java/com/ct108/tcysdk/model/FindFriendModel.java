/*
 * Abstract friend search built on ActionSearchFriend; subclasses supply local and network lookups,
 * whose results go to the listener passed to the constructor.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.listener.OnActionGetListener;

public abstract class FindFriendModel extends ActionSearchFriend {

    public FindFriendModel(OnActionGetListener onActionGetListener) {
        super(onActionGetListener);
    }

    public abstract void getSerachFriendFromLocal(String searchText);

    public abstract void getSerachFriendFromNet(String searchText);

}
