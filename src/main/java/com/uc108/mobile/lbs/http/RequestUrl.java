/*
 * Endpoint paths and the server base address that Requests joins to build each URL.
 */
package com.uc108.mobile.lbs.http;

import com.uc108.mobile.lbs.LBS;

/**
 * LBS_URL is chosen from the debug flag once, when this class is first initialized, so the flag
 * must already be set by then; later changes to the flag do not switch servers.
 */
public class RequestUrl {
	/**
	 * 更新用户地理位置
	 */
	public final static String UPDATE_POSITION = "geo/updateposition";
	/**
	 * 获取用户地理位置
	 */
	public final static String GET_POSITION = "geo/getposition";
	/**
	 * 获取指定用户的地理位置
	 */
	public final static String GET_USERPOSITION = "geo/getuserposition";

	/**
	 * 更新地理及位置信息
	 */
	public final static String UPDATE_POSITIONINFO = "geo/updatepositioninfo";

	/**
	 * 搜索附近的人
	 */
	public final static String SEARCH_NEAR = "geo/searchnear";

	/**
	 * 请求服务器地址
	 */
	public final static String LBS_URL = LBS.getInstance().getIsdebug() ? "http://lbsapi.debug.example:1505/" : "http://lbsapi.example/";
}
