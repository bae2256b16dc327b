/*
 * Singleton that starts a payment by storing the pay way in PaymentManager and opening
 * PayMethodActivity, then relays the result. The result goes first to the PayResponse given at
 * start, then, 500 ms later, to TcyListenerWrapper with code 8 on success or 9 otherwise. The
 * static isStartingPayWay flag rejects a second start until PayMethodActivity's onCreate clears
 * it.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.payment.PaymentManager;

import java.util.HashMap;

public class PayCenter
{
    private static final PayCenter instance = new PayCenter();
    private PayResponse payResponse;
    /**
     * Set here before the activity launch and reset in PayMethodActivity.onCreate; while it is
     * true, repeat taps only get callback 9 and nothing starts.
     */
    public static boolean isStartingPayWay = false; 

    private PayCenter()
    {

    }

    public static PayCenter getInstance()
    {
        return instance;
    }
    /**
     * 开始支付
     */
    public void startPayWay(Activity activity,  PayWayInfo payWayInfo, PayResponse pResponse){
        if (isStartingPayWay)
        {
            TcyListenerWrapper.getInstance().onCallback(9, "\u8bf7\u52ff\u9891\u7e41\u70b9\u51fb", null);          
        }
        else
        {
            isStartingPayWay = true;
            this.payResponse = pResponse;
            PaymentManager.getInstance().setPayWayInfo(payWayInfo);
            
            Intent intent = new Intent(activity, PayMethodActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void onCallBack(final int resultCode, final String msg, final HashMap<String, Object> retMap) {
        if (payResponse != null ) {
            payResponse.onPayed(resultCode, msg, retMap);
        }
                   
            // A Handler binds to the calling thread's looper, so onCallBack must run on a thread
            // with a looper, such as the main thread where PayMethodActivity.onPayed calls it.
            Handler handler = new Handler();
            //延迟500毫秒再回调
            handler.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    if (resultCode == 0)
                    {
                        TcyListenerWrapper.getInstance().onCallback(8, "\u652f\u4ed8\u6210\u529f", null);
                    }
                    else
                    {
                        TcyListenerWrapper.getInstance().onCallback(9, msg, null);
                    }
                    
                }
            }, 500);
    }

    public interface PayResponse {
        public abstract void onPayed(int resultCode, String msg, HashMap<String, Object> paramsMap);
    }

}
