/*
 * Base class for a pay way, instantiated reflectively with (Context, PayResponse). doPay builds
 * order parameters from PaymentManager's PayInfo plus the subclass's addAdditionalData and hands
 * them to a CreateOrderPlugin. When a result arrives, onPayed forwards it to the response
 * callback, then reports it on a background thread through PaymentManager.onPayReturn with extra
 * fields. Subclasses supply lifecycle hooks, the way-op name and the result callback.
 */
package com.ct108.sdk.payment.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.plugin.CreateOrderFactory;
import com.ct108.sdk.payment.plugin.CreateOrderPlugin;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class PayMethod
{
    /**
     * May be null, as with the probe instances PayHelper creates, in which case onPayed does
     * nothing.
     */
    private PayCenter.PayResponse responseCallback;

    protected Context context;

    public PayMethod(Context c, PayCenter.PayResponse payResponse)
    {
        responseCallback = payResponse;
        context = c;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onRestart();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void InitInActivity(Context context);

    public abstract void InitInApplication(Context context);

    public abstract MCallBack onPayedCallback();

    public abstract String getWayOpName();

    public void startPay(HashMap<String, Object> mapData)
    {

    }

    public void doPay()
    {
        // 支付
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // putAll copies into a fresh map, so subclass additions leave the PayInfo map untouched.
        // PayInfo must be set and its data non-null, or this throws.
        paramsMap.putAll(PaymentManager.getInstance().getPayInfo().getData());

        int createMode = CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY;

        if ((createMode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY)
                || (createMode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_MOBILEMOLL))
        {
            paramsMap = addAdditionalData(paramsMap);
        }

        Log.i("lzq", "mode: " + createMode);
        CreateOrderPlugin mCreateOrderPlugin = null;
        mCreateOrderPlugin = CreateOrderFactory.selectCreateOrderPugin(createMode);
        if (mCreateOrderPlugin != null)
        {
            mCreateOrderPlugin.createOrder(this, paramsMap);
        }
        else
        {
            // Clearing the ongoing flag lets a new payment start; -3 goes straight to PayCenter
            // because no plugin exists for the mode.
            PaymentManager.getInstance().setHasOnGoingPayment(false);
            PayCenter.getInstance().onCallBack(-3, "\u8c03\u7528\u652f\u4ed8\u63a7\u4ef6\u5931\u8d25", null);
        }
    }

    protected abstract Map<String, Object> addAdditionalData(Map<String, Object> paramsMap);

    /**
     * Broadcast restricted to this app's package with action "<package>.PaySDK". It carries
     * resultCode, msg (empty for null) and the params map as a Serializable under "user".
     */
    protected void sendBroadcast(int state, String clientID, HashMap<String, Object> paramsMap)
    {
        Intent activity = new Intent();
        activity.setAction(context.getPackageName() + ".PaySDK");
        activity.setPackage(context.getPackageName());
        activity.putExtra("resultCode", state);
        activity.putExtra("msg", clientID == null ? "" : clientID);
        Bundle b = new Bundle();
        b.putSerializable("user", paramsMap);
        activity.putExtras(b);

        context.sendBroadcast(activity);
    }

    /**
     * PayHelper.isSupportPluginPay reads this; a subclass overrides it to drop itself from the pay
     * way list.
     */
    public boolean IsSupportPay(Context activity)
    {
        return true;
    }

    public String getReturnParam()
    {
        return null;
    }

    /**
     * The callback runs on the caller's thread before reporting starts. Reporting runs on a new
     * thread, and any exception there is swallowed, so it cannot reach the caller.
     */
    public void onPayed(final int state, final String msg, final HashMap<String, Object> data)
    {
        if (responseCallback != null)
        {
            responseCallback.onPayed(state, msg, data);

            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        onPayReturn(state, msg, data);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }).start();
        }
    }

    private void onPayReturn(final int resultCode, final String msg, final HashMap<String, Object> data)
    {         
        //将支付结果码转换为上报的支付状态，默认为 2
        int state = 2;
        // For example, 0 maps to 1, -3 to 3, -4 to 4, and -1 or any other code stays 2.
        switch (resultCode){
        case 0:
            state = 1;
            break;
        case -3:
            state = 3;
            break;
        case -4:
            state = 4;
            break;
            default:
            break;
        }
        
        String messageStr = "";

        try
        {
            if (!TextUtils.isEmpty(msg)) {
                messageStr = msg;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Written in place, so data must be non-null and mutable. PaymentManager's PayInfo and
        // PayWayInfo must both be set for the next lines.
        data.put("way_op", getWayOpName());
        data.put("app_client_id", PaymentManager.getInstance().getPayInfo().getData().get("Client_Id"));
        data.put("client_pay_status", state);
        data.put("call_back_data", messageStr);
        data.put("way_version_no", PaymentManager.getInstance().getPayWayInfo().getVersion());
        // Nonce is the MD5 of a random UUID concatenated with the current time in milliseconds.
        data.put("nonce_str", StringUtil.MD5(UUID.randomUUID().toString() + System.currentTimeMillis()));
        PaymentManager.getInstance().onPayReturn(data);
    
    }

}
