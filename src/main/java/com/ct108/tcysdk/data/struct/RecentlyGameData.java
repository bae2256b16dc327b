package com.ct108.tcysdk.data.struct;

public class RecentlyGameData {
	public static int GAMETYPE_SILVER = 1;  //银牌厅玩法
	public static int GAMETYPE_SCORE = 2;  //积分模式玩法
	/**
	 * 游戏id
	 */
	public int GID;
	
	/**
	 * 游戏名称
	 */
	public String GName;
	
	/**
	 * 房间名称
	 */
	public String Lname;
	
	/**
	 * 赢次数
	 */
	public int Win;
	
	/**
	 * 输次数
	 */
	public int Loss;
	
	/**
	 * 平次数
	 */
	public int Standoff;
	
	/**
	 * 宝藏等级
	 */
	public String TreasureLevel;

	/**
	 * 游戏码,即大厅发布的id
	 */
	public String Gcode;
	/**
	 * 玩家ID
	 */
	public int userid;
	/**
	 * 房间押金
	 */
	public int Deposit;
	/**
	 * 游戏类型
	 */
	public int GType;
	/**
	 * 时间戳
	 */
	public long timespan;
	/**
	 * 积分情况
	 */
	public int Score;

	/**
	 * Builds the URL from Gcode with a fixed _80 size suffix, for example Gcode "abc" gives
	 * .../Logo/abc_80.png.
	 */
	public String getIconUrl() {
		return "http://mobileimg.gamehost.example/Logo/" + Gcode + "_80.png";
	}
}
