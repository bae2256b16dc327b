package com.ct108.sdk.callback;

public interface IsBindThirdAccountCallBack {
    void onSuccess(boolean isBind);

    void onFaile(int code, String message);
}
