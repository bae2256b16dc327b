/*
 * Defines the result codes that plugins report for user actions, from 2 for login success through
 * 42 for silent-login failure, and relays results to native code. Each relay method resolves the
 * plugin's class path on the calling thread, then posts a native call to the GL thread carrying
 * that path and the result values.
 */
package org.cocos2dx.plugin;

public class UserWrapper {

	/**
	 * Codes start at 2; values 0 and 1 are not defined here.
	 */
	public static final int ACTION_RET_LOGIN_SUCCESS = 2;
	public static final int ACTION_RET_LOGIN_TIMEOUT = 3;
	public static final int ACTION_RET_LOGIN_CANCEL = 4;
	public static final int ACTION_RET_LOGIN_FAIL = 5;
	public static final int ACTION_RET_LOGOUT = 6;
	
	public static final int ACTION_RET_MODIFY_NAME_SUCCESS = 7;
	public static final int ACTION_RET_MODIFY_NAME_FAIL = 8;
	
	public static final int ACTION_RET_MODIFY_GENDER_SUCCESS = 9;
	public static final int ACTION_RET_MODIFY_GENDER_FAIL = 10;

	// 退出游戏相关的code
	public final static int ACTION_RET_EXIT_SUCCEED = 11;  // 退出游戏成功
	public final static int ACTION_RET_EXIT_NOTHING = 12;
	public final static int ACTION_RET_EXIT_CANCELED = 13; // 退出游戏取消

	/**
	 * Anti-addiction query outcomes: 14 when the query itself fails, 15 to 17 for the kind of
	 * result returned.
	 */
	public static final int ACTION_RET_ANTI_QUERY_FAILED = 14;		// 查询防沉迷失败
	public static final int ACTION_RET_ANTI_QUERY_RESULT_BABY = 15;	// 防沉迷查询：小孩
	public static final int ACTION_RET_ANTI_QUERY_RESULT_ADULT = 16;// 防沉迷查询：成人
	public static final int ACTION_RET_ANTI_QUERY_RESULT_UNEXIST = 17;// 不存在该防沉迷类型

	public static final int ACTION_RET_REALNAME_COMPLETED = 18;//已完成实名制

	public static final int ACTION_RET_MODIFYPASSWORD_SUCCESS = 19;//修改密码成功
	public static final int ACTION_RET_MODIFYPASSWORD_FAILED = 20;//修改密码失败

	public static final int ACTION_RET_REGISTER_SUCCESS = 21;//点击注册并登录成功
	public static final int ACTION_RET_REGISTER_FAILED = 22;//点击注册并登录失败

	public static final int ACTION_RET_CLICK_CUSTOMERSERVICE = 23;//点击客服


	public static final int ACTION_RET_BINDMOBILE_SUCCESS = 24;//绑定手机成功
	public static final int ACTION_RET_BINDMOBILE_FAILED = 25;//绑定手机失败

	public static final int ACTION_RET_UNBINDMOBILE_SUCCESS = 26;//解绑定手机成功
	public static final int ACTION_RET_UNBINDMOBILE_FAILED = 27;//解绑定手机失败

	public static final int ACTION_RET_OPENMOBILELOGIN_SUCCESS = 28;//开通手机登录
	public static final int ACTION_RET_OPENMOBILELOGIN_FAILED = 29;//开通手机登录失败

	public static final int ACTION_RET_MODIFYMOBILELOGIN_SUCCESS = 30;//修改手机登录
	public static final int ACTION_RET_MODIFYMOBILELOGIN_FAILED = 31;//修改手机登录失败

	public static final int ACTION_RET_VERIFYHADBINDMOBILE_SUCCESS = 32;
	public static final int ACTION_RET_VERIFYHADBINDMOBILE_FAILED = 33;

	public static final int ACTION_RET_UPDATEBRITHDAY_SUCCESS = 34;
	public static final int ACTION_RET_UPDATEBRITHDAY_FAILED = 35;

	/**
	 * Account-info completion has three outcomes, including a separate code for cancellation.
	 */
	public static final int ACTION_RET_COMPLETE_ACCOUNT_INFO_SUCCEED = 36; //完善帐号资料成功
	public static final int ACTION_RET_COMPLETE_ACCOUNT_INFO_FAILED = 37; //完善帐号资料失败
	public static final int ACTION_RET_COMPLETE_ACCOUNT_INFO_CANCELLED = 38; //完善帐号资料取消

	public static final int ACTION_RET_MODIFY_NICKNAME_SUCCEED = 39; //修改昵称成功
	public static final int ACTION_RET_MODIFY_NICKNAME_FAILED = 40; //修改昵称失败

	public static final int ACTION_RET_SILENT_LOGIN_SUCCEED = 41; //静默登录成功
	public static final int ACTION_RET_SILENT_LOGIN_FAILED = 42; //静默登录失败

	private native static void nativeOnActionResult(String className, int ret, String msg);
	/**
	 * Native code receives the class path in place of the plugin object, so the object itself is
	 * never passed across.
	 */
	public static void onActionResult(InterfaceUser obj, final int ret, final String msg) {
		final String cpath = PluginWrapper.classPath(obj);
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnActionResult(cpath, ret, msg);
			}
		});
	}
	
	private native static void nativeOnThirdVerifiedResult(String className, Object obj, int nRet);
	/**
	 * Copies the arguments into final locals for the Runnable; userinfo is handed to native code
	 * as an opaque Object.
	 */
	public static void onThirdVerifiedResult(InterfaceUser obj, Object userinfo, int nRet) {
		final String cpath = PluginWrapper.classPath(obj);
		final int finalRet = nRet;
		final Object finalUserInfo = userinfo;
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnThirdVerifiedResult(cpath, finalUserInfo, finalRet);
			}
		});
	}


	private native static void nativeOnBindThirdAccountResult(String className, boolean ret, String msg, int errorCode);
	/**
	 * Carries a boolean success flag along with a message and an error code, rather than one of
	 * the ACTION_RET codes.
	 */
	public static void onBindThirdAccountResult(InterfaceUser obj, boolean ret, String msg, int errorCode) {
		final String cpath = PluginWrapper.classPath(obj);
		final boolean finalRet = ret;
		final String finalMsg = msg;
		final int finalErrorCode = errorCode;
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnBindThirdAccountResult(cpath, finalRet, finalMsg, finalErrorCode);
			}
		});
	}

}
