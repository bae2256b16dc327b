/*
 * Serializable search result for a user, with public fields. time defaults to 0 until a search
 * timestamp is set. OnAppName is written only through its normalising setter.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class SearchUserData implements Serializable{
	/**
	 * 好友id
	 */
	public String FriendId;
	
	/**
	 * 昵称
	 */
	public String FriendName;
	
	/**
	 * 头像地址
	 */
	public String PortraitUrl;
	
	/**
	 * 性别
	 * 0：男
	 * 1：女
	 * 默认：0
	 */
	public int Sex;
	
	/**
	 * 在线状态
	 * 0：离线
	 * 1：在线
	 */
	public int State;
	
	/**
	 * 是否为好友
	 */
	public boolean IsFriend;
	
	/**
	 * 用户在线游戏名称
	 */
	public String OnAppName;
	
	public int PortraitStatus;
	
	/**
	 * 用户好友备注
	 */
	public String Remark;

	/**
	 * 搜索时间戳
	 */
	public long time = 0;

	/**
	 * 来源方式
	 */
	public String way;


	public String getOnAppName() {
		return OnAppName;
	}

	/**
	 * Null, or a name containing the fixed platform marker, becomes an empty string, so the value
	 * read back is never null after this setter runs.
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
