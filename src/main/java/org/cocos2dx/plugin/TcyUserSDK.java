package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;

import java.util.Hashtable;

public class TcyUserSDK implements InterfaceUser, TcySDKListener {

    protected static String TAG = "TcyUserSDK";

    public TcyUserSDK(Context context) {
        CT108SDKManager.getInstance().initializeSDK(context.getApplicationContext());
        TcyPluginWrapper.init(context, this);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        return "1.0.20171013.0";
    }

    public void login(int gameId) {
        AppProtocol.getInstance().login(gameId);
    }

    public void accountSwitch(int gameId) {
        AppProtocol.getInstance().accountSwitch(gameId);
    }

    public void exit() {
        AppProtocol.getInstance().exit();
    }

    public boolean isLogined() {
        return AppProtocol.getInstance().isLogined();
    }

    public int getUserID() {
        return AppProtocol.getInstance().getUserId();
    }

    public String getUserName() {
        return AppProtocol.getInstance().getUserName();
    }

    public String getToken() {
        return AppProtocol.getInstance().getToken();
    }

    public String getAuthInfo() {
        return AppProtocol.getInstance().getAuthInfo();
    }

    // the SDK's listener codes (TcyListenerWrapper.onCallback) and the game's ACTION_RET_* of the same meaning
    @Override
    public void onCallback(int resultCode, String msg, Hashtable<String, String> data) {
        Log.d(TAG, "onCallback: " + resultCode + " " + msg);
        int ret;
        switch (resultCode) {
            case 1: ret = UserWrapper.ACTION_RET_LOGIN_SUCCESS; break;
            case 2: ret = UserWrapper.ACTION_RET_LOGIN_FAIL; break;
            case 3: ret = UserWrapper.ACTION_RET_LOGIN_CANCEL; break;
            case 4: ret = UserWrapper.ACTION_RET_LOGOUT; break;
            case 5: ret = UserWrapper.ACTION_RET_EXIT_SUCCEED; break;
            case 6: ret = UserWrapper.ACTION_RET_EXIT_CANCELED; break;
            case 7: ret = UserWrapper.ACTION_RET_EXIT_NOTHING; break;
            case 13: ret = UserWrapper.ACTION_RET_ANTI_QUERY_FAILED; break;
            case 14: ret = UserWrapper.ACTION_RET_ANTI_QUERY_RESULT_BABY; break;
            case 15: ret = UserWrapper.ACTION_RET_ANTI_QUERY_RESULT_ADULT; break;
            case 16: ret = UserWrapper.ACTION_RET_ANTI_QUERY_RESULT_UNEXIST; break;
            case 17: ret = UserWrapper.ACTION_RET_REALNAME_COMPLETED; break;
            case 18: ret = UserWrapper.ACTION_RET_MODIFY_NAME_SUCCESS; break;
            case 19: ret = UserWrapper.ACTION_RET_MODIFY_NAME_FAIL; break;
            case 20: ret = UserWrapper.ACTION_RET_MODIFY_GENDER_SUCCESS; break;
            case 21: ret = UserWrapper.ACTION_RET_MODIFY_GENDER_FAIL; break;
            case 22: ret = UserWrapper.ACTION_RET_MODIFYPASSWORD_SUCCESS; break;
            case 23: ret = UserWrapper.ACTION_RET_MODIFYPASSWORD_FAILED; break;
            case 24: ret = UserWrapper.ACTION_RET_REGISTER_SUCCESS; break;
            case 25: ret = UserWrapper.ACTION_RET_REGISTER_FAILED; break;
            case 27: ret = UserWrapper.ACTION_RET_BINDMOBILE_SUCCESS; break;
            case 28: ret = UserWrapper.ACTION_RET_BINDMOBILE_FAILED; break;
            case 29: ret = UserWrapper.ACTION_RET_UNBINDMOBILE_SUCCESS; break;
            case 30: ret = UserWrapper.ACTION_RET_UNBINDMOBILE_FAILED; break;
            case 37: ret = UserWrapper.ACTION_RET_UPDATEBRITHDAY_SUCCESS; break;
            case 38: ret = UserWrapper.ACTION_RET_UPDATEBRITHDAY_FAILED; break;
            case 44: ret = UserWrapper.ACTION_RET_SILENT_LOGIN_SUCCEED; break;
            case 45: ret = UserWrapper.ACTION_RET_SILENT_LOGIN_FAILED; break;
            case 46: ret = UserWrapper.ACTION_RET_MODIFY_NICKNAME_SUCCEED; break;
            case 47: ret = UserWrapper.ACTION_RET_MODIFY_NICKNAME_FAILED; break;
            default: return; // payment and other results are not the user plugin's
        }
        UserWrapper.onActionResult(this, ret, msg);
    }

