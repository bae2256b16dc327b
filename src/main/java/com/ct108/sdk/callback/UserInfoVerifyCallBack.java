package com.ct108.sdk.callback;

import com.ct108.sdk.bean.ThirdBindInfoBean;

import java.util.List;

public interface UserInfoVerifyCallBack {
    void onSuccess(List<ThirdBindInfoBean> list);

    void onFailed(int code, String message);
}
