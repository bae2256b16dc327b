/*
 * Friend record with public fields mirroring the friendlist table columns that FriendlistOperator
 * writes and reads back. It is Serializable so it can be passed whole. OnAppName is the one field
 * behind a setter, which normalises its value. The static SEX_ and STATE_ values give the codes
 * held in Sex and State.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class FriendData implements Serializable{
	
	public static int SEX_MALE = 0;
	public static int SEX_FEMALE = 1;
	public static int STATE_OFFLINE = 0;
	public static int STATE_ONLINE = 1;
	/**
	 * 头像地址
	 */
	public String PortraitUrl;
	
	/**
	 * 好友id
	 */
	public String FriendId;
	
	/**
	 * 昵称
	 */
	public String FriendName;
	
	/**
	 * 好友备注
	 */
	public String Remark;
	
	/**
	 * 好友性别，0：男，1：女，默认：0
	 */
	public int Sex;
	
	/**
	 * 在线状态，0：离线，1：在线
	 */
	public int State;

	/**
	 * 来源（游戏号）
	 */
	public String FromAppId;
	
	/**
	 * 来源名称
	 */
	public String FromAppName;
	
	/**
	 * 好友在线游戏gamecode
	 */
	public String GameCode;
	/**
	 * 好友在线游戏名称
	 */
	public String OnAppName;
	
	/**
	 * 添加方式
	 */
	public String Source;
	
	/**
	 * 添加方式
	 */
	public String SourceName;	

	/**
	 * 添加好友前的一些状态
	 */
	public boolean AddState;
	/**
	 * 是否删除
	 */
	public boolean isDeleted;
	
	public int PortraitStatus;



	public String getOnAppName() {
		return OnAppName;
	}

	/**
	 * Null, or any text containing the fixed platform marker, is stored as an empty string, so
	 * getOnAppName cannot return null once this setter has run; FriendlistOperator loads OnAppName
	 * through here.
	 */
	public void setOnAppName(String onAppName) {
		if(onAppName!=null && !onAppName.contains("同城游平台"))
		{
			OnAppName = onAppName;
		}
		else
			OnAppName="";
	}
}
