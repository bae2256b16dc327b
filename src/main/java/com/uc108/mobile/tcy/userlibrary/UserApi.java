package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;

import java.util.ArrayList;

/**
 * 本机账号存储的对外接口
 */
public class UserApi {

	public static void init(Context context) {
		UserUtils.init(context);
	}

	public static ArrayList<UserInfo> getUserInfos() {
		ArrayList<UserInfo> list = UserUtils.getUserInfoListEx();
		return list == null ? new ArrayList<UserInfo>() : list;
	}

	public static UserInfo getLastUserInfo() {
		return UserUtils.getLastUserInfoEx();
	}

	public static void deleteUser(String userName) {
		UserUtils.deleteUserEx(userName);
	}

	public static void saveUserInfo(UserInfo userInfo) {
		UserUtils.saveUserInfoEx(userInfo);
	}
}
