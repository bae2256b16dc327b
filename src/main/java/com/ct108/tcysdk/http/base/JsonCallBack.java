/*
 * Single result hook for HttpUtils: code 0 comes with a JSON body and null message, code -3 with a
 * message and null body.
 */
package com.ct108.tcysdk.http.base;

import org.json.JSONObject;

public interface JsonCallBack {
    void onFinish(int resultType,String message,JSONObject jsonObject);
}