    // account management: the game's calls to AppProtocol, the third-party results to the game

    public void enterPlatform() {
        AppProtocol.getInstance().enterPlatform();
    }

    public void modifyPassword() {
        AppProtocol.getInstance().modifyPassword();
    }

    public void modifySex() {
        AppProtocol.getInstance().modifySex();
    }

    public void modifyName() {
        AppProtocol.getInstance().modifyName();
    }

    public void modifyNickName() {
        AppProtocol.getInstance().modifyNickName();
    }

    public void bindunbindPhone() {
        AppProtocol.getInstance().bindunbindPhone();
    }

    public void unbindPhone() {
        AppProtocol.getInstance().unbindPhone();
    }

    public void bindMobileInfo() {
        AppProtocol.getInstance().bindMobileInfo();
    }

    public void completeAccountInfo() {
        AppProtocol.getInstance().completeAccountInfo();
    }

    public void verifyThirdInfo(int userType) {
        AppProtocol.getInstance().verifyThirdInfo(userType, new com.ct108.sdk.callback.VerifyThirdInfoCallBack() {
            @Override
            public void onSuccess(com.ct108.sdk.bean.ThirdUserInfo info) {
                UserWrapper.onThirdVerifiedResult(TcyUserSDK.this, info, 0);
            }
        });
    }

    public void obtainThirdUserInfo(int userType) {
        AppProtocol.getInstance().obtainThirdUserInfo(userType, new com.ct108.sdk.callback.ObtainThirdUserInfoCallBack() {
            @Override
            public void onSuccess(com.ct108.sdk.bean.ThirdUserInfo info) {
                UserWrapper.onThirdVerifiedResult(TcyUserSDK.this, info, 0);
            }

            @Override
            public void onFaile(int code, String msg) {
                UserWrapper.onThirdVerifiedResult(TcyUserSDK.this, null, code);
            }
        });
    }

    public void isBindThirdAccount(int userType) {
        AppProtocol.getInstance().isBindThirdAccount(userType, new com.ct108.sdk.callback.IsBindThirdAccountCallBack() {
            @Override
            public void onSuccess(boolean bound) {
                UserWrapper.onBindThirdAccountResult(TcyUserSDK.this, bound, "", 0);
            }

            @Override
            public void onFaile(int code, String msg) {
                UserWrapper.onBindThirdAccountResult(TcyUserSDK.this, false, msg, code);
            }
        });
    }

    public void bindThirdAccount(int userType) {
        AppProtocol.getInstance().bindThirdAccount(userType, new com.ct108.sdk.callback.BindThirdAccountCallBack() {
            @Override
            public void onSuccess(com.ct108.sdk.bean.ThirdUserInfo info) {
                UserWrapper.onBindThirdAccountResult(TcyUserSDK.this, true, info.getNickName(), 0);
            }

            @Override
            public void onFaile(int code, String msg) {
                UserWrapper.onBindThirdAccountResult(TcyUserSDK.this, false, msg, code);
            }
        });
    }
}
