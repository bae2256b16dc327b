package com.ct108.sdk.identity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.core.RequestListener;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.profile.UserProfile;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.sdk.util.HardwareUtil;
import com.ct108.sdk.util.JsonUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Identity manager. Sends every account request (sign in, sign up, SMS codes, passwords, mobile binding,
 * profile, real name, third-party accounts) through RequestManager and posts each result on the SDK's local
 * broadcast bus, where CT108SDKReceiver hands it to the listener registered for the endpoint.
 */
public class IdentityManager implements RequestListener
{
    public static final String ENDPOINT_SIGN_IN = "login/authorizeandcurrentuser";
    public static final String ENDPOINT_SIGN_IN_RECHECK = "Login/ReCheck";
    public static final String ENDPOINT_PLUGIN_SIGN_IN = "Login/Plugin";
    public static final String ENDPOINT_SIGN_IN_BY_QRCODE = "login/GetLoginTokenByQRCode";
    public static final String ENDPOINT_VERIFY_IMAGE = "user/VaildCode";
    public static final String ENDPOINT_BIND_THIRD_WITHOUT_LOGIN = "ThirdAccount/AddNoLogin";
    public static final String ENDPOINT_CHECK_USERNAME_EXIST = "Register/CheckUserNameExist";
    public static final String ENDPOINT_CHECK_MOBILE_EXIST = "Register/CheckMobileExist";
    public static final String ENDPOINT_SIGN_UP = "Register/Register";
    public static final String ENDPOINT_REGISTER_SMS_CODE = "Register/SendSmsCode";
    public static final String ENDPOINT_SMS_CODE = "User/SendSmsCode";
    public static final String ENDPOINT_SMS_CODE_NO_LOGIN = "User/SendSmsCodeNoLogin";
    public static final String ENDPOINT_SIGN_IN_OR_UP_SMS_CODE = "User/SendLoginOrRegisterSmsCode";
    public static final String ENDPOINT_IS_OPEN_MOBILE_LOGIN = "User/IsOpenMobileLoginByMobile";
    public static final String ENDPOINT_OPEN_MOBILE_LOGIN = "User/OpenMobileLogon";
    public static final String ENDPOINT_UPDATE_MOBILE_LOGIN = "User/UpdateMobileLogon";
    public static final String ENDPOINT_VERIFY_HAD_BIND_MOBILE = "User/VerifyHadBindMobile";
    public static final String ENDPOINT_UNBIND_MOBILE = "/User/UnBindMobile";
    public static final String ENDPOINT_CHECK_USER = "User/CheckUser2";
    public static final String ENDPOINT_IS_BIND_MOBILE = "User/IsBindMobile";
    public static final String ENDPOINT_EMAIL_CODE = "User/SendEmailCode";
    public static final String ENDPOINT_RANDOM_KEY = "User/GetUserRandomKey";
    public static final String ENDPOINT_UPDATE_USERNAME_AND_PASSWORD = "User/UpdateUserNameAndPassword";
    public static final String ENDPOINT_UPDATE_PASSWORD = "User/UpdatePassword";
    public static final String ENDPOINT_UPDATE_PASSWORD_BY_MOBILE = "User/UpdatePasswordByBindMobile";
    public static final String ENDPOINT_UPDATE_PASSWORD_BY_HARDINFO = "/User/UpdatePasswordByMobileClient";
    public static final String ENDPOINT_UPDATE_USERNAME = "User/UpdateUserName";
    public static final String ENDPOINT_UPDATE_SEX = "User/UpdateSex";
    public static final String ENDPOINT_UPDATE_BIRTHDAY = "User/UpdateBirthday";
    public static final String ENDPOINT_UPDATE_AREA = "User/UpdateArea";
    public static final String ENDPOINT_TRUE_NAME = "Account/AddIDCardTrueName";
    public static final String ENDPOINT_NICKNAME_UPDATE = "NickName/Update";
    public static final String ENDPOINT_NICKNAME_CAN_UPDATE = "NickName/IsCanUpdate";
    public static final String ENDPOINT_REALNAME_CONFIG = "RealNameConfig/Get";
    public static final String ENDPOINT_THIRD_BOUND_INFO = "ThirdAccount/GetThirdBoundInfo";
    public static final String ENDPOINT_QUERY_THIRD_BIND_INFO = "user/QueryThirdAccountBindInfo";
    public static final String ENDPOINT_ADD_THIRD_ACCOUNT = "user/AddThirdAccount";
    public static final String ENDPOINT_UPDATE_THIRD_ACCOUNT = "ThirdAccount/UpdateThirdUserInfo";
    public static final String ENDPOINT_THIRD_USER_INFO = "User/GetThirdUserInfo";
    public static final String ENDPOINT_THIRD_USER_NOT_LOGGED_IN = "ThirdUser/GetNotLoggedIn";

