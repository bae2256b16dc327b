package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserInfo;

public interface VerifyThirdInfoCallBack {
    void onSuccess(ThirdUserInfo thirdUserInfo);
}
