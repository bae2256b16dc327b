/*
 * Passes the in-memory invite list and the unread invite count from InviteListModelImpl straight
 * to the view.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.InviteListModel;
import com.ct108.tcysdk.model.InviteListModelImpl;
import com.ct108.tcysdk.view.InviteListView;

/**
 * 邀请列表Presenter
 */
public class InviteListPresenterImpl implements InviteListPresenter {

	private InviteListModel inviteListModel;
	private InviteListView inviteListView;

	public InviteListPresenterImpl(InviteListView myInviteListView) {
		inviteListView = myInviteListView;
		inviteListModel = new InviteListModelImpl();
	}
	

	/**
	 * 从本地加载邀请列表
	 */
	@Override
	public void loadInviteListFromMemory() {	
		// There is no null check, so the view given to the constructor must be non-null for both
		// methods.
		inviteListView.onInviteListLoaded(inviteListModel.loadInviteListFromMemory());
	}

	@Override
	public void getUnreadInviteCount() {
		inviteListView.refreshUnreadInviteCount(inviteListModel.getUnreadInviteCount());
	}
}