    private Context context;
    private UserIdentity userIdentity = new UserIdentity();

    // Mark as singleton
    private static IdentityManager only = new IdentityManager();
    private IdentityManager() {}

    public static IdentityManager getInstance() {
        return only;
    }

    public void initializeManager(Context someContext) {
        context = someContext;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public boolean hasSignedIn() {
        return userIdentity.isLogined();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Sign in

    /**
     * Sign in with a user name (or mobile) and password, with the picture verify code when the server asks
     * for one. Without a password the verify code is the SMS code of a mobile login.
     */
    public void signIn(int gameId, String userName, String password, String verifyCode, String codeId) {
        Map<String, Object> request = appRequest();
        request.put("ExtInfo", CT108SDKManager.getInstance().getAppInfo().getExtInfoWithotSilentLoginDialog());
        request.put("UserName", userName);
        if (password != null) {
            request.put("Password", password);
        }
        if (verifyCode != null) {
            request.put("VerifyCode", verifyCode);
        }
        if (codeId != null) {
            request.put("CodeID", codeId);
        }
        postSdk(ENDPOINT_SIGN_IN, request);
    }

    /** Checks in the background that the saved account can still sign in. */
    public void signInRecheck(String userName, String password) {
        Map<String, Object> request = appRequest();
        request.put("UserName", userName);
        request.put("Password", password);
        postSdk(ENDPOINT_SIGN_IN_RECHECK, request);
    }

    /** Channel sign in: url is the channel login page with its query, relative to the OAuth host. */
    public void signIn(String url) {
        RequestManager rm = RequestManager.getInstance();
        rm.sendManagedRequest(rm.tokenGetRequest(rm.getOauthHostUrl() + url, ENDPOINT_PLUGIN_SIGN_IN,
                new HashMap<String, Object>(), this));
    }

    /** Sign in with a third-party authorization: {OpenID, AccessToken, TokenExpires, RefreshToken, PartnerAppID, UserType}. */
    public void loginThirdUser(Map<String, Object> oAuthInfo) {
        Map<String, Object> request = appRequest();
        request.put("ExtInfo", CT108SDKManager.getInstance().getAppInfo().getExtInfoWithotSilentLoginDialog());
        request.put("OAuthInfo", oAuthInfo);
        postSdk(ENDPOINT_SIGN_IN, request);
    }

    /** Binds a third-party authorization to the last saved account before signing in with it. */
    public void bindThirdInfoWithoutLogin(Map<String, Object> oAuthInfo) {
        Map<String, Object> request = appRequest();
        UserInfo lastUser = Ct108UserUtils.getLastUserInfo();
        if (lastUser != null) {
            request.put("UserName", lastUser.getName());
            request.put("Password", lastUser.getPassword());
        }
        request.put("OAuthInfo", oAuthInfo);
        postSdk(ENDPOINT_BIND_THIRD_WITHOUT_LOGIN, request);
    }

    public void loginByQRCode(int userId, String qrCode) {
        Map<String, Object> request = appRequest();
        request.put("UserID", userId);
        request.put("QRCode", qrCode);
        postSdk(ENDPOINT_SIGN_IN_BY_QRCODE, request);
    }

    /** Picture verify code for the sign in form. */
    public void getVerifyImage() {
        RequestManager rm = RequestManager.getInstance();
        rm.sendManagedRequest(rm.tokenGetRequest(rm.getSdkBaseUrl(), ENDPOINT_VERIFY_IMAGE,
                new HashMap<String, Object>(), this));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Sign up

    public void checkUserNameExists(String userName) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        postSdk(ENDPOINT_CHECK_USERNAME_EXIST, request);
    }

    public void checkMobileExists(String mobile) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        postSdk(ENDPOINT_CHECK_MOBILE_EXIST, request);
    }

    public void signUpByPhone(String mobile, String password, String nickName, String smsCode) {
        Map<String, Object> request = signUpRequest(nickName);
        request.put("Mobile", mobile);
        request.put("Password", password);
        request.put("SmsCode", smsCode);
        postSdk(ENDPOINT_SIGN_UP, request);
    }

    public void signUpByUserName(String userName, String password, String nickName) {
        Map<String, Object> request = signUpRequest(nickName);
        request.put("UserName", userName);
        request.put("Password", password);
        postSdk(ENDPOINT_SIGN_UP, request);
    }

    /** One-key sign up: the server makes up the user name and password for this device. */
    public void signUpByOneKey(String nickName) {
        Map<String, Object> request = signUpRequest(nickName);
        putHardInfo(request);
        postSdk(ENDPOINT_SIGN_UP, request);
    }

    private Map<String, Object> signUpRequest(String nickName) {
        Map<String, Object> request = appRequest();
        request.put("ExtInfo", CT108SDKManager.getInstance().getAppInfo().getExtInfo());
        if (nickName != null) {
            request.put("NickName", nickName);
        }
        return request;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // SMS codes and mobile login

    public void registerSendSmsCode(String mobile) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        postSdk(ENDPOINT_REGISTER_SMS_CODE, request);
    }

    /**
     * @param type 13 reset password, 4 unbind, 15 verify the bound mobile, 16 bind/modify, 7 bind, 18 cancel
     * @param logined whether the request is made by the signed in user
     */
    public void sendSmsCode(String userId, int type, String mobile, boolean logined) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserID", userId);
        request.put("SmsType", type);
        if (mobile != null) {
            request.put("Mobile", mobile);
        }
        postSdk(logined ? ENDPOINT_SMS_CODE : ENDPOINT_SMS_CODE_NO_LOGIN, request);
    }

