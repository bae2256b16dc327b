/*
 * Deprecated facade that stores no user state of its own. Each getter reads from the
 * IdentityManager or ProfileManager singleton at call time, forwarding to the current UserIdentity
 * or user profile.
 */
package com.ct108.sdk.identity;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.sdk.util.StringUtil;

@Deprecated
public class UserData {

    /**
     * Compared by equality with getUserType rather than as a bit mask, so only a type of exactly
     * 0x40 counts.
     */
    public static final int THIRD_USER = 0x40;

    private static UserData mInstance;

    /**
     * Created lazily on the first call; the class has no instance fields, so any instance behaves
     * the same.
     */
    public static UserData getInstance(){
        if(mInstance == null){
            mInstance = new UserData();
        }
        return mInstance;
    }

    public boolean isOpenMobileLogon() {

        return IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled();
    }

    public String getMobile() {
        return ProfileManager.getInstance().getUserProfile().getMobile();
    }

    public boolean isBindMobile() {

        return IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound();
    }

    /**
     * Static passthrough to StringUtil for masking a phone number.
     */
    public static String getHidePhone(String mobile) {
        return StringUtil.getHidePhone(mobile);
    }

    /**
     * 判断当前用户是否是一键注册用户
     */
    public boolean isCurrentMobileRegUser() {
        return IdentityManager.getInstance().getUserIdentity().isRegisteredByOneKey();
    }

    public int getUserId() {
        return ProfileManager.getInstance().getUserProfile().getUserId();
    }

    public String getUserName(){
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    public UserArea getUserArea() {
        return ProfileManager.getInstance().getUserProfile().getUserArea();
    }

    public String getBirthday() {
        return ProfileManager.getInstance().getUserProfile().getBirthday();
    }

    public int getUserType() {
        return ProfileManager.getInstance().getUserProfile().getUserType();
    }

    public String getToken() {
        return ProfileManager.getInstance().getUserProfile().getToken();
    }

    public String getThirdUserToken() {
        return ProfileManager.getInstance().getUserProfile().getThirdUserToken();
    }
    /**
     * 获取性别信息
     * @return 性别
     */
    public int getSex(){
        return ProfileManager.getInstance().getUserProfile().getGender();
    }

    /**
     * Returns false for any other user type; for a 0x40 user, StringUtil decides from the current
     * username.
     */
    public static boolean isThirdUserNeedModifyName() {
        boolean b = false;

        if(getInstance().getUserType() == UserData.THIRD_USER) {
            b = StringUtil.isNameCanBeModify(getInstance().getUserName());
        }
        return b;
    }

}
