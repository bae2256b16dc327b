/*
 * Helpers for choosing how a payment is presented. getPayWaysInfo builds the pay way list from the
 * channel config's JSON array. It keeps only entries whose named class loads reflectively and
 * reports IsSupportPay as true. chooseDialog combines that list, the quickPay argument and the
 * last-used id stored in preferences into one of the pay type codes. getTextLength measures
 * display width, counting common CJK characters as two.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Context;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.util.JsonUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper
{
    // 上次使用的支付方式的存储键
    public static final String PAYWAY = "PAYWAY";

    // 充值方式内容最大字数
    public static final int MAX_CONTENT_COUNT = 80;

    // 充值方式标题最大字数
    public static final int MAX_TITLE_COUNT = 20;

    // 充值方式 渠道id
    public static final int PAYWAY_CHANNEL = 100;

    // 支付类型
    public static final int QUICK_PAY_ID = 0;
    /**
     * Same value as the quickPay argument that chooseDialog maps to this code.
     */
    public static final int CARD_PAY_ID = 5;
    public static final int PREVIOUS_PAY_ID = 6;
    public static final int COMMON_PAY_ID = 7;
    public static final int ERROR_PAY_ID = -1;

    // 快捷充值的支付方式id
    public static int CUEEENT_QUICK_QUICKPAY_ID = 1;
    
  
    /**
     * Each character in the U+4E00 to U+9FA5 range counts 2 and every other char counts 1. For
     * example, "ab" followed by two such characters gives 1+1+2+2 = 6. A character outside the
     * Basic Multilingual Plane is two chars, so it also counts 2. A null value throws.
     */
    public static int getTextLength(String value)
    {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0; i < value.length(); i++)
        {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese))
            {
                valueLength += 2;

            }
            else
            {
                valueLength += 1;
            }
        }

        return valueLength;
    }

    /**
     * A positive quickPay gives QUICK_PAY_ID, except 5, which gives CARD_PAY_ID. Otherwise the
     * filtered list decides. An empty list gives ERROR_PAY_ID. A single entry gives
     * PREVIOUS_PAY_ID under the "tcy" SDK, after saving its id, and QUICK_PAY_ID otherwise, after
     * storing its id in CUEEENT_QUICK_QUICKPAY_ID. Several entries give PREVIOUS_PAY_ID or
     * COMMON_PAY_ID depending on the stored id.
     */
    public static int chooseDialog(int quickPay)
    {
        int code = 0;
        // The top context must be an Activity, because the preference helpers take one.
        Activity activity = (Activity)CT108SDKManager.getInstance().getTopContext();

        if (quickPay > 0)
        {
            code = QUICK_PAY_ID;
            if (quickPay == 5)
            {
                code = CARD_PAY_ID;
            }
        }
        else
        {
            ArrayList<PayWayInfo> payWaysInfo = PayHelper.getPayWaysInfo(activity);
            if (payWaysInfo.isEmpty())
            {
                code = ERROR_PAY_ID;
            }
            else if (payWaysInfo.size() == 1)
            {
                PayWayInfo payWayInfo = payWaysInfo.get(0);
                int id = payWayInfo.getId();

                if (CT108SDKManager.getInstance().getConfigurator().getSdkUsing().equalsIgnoreCase("tcy"))
                {
                    // Saving the single way as last used lets later calls with several ways offer
                    // it again.
                    PaySharedPreferences.SetIntgerValue(activity, PAYWAY, id);
                    code = PREVIOUS_PAY_ID;
                }
                else
                {
                    CUEEENT_QUICK_QUICKPAY_ID = id;
                    code = QUICK_PAY_ID;
                }
            }
            else
            {
                int lastTime = PaySharedPreferences.GetIntgerValue(activity, PAYWAY);

                // 0 means nothing was stored, since GetIntgerValue defaults to 0. For example,
                // stored 12 with list ids {3, 12} gives PREVIOUS_PAY_ID, while with {3, 7} it
                // gives COMMON_PAY_ID.
                code = (lastTime == 0 || !isSupportPluginPayById(activity, lastTime)) ? COMMON_PAY_ID : PREVIOUS_PAY_ID;
            }
        }

        return code;
    }

    /**
     * Linear search of a freshly built list; returns the first entry whose id matches, or null
     * when none matches or the list is empty.
     */
    public static PayWayInfo getQuickPayWayInfo(Context pContext, int payWayId)
    {
        PayWayInfo quickPayWay = null;
        ArrayList<PayWayInfo> payWaysInfo = PayHelper.getPayWaysInfo(pContext);
        try
        {
            for (int i = 0; i < payWaysInfo.size(); i++)
            {
                PayWayInfo payWayInfo = payWaysInfo.get(i);
                int id = payWayInfo.getId();
                if (id == payWayId)
                {
                    quickPayWay = payWayInfo;
                    break;
                }
            }
        }
        catch (Exception e)
        {

        }
        return quickPayWay;
    }

    public static ArrayList<PayWayInfo> getPayWaysInfo(Context pContext)
    {
        ArrayList<PayWayInfo> payWaysInfo = new ArrayList<PayWayInfo>();

        JSONArray payWays = ChannelConfigHelper.getInstance().getPayWays();

        // A null array leaves the returned list empty.
        if (payWays != null)
        {
            if (payWays.length() == 1)
            {
                try
                {
                    JSONObject payWay = payWays.getJSONObject(0);
                    String name = payWay.getString("name");
                    String payMethod = payWay.getString("method");
                    int id = JsonUtil.optInt(payWay, "id");
                    if (isSupportPluginPay(pContext, payMethod))
                    {
                        PayWayInfo payWayInfo = new PayWayInfo();
                        payWayInfo.setName(name);
                        payWayInfo.setPayMethod(payMethod);
                        payWayInfo.setVersion(JsonUtil.optString(payWay, "version", "0"));
                        payWayInfo.setId(id);
                        payWaysInfo.add(payWayInfo);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    // A JSONException on any entry, such as a missing name or method, ends the
                    // loop and keeps only the entries added before it.
                    for (int i = 0; i < payWays.length(); i++)
                    {
                        JSONObject payWay = payWays.getJSONObject(i);
                        String name = payWay.getString("name");
                        String payMethod = payWay.getString("method");
                        int id = JsonUtil.optInt(payWay, "id");
                        if (isSupportPluginPay(pContext, payMethod))
                        {
                            PayWayInfo payWayInfo = new PayWayInfo();
                            payWayInfo.setName(name);
                            payWayInfo.setPayMethod(payMethod);
                            payWayInfo.setVersion(JsonUtil.optString(payWay, "version", "0"));
                            payWayInfo.setId(id);
                            payWaysInfo.add(payWayInfo);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }
        return payWaysInfo;
    }

    /**
     * Instantiates the named class through its (Context, PayResponse) constructor with a null
     * response, then calls its IsSupportPay(Context). Any failure counts as unsupported and is
     * printed: class not found, missing constructor or method, or an exception in the call. Each
     * check creates a throwaway instance, so pay method constructors must accept a null response.
     */
    private static boolean isSupportPluginPay(Context pContext, String pPayMethod)
    {
        boolean isSupport = false;
        try
        {
            Class<?> class1 = Class.forName(pPayMethod);
            if (class1 != null)
            {
                Constructor<?> cotr = class1.getConstructor(Context.class, PayCenter.PayResponse.class);
                if (cotr != null)
                {
                    Method ins = class1.getMethod("IsSupportPay", Context.class);
                    if (ins != null)
                    {
                        isSupport = (Boolean)ins.invoke(cotr.newInstance(pContext, null), pContext);
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isSupport;
    }

    /**
     * True when the id matches any currently supported pay way; the list is rebuilt from the
     * config on every call.
     */
    private static boolean isSupportPluginPayById(Context pContext, int lastTime)
    {
        ArrayList<PayWayInfo> payWaysInfo = PayHelper.getPayWaysInfo(pContext);
        for (int i = 0; i < payWaysInfo.size(); i++)
        {
            int tempId = payWaysInfo.get(i).getId();
            if (lastTime == tempId)
            {
                return true;
            }
        }
        return false;
    }
}