    public void sendLoginOrRegisterSmsCode(String mobile) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        postSdk(ENDPOINT_SIGN_IN_OR_UP_SMS_CODE, request);
    }

    public void IsOpenMobileLoginByMobile(String mobile) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        postSdk(ENDPOINT_IS_OPEN_MOBILE_LOGIN, request);
    }

    public void openMobileLogin(String mobile, String smsCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        request.put("SmsCode", smsCode);
        postSdk(ENDPOINT_OPEN_MOBILE_LOGIN, request);
    }

    /** Moves the mobile login to a new mobile; carries the token the old mobile's verification gave. */
    public void modifyMobileLogin(String mobile, String smsCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Mobile", mobile);
        request.put("SmsCode", smsCode);
        request.put("SmsToken", ProfileManager.getInstance().getUserProfile().getSmsToken());
        postSdk(ENDPOINT_UPDATE_MOBILE_LOGIN, request);
    }

    public void VerifyHadBindMobile(String smsCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("SmsCode", smsCode);
        postSdk(ENDPOINT_VERIFY_HAD_BIND_MOBILE, request);
    }

    public void unBindMobile(String smsCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("SmsCode", smsCode);
        postSdk(ENDPOINT_UNBIND_MOBILE, request);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Account lookup and passwords

    public void checkUserinfoByUsername(String userName) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        postSdk(ENDPOINT_CHECK_USER, request);
    }

    public void getUserinfoByUsername(String userName) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        postSdk(ENDPOINT_IS_BIND_MOBILE, request);
    }

    public void sendEmailVerifyCode() {
        postSdk(ENDPOINT_EMAIL_CODE, new HashMap<String, Object>());
    }

    public void getUserRandomKey() {
        postSdk(ENDPOINT_RANDOM_KEY, new HashMap<String, Object>());
    }

    public void updateUsernameAndPassword(String userName, String password) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        request.put("Password", password);
        postSdk(ENDPOINT_UPDATE_USERNAME_AND_PASSWORD, request);
    }

    public void updatePasswordByUserInfo(String newPassword, String oldPassword) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NewPassword", newPassword);
        request.put("OldPassword", oldPassword);
        postSdk(ENDPOINT_UPDATE_PASSWORD, request);
    }

    public void updatePasswordByEmail(String newPassword, String emailCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NewPassword", newPassword);
        request.put("EmailCode", emailCode);
        postSdk(ENDPOINT_UPDATE_PASSWORD, request);
    }

    /** @param securePassword the secure password encrypted with the user's random key */
    public void updatePasswordBySecurePwd(String newPassword, String securePassword) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NewPassword", newPassword);
        request.put("SecurePassword", securePassword);
        postSdk(ENDPOINT_UPDATE_PASSWORD, request);
    }

    /** Sets the first password of a third-party user. */
    public void updatePasswordWithoutVerify(String newPassword) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NewPassword", newPassword);
        postSdk(ENDPOINT_UPDATE_PASSWORD, request);
    }

    public void updatePasswordByMobile(String newPassword, String mobile, String userId, String smsCode) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NewPassword", newPassword);
        request.put("Mobile", mobile);
        request.put("UserID", userId);
        request.put("SmsCode", smsCode);
        postSdk(ENDPOINT_UPDATE_PASSWORD_BY_MOBILE, request);
    }

    /** Resets the password of a one-key account from the device it was registered on. */
    public void updatePasswordByHardInfo(String userName, String newPassword, String userId) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        request.put("NewPassword", newPassword);
        request.put("UserID", userId);
        putHardInfo(request);
        postSdk(ENDPOINT_UPDATE_PASSWORD_BY_HARDINFO, request);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Profile and real name

    public void modifyUserName(String userName) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserName", userName);
        postSdk(ENDPOINT_UPDATE_USERNAME, request);
    }

    /** @param sex 0 male, 1 female */
    public void modifySex(int sex) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Sex", sex);
        postSdk(ENDPOINT_UPDATE_SEX, request);
    }

    public void updateBirthday(String birthday) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Birthday", birthday);
        postSdk(ENDPOINT_UPDATE_BIRTHDAY, request);
    }

    /** @param area six-digit area code */
    public void updateArea(String area) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("Area", area);
        postSdk(ENDPOINT_UPDATE_AREA, request);
    }

    public void addIDCardTrueName(String trueName, String idCard) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("TrueName", trueName);
        request.put("IDCard", idCard);
        postSdk(ENDPOINT_TRUE_NAME, request);
    }

    public void nickNameUpdate(String nickName) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("NickName", nickName);
        postSdk(ENDPOINT_NICKNAME_UPDATE, request);
    }

    public void nickNameCanUpdate() {
        postSdk(ENDPOINT_NICKNAME_CAN_UPDATE, new HashMap<String, Object>());
    }

    /**
     * Real name configuration of this app for a scene (1 after sign in, 2 before pay). The answer goes straight
     * to the listener.
     */
    public void obtainRealNameConfig(int scene, RequestListener listener) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("AppID", CT108SDKManager.getInstance().getAppInfo().getAppId());
        request.put("Scene", scene);
        RequestManager rm = RequestManager.getInstance();
        rm.sendManagedRequest(rm.tokenGetRequest(rm.getRealNameConfigUrl(), ENDPOINT_REALNAME_CONFIG, request,
                listener));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Third-party accounts

    /** @param loginWays the channel's third-party login ways ({id, method, appid}) */
    public void obtainThirdBindInfo(List<JSONObject> loginWays) {
        List<JSONObject> thirdList = new ArrayList<JSONObject>();
        for (JSONObject loginWay : loginWays) {
            thirdList.add(thirdUser(loginWay.optString("appid"), loginWay.optInt("id")));
        }
        postSdkArray(ENDPOINT_THIRD_BOUND_INFO, thirdList);
    }

    public void queryThirdAccountBindInfo(String partnerAppId, int userType) {
        List<JSONObject> thirdList = new ArrayList<JSONObject>();
        thirdList.add(thirdUser(partnerAppId, userType));
        postSdkArray(ENDPOINT_QUERY_THIRD_BIND_INFO, thirdList);
    }

    /** @param thirdUsers {PartnerAppID, UserType} of each third-party type */
    public void queryThirdAccountBindInfos(List<JSONObject> thirdUsers) {
        postSdkArray(ENDPOINT_QUERY_THIRD_BIND_INFO, thirdUsers);
    }

    /** Binds a third-party authorization to the signed in account. */
    public void bindThirdAccountInfo(Map<String, Object> oAuthInfo) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("OAuthInfo", oAuthInfo);
        postSdk(ENDPOINT_ADD_THIRD_ACCOUNT, request);
    }

    /** Renews the third-party authorization bound to the signed in account. */
    public void updateAccountInfo(Map<String, Object> oAuthInfo) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("OAuthInfo", oAuthInfo);
        postSdk(ENDPOINT_UPDATE_THIRD_ACCOUNT, request);
    }

    public void getThirdUserInfo(String partnerAppId, int userType) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("PartnerAppID", partnerAppId);
        request.put("UserType", userType);
        postSdk(ENDPOINT_THIRD_USER_INFO, request);
    }

    public void getUserInfoWithoutLogin(int userType, String userId) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("UserType", userType);
        request.put("UserID", userId);
        postSdk(ENDPOINT_THIRD_USER_NOT_LOGGED_IN, request);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Requests

    private Map<String, Object> appRequest() {
        AppInfo appInfo = CT108SDKManager.getInstance().getAppInfo();
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("AppID", appInfo.getAppId());
        request.put("GameID", appInfo.getGameId());
        request.put("RecommenderID", appInfo.getRecommenderId());
        return request;
    }

    private void putHardInfo(Map<String, Object> request) {
        request.put("WifiID", HardwareUtil.getWifiId());
        request.put("SystemID", HardwareUtil.getSystemId());
        request.put("ImeiID", HardwareUtil.getImei());
        request.put("ImsiID", HardwareUtil.getImsi());
        request.put("SimSerialNO", HardwareUtil.getSimSerialNumber());
    }

    private JSONObject thirdUser(String partnerAppId, int userType) {
        Map<String, Object> thirdUser = new HashMap<String, Object>();
        thirdUser.put("PartnerAppID", partnerAppId);
        thirdUser.put("UserType", userType);
        return new JSONObject(thirdUser);
    }

    private void postSdk(String endpoint, Map<String, Object> request) {
        RequestManager rm = RequestManager.getInstance();
        // endpoints written with a leading slash ("/User/UnBindMobile") keep it for the receiver, not in the URL
        String baseUrl = endpoint.startsWith("/") ? rm.getSdkBaseUrl().replaceAll("/+$", "") : rm.getSdkBaseUrl();
        rm.sendManagedRequest(rm.tokenPostJsonRequest(baseUrl, endpoint, request, this));
    }

    private void postSdkArray(String endpoint, List<JSONObject> thirdList) {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("ThirdList", thirdList);
        RequestManager rm = RequestManager.getInstance();
        rm.sendManagedRequest(rm.tokenPostJsonArrayRequest(rm.getSdkBaseUrl(), endpoint, request, this));
    }

    /** Keeps the signed in user's account state and profile from the sign in answer's Data. */
    private void onSignedIn(JSONObject data) {
        userIdentity.setMobilePhoneBound(data.optBoolean("IsBindMobile"));
        userIdentity.setRegisteredByOneKey(data.optBoolean("IsOneKeyRegHardInfo"));
        userIdentity.setMobilePhoneSignInEnabled(data.optBoolean("IsOpenMobileLogon"));
        userIdentity.setEmailBound(data.optBoolean("IsBindEmail"));
        userIdentity.setHasSecuredPassword(data.optBoolean("HasSecurePwd"));
        userIdentity.setNewUser(data.optBoolean("IsNewUser"));
        if (JsonUtil.reallyHas(data, "AccessToken")) {
            userIdentity.setAccessToken(data.optString("AccessToken"));
        }
        if (JsonUtil.reallyHas(data, "LoginToken")) {
            userIdentity.setSignInToken(data.optString("LoginToken"));
        }

        UserProfile profile = ProfileManager.getInstance().getUserProfile();
        profile.setUserId(data.optInt("UserID"));
        profile.setUsername(data.optString("UserName"));
        profile.setGender(data.optInt("Sex"));
        profile.setNickName(data.optString("NickName"));
        profile.setRealName(JsonUtil.optString(data, "TrueName", ""));
        profile.setCardID(JsonUtil.optString(data, "IDCard", ""));
        if (JsonUtil.reallyHas(data, "ExpiredTimestamp")) {
            profile.setExpiredTimestamp(data.optString("ExpiredTimestamp"));
        }
        JSONObject userInfo = data.optJSONObject("UserInfo");
        if (userInfo != null) {
            profile.setMobile(JsonUtil.reallyHas(userInfo, "HandPhone") ? userInfo.optString("HandPhone") : "");
            profile.setUserType(userInfo.optInt("Type"));
            profile.setOldPasswordNull(!JsonUtil.reallyHas(userInfo, "OldPwd")
                    || userInfo.optString("OldPwd").length() == 0);
            if (JsonUtil.reallyHas(userInfo, "Birthday")) {
                profile.setBirthday(userInfo.optString("Birthday"));
            }
            UserArea area = new UserArea();
            area.setProvince(userInfo.optString("Province"));
            area.setCity(userInfo.optString("City"));
            area.setDistrict(userInfo.optString("District"));
            profile.setUserArea(area);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //RequestListeners
    public void onSuccess(String endpoint, Map<String, Object> request, JSONObject response, Map<String, Object> user_request)
    {
        if (endpoint.compareTo(ENDPOINT_SIGN_IN) == 0) {
            JSONObject data = JsonUtil.optObject(response, "Data");
            if (data != null) {
                onSignedIn(data);
            }
        }
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_success_notification", true);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        intent.putExtra("sdk_response_notification", response.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onFailure(String endpoint, Map<String, Object> request, JSONObject response, Map<String, Object> user_request)
    {
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        intent.putExtra("sdk_response_notification", response.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onNetworkFailure(String endpoint, Map<String, Object> request, Map<String, Object> user_request)
    {
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
