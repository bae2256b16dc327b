/*
 * Shows a quick-pay dialog for the pay way whose id is given at construction, and falls back to
 * the common pay dialog when it cannot. show() inflates the layout and runs init(), which fills
 * the dialog only when that way is in PayHelper's list and PaymentManager has pay info; otherwise
 * show() hands over to the common dialog at once. Pressing pay starts PayCenter with this object
 * as the PayResponse, so onPayed receives the result. The isGotoOtherPayDialog flag is shared by
 * close() and the back-key handler, so that handing over to another dialog does not report a
 * cancel.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogPreivousPay extends DialogBaseLogic implements View.OnClickListener, PayCenter.PayResponse {
	private int payway;
	private Dialog dialog;
	private Activity payActivity;
	private LinearLayout paylayout;
	/**
	 * Set only by switchToDialogCommonPay and never cleared; while true, close() sends no cancel
	 * callback and the back key no longer calls close().
	 */
	private boolean isGotoOtherPayDialog = false;
	private PayWayInfo quickpaywayinfo;
	/**
	 * True only when init() found both the chosen pay way and the pay info and wired up the
	 * buttons.
	 */
	private boolean initsucceed = false;

	public DialogPreivousPay(Activity context,int payway) {
		payActivity = context;
		this.payway = payway;
	}

	private void initLayout() {
		int layoutid = PackageUtils.getIdByName(payActivity,"layout","ct108_quick_pay_frame");
		LayoutInflater layout = LayoutInflater.from(payActivity);
		// Inflated without a parent; show() then passes this view to PayUtility.createAlertDialog
		// as the dialog content.
		paylayout = (LinearLayout) layout.inflate(layoutid, null);
		init();
	}

	@Override
	public void onPayed(int status, String message, HashMap<String, Object> data) {
		// Hides the loading that startPay showed, whatever the status.
		hideLoading();
		if (status == 0) {
			closeDialog();
			String message1 = "支付成功";
			com.ct108.sdk.identity.ui.Ct108Toast.makeText(payActivity,
					message1, Toast.LENGTH_SHORT).show();
		} else {
			// On failure, switch to the common dialog with the quick-pay flag set, but only when
			// there is more than one way to offer; the failure message is shown either way.
			ArrayList<PayWayInfo> waylist = PayHelper
					.getPayWaysInfo(payActivity);
			if (waylist.size() > 1) { // 切换到普通支付窗口
				switchToDialogCommonPay(true);
			}
			com.ct108.sdk.identity.ui.Ct108Toast.makeText(payActivity, message,Toast.LENGTH_LONG).show();
		}
	}

	private void init() {
		// 判断之前所用的支付方式是否可用,
		ArrayList<PayWayInfo> waylist = PayHelper.getPayWaysInfo(payActivity);

		// There is no break, so if ids repeat, the last match wins; with no match quickpaywayinfo
		// stays null, init() fills nothing and initsucceed stays false.
		for (int i = 0; i < waylist.size(); i++) {
			PayWayInfo wayinfo = waylist.get(i);
			if (wayinfo.getId() == payway) {
				quickpaywayinfo = wayinfo;
			}
		}
		if (quickpaywayinfo != null) {
			PayInfo payInfo = PaymentManager.getInstance().getPayInfo();
			if (payInfo != null) {
				PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_money",
						"￥" + payInfo.getPrice());
				String producename = payInfo.getProductName();
				PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_tb",
						producename);

				// 支付方式标题及其内容
				String title = payInfo.getPayTitle();
				String content = payInfo.getPayContent();
				// The title is shown only when it is non-empty and PayHelper.getTextLength gives
				// at most 20; otherwise the layout's own text stays.
				if (title != null && !title.equals("")
						&& PayHelper.getTextLength(title) <= 20) {
					PayUtility
							.setPayUIInfo(payActivity, paylayout, "pay_title",
									title);
				}
				// The content is shown only up to a text length of 80; if it is empty, null or
				// longer, the content view is hidden instead.
				if (content != null && !content.equals("")
						&& PayHelper.getTextLength(content) <= 80) {
					PayUtility.setPayUIInfo(payActivity, paylayout,
							"pay_content", content);
				} else {
					View tv = paylayout.findViewById(PackageUtils.getIdByName(payActivity,"id","pay_content"));
					tv.setVisibility(View.GONE);
				}

				// The button reads the way's name followed by "支付".
				String name = quickpaywayinfo.getName()+"支付";
				PayUtility.setPayUIInfo(payActivity, paylayout, "paybuttontext",name);

				TextView more_payways = (TextView) paylayout
						.findViewById(PackageUtils.getIdByName(payActivity,
								"id", "more_payways"));

				more_payways.setOnClickListener(this);
				paylayout.findViewById(
						PackageUtils.getIdByName(payActivity, "id", "back"))
						.setOnClickListener(this);
				paylayout.findViewById(
						PackageUtils.getIdByName(payActivity, "id", "paynow"))
						.setOnClickListener(this);

				// With one way or none there is nothing to switch to, so the "more pay ways" link
				// is hidden.
				if (waylist.size() <= 1) {
					more_payways.setVisibility(View.GONE);
				}
				initsucceed = true;
			}
		}

	}

	@Override
	public void show() {
		initLayout();
		dialog = PayUtility.createAlertDialog(payActivity, paylayout);
		// The handler returns false so the dialog still processes the key itself; close() reports
		// a cancel unless a switch is under way.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK&&!isGotoOtherPayDialog) {
					close();
				}
				return false;
			}
		});
		dialog.show();
		// If init() did not succeed, the dialog is shown and then immediately replaced by the
		// common dialog with the quick-pay flag false.
		if(!initsucceed){
			switchToDialogCommonPay(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click, with the same names used in init().
		if (PackageUtils.getIdByName(payActivity, "id", "back") == v.getId()) {
			close();
		} else if (PackageUtils.getIdByName(payActivity, "id", "more_payways") == v.getId()) {
			switchToDialogCommonPay(true);
		} else if (PackageUtils.getIdByName(payActivity, "id", "paynow") == v.getId()) {
			// The pay way is looked up again by id through PayHelper rather than taken from
			// quickpaywayinfo.
			startPay(PayHelper.getQuickPayWayInfo(payActivity,payway));
		}
	}

	private void startPay(PayWayInfo PayWayInfo) {
		showLoading(payActivity);
		PayCenter.getInstance().startPayWay(payActivity, PayWayInfo, this);
	}
	public void switchToDialogCommonPay(boolean isQuickPayflag){
		// The flag must be set before close(), so that close() skips the cancel callback.
		isGotoOtherPayDialog = true;
		close();
		PayDialogHelper.showCommonDialog(payActivity,isQuickPayflag);
	}
	// 关闭当前dialog
	@Override
	public void close() {
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		if(!isGotoOtherPayDialog){
			// Callback code 12 with "支付取消" reports the cancel to the listener wrapper.
			TcyListenerWrapper.getInstance().onCallback(12, "支付取消", null);
		}
	}
	// 仅关闭dialog，不回调支付取消
	private void closeDialog(){
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

}
