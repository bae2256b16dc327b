/*
 * Reads the clipboard, extracts a user ID placed after "TCY" and before "&&", and if that ID is
 * numeric and not the current user's, starts a friend search and creates an add-friend dialog for
 * it. The search result comes back through onActionGetCompleted. That callback finds the matching
 * user, fills the dialog with the user's portrait and name, and marks the user as a friend if they
 * already are one. When the SDK uses UI, it then posts a message so the handler shows the dialog.
 * IDstr and dlgAddcopyfri are shared between showAddCopyFriend and the callback.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.DialogAddCopyFriend;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 检测剪切板中是否有拷贝的好友ID号
 *
 */
public class TestClipBoard implements OnActionGetListener {

	/**
	 * Indexes into the split results: FIRST picks the text before "&&", and LAST picks the text
	 * after "TCY".
	 */
	private static final int FIRST = 0x00;
	private static final int LAST = 0x01;
	private final int SUCCESSSEARCH = 1;

	private Context context;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, and
	 * the dialog is shown on that thread.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESSSEARCH:
				dlgAddcopyfri.show();
				break;
			}
		};
	};
	private String IDstr;


	private DialogAddCopyFriend dlgAddcopyfri;

	/**
	 * 构造
	 * @param context
	 */
	public TestClipBoard(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 如果搜索到该好友号有该用户时候，就弹出显示Dialog信息
	 */
	public void showAddCopyFriend(){
		IDstr = getIDfromClipboard();
		if (Tools.isStringEmpty(IDstr) || !TestString.isNumeric(IDstr)) {
			return ;
		}
		// parseInt throws NumberFormatException if the digits exceed the int range.
		int ID = Integer.parseInt(IDstr);
		// Copying your own ID does not prompt anything.
		if (ID == GlobalData.getInstance().getUserBasicInfo().getUserID()) {
			return ;
		}
		//搜索用户，获得用户头像结构Portrait，和是否为好友字段IsFriend
		new ActionSearchFriend(this).searchFriend(IDstr);	

		// The dialog is only built here; the search callback fills it in and shows it.
		dlgAddcopyfri = new DialogAddCopyFriend(IDstr);

	}

	/**
	 * 从剪切板获取拷贝的数字（位于"TCY"之后、"&&"之前）
	 * @return
	 */
	private String getIDfromClipboard(){
		String IDcb = ClipBoard.ReadClipBoard(context);
		if (IDcb == null) {
			IDcb = "";
		}else {
			// For example, "abcTCY12345&&x" splits into ["abc", "12345&&x"], which yields "12345";
			// if "TCY" appears more than once, only the text between the first and second
			// occurrence is used.
			String[] parts = IDcb.split("TCY");
			if (parts.length < 2) {
				IDcb = "";
			} else {
				// If there is no "&&", the whole remainder after "TCY" is taken.
				IDcb = parts[LAST].split("&&")[FIRST];
			}
		}
		return IDcb;
	}


	@Override
	public void onActionGetCompleted(boolean isOK, String message,HashMap<String, Object> keyValues) {
		if (isOK) {
			// Unchecked cast; the search result must store a list under the "UserDataBySearch"
			// key.
			ArrayList<SearchUserData> lstUserDataBySearch = (ArrayList<SearchUserData>) keyValues.get("UserDataBySearch");
			if(lstUserDataBySearch.size() == 0){
				return ;
			}
			SearchUserData sud = new SearchUserData();
			int i = 0;
			// Linear search for an exact ID match; if none is found, i ends equal to the list
			// size.
			for(; i<lstUserDataBySearch.size(); i++){
				sud = lstUserDataBySearch.get(i);
				if(IDstr.equals(sud.FriendId)){
					break;
				}
			}
			// If no user in the list matches the copied ID, nothing is shown.
			if(i != lstUserDataBySearch.size()){
				PortraitHelper.showPortrait(dlgAddcopyfri.getImg(), sud.FriendId, sud.Sex, 
						sud.PortraitUrl, sud.PortraitStatus, sud.State);
				dlgAddcopyfri.setFriendName(sud.FriendName);
				if(sud.IsFriend){
					dlgAddcopyfri.FriendisSure(sud.FriendName);
				}
			}else{
				return ;
			}
		}
		else {
			return ;
		}

		// Without UI, the dialog is filled but never shown.
		if(Tcysdk.getInstance().needUI()){
			handler.sendEmptyMessage(SUCCESSSEARCH);
		}
	}

}
