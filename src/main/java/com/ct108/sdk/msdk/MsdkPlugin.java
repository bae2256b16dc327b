/*
 * Adapts YSDK to PluginProtocol: initialization, login, logout, account switch, payment, and the
 * extra parameters sent with login and pay requests. InitInActivity must run first. It splits the
 * configured app id into QQ and WeChat ids, starts YSDK when the channel config asks for it,
 * registers MsdkCallback as its listener, and sets isInitialed. login then tries a saved login
 * record and falls back to LoginDialog, and results come back through MsdkCallback into MsdkData.
 * User-center actions are passed on to Ct108UserSdk.
 */
package com.ct108.sdk.msdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.util.JsonUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;

public class MsdkPlugin extends PluginProtocol {
    private static Context context;
    public static boolean isInitialed;
    public static String qqappid, wxappid;
    public static boolean isfirstlogin = true;
    int currentapiVersion = Build.VERSION.SDK_INT;
    public static boolean isSendCheck = false;
    public static final int CURRENT_VERSION = Build.VERSION.SDK_INT;
    public static boolean isTryLogin = false;
    private boolean isNeedInit;

    @Override
    public void InitInActivity(Context context, ConfigInfo info) {
        MsdkPlugin.context = context;
        Ct108UserSdk.init();
        try {
            // If reading this flag throws JSONException, isNeedInit stays false and the YSDK setup
            // below is skipped.
            String needInit = JsonUtil.getString(CT108SDKManager.getInstance().getConfigurator().getChannelInfo(),
                    "isneedinit");
            if (needInit.toLowerCase() == "true" || needInit.toLowerCase().equals("true")) {
                isNeedInit = true;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            String appid = info.getAppId();
            String appkey = info.getAppkey();
            // The app id must hold two ids separated by ';', QQ first: "A;B" gives qqappid A and
            // wxappid B. With no ';', appids[1] throws, the catch logs it, and isInitialed stays
            // false.
            String[] appids = appid.split(";");
            appkey.split(";");
            qqappid = appids[0];
            wxappid = appids[1];

            if (isNeedInit) {
                Log.i("phenix", "is in init");
                // Every YSDK call here casts the context to Activity, so this method must be given
                // an Activity.
                YSDKApi.isDifferentActivity((Activity) context);
                YSDKApi.onCreate((Activity) context);
                // Two separate MsdkCallback objects serve user and crash callbacks; they share the
                // static context and logintype.
                YSDKApi.setUserListener(new MsdkCallback(context));
                YSDKApi.setBuglyListener(new MsdkCallback(context));
                YSDKApi.handleIntent(((Activity) context).getIntent());
            }
            // On API levels above 24 the YSDK session is logged out at startup, the same level
            // check that logout uses.
            if (CURRENT_VERSION > 24) {
                YSDKApi.logout();
            }

            // Set whether or not YSDK was started; only an exception before this line leaves it
            // false.
            isInitialed = true;
        } catch (Exception ex) {
            Log.e("MSDK", "init failed", ex);
        }

    }

    @Override
    public void InitInStartActivity(Activity context, ConfigInfo info) {

    }

    @Override
    public String getUserId() {
        return Ct108UserSdk.GetUserId();
    }

    @Override
    public String getUserName() {
        return Ct108UserSdk.GetUserName();
    }

    @Override
    public boolean isLogined() {
        // Logged-in state comes from the plugin's user info, not from YSDK.
        return TcyPlugin.getInstance().getUserInfo() != null;
    }

    static Dialog loginLoadingDialog = null;

    @Override
    public void login() {
        Log.i("phenix", "is in login");
        isTryLogin = true;

        if (isfirstlogin) {
            try {
                // When not initialized, the first login does nothing: it shows no dialog and sends
                // no callback.
                if (isInitialed) {
                    YSDKApi.onPause((Activity) context);
                    // The calling thread sleeps one second between the YSDK pause and resume calls
                    // before the login record is read.
                    Thread.sleep(1000);
                    YSDKApi.onResume((Activity) context);
                    doFirstLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("phenix", "suspend exception", e);
            }
        } else {
            new LoginDialog(TcyPluginWrapper.getTopContext());
        }

    }

    /**
     * A stored record with flag 0 is reported as an automatic login without any UI; any other flag
     * opens the chooser.
     */
    public static void doFirstLogin() {
        UserLoginRet msg = new UserLoginRet();
        YSDKApi.getLoginRecord(msg);
        Log.i("phenix", msg.ret + "+0");
        if (msg.flag == 0) {
            MsdkCallback.fristLoginNotify(msg);
        } else {
            new LoginDialog(TcyPluginWrapper.getTopContext());
        }
    }

    @Override
    public void logout() {
        Log.i("phenix", "logout" + CURRENT_VERSION);
        // Below API 25 logout does nothing here, and destroy inherits that.
        if (CURRENT_VERSION > 24) {
            Log.i("phenix", "logout in");

            YSDKApi.logout();
        }
    }

    @Override
    public void waitingForExit(LogoutCallback listener) {

    }

    @Override
    public void accountSwitch() {
        Log.i("phenix", "login");
        YSDKApi.logout();
        // Reports code 4 to the plugin listener before reopening the chooser for the new account.
        TcyListenerWrapper.getInstance().onCallback(4,
                "原帐号登出成功，请重新登录新帐号", null);
        new LoginDialog(TcyPluginWrapper.getTopContext());
    }

    @Override
    public void destroy() {
        logout();
    }

    @Override
    public void moreGame() {

    }

    @Override
    public String getSessionID() {
        // The access token serves as the session id; it is empty before a login.
        return MsdkData.gettheOnly().getaccesstoken();
    }

    @Override
    public boolean isMusicEnabled() {
        return false;
    }

    @Override
    public void OnPayOrder(Hashtable<String, String> info) {
        Log.d("MSDK", "msdk addpayment" + info.toString());
        try {
            // Passes the client token URL from the order to YSDK, with PayCallback as the
            // listener; only an exception thrown synchronously is reported here, as code 2.
            YSDKApi.buyGoods("1", info.get("res_client_token_url"), null, "ysdkext", new PayCallback());
        } catch (Exception ex) {
            Log.e("MSDK", "create payorder failed", ex);
            TcyPlugin.getInstance().onChannelPayed(2, "call midaspay failed", null);
        }
    }

    @Override
    public void modifyName() {
        Ct108UserSdk.ShowModifyNameDialog();
    }

    @Override
    public void enterPlatform() {
        Ct108UserSdk.ShowUserCenter();
    }

    @Override
    public void modifyPassword() {
        Ct108UserSdk.ShowModifyPasswordDialog();
    }

    @Override
    public void modifySex() {
        Ct108UserSdk.ShowModifySexDialog();
    }

    @Override
    public void bindunbindPhone() {
        Ct108UserSdk.ShowBindUnbindPhoneDialog();
    }

    @Override
    public void unbindPhone() {
        Ct108UserSdk.ShowUnbindPhoneDialog();
    }

    @Override
    public HashMap<String, String> getPayExtraUrl() {
        HashMap<String, String> extra = MsdkData.gettheOnly().getpayextraurl();

        // The partner app id follows the recorded login type. Before a login (type 0) it stays
        // empty and user_type is "0", unlike MsdkCallback.getAppid, which falls back to the WeChat
        // id.
        String appid = "";
        if (MsdkCallback.getlogintype() == MsdkCallback.LoginType_QQ) {
            appid = MsdkPlugin.qqappid;
        } else if (MsdkCallback.getlogintype() == MsdkCallback.LoginType_WeiXin) {
            appid = MsdkPlugin.wxappid;
        }
        extra.put("partner_app_id", appid);
        extra.put("user_type", String.valueOf(MsdkCallback.getlogintype()));
        return extra;
    }

    @Override
    public String getLoginExtraUrl() {
        // Produces a fragment such as &openid=x&expires=y&refreshtoken=z&ut=1. Before a login,
        // expires prints "null" because that getter has no empty-string fallback.
        String url = "&openid=" + MsdkData.gettheOnly().getopenid() + "&expires="
                + MsdkData.gettheOnly().getaccesstokenexpire() + "&refreshtoken="
                + MsdkData.gettheOnly().getwxrefreshtoken() + "&ut=" + MsdkCallback.getlogintype();
        return url;
    }

    @Override
    public boolean isNeedToReturnPayResultToServer() {
        return true;
    }

    @Override
    public void onCreateTradeFailed(int errorCode, String cpTradeNo) {
        // account token rejected by the server: switch account
        if (errorCode == 101024) {
            accountSwitch();
        }
        // The base handling runs for every error code, after the account switch in the 101024
        // case.
        super.onCreateTradeFailed(errorCode, cpTradeNo);
    }

}
