/*
 * Keeps an in-memory list of saved accounts read from Ct108UserUtils, turned into MemberInfo
 * name/password pairs, plus a second list holding only accounts whose phone number passes
 * StringUtil.isPhoneNumber. Both lists are static, so every instance shares them, and each
 * constructor call empties and refills them, while UserApi.init runs only on the first
 * construction. An account's display name is its phone number when that is valid, else its user
 * name. The static lookups read the account list fresh on each call and never touch the cached
 * lists.
 */
package com.ct108.sdk.identity.common;

import android.content.Context;
import android.util.Log;

import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.util.StringUtil;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class UserContext {
	private Context context;
	private static ArrayList<MemberInfo> members;
	private static ArrayList<MemberInfo> phoneMembers;
	
	/**
	 * Static guard so UserApi.init runs once per process even when several UserContext objects are
	 * built.
	 */
	private static boolean isInited = false;

	public UserContext(Context context) {
		super();
		this.context = context;
		this.Init();
	}
	
	private synchronized void Init(){
		//初始化库
		if (!isInited) {
			UserApi.init(context);
			isInited = true;
		}
		
		// New empty lists come first because getMemberList and getPhoneMemberList append rather
		// than clear, so refilling without this would duplicate every account.
		members = new ArrayList<MemberInfo>();
		phoneMembers = new ArrayList<MemberInfo>();
		
		getMemberList();
		getPhoneMemberList();
	}	
	
	/**
	 * Matches on the MemberInfo name ignoring case, so for a phone-backed account userName must be
	 * the phone number to drop it from the cache. The account is still deleted from Ct108UserUtils
	 * when no cached member matched.
	 */
	public void removeMember(String userName){
		ArrayList<MemberInfo> ms = getMembers();
		MemberInfo m = null;
		for(MemberInfo item : ms){
			if(item.getName().equalsIgnoreCase(userName)){
				m = item;
				break;
			}
		}
		if(m != null){			
			members.remove(m);
			phoneMembers.remove(m);
		}	
		
		Ct108UserUtils.deleteUser(userName);
	}	

	/**
	 * Returns 0 for a null or empty list, and unlike getMembers it never reloads from storage.
	 */
	public int getMemberSize(){
		if(members == null || members.isEmpty()){			
			return 0;
		}		
		return members.size();
	}
	
	/**
	 * An empty cache triggers a reload, so after every member is removed the next call reads
	 * storage again; if storage is empty too, the same empty list comes back.
	 */
	public ArrayList<MemberInfo> getMembers(){		
		if(members == null || members.isEmpty()){			
			return getMemberList();
		}
		
		return members;
	}

	public int getPhoneMemberSize(){
		if(phoneMembers == null || phoneMembers.isEmpty()){			
			return 0;
		}		
		return phoneMembers.size();
	}
	
	public ArrayList<MemberInfo> getPhoneMembers(){		
		if(phoneMembers == null || phoneMembers.isEmpty()){			
			return getPhoneMemberList();
		}
		
		return phoneMembers;
	}
	
	private ArrayList<MemberInfo> getMemberList(){
		ArrayList<UserInfo> userList = Ct108UserUtils.getUserInfoList();
		if(userList != null && !userList.isEmpty()){			
			for(UserInfo u : userList){				
				MemberInfo member = new MemberInfo();				
				// Example: an account named "abc" with a valid phone number is listed under the
				// phone number; with an invalid one it is listed as "abc".
				if (StringUtil.isPhoneNumber(u.getPhoneNum())) {
					member.setName(u.getPhoneNum());
				} else {
					member.setName(u.getName());
				}
				member.setPassword(u.getPassword());					
				members.add(member);
			}
		}		
		
		return members;
	}
	
	/**
	 * Accounts without a valid phone number are skipped, so this list never holds more entries
	 * than one getMemberList pass adds.
	 */
	private ArrayList<MemberInfo> getPhoneMemberList(){
		ArrayList<UserInfo> userList = Ct108UserUtils.getUserInfoList();
		if(userList != null && !userList.isEmpty()){			
			for(UserInfo u : userList){				
				MemberInfo member = new MemberInfo();				
				if (StringUtil.isPhoneNumber(u.getPhoneNum())) {
					member.setName(u.getPhoneNum());
					member.setPassword(u.getPassword());					
					phoneMembers.add(member);
				} 				
			}
		}
		
		return phoneMembers;
	}
	
	/**
	 * Builds a fresh MemberInfo from the last-used account with the same phone-or-name rule as the
	 * member list; null when there is no last user.
	 */
	public MemberInfo getCurrentuser(){		
		UserInfo user = Ct108UserUtils.getLastUserInfo();
		if(user == null)
			return null;
		
		MemberInfo member = new MemberInfo();
		if(StringUtil.isPhoneNumber(user.getPhoneNum())){			
			member.setName(user.getPhoneNum());	
		}else{			
			member.setName(user.getName());		
		}	
		
		member.setPassword(user.getPassword());
		return member;
	}	
	
	/**
	 * Gives the same result as getCurrentuser.
	 */
	public MemberInfo getUserUtilsCurrentuser(){		
		UserInfo user = Ct108UserUtils.getLastUserInfo();
		if(user == null)
			return null;
		
		MemberInfo member = new MemberInfo();
		if(StringUtil.isPhoneNumber(user.getPhoneNum())){			
			member.setName(user.getPhoneNum());	
		}else{			
			member.setName(user.getName());		
		}	
		
		member.setPassword(user.getPassword());
		return member;
	}	
	
	/**
	 * Matches the account name ignoring case, not the phone number; the first match wins and null
	 * means no match or no accounts.
	 */
	public static UserInfo getUserByName(String userName){
		ArrayList<UserInfo> userList =  Ct108UserUtils.getUserInfoList();
		
		if(userList != null && !userList.isEmpty()){					
			for(UserInfo u : userList){
				if(u.getName().equalsIgnoreCase(userName)){
					return u;
				}
			}
		}else{
			Log.d("ct108", "getUserByName == null");
		}
		
		return null;
	}
	
	/**
	 * Returns the first account whose user ID equals userID exactly.
	 */
	public static UserInfo getUserByUserID(int userID){
		ArrayList<UserInfo> userList =  Ct108UserUtils.getUserInfoList();

		if(userList != null && !userList.isEmpty()){					
			for(UserInfo u : userList){				
				if(u.getUserId() == userID){
					return u;
				}
			}
		}else{
			Log.d("ct108", "getUserByUserID == null");
		}
		
		return null;
	}
	
	/**
	 * Compares each stored phone number with equals, so the match is exact and case-sensitive.
	 */
	public static UserInfo getUserByPhoneNum(String phoneNum){
		ArrayList<UserInfo> userList =  Ct108UserUtils.getUserInfoList();

		if(userList != null && !userList.isEmpty()){					
			for(UserInfo u : userList){				
				if(u.getPhoneNum().equals(phoneNum)){
					return u;
				}
			}
		}else{
			Log.d("ct108", "getUserByUserID == null");
		}
		
		return null;
	}
}
