package com.uc108.mobile.commentsdk.callback;

/**
 * 写入结果回调
 */
public interface WriteCallback {
    void onSuccess();

    void onError(int errno, String message);
}
