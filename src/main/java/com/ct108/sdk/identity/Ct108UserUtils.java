/*
 * Keeps an in-memory copy of the saved accounts and of the last signed-in user, and mirrors each
 * change to UserApi. init loads the list from UserApi; until it runs, the list is empty. The
 * last-user lookups fall back to the newest list entry when UserApi's last user lacks a name or a
 * password.
 */
package com.ct108.sdk.identity;

import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class Ct108UserUtils {
	private static ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	private static UserInfo lastLoginUser = null;
	
	public static void init() {
		userInfos = UserApi.getUserInfos();
	}
	
	/**
	 * The first result is cached, so later calls ignore changes in UserApi until deleteUser clears
	 * the cache or setUserNameAndPassword replaces it.
	 */
	public static UserInfo getLastUserInfo() {
		if(lastLoginUser != null) {
			return lastLoginUser;
		} else {
			lastLoginUser = UserApi.getLastUserInfo();
			if((lastLoginUser == null || lastLoginUser.getName() == null || lastLoginUser.getName().equals("") || lastLoginUser.getPassword() == null || lastLoginUser.getPassword().equals(""))&& userInfos.size() > 0) {
				//如果最后登录用户是空的，则拿最后一个用户登录
				lastLoginUser = userInfos.get(userInfos.size() - 1);
			}
			return lastLoginUser;
		}
	}

	public static UserInfo getUserUtilsLastUserInfo() {
		UserInfo info = UserApi.getLastUserInfo();
		if ((info == null || info.getName() == null || info.getName().equals("")
				|| info.getPassword() == null || info.getPassword().equals(""))
				&& userInfos.size() > 0) {
			// 如果最后登录用户是空的，则拿最后一个用户登录
			info = userInfos.get(userInfos.size() - 1);
		}
		return info;
	}

	
	/**
	 * Matches by name ignoring case, or by exact phone number. On a phone match, that account's
	 * name is used for the UserApi delete and the cache check. Only the first match is removed,
	 * and UserApi is asked to delete even when nothing in the list matched.
	 */
	public static void deleteUser(String username) {
		for (int i = 0; i < userInfos.size(); i++) {
			if (userInfos.get(i).getName().equalsIgnoreCase(username)) {
				userInfos.remove(i);
				break;
			}
			else if(userInfos.get(i).getPhoneNum().equals(username)) {
				username = userInfos.get(i).getName();
				userInfos.remove(i);
				break;
			}
		}
			UserApi.deleteUser(username);
		if (lastLoginUser != null && lastLoginUser.getName().equalsIgnoreCase(username))
			lastLoginUser = null;
	}
	
	private static void setLastLoginUser(UserInfo userInfo) {
		lastLoginUser = userInfo;
	}
	
	/**
	 * An entry with the same user id is replaced and the new one is appended last, which makes it
	 * the fallback used by getLastUserInfo.
	 */
	public static void setUserNameAndPassword(UserInfo userInfo) {
		for (int i = 0; i < userInfos.size(); i++) {
			if (userInfos.get(i).getUserId()==userInfo.getUserId()) {
				userInfos.remove(i);
				break;
			}
		}
		
		userInfos.add(userInfo);
		Ct108UserUtils.setLastLoginUser(userInfo);
		UserApi.saveUserInfo(userInfo);
		
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public static ArrayList<UserInfo> getUserInfoList() {
		return userInfos;
	}
}
