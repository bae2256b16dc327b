package com.ct108.sdk.identity.listener;

/**
 * The SDK's result callback: onCompleted(status, message, data) as declared by
 * com.uc108.mobile.httpbase.MCallBack, under the name the SDK's files import.
 */
public interface MCallBack extends com.uc108.mobile.httpbase.MCallBack {
}
