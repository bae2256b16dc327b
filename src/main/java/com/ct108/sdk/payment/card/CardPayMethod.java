/*
 * Card-based pay method: all lifecycle and init hooks are empty, and it only contributes request
 * fields and a result mapping. Card number, password and verification data are read from
 * PaymentManager's card info, so that info must be set before doPay runs. JniHelper derives the
 * way-op name from the card number and transforms the password before it is sent.
 */
package com.ct108.sdk.payment.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayMethod;

import java.util.HashMap;
import java.util.Map;

public class CardPayMethod extends PayMethod
{
    public CardPayMethod(Context c, PayCenter.PayResponse payResponse)
    {
        super(c, payResponse);
    }

    @Override
    public void onDestroy()
    {}

    @Override
    public void onPause()
    {}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {}

    @Override
    public void InitInActivity(Context context)
    {}

    @Override
    public void InitInApplication(Context context)
    {}

    @Override
    public String getWayOpName()
    {
        // Same lookup as the Way_Op field in addAdditionalData, so the way_op reported after
        // payment matches the one sent with the order.
        return JniHelper.GetCardPayWay(PaymentManager.getInstance().getPayCardInfo().cardNumber);
    }

    @Override
    public void onStop()
    {}

    /**
     * The incoming map already holds the PayInfo data copied in doPay; these puts add card fields,
     * overwrite any keys with the same name, and return the same map.
     */
    @Override
    protected Map<String, Object> addAdditionalData(Map<String, Object> paramsMap)
    {
        String cardNo = PaymentManager.getInstance().getPayCardInfo().cardNumber;

        String Way_Op = JniHelper.GetCardPayWay(cardNo);

        paramsMap.put("Way_Op", Way_Op);

        paramsMap.put("OP", "tcy_wap_charge_tctb");

        String cardNumber = PaymentManager.getInstance().getPayCardInfo().cardNumber;
        paramsMap.put("card_no", cardNumber);

        String cardPwd = PaymentManager.getInstance().getPayCardInfo().cardPwd;
        // Only the value returned by JniHelper, not the raw password, is put under card_pwd.
        String sid = JniHelper.GetCardPayPwd(cardPwd);
        paramsMap.put("card_pwd", sid);
        paramsMap.put("verify_code_key", PaymentManager.getInstance().getPayCardInfo().verifyCodeKey);
        paramsMap.put("verify_code", PaymentManager.getInstance().getPayCardInfo().verifyCode);

        return paramsMap;
    }

    @Override
    public void onRestart()
    {}

    @Override
    public void onResume()
    {}

    @Override
    public MCallBack onPayedCallback()
    {
        return new MCallBack()
        {
            @Override
            public void onCompleted(int state, String msg, HashMap<String, Object> paramsMap)
            {
                // Any nonzero state, for example 2 or -3, becomes -1, so onPayed only ever
                // receives 0 for success or -1 for failure.
                if (state == 0)
                {
                    onPayed(0,msg,paramsMap);
                }
                else
                {
                    onPayed(-1,msg,paramsMap);
                }

            }

        };
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    }
}
