package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdUserInfo;

public interface ObtainThirdUserInfoCallBack {
    void onSuccess(ThirdUserInfo thirdUserInfo);

    void onFaile(int code, String message);
}
