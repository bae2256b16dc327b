/*
 * Deprecated static entry points that create a new helper on each call and pass the caller's
 * callback straight to it, so results arrive through that MCallBack.
 */
package com.ct108.sdk.identity;

import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.logic.UserMobileHelper;
import com.ct108.sdk.identity.logic.VerifyImageHelper;

@Deprecated
public class UserTask {

    private static MCallBack callBack;

    /**
     * 获取登陆验证码接口
     */
    public static void getLoginVerifyImage(MCallBack callBack) {
        new VerifyImageHelper().getLoginVerifyImage(callBack);
    }

    /**
     * 是否开启手机账号
     */
    public static void IsOpenMobileLoginByMobile(String Mobile,MCallBack call){
        new UserMobileHelper().isOpenMobileLoginByMobile(Mobile, call);
    }

}
