/*
 * Callback for async chat operations: progress reports, then success or an error code and message.
 */
package com.beldaro.chat.callback;

public interface ChatCallBack {
    public void onProgress(int progress, String status);
    public void onSuccess();
    public void onError(int code, String message);
   
}
