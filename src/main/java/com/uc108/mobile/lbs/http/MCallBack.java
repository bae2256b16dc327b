package com.uc108.mobile.lbs.http;

/**
 * LBS请求结果回调，与httpbase的MCallBack相同
 */
public interface MCallBack extends com.uc108.mobile.httpbase.MCallBack {
}
