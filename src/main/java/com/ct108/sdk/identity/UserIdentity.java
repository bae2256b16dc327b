/*
 * Holds the signed-in user's account flags, tokens and login bookkeeping as plain mutable state,
 * read and written through getters and setters. It also keeps a set of usernames that must pass a
 * verification code. A per-game map of access tokens is filled by setAccessToken under the game id
 * configured in CT108SDKManager at the moment of the call. Login status is not stored here;
 * isLogined derives it from the profile's username.
 */
package com.ct108.sdk.identity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.profile.ProfileManager;

import java.util.HashSet;

public class UserIdentity {

    /**
     * 60 * 60 * 1000 milliseconds, i.e. one hour.
     */
    public static final long EXPIRESIN = 60 * 60 * 1000;
    // 是否绑定了手机
    private boolean isMobilePhoneBound;
    // 是否是一键注册用户
    private boolean isRegisteredByOneKey;
    // 是否开启手机登陆
    private boolean isMobilePhoneSignInEnabled;
    // 是否绑定了Email
    private boolean isEmailBound;
    // 是否设置了密码
    private boolean hasSecuredPassword;
    // AccessToken
    private String accessToken;
    // signInToken
    private String signInToken;
    // 是否最后登陆成功。
    private boolean isLastLoginSucceed = true;

    // 用户昵称是否可修改
    private boolean nickNameCanModify;
    // 是否需要loading动画
    private boolean isShowLoading;
    // 是否是新用户
    private boolean isNewUser;

    // 是否实名认证过
    private boolean isRealNameApprove;
    // 后台自动登录是否失败
    private boolean isBackgroundLoginFailed = false;
    // 是否需要callback
    private boolean isNeedCallBack = true;

    /**
     * Defaults to true, as do isLastLoginSucceed and isNeedCallBack; every other boolean flag
     * starts false.
     */
    private boolean isTcyAccount = true;
    // 遇到web更新时更新的状态
    private int canUpdateState = 0;

    /**
     * Usernames are matched exactly and case-sensitively, and adding one twice keeps a single
     * entry.
     */
    private HashSet<String> needVerifyUserSet;
    /**
     * Keyed by game id; entries are written only by setAccessToken.
     */
    private SparseArray<String> accessTokenArray;

    /**
     * Stays zero until setLastLoginTimeMillis is called.
     */
    private long lastLoginTimeMillis = 0;
    public static final int NO_SEND = 0;
    public static final int SENDING = 1;
    public static final int HAD_SEND = 2;
    private long expiresIn = 0L;

    /**
     * Both collections are created here, so the verify-code and per-game token methods work on a
     * fresh instance without null checks.
     */
    public UserIdentity(){
        needVerifyUserSet = new HashSet<String>();
        accessTokenArray = new SparseArray<String>();
    }

    public boolean isMobilePhoneBound() {
        return isMobilePhoneBound;
    }

    public void setMobilePhoneBound(boolean mobilePhoneBound) {
        isMobilePhoneBound = mobilePhoneBound;
    }

    public boolean isRegisteredByOneKey() {
        return isRegisteredByOneKey;
    }

    public void setRegisteredByOneKey(boolean registeredByOneKey) {
        isRegisteredByOneKey = registeredByOneKey;
    }

    public boolean isMobilePhoneSignInEnabled() {
        return isMobilePhoneSignInEnabled;
    }

    public void setMobilePhoneSignInEnabled(boolean mobilePhoneSignInEnabled) {
        isMobilePhoneSignInEnabled = mobilePhoneSignInEnabled;
    }

    public boolean isEmailBound() {
        return isEmailBound;
    }

    public void setEmailBound(boolean emailBound) {
        isEmailBound = emailBound;
    }

    public boolean isHasSecuredPassword() {
        return hasSecuredPassword;
    }

    public void setHasSecuredPassword(boolean hasSecuredPassword) {
        this.hasSecuredPassword = hasSecuredPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns null for a game id that never had a token set through setAccessToken.
     */
    public String getAccessTokenByGameID(int gameID) {
        return accessTokenArray.get(gameID);
    }

    /**
     * Writes both the current token and the per-game entry. With game id 5 configured,
     * setAccessToken("t") makes getAccessToken() and getAccessTokenByGameID(5) both return "t"; a
     * later call under another game id leaves the entry for 5 intact.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        accessTokenArray.put(CT108SDKManager.getInstance().getAppInfo().getGameId(), accessToken);
    }

    public String getSignInToken() {
        return signInToken;
    }

    public void setSignInToken(String signInToken) {
        this.signInToken = signInToken;
    }

    public boolean isLastLoginSucceed() {
        return isLastLoginSucceed;
    }

    public void setLastLoginSucceed(boolean lastLoginSucceed) {
        isLastLoginSucceed = lastLoginSucceed;
    }

    public void addNeedVerifyCodeUser(String username) {
        needVerifyUserSet.add(username);
    }

    /**
     * Works with addNeedVerifyCodeUser and removeNeedVerifyCodeUser; a username stays flagged for
     * the life of this object until it is removed.
     */
    public boolean isNeedVerifyCode(String username) {
        return needVerifyUserSet.contains(username);
    }

    public void removeNeedVerifyCodeUser(String username) {
        needVerifyUserSet.remove(username);
    }

    private boolean passwordIsModified;
    public boolean isPasswordIsModified() {
        return passwordIsModified;
    }

    public void setPasswordIsModified(boolean passwordIsModified) {
        this.passwordIsModified = passwordIsModified;
    }

    public boolean isNickNameCanModify()
    {
        return nickNameCanModify;
    }

    public void setNickNameCanModify(boolean nickNameCanModify)
    {
        this.nickNameCanModify = nickNameCanModify;
    }

    public boolean isNewUser()
    {
        return isNewUser;
    }

    public void setNewUser(boolean isNewUser)
    {
        this.isNewUser = isNewUser;
    }

    public boolean isShowLoading()
    {
        return isShowLoading;
    }

    public void setShowLoading(boolean isShowLoading)
    {
        this.isShowLoading = isShowLoading;
    }

    public boolean isRealNameApprove() {
        return isRealNameApprove;
    }

    public void setRealNameApprove(boolean isRealNameApprove) {
        this.isRealNameApprove = isRealNameApprove;
    }

    public boolean isBackgroundLoginFailed() {
        return isBackgroundLoginFailed;
    }

    public void setBackgroundLoginFailed(boolean type) {
        this.isBackgroundLoginFailed = type;
    }

    public boolean isNeedCallBack() {
        return isNeedCallBack;
    }

    public void setNeedCallBack(boolean isNeedCallBack) {
        this.isNeedCallBack = isNeedCallBack;
    }

    public boolean isTcyAccount() {
        return isTcyAccount;
    }

    public void setTcyAccount(boolean isTcyAccount) {
        this.isTcyAccount = isTcyAccount;
    }

    /**
     * True only when the current profile's username is neither null nor empty; none of this
     * object's own fields are consulted.
     */
    public boolean isLogined(){
        final String userName = ProfileManager.getInstance().getUserProfile().getUsername();
        return userName != null && !TextUtils.isEmpty(userName);
    }

    public int getCanUpdateState() {
        return canUpdateState;
    }

    /**
     * Starts at 0, and any int is accepted.
     */
    public void setCanUpdateState(int canUpdateState) {
        this.canUpdateState = canUpdateState;
    }

    public long getLastLoginTimeMillis() {
        return lastLoginTimeMillis;
    }

    public void setLastLoginTimeMillis(long lastLoginTimeMillis) {
        this.lastLoginTimeMillis = lastLoginTimeMillis;
    }
}
