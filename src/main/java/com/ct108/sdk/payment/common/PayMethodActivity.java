/*
 * Host activity opened by PayCenter.startPayWay. It creates the PayMethod subclass named by the
 * stored PayWayInfo, passing itself as both context and PayResponse, and runs doPay. It forwards
 * onResume and onActivityResult to that method. When the result comes back through onPayed, it
 * finishes and passes the result to PayCenter.onCallBack.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ct108.sdk.payment.PaymentManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class PayMethodActivity extends Activity implements PayCenter.PayResponse
{

    // 充值方业务逻辑接口
    private PayMethod payMethod;
    private PayWayInfo payWayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cleared as soon as the activity is created, ending PayCenter's repeat-start guard.
        PayCenter.isStartingPayWay = false;
        
        // requestWindowFeature must run before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        startPay();
    }

    private void startPay(){
        this.payWayInfo = PaymentManager.getInstance().getPayWayInfo();
        
        try
        {
            // The class lookup, its (Context, PayResponse) constructor and the cast to PayMethod
            // must all succeed. Any failure, including an exception thrown by doPay, lands in the
            // catch.
            Class<?> classType = Class.forName(payWayInfo.getPayMethod());
            Constructor<?> constructor = classType.getConstructor(Context.class, PayCenter.PayResponse.class);
            payMethod = (PayMethod)constructor.newInstance(this, this);
            payMethod.doPay();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            PaymentManager.getInstance().setHasOnGoingPayment(false);
            // Goes through this activity's own onPayed, so the activity finishes and PayCenter
            // receives -3.
            onPayed(-3, "\u8c03\u7528\u652f\u4ed8\u63a7\u4ef6\u5931\u8d25", null);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
      
        if (payMethod != null)
        {
            payMethod.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (payMethod != null)
        {
            payMethod.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPayed(int resultCode, String msg, HashMap<String, Object> retMap)
    {
        this.finish();

        PayCenter.getInstance().onCallBack(resultCode, msg, retMap);

    }
}
