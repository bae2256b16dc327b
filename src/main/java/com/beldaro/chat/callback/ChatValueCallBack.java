/*
 * Async result callback that gives a typed value on success, or an error code and message.
 */
package com.beldaro.chat.callback;

public interface ChatValueCallBack<T> {
	public void onSuccess(T value);
	public void onError(int code, String message);
}
