/*
 * Builds the base addresses for the portrait, friend, recently-played-game and sensitive-word
 * services once, when the class is first loaded. Each base is chosen from the SDK debug flag and
 * the config reader's pre-release flag, so a flag changed after loading has no effect. The other
 * constants are relative paths that the request methods append to a base.
 */
package com.ct108.tcysdk.http;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.beldaro.manager.CtIMConfig;

public class RequestUrl {
	/**
	 * The debug check comes first in the nested ternary, so a debug build never consults
	 * isPreRelease; a pre-release, non-debug build uses the port-2505 host.
	 */
	public static final String PORTRAIT_URL=Tcysdk.getInstance().getDebug()?"http://portraitapi.staging.example:1505/":TcysdkconfigJsonReader.getInstance().isPreRelease()?"http://portraitapi.service.example:2505/":"http://portraitapi.service.example/";//头像服务地址
	/**
	 * In debug builds the port comes from CtIMConfig rather than a fixed number, so the test
	 * friend host follows that config.
	 */
	public static final String FRIEND_URL=Tcysdk.getInstance().getDebug()?"http://friendapi.test.example:"+CtIMConfig.getInstance().getFriendDebugPort()+"/":TcysdkconfigJsonReader.getInstance().isPreRelease()?"http://friendapi.service.example:2505/":"http://friendapi.service.example/";//好友服务地址
	/**
	 * Only debug and production hosts exist here; the pre-release flag is not consulted for this
	 * service.
	 */
	public static final String GAMEPLAYED_URL=Tcysdk.getInstance().getDebug()?"http://basedata.test.example:1505/":"http://basedataapi.service.example/";//最近游戏服务地址
	/**
	 * This is a complete endpoint, path included, so callers use it as is without adding a
	 * relative path constant.
	 */
	public static final String SENSITIVEWORD_URL=Tcysdk.getInstance().getDebug()?"http://friendapi.test.example:1505/filterword/testcheckversion":TcysdkconfigJsonReader.getInstance().isPreRelease()?"http://friendapi.service.example:2505/filterword/checkversion":"http://friendapi.service.example/filterword/checkversion";//敏感字服务地址
	public static final String ADD_FRIEND="invite/add";//添加好友
	public static final String DELETE_FRIEND="friend/deletefriend";//删除好友
	public static final String EXCUTE_REMARK="friend/excuteremark";//修改好友备注
	public static final String SEARCH_FRIEND="friend/search";//搜索好友
	public static final String EXCUTE_INVITE="invite/excute";//处理邀请
	public static final String DELETE_INVITE="invite/delete";//删除邀请信息
	public static final String GET_ALLFRIENDS="friend/getallfriends";//获取好友列表
	public static final String GET_INVITELISTBYTIME="invite/GetInviteListByTime";//按时间获取邀请信息列表
	public static final String GET_IMTOKEN="user/getimtoken";//获取im服务token
	public static final String GET_PORTRAIT="portrait/getportrait";//获取用户头像信息
	public static final String GET_PORTRAITS="portrait/getuserportraits";//批量获取用户头像信息
	public static final String GET_STATELIST="friend/getfriendsstate";//批量获取用户状态信息
	public static final String RECENTLYONGAME="userrecentlyongame/getusergame";//获取用户最近游戏
}
