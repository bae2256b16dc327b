/*
 * Game-facing entry point that forwards login, payment, account, profile and channel-feature calls
 * either to SDK managers or to the plugin returned by TcyPluginWrapper.getPlugin(). Results and
 * refusals usually reach the game as numbered events through
 * TcyListenerWrapper.getInstance().onCallback(id, message, ext), not as return values. Many
 * feature calls first check a ChannelConfigHelper flag, and many treat a null plugin as "not
 * available". Login writes the game id and ext info into the shared app info before the plugin
 * logs in. Payment checks sign-in and real-name status, then picks either the SDK's own payment
 * path or the plugin's path.
 */
package com.ct108.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.callback.VerifyThirdInfoCallBack;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdInfoVerifyHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.util.CollectionUtil;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.JsonUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AppProtocol {
	/**
	 * Shared callback handed to plugin.waitingForExit in exit(). Confirm logs out, destroys the
	 * plugin and reports event 5. Cancel reports event 6. Any other event maps isLogoutWanted to 5
	 * or 6 and passes the plugin's message and ext through.
	 */
	static final LogoutCallback logoutCallback = new LogoutCallback() {
		@Override
		public void onConfirm() {
			// logout is called before destroy, and the game hears event 5 only after both have
			// run.
			TcyPluginWrapper.getPlugin().logout();
			TcyPluginWrapper.getPlugin().destroy();
			TcyListenerWrapper.getInstance()
			.onCallback(5,null,null);
		}

		@Override
		public void onCancel() {
			TcyListenerWrapper.getInstance()
			.onCallback(6,null,null);
		}

		@Override
		public void onOtherEvent(boolean isLogoutWanted, String message, Hashtable<String, String> ext) {
			// Unlike onConfirm, this path destroys the plugin without calling logout first.
			if(isLogoutWanted){
				TcyPluginWrapper.getPlugin().destroy();
			}

			// For example, isLogoutWanted=true gives event 5, the same id as onConfirm, and false
			// gives 6, the same id as onCancel.
			int eventId = isLogoutWanted ? 5: 6;
			TcyListenerWrapper.getInstance().onCallback(eventId,
					message, ext);
		}
	};
	/**
	 * Passed to plugin.startPay by startPay(). Status 0 hands the order ext to OnPayOrder so
	 * payment can continue. Any other status reports event 9 and calls onCreateTradeFailed on the
	 * plugin.
	 */
	final static OrderCreateCallback orderCreateCallback = new OrderCreateCallback(){
		@Override
		public void OnCreateResult(int statusCode, String message, Hashtable<String, String> ext) {
			// For -3 the supplied message is replaced by a fixed text. For example, (-3, "x")
			// produces event 9 with the fixed text and onCreateTradeFailed(-3, fixed text).
			if(statusCode == -3)
			{
				TcyListenerWrapper.getInstance().onCallback(9, "创建订单失败", null);
				
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(-3, "创建订单失败");		
			}
			else if(statusCode == 0)
			{
				TcyPluginWrapper.getPlugin().OnPayOrder(ext);
			}
			else
			{
				// For example, status 5 with message m sends event 9 carrying m and calls
				// onCreateTradeFailed(5, m).
				TcyListenerWrapper.getInstance().onCallback(9, message, null);
				
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(statusCode, message);
			}
		}};
		
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static AppProtocol only = new AppProtocol();

	public static AppProtocol getInstance() {
		return only;
	}

	/**
	 * 登录。
	 *     没有其他的游戏信息情况下，可调用本方法;反之建议调用login(int gameId,
	 *            Map extInfo)方法进行登陆
	 * 
	 * @param gameID
	 *            统计的游戏代码
	 */
	public void login(int gameID) {
		// The cast to Map makes the call pick the Map overload; a bare null would be ambiguous
		// against the JSONObject overload.
		login(gameID, (Map) null);
	}

	/**
	 * 支持游戏相关信息统计。
	 * 
	 * @param gameID
	 *            统计的游戏代码
	 * @param StatExtInfo
	 *            将统计的游戏相关信息，以Json格式存放
	 * @deprecated 建议使用{@link #login(int gameID, Map extInfo)}替代
	 */
	@Deprecated
	public void login(int gameID, JSONObject StatExtInfo) {
		// The JSON is turned into a map so that both overloads end in the same login path.
		Map extInfo = JsonUtil.jsonObjectToMap(StatExtInfo);
		login(gameID, extInfo);
	}

    /**
     * 支持游戏相关信息统计。
     *
     * @param gameId
     *          统计的游戏代码
     */
    public void login(int gameId, Map<String, Object> extInfo) {
        SDKLogger.info("start AppProtocol login");
        // The values go into the shared app info before login, which is where PluginContext reads
        // them back.
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfo);
        // Event 45 is sent, and the plugin login skipped, only when all three hold: ext info has
        // SilentLoginDialog, the SDK in use is not "tcy" (any case), and Boolean.valueOf reads the
        // value's text as false. For example, {SilentLoginDialog:"no"} on another SDK gives event
        // 45. "true", a missing key or the tcy SDK all go on to log in.
        if(extInfo!=null&&extInfo.containsKey("SilentLoginDialog")&&!"tcy".equalsIgnoreCase(getUsingSDKName())&&
                !Boolean.valueOf(extInfo.get("SilentLoginDialog").toString())) {
            TcyListenerWrapper.getInstance().onCallback(45, "静默登录失败", null);
        }else{
            CT108SDKManager.getInstance().getPlugin().login();
        }
    }

    /**
     * @param info 根据UC短信接口支付对应的orderInfo的格式，格式如下：
     * <ul>
     * <li>orderId ：string 154658124615, //以字符串格式传入.否则数字可能会有溢出的情况.
     * <li>amount:number 1.00, //最小两位小数,如果少了小数部分,会自动补齐
     * <li>appId
     * <li>title
     * <li>description
     * <li>callbackUrl
     * <li> extend1
     * <li>channelUserId
     * </ul>
     * 
     * @deprecated 建议使用{@link #payForProduct(Map orderInfo)}替代
     */
    @Deprecated
    public void payForProduct(Hashtable<String, String> info) {
        // Every Hashtable entry is copied into a HashMap so the Map overload does all the work.
        Map<String, Object> map = new HashMap<String, Object>();
        Set<String> keys = info.keySet();
        for (String key : keys) {
            map.put(key, info.get(key));
        }
        payForProduct(map);
    }

    /**
     * 应用支付
     * 
     * @param orderInfo
     *            根据UC短信接口支付对应的orderInfo的格式，格式如下：
     *            <ul>
     *            <li>orderId ：string 154658124615,//以字符串格式传入.否则数字可能会有溢出的情况.
     *            <li>amount:number 1.00, //最小两位小数,如果少了小数部分,会自动补齐
     *            <li>appId
     *            <li>title
     *            <li>description
     *            <li>callbackUrl :服务器回调地址
     *            <li>channelUserId
     *            </ul>
     * 
     */
    public void payForProduct(Map<String, Object> orderInfo) {
        SDKLogger.info("start AppProtocol payForProduct");

        // Checks run in order. If the user is not signed in, event 11 is sent and nothing more
        // happens. Otherwise the real-name dialog is shown, carrying orderInfo with scene type 2,
        // when all four hold: Client_Id is not "100301" (a missing one becomes the text "null"),
        // the channel doesn't forbid real-name registration, the profile isn't real-name
        // authenticated, and the certification info asks for the dialog before pay.
        if (!isLogined()) {
            TcyListenerWrapper.getInstance().onCallback(
                    11, "用户未登录", null);
        }else if(!"100301".equals(String.valueOf(orderInfo.get("Client_Id"))) && !ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
                && !ProfileManager.getInstance().getUserProfile().isRealNameAuthention()&& CT108SDKManager.getInstance().getCertificationInfo().isShowRealNameDialogBeforePay()){
            // 支付前先进行实名认证
            new RealNameAuthenticationDialog(CT108SDKManager.getInstance().getTopContext(), null).setSceneType(2).setPayOrderInfo(orderInfo).show();
        }else {
            // Reached only when the user is signed in and the real-name dialog isn't required.
            startPay(orderInfo);
        }
    }

    /**
     * The payment path depends on the configured SDK name. "tcy" or "threenet" (any case) pay
     * through PaymentManager on the current top context. Any other SDK gets the order converted to
     * a string Hashtable and passed to the plugin with orderCreateCallback. With no plugin loaded,
     * nothing happens and no event is sent.
     */
    public void startPay(Map<String, Object> orderInfo){
        String sdkUsing=CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
        if(sdkUsing.equalsIgnoreCase("tcy")||sdkUsing.equalsIgnoreCase("threenet")){
            Context context = CT108SDKManager.getInstance().getTopContext();
            PaymentManager.getInstance().startPayment(orderInfo, context);
        } else {
            PluginProtocol plugin = TcyPluginWrapper.getPlugin();
            if (plugin != null) {
                plugin.startPay(CollectionUtil.mapObjectToHashTable(orderInfo), orderCreateCallback);
            }
        }
    }

    /**
     * 验证第三方信息
     * @param mCallback 回调
     */
    public void verifyThirdInfo(int userType,VerifyThirdInfoCallBack mCallback){
        ThirdInfoVerifyHelper.getInstance().verifyThirdInfo(userType, mCallback);


    }

    /**
     * 获取第三方用户信息
     * @param mCallBack 回调
     */
    public void obtainThirdUserInfo(int userType,ObtainThirdUserInfoCallBack mCallBack){
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(userType, mCallBack);

    }

    /**
     * 当前第三方是否已被绑定
     * @param mCallBack 回调
     */
    public void isBindThirdAccount(int userType,IsBindThirdAccountCallBack mCallBack){
        // A new helper is built on each call with whatever context is on top at that moment.
        ThirdBindHelper mThirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());
        mThirdBindHelper.isBindThirdAccount(userType, mCallBack);
    }

    /**
     * 绑定第三方账号
     * @param mCallBack 回调
     */
    public void bindThirdAccount(int userType,BindThirdAccountCallBack mCallBack){
        ThirdBindHelper mThirdBindHelper = new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext());
        mThirdBindHelper.bindThirdAccount(userType,mCallBack);
    }

    /**
     * 根据userId获取用户的个人信息。
     * @param mCallBack 回调
     */
    public void getThirdUserInfoByUserId(int userType,String userid,ObtainThirdUserInfoCallBack mCallBack){
        ThirdUserInfoHelper.getInstance().getUserInfoByUserId(userType,userid,mCallBack);
    }

	/**
	 * 询问当前用户userid;手机TCY传回合法userid
	 * 
	 * @return 用户userid
	 */
	public int getUserId() {

		// No sign-in check is made here; the result is whatever the cached profile holds.
		return ProfileManager.getInstance().getUserProfile().getUserId();

	}

	/**
	 * 修改密码
	 */
	public void modifyPassword() {
			SDKLogger.info("start AppProtocol modifyPassword");
			Ct108UserSdk.ShowModifyPasswordDialog();
	}
	
	/**
	 * 更改游戏用户性别
	 *     引导用户修改性别。类似修改密码，系统自动处理用户交互流程。
	 */
	public void modifySex() {
			SDKLogger.info("start AppProtocol modifySex");
			Ct108UserSdk.ShowModifySexDialog();
	}
	
	/**
	 * 打开手机登录
	 */
	public void openMobileLogin() {
			SDKLogger.info("start AppProtocol openMobileLogin");
			// With no plugin loaded this does nothing and sends the game no callback.
			PluginProtocol plugin = TcyPluginWrapper.getPlugin();
			if (plugin != null) {
				plugin.openMobileLogin();
			}

	}
	
	/**
	 * SDK提供绑定解绑手机的接口，SDK 显示界面。
	 */
	public void bindunbindPhone() {
            SDKLogger.info("start AppProtocol bindunbindPhone");
            Ct108UserSdk.ShowBindUnbindPhoneDialog();
	}
	        
	/**
	 * 获取最新登陆的同程通达用户id
	 * 
	 * @return 获取最新登陆的同程通达用户id
	 */
	public int getLastTcyUserId() {
		// Starts at 0, so having no stored last user, or any exception while reading it, returns
		// 0.
		int userId = 0;
		try{
			UserInfo u = Ct108UserUtils.getLastUserInfo();
			if(u!=null){
				userId = u.getUserId();
			}
		}catch(Exception ex){
			
		}
		return userId;
	}
	
	/**
	 * 获取最新登陆的同程通达用户名
	 *
	 */
	public String getLastTcyUserName() {
		// Stays the empty literal when there is no last user or reading it throws.
		String tcyUsername = "";
		try{
			UserInfo u = Ct108UserUtils.getLastUserInfo();
			if(u!=null){
				tcyUsername = u.getName();
			}
		}catch(Exception ex){
			
		}
		return tcyUsername;
	}
	
	/**
	 * 检测当前是否登陆
	 * 
	 * @return true: 已经登录
	 */
	public boolean isLogined() {
		// Signed in needs both a loaded plugin and IdentityManager reporting a sign-in. A null
		// plugin gives false even if the identity says signed in.
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return false;

		if (IdentityManager.getInstance().hasSignedIn())
			return true;
		else
			return false;

	}

	/**
	 * 获取用户名
	 * 
	 * @return 获取手机TCY传回的用户名
	 */
	public String getUserName() {
		return ProfileManager.getInstance().getUserProfile().getUsername();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return 获取手机TCY传回的昵称
	 */
	public String getNickName() {
		return ProfileManager.getInstance().getUserProfile().getNickName();
	}

	/**
	 * 获取授权信息：authinfo="kkk=vvv&kkk1=vvv1"
	 * 
	 * @return 授权信息，格式为“appid=xxxxxx&userid=225555&accesstoken=yyyy”
	 */
	public String getAuthInfo() {
		// Joins three sources by plain concatenation. For example, appId "A", user 225555 and
		// token "T" give "appid=A&userid=225555&accesstoken=T". A null token appears as the text
		// "null".
		String appId = CT108SDKManager.getInstance().getAppInfo().getAppId();
		int userId = ProfileManager.getInstance().getUserProfile().getUserId();
		String accessToken = IdentityManager.getInstance().getUserIdentity().getAccessToken();
		String authInfo="appid="+appId+"&userid="+userId+"&accesstoken="+accessToken;
		return authInfo;
	}

	/**
	 * 获取Token
	 * 
	 * @return 获取手机TCY传回的Token
	 */
	public String getToken() {
		return ProfileManager.getInstance().getUserProfile().getToken();
	}
	
	/**
	 * 渠道是否支持修改用户名
	 * 
	 * @return 是否支持用户名修改(true为支持，false为不支持)
	 */
	public boolean isSupportModifyName() {
		// Only names containing '@' or '~' count as changeable. For example, "abc@x" gives true,
		// while "abc", null or empty give false.
		String un = getUserName();
		if (un == null || TextUtils.isEmpty(un))
			return false;
		if (un.contains("@") || un.contains("~"))
			return true;
		return false;
	}
	
	/**
	 * 提供用户名修改功能
	 */
	public void modifyName() {
			SDKLogger.info("start AppProtocol modifyName");
			PluginProtocol plugin = TcyPluginWrapper.getPlugin();
			// Needs both a plugin and that plugin's own login state; otherwise nothing happens and
			// no callback is sent.
			if (plugin != null && plugin.isLogined()){
				plugin.modifyName();
			}
	}

    /**
     * 是否支持修改昵称
     *
     */
    private boolean isSupportModifyNickName(){
        // Reads the cached identity flag, whereas getUserDetailInfo asks through UserInfoHelper.
        return IdentityManager.getInstance().getUserIdentity().isNickNameCanModify();
    }

    /**
     * 获取用户个人详细信息。目前只有是否支持修改昵称。
     * @param mCallBack 回调
     */
    public void getUserDetailInfo(final MCallBack mCallBack){
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        // Maps the helper's result onto the game's callback and passes msg through every time.
        // Result 0 gives status 0 with NickNameCanUpdate=true. Result 31707 gives status 0 with
        // NickNameCanUpdate=false. Anything else gives status -1 with null data.
        userInfoHelper.canUpdateNickName(new OnNicknameCanUpdateListener() {
            @Override
            public void onModifyNickinameCompleted(int result, String msg, HashMap<String, Object> resultData) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                if (result == 0) {
                    data.put("NickNameCanUpdate", true);
                    mCallBack.onCompleted(0, msg, data);
                }else if(result == 31707){
                    data.put("NickNameCanUpdate", false);
                    mCallBack.onCompleted(0, msg, data);
                }else {
                    mCallBack.onCompleted(-1, msg, null);
                }
            }
        });
    }

	/**
	 * 修改昵称
	 */
    public void modifyNickName() {
        SDKLogger.info("start AppProtocol modifyNickName");
        // If the cached flag refuses, only a debug line is logged. If the plugin is missing or not
        // logged in, nothing happens at all. The game gets no event either way.
        if (!isSupportModifyNickName()) {
            SDKLogger.debug("不支持修改昵称");
        } else {
            PluginProtocol plugin = TcyPluginWrapper.getPlugin();
            if (plugin != null && plugin.isLogined())
                plugin.modifyNickName();
        }
    }

	/**
	 * 是否支持切换账号的功能
	 * 
	 * @return
	 */
	public boolean isSupportSwitchAccount() {
		// A null plugin counts as unsupported whatever the "switchAccount" channel flag says.
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return false;

		return ChannelConfigHelper.getInstance().isSupoort("switchAccount");
	}

	/**
	 * 切换用户
	 * 
	 * @param gameID
	 *            切换用户重新登陆
	 */
	public void accountSwitch(int gameID) {
		// Same null cast as in login, to select the Map overload.
		accountSwitch(gameID, (Map) null);
	}

	/**
	 * 切换用户，根据渠道情况决定是否带入extInfo
	 * 
	 * @param gameID 游戏ID
	 * @param extInfo 其他信息
	 */
	public void accountSwitch(int gameID, Map<String, Object> extInfo) {
			SDKLogger.info("start AppProtocol accountSwitch");
			// Both refusal paths report event 2 with a reason message.
			if (!isSupportSwitchAccount()) {
				SDKLogger.debug("配置上不支持切换账号");
				TcyListenerWrapper.getInstance().onCallback(
                        2,
                        "配置上不支持切换账号", null);
			} else {
				PluginProtocol plugin = TcyPluginWrapper.getPlugin();
				if (plugin == null) {
					TcyListenerWrapper.getInstance().onCallback(
                            2, "未找到登录插件",
							null);
				} else {
					if(plugin.isLogined()){
					}
					// Game id and ext info are set on the plugin's context before accountSwitch is
					// called.
					plugin.pluginContext.setGameId(gameID);
					plugin.pluginContext.setExtInfo(extInfo);
					plugin.accountSwitch();
				}
			}
	}

	/**
	 * 切换用户，根据渠道情况决定是否带入StatExtInfo
	 * 
	 * @param gameID 游戏ID
	 * @param StatExtInfo 其他信息
	 */
	public void accountSwitch(int gameID, JSONObject StatExtInfo) {
		// The JSON is converted to a map so that the same switch path is used.
		Map extInfo = JsonUtil.jsonObjectToMap(StatExtInfo);
		accountSwitch(gameID, extInfo);
	}

	/**
	 * @return 第一注册类型，未找到登录插件时返回null
	 */
	public String getFirstRegisterType() {
		// Without a plugin this returns null before the channel config is consulted.
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return null;

		return ChannelConfigHelper.getInstance().getFirstRegisterType();
	}

    /**
     * 获取登录失败是否关闭起始界面
     * @return
     */
    public boolean getLoginFailedCloseDialog(){
        // Without a plugin this returns false before the channel config is consulted.
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if (plugin == null) {
            return false;
        }
        return ChannelConfigHelper.getInstance().getLoginFailedCloseDialog();
    }

	/**
	 * 退出游戏；渠道配置支持等待退出时交由插件处理退出界面
	 */
	public void exit() {
			// With no plugin, event 7 carries a not-found message. With a plugin but no
			// "waittingExit" support, event 7 is sent at once with no message. Only when that flag
			// is supported does the plugin run its exit flow, which reports events 5 or 6 through
			// logoutCallback.
			PluginProtocol plugin = TcyPluginWrapper.getPlugin();
			if (plugin == null) {
				TcyListenerWrapper.getInstance().onCallback(7,
						"未找到登录插件", null);
			} else {
				if (!ChannelConfigHelper.getInstance()
						.isSupoort("waittingExit")) {
					TcyListenerWrapper.getInstance().onCallback(7,
							null, null);
					// Returning here stops waitingForExit from running after the immediate event
					// 7.
					return;
				}
				plugin.waitingForExit(logoutCallback);
			}
	}

	/**
	 * 是否支持更多游戏的功能
	 * 
	 * @return 返回是否支持更多游戏的功能(true为支持，false为不支持)
	 */
	public boolean isSupportMoreGame() {
		return ChannelConfigHelper.getInstance().isSupoort("moregame");
	}

	/**
	 * 游戏内点击更多游戏,游戏需要做的处理
	 */
	public void moreGame() {
			SDKLogger.info("start AppProtocol moreGame");
			// When the feature is unsupported, only a debug line is logged and the game gets no
			// event.
			if (!isSupportMoreGame()) {
				SDKLogger.debug("配置上不支持更多游戏");
			} else {
				PluginProtocol plugin = TcyPluginWrapper.getPlugin();
				if (plugin != null) {
					plugin.moreGame();
				}
			}
	}

	/**
	 * 是否支持防沉迷查询
	 * 
	 */
	public boolean isSupportAntiAddictionQuery() {
		return ChannelConfigHelper.getInstance().isSupoort("antiAddictionQuery");
	}

	/**
	 * 游戏需要提供游戏内响应防沉迷查询按钮事件并开放查询接口
	 */
	public void antiAddictionQuery() {
			SDKLogger.info("start AppProtocol antiAddictionQuery");
			if (!isSupportAntiAddictionQuery()) {
				SDKLogger.debug("配置上不支持防沉迷查询");
			} else {
				TcyPluginWrapper.getPlugin().antiAddictionQuery(
						new PluginProtocol.AntiQueryCallback() {
							@Override
							public void onCallback(int resultCode) {
								// Only codes 13 to 16 are forwarded, each as the event id equal to
								// the code. For example, 14 becomes onCallback(14, null, null),
								// while 12 or 17 are dropped.
								if (resultCode == 15
										|| resultCode == 14
										|| resultCode == 16
										|| resultCode == 13) {
									TcyListenerWrapper.getInstance().onCallback(
											resultCode, null, null);
								}
							}
						});
			}
	}
	
	/**
	 * 是否支持游戏内实名注册
	 */
	public boolean isSupportRealNameRegister() {
		return ChannelConfigHelper.getInstance()
				.isSupoort("realNameRegister");
	}

	/**
	 * 打开实名注册界面
	 */
	public void realNameRegister() {
			SDKLogger.info("start AppProtocol realNameRegister");
			// Refusals and completion all use event 17. The two refusals carry a reason message,
			// while the plugin's completion callback sends a null message.
			if (!isSupportRealNameRegister()) {
				SDKLogger.debug("配置上不支持实名注册");
				TcyListenerWrapper.getInstance().onCallback(17, "未登录,配置上不支持实名注册", null);
				return;
			}
			if(!isLogined()){
				SDKLogger.debug("未登录,无法实名注册");
				TcyListenerWrapper.getInstance().onCallback(17, "未登录,无法实名注册", null);
				return;
			}
			TcyPluginWrapper.getPlugin().realNameRegister(new PluginProtocol.RealNameRegisterCallback(){

				@Override
				public void onCallback() {
					TcyListenerWrapper.getInstance().onCallback(17, null, null);
					
				}});
	}	
		
	/**
	 * 部分渠道暂时不支持
	 * @return 平台中心是否支持
	 */
	public boolean isSupportEnterplatform(){
		return ChannelConfigHelper.getInstance()
				.isSupoort("enterPlatform");
	}
	
	/**
	 * 进入平台中心
	 */
	public void enterPlatform(){
			SDKLogger.info("start AppProtocol enterPlatform");
			// When unsupported, only a debug line is logged and the game gets no event.
			if (!isSupportEnterplatform()) {
				SDKLogger.debug("配置上不支持进入平台中心");
			} else {
				TcyPluginWrapper.getPlugin().enterPlatform();
			}
	}

	/**
	 * 修改用户性别
	 * @param gender 目前仅支持男性及女性两种。
	 */
	public void modifyGender(Gender gender) {
		SDKLogger.info("start AppProtocol modifyGender");

		// If the user is not signed in, event 21 is sent and no update is attempted.
		if (!isLogined()) {
			TcyListenerWrapper.getInstance().onCallback(21, "请先登录", null);
			return;
		}
		
		// male maps to 0 and anything else, null included, maps to 1. Passing a null listener
		// means the update's outcome is not reported back.
		int sex = gender == Gender.male?0:1;

		new UserInfoHelper().updateUserGender(sex, null);
	}

	/**
	 * Writes the gender straight into the cached profile that getUserSex reads.
	 */
	private static void setUserSex(int sex){
		ProfileManager.getInstance().getUserProfile().setGender(sex);
	}

	/**
	 * 获取用户性别
	 *
	 * @return
	 */
	public int getUserSex() {
		return ProfileManager.getInstance().getUserProfile().getGender();
	}

	/**
	 * 获取当前用户的AccessToken
	 */
	public String getAccessToken(){
		return IdentityManager.getInstance().getUserIdentity().getAccessToken();
    }

	/**
	 * 为指定游戏ID获取指定游戏ID的accessToken
	 * @param game_id 游戏ID
	 * @return accessToken
	 */
	public String getAccessTokenByGameID(int game_id){
		return IdentityManager.getInstance().getUserIdentity().getAccessTokenByGameID(game_id);
	}

	/**
	 * 解绑手机，调用后会判断当前是否可进行解绑操作，如可则展示相应dialog
	 */
	public void unbindPhone() {
        SDKLogger.info("start AppProtocol unbindPhone");
		// A bound phone opens the unbind dialog; otherwise event 30 tells the game there is
		// nothing to unbind.
		if (IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()) {
            Ct108UserSdk.ShowUnbindPhoneDialog();
        } else {
            TcyListenerWrapper.getInstance().onCallback(30, "该用户未绑定手机，无需解绑", null);
		}
	}

	/**
	 * 获取当前使用的SDK名称
	 * 
	 * @return
	 */
	public String getUsingSDKName() {
		return CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
	}

	/**
	 *  渠道音乐设置
	 * @return true:打开音乐 false：关闭音乐
	 */
	public boolean isMusicEnabled(){
		// Music defaults to on when no plugin is loaded.
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null)
			return true;
		return plugin.isMusicEnabled();
	}

	/**
	 * 获取绑定手机信息
	 */
	public String getMobile() {
		return ProfileManager.getInstance().getUserProfile().getMobile();
	}

	/**
	 * 是否绑定手机
	 */
	public boolean isBindMobile() {
		return IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound();
	}
	
	/**
	 * 是否开通手机登录
	 */
	public boolean isOpenMobileLogon() {
		return IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled();
	}
	
	/**
	 * 是否禁止TCY用户
	 */
	public boolean isForbidTcyUser() {
		// The channel value is an int and only exactly 1 means forbidden. For example, 0 or 2 give
		// false.
		return ChannelConfigHelper.getInstance().isForbidTcyUser() == 1;
	}

	/**
	 * 
	 * @return 是否支持CtCard支付
	 */
	public boolean isSupportCtCardPay() {
		return ChannelConfigHelper.getInstance().isSupoort("SupportCtCardPay");
	}

	/**
	 * 补全手机信息
	 */
	public void bindMobileInfo() {
        SDKLogger.info("start AppProtocol bindMobileInfo");
        Ct108UserSdk.ShowBindMobileInfoDialog();
	}
	
	/**
	 * 补全账号信息
	 */
	public void completeAccountInfo(){
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		// With no plugin loaded this does nothing.
		if (plugin != null) {
			plugin.completeAccountInfo();
		}
	}

	/**
	 * 是否完成账号信息
	 */
	public boolean isAccountInfoCompleted() {
		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		// When no plugin is loaded, account info counts as completed.
		if (plugin == null)
			return true;

		return plugin.isAccountInfoCompleted();
	}

	/**
	 * Notification listener that reads a create-order result from an Intent through IntentUtil and
	 * handles it like orderCreateCallback. -3 sends event 9 with a fixed message. 0 converts the
	 * data map to a string table for OnPayOrder. Any other status passes its message to event 9
	 * and to onCreateTradeFailed.
	 */
	private final class OnCreateOrderCallback implements InterNotificationListener {
		@Override
		public void onReceiveNotification(Intent intent) {
			IntentUtil.getCreatePayOrder(intent, new MCallBack() {
				@Override
				public void onCompleted(int status,String message,HashMap<String,Object> data) {
					if (status == -3) {
						TcyListenerWrapper
								.getInstance()
								.onCallback(9, "创建订单失败", null);
						TcyPluginWrapper.getPlugin().onCreateTradeFailed(-3, "创建订单失败");
					} else {
						if(status == 0){
							TcyPluginWrapper.getPlugin().OnPayOrder(CollectionUtil.hashMapObjectToHashTableString(data));
						}
						else{
							TcyListenerWrapper.getInstance()
							.onCallback(9,
									message, null);
							TcyPluginWrapper.getPlugin().onCreateTradeFailed(status, message);
						}

					}
				}
			});
		}
	}

	/**
	 * 要修改的用户性别
	 */
	public enum Gender {
		male, female
	}
}
