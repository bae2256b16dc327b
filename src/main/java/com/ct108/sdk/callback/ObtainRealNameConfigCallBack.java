package com.ct108.sdk.callback;

import com.ct108.bean.RealNameConfigInfo;

public interface ObtainRealNameConfigCallBack {
    void onSuccess(RealNameConfigInfo realNameConfigInfo);

    void onFailed(int code, String message);
}
