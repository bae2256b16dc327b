package com.ct108.tcysdk.http;

/**
 * 网络请求统一回调：与 com.uc108.mobile.httpbase.MCallBack 相同
 */
public interface MCallBack extends com.uc108.mobile.httpbase.MCallBack {
}
