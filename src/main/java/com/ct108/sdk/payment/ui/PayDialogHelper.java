/*
 * Static entry points that choose which pay dialog to open. showPreviousPayDialog reads the stored
 * "PAYWAY" id and opens DialogPreivousPay only if PayHelper resolves that id, else the common
 * dialog. showQuickPayDialog starts paying through a DialogCommonPay without showing it.
 * isLandScape is a shared static flag filled by initConfiguration.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayConstant;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PaySharedPreferences;
import com.ct108.sdk.payment.common.PayWayInfo;

public class PayDialogHelper {

	/**
	 * Defaults to true until initConfiguration runs; after that it is true only for landscape
	 * orientation.
	 */
	public static boolean isLandScape = true;
	public static void initConfiguration(Context context){
		isLandScape = context.getResources().getConfiguration().orientation==android.content.res.Configuration.ORIENTATION_LANDSCAPE;
	}


	public static void showCommonDialog(Activity context,boolean isQuickPayFlag){
		DialogCommonPay dialog = new DialogCommonPay(context,isQuickPayFlag);
        dialog.show();
	}
	public static void showPreviousPayDialog(Activity context){
		int paywayid = PaySharedPreferences.GetIntgerValue(context, "PAYWAY");
		PayWayInfo quickpaywayinfo = PayHelper.getQuickPayWayInfo(context, paywayid); // 获取上次支付成功的支付方式的信息
		if(quickpaywayinfo==null){
			showCommonDialog(context,false);
		}else{
			DialogPreivousPay logic = new DialogPreivousPay(context,paywayid);
			logic.show();
		}
	}
	public static void showCardPayDialog(Activity context){
		DialogCardPay boxobj = new DialogCardPay(context);
        boxobj.show();
	}
	public static void showQuickPayDialog(Activity context, int payway){
		PayWayInfo quickpaywayinfo;
		// A payway of zero or less falls back to PayHelper.CUEEENT_QUICK_QUICKPAY_ID.
		if (payway > 0) {
			quickpaywayinfo = PayHelper.getQuickPayWayInfo(context, payway);
		}else{
			quickpaywayinfo = PayHelper.getQuickPayWayInfo(context, PayHelper.CUEEENT_QUICK_QUICKPAY_ID);
		}
        // An unresolved way gets a toast and clears PaymentManager's ongoing-payment flag, so a
        // later payment is not blocked.
        if (quickpaywayinfo==null) {
            com.ct108.sdk.identity.ui.Ct108Toast.makeText(context, PayConstant.UNSUPPORT_PAY_TOAST, Toast.LENGTH_SHORT).show();
        	PaymentManager.getInstance().setHasOnGoingPayment(false);
        }else{
        	DialogCommonPay dialog = new DialogCommonPay(context,false);
        	dialog.startPay(quickpaywayinfo);
        }
	}

}
