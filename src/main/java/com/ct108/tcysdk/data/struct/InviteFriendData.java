/*
 * Serializable record for one friend invitation, with public fields only. State holds one of the
 * string codes STATE_UNTREATED "0" to STATE_OVERDUE "3", compared as text rather than as numbers.
 * isRead is an int flag, and CreateTime and TimeSpan are kept as strings rather than parsed.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class InviteFriendData implements Serializable{
	//未处理
	public static final String STATE_UNTREATED = "0";
	//已同意
	public static final String STATE_AGREED = "1";
	//已拒绝
	public static final String STATE_REFUSED = "2";
	//已过期
	public static final String STATE_OVERDUE = "3";
	
	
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
	 * 状态，0：未处理，1：已同意，2：已拒绝，3：已失效
	 */
	public String State;
	
	/**
	 * 来源（游戏号）
	 */
	public String FromAppId;
	
	/**


	 * 来源名称
	 */
	public String FromAppName;
	
	/**
	 * 好友性别，0：男，1：女，默认0
	 */
	public int Sex;
	
	/**
	 * 添加方式
	 */
	public String Source;
	
	/**

	 * 来源名称
	 */
	public String SourceName;
	
	/**
	 * 时间
	 */
	public String CreateTime;
	
	/**
	 * 邀请信息
	 */
	public String InviteInfo;
	
	/**
	 * 邀请时间戳
	 */
	public String TimeSpan;
	
	/**
	 * 扩展信息
	 */
	public String ExtInfo;

	public int PortraitStatus;
	/**
	 * 是否已读
	 */
	public int isRead;
}
