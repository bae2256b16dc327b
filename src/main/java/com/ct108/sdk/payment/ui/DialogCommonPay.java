/*
 * Shows the payment-method picker dialog, filled from PaymentManager's PayInfo and the ordered
 * list from PayHelper.getPayWaysInfo. show() inflates a landscape or portrait layout and then
 * fills it; pressing a payway_i button starts PayCenter with list entry i and this object as the
 * result callback. The back-to-quick-pay and card-pay buttons move to other dialogs through
 * PayDialogHelper. Before they close this one, they set isGotoOtherPayDialog so that no
 * cancellation is reported.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogCommonPay extends DialogBaseLogic implements View.OnClickListener, PayCenter.PayResponse {
	
	private LinearLayout paylayout;

	private Dialog dialog;

	private Activity payActivity;

	/**
	 * Copied from PayDialogHelper each time the layout is built, and used to pick both the layout
	 * and whether the second row opens.
	 */
	private boolean isLandScape;
	
	/**
	 * Entry i is drawn on the button with id payway_i, and onClick maps payway_0 to payway_3 back
	 * to entries 0 to 3.
	 */
	private ArrayList<PayWayInfo> payWayList;
	
	private boolean isQuickPayflag = false; //是否是在已快速支付页面切到第三方支付页面标志，用于后退按钮处理
	
	// 是否已经切换到其他支付页面标记，用于解决切换到其他页面后，通过物理“返回”键关闭对话框。其他页面通过物理“返回”键关闭时不通知
	private boolean isGotoOtherPayDialog = false; 
	
	/**
	 * Only stores its arguments; the layout is inflated later in show(), so each show() starts
	 * from a fresh layout.
	 */
	public DialogCommonPay(Activity activity, boolean flag) {
		payActivity = activity;
		isQuickPayflag = flag;
	}

	// 页面初始化
	private void initLayout() {
        isLandScape = PayDialogHelper.isLandScape;

        //判断横竖屏,加载支付界面布局
        int id = -1;
        if(isLandScape) {
        	id = PackageUtils.getIdByName(payActivity, "layout", "ct108_pay_frame");
        } else {
        	id = PackageUtils.getIdByName(payActivity, "layout", "ct108_pay_frame_v");
        }
        paylayout = (LinearLayout)LayoutInflater.from(payActivity).inflate(id, null);

        init();
	}

	private void init() {
		PayInfo payInfo = PaymentManager.getInstance().getPayInfo();

        // With no PayInfo, no buttons get listeners, including back, so only the physical back key
        // can close the dialog.
        if(payInfo != null) {
            PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_money", "￥" + payInfo.getPrice());
            String productName = payInfo.getProductName();
            PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_tb", productName);
            
            //检查支付标题和描述信息的长度
            String PayTitle = payInfo.getPayTitle();
            String PayContent = payInfo.getPayContent();
            // The title replaces the layout's default only when it is non-empty and at most 20 by
            // PayHelper.getTextLength. Content over 80 or empty hides its view instead.
            if (PayTitle != null && !PayTitle.equals("") && PayHelper.getTextLength(PayTitle) <= 20) {
            	PayUtility.setPayUIInfo(payActivity, paylayout, "pay_title", PayTitle);
            }
            if (PayContent != null && !PayContent.equals("") && PayHelper.getTextLength(PayContent) <= 80) {
            	PayUtility.setPayUIInfo(payActivity, paylayout, "pay_content", PayContent);
            } else {
        		paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "pay_content")).
        				setVisibility(View.GONE);
            }
        
            payWayList = PayHelper.getPayWaysInfo(payActivity);
            //当有3个以上支付方式并且竖屏显示时候,扩展支付框显示
            if(payWayList.size() > 2 && !isLandScape) {
            	View v = paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "secondrow"));
            	// Null is checked because the layout may lack a "secondrow" view.
            	if(v != null) {
            		v.setVisibility(View.VISIBLE);
            	}
            }
            
            //按支付顺序显示支付方式按钮
            for(int i = 0; i < payWayList.size(); i++) {
            	PayWayInfo info = payWayList.get(i);
            	
            	int id = PackageUtils.getIdByName(payActivity, "id", "payway_" + i);
            	ImageButton iButton = (ImageButton)paylayout.findViewById(id);
            	// The drawable is named after the pay way's id, so id 5 would need a drawable
            	// named ct108_button_5.
            	int drawableid = PackageUtils.getIdByName(payActivity, "drawable", "ct108_button_" + info.getId());
            	iButton.setBackgroundDrawable(payActivity.getResources().getDrawable(drawableid));
            	iButton.setVisibility(View.VISIBLE);

            	iButton.setOnClickListener(this);
            }

            paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "back")).setOnClickListener(this);
            //返回上一个支付页面的按钮，已快速支付页面
            int id_back = PackageUtils.getIdByName(payActivity, "id", "backPay");
			ImageButton backButton = (ImageButton) paylayout.findViewById(id_back);
			// The return-to-quick-pay button shows only when the constructor flag is true, though
			// a listener is attached either way.
			if (isQuickPayflag) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
			backButton.setOnClickListener(this);
			
			// 若渠道配置开启此开关，则显示切换到畅唐一卡通支付的按钮
			if(ChannelConfigHelper.getInstance().getshowSwitchToCardPay()) {
				paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "gotocardpay")).
				setVisibility(View.VISIBLE);
				paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "gotocardpay")).
				setOnClickListener(this);
			}
        }
	}

	/**
	 * 显示支付页面
	 */
	@Override
	public void show() {
		initLayout();
		dialog = PayUtility.createAlertDialog(payActivity, paylayout);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
			@Override  
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
				if (keyCode == KeyEvent.KEYCODE_BACK) { 
					if(!isGotoOtherPayDialog) {
						close();
					}
				}  
				return false;  
			}  
		});   
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (PackageUtils.getIdByName(payActivity, "id", "back") == v.getId()) {
			close();
		} else if (PackageUtils.getIdByName(payActivity, "id", "payway_0") == v.getId()) {
			startPay(payWayList.get(0));
		} else if (PackageUtils.getIdByName(payActivity, "id", "payway_1") == v.getId()) {
			startPay(payWayList.get(1));
		} else if (PackageUtils.getIdByName(payActivity, "id", "payway_2") == v.getId()) {
			startPay(payWayList.get(2));
		} else if (PackageUtils.getIdByName(payActivity, "id", "payway_3") == v.getId()) {
			startPay(payWayList.get(3));
		} else if (PackageUtils.getIdByName(payActivity, "id", "backPay") == v.getId()) {
			switchToDialogQuickPay();
		} else if (PackageUtils.getIdByName(payActivity, "id", "gotocardpay") == v.getId()) {
			switchToDialogCardPay();
		}
	}

	/**
	 * 跳到快速支付页面
	 */
	private void switchToDialogQuickPay() {
		// The flag is set before close() so that no cancel code is sent. It is never reset, so
		// this instance stops reporting cancellation from then on.
		isGotoOtherPayDialog = true;
		close();
		PayDialogHelper.showPreviousPayDialog(payActivity);
	}

	/**
	 * 跳到畅唐一卡通支付页面
	 */
	private void switchToDialogCardPay() {
		isGotoOtherPayDialog = true;
		close();
		PayDialogHelper.showCardPayDialog(payActivity);
	}
	
	/**
	 * 开始付款操作
	 */
	public void startPay(PayWayInfo info) {
		// The loading indicator shown here is hidden in onPayed.
		showLoading(payActivity);
		PayCenter.getInstance().startPayWay(payActivity, info, this);
	}

	/**
	 * 关闭支付界面
	 */
	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// When switching to another dialog, closing must not report cancellation, because the
		// payment continues there.
		if (!isGotoOtherPayDialog) {
			TcyListenerWrapper.getInstance().onCallback(12, "支付取消", null);
		}
	}
	
	/**
	 * 关闭支付界面，不通知取消
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 支付回调处理
	 */
	@Override
	public void onPayed(int resultCode, String message,
			HashMap<String, Object> extra) {
		hideLoading();  
		// Success closes without the cancel callback. Failure leaves the dialog open so another
		// pay way can be chosen, and shows the message as a long toast.
		if (resultCode == 0) {
			closeDialog();
			Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			Ct108Toast.makeText(payActivity, message, Toast.LENGTH_LONG).show();
		}
	}
}
