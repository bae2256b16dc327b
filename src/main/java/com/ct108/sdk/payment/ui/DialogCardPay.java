/*
 * Shows the card-recharge payment dialog, which collects a card number, password and verification
 * code and submits them as a fixed card pay way. The constructor inflates the layout and wires
 * every listener, so show() only builds the dialog and starts the first verification-image
 * request. The image request goes by one of two routes, picked by the order-creation mode, and
 * each route's callback stores the verify code key. That key, together with the typed fields, is
 * put into a PayCardInfo held by PaymentManager before PayCenter.startPayWay runs. Then onPayed
 * either closes the dialog quietly or shows the error and refreshes the image.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCardInfo;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;
import com.ct108.sdk.payment.plugin.CreateOrderPlugin;
import com.ct108.sdk.util.BitmapUtil;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡充值支付界面
 *
 */
public class DialogCardPay extends DialogBaseLogic implements
		View.OnClickListener, PayCenter.PayResponse {

	private LinearLayout paylayout;

	private Dialog dialog;

	private Activity payActivity;

	private PayWayInfo info;
	
	private TextView errortext;
	private int id_cardIDclear, id_cardPasswordclear;
	private ImageButton cardIDClear, cardPasswordClear;
	private EditText cardId, cardPassword, cardVerifyCode;
	private ImageView verifyImage;
	/**
	 * Written only by the verification-image callbacks and read when paying. It stays null until a
	 * fetch succeeds, and a failed later fetch does not clear the previous value.
	 */
	private String verifyCodeKey = null;

	
	/**
	 * All views are looked up and wired here, so every view field is non-null before show() or
	 * onClick can run.
	 */
	public DialogCardPay(Activity activity) {
		this.payActivity = activity;
		init();
	}

	/**
	 * Each view is found by resource name at runtime through PackageUtils rather than by generated
	 * id constants.
	 */
	public void init() {
        //获取支付方式
        setCardPayWayInfo();

        //加载支付页面布局
        paylayout = (LinearLayout)LayoutInflater.from(payActivity).inflate(PackageUtils.getIdByName(payActivity, "layout", "ctyct108_fragment"), null);
        paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "pay_now")).setOnClickListener(this);
        paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "back")).setOnClickListener(this);
        verifyImage = (ImageView)paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "acquire_verify_image"));
        verifyImage.setOnClickListener(this);
        cardId = (EditText)paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "cardId"));
        cardPassword = (EditText)paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "password"));
        cardVerifyCode = (EditText)paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "verify_code"));
        
        //清空密码、卡号   
        id_cardIDclear=PackageUtils.getIdByName(payActivity, "id", "cardId_clear");     	
     	// The clear-button ids are kept in fields so that onClick can compare against them without
     	// resolving the names again.
     	cardIDClear = (ImageButton) paylayout.findViewById(id_cardIDclear);
    	cardIDClear.setOnClickListener(this);       	
     	
     	id_cardPasswordclear=PackageUtils.getIdByName(payActivity, "id", "cardPassword_clear");     	
     	cardPasswordClear = (ImageButton) paylayout.findViewById(id_cardPasswordclear);
    	cardPasswordClear.setOnClickListener(this);
    	
    	 // 错误信息
    	 errortext = (TextView)paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "errorLogin"));
				
        //监听卡号、密码
        cardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button shows only while the field has focus and text. Losing focus
				// hides it even when text remains.
				if(hasFocus && !cardId.getText().toString().equals("")) {
					cardIDClear.setVisibility(View.VISIBLE);
				} else {
					cardIDClear.setVisibility(View.GONE);
				}
			}
		});
        
        cardId.addTextChangedListener(new TextWatcher(){
					
			@Override
			public void afterTextChanged(Editable arg0) {
				// After any edit, visibility follows emptiness alone, so typing into an empty
				// field shows the button and deleting the last character hides it.
				if (cardId.getText().toString().equals("")) {
					cardIDClear.setVisibility(View.GONE);
				} else {
					cardIDClear.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}	
			});
        
        
        cardPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same focus rule as the card-number field, applied to the password's clear
				// button.
				if(hasFocus && !cardPassword.getText().toString().equals("")) {
					cardPasswordClear.setVisibility(View.VISIBLE);
				} else {
					cardPasswordClear.setVisibility(View.GONE);
				}
			}
		});
        
        cardPassword.addTextChangedListener(new TextWatcher(){
				
		    @Override
			public void afterTextChanged(Editable arg0) {
				if (cardPassword.getText().toString().equals("")) {
					cardPasswordClear.setVisibility(View.GONE);
				} else {
					cardPasswordClear.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}	
		});  
	}

    /**
     * 设置卡支付信息
     */
	private void setCardPayWayInfo() {
		// These values are hardcoded and the same object is passed to startPayWay on every pay
		// attempt from this dialog.
		info = new PayWayInfo();
		info.setId(5);
		info.setName("畅唐一卡通");
		info.setPayMethod("com.ct108.sdk.payment.card.CardPayMethod");
	}

	/**
	 * 显示卡支付页面
	 */
	@Override
	public void show() {
		// A new Dialog is built on each show, while the inflated layout and its typed contents are
		// reused.
		dialog = PayUtility.createAlertDialog(payActivity, paylayout);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// close() dismisses the dialog and reports cancellation with code 12.
					// Returning false still lets the dialog do its own back-key handling.
					close();
				}
				return false;
			}
		});
		dialog.show();
		// The first image is requested only once the dialog is visible, so a key exists before the
		// user can submit.
		doGetVerifyImage();
	}

	/**
	 * 检查支付信息
	 */
	public boolean checkPayInfo() {
		boolean flag = false;
		String cardID = cardId.getText().toString();
		String password = cardPassword.getText().toString();
		String verifyCode = cardVerifyCode.getText().toString();

		// If any of the three fields is empty, one combined message is shown and the UTF-8 checks
		// are skipped.
		if (cardID.equals("") || password.equals("") || verifyCode.equals("")) {
			showErrorMsg("卡号、密码、验证码均不能为空");
		} else {
			// The bytes come from the platform default charset. The verification code is not put
			// through this check.
			if(!UnicodeHelper.isUTF8(cardID.getBytes())) {
				showErrorMsg("卡号不合法，请重新输入！");
			} else if(!UnicodeHelper.isUTF8(password.getBytes())) {
				showErrorMsg("密码不合法，请重新输入！");
			} else {
				hideErrorMsg();
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		int weidgetId = v.getId();
		// Ids are resolved by name on every click and compared with the clicked view's id.
		if (PackageUtils.getIdByName(payActivity, "id", "pay_now") == weidgetId) {
			if (checkPayInfo()) {
				InputMethodManager imm = (InputMethodManager) payActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden before the payment flow starts.
				imm.hideSoftInputFromWindow(cardVerifyCode.getWindowToken(), 0);
				PayCardInfo cardinfo = new PayCardInfo();
				cardinfo.cardNumber = cardId.getText().toString();
				cardinfo.cardPwd = cardPassword.getText().toString();
				cardinfo.verifyCode = cardVerifyCode.getText().toString();
				// Holds the key from the latest successful image fetch, or null if none has
				// succeeded yet.
				cardinfo.verifyCodeKey = getVerifyCodeKey();
				PaymentManager.getInstance().setPayCardInfo(cardinfo);
				PayCenter.getInstance().startPayWay(payActivity, info, this);
			}
		} else if (PackageUtils.getIdByName(payActivity,
				"id", "acquire_verify_image") == weidgetId) {
			// Only the error text is cleared; the view keeps its current visibility.
			errortext.setText("");
			doGetVerifyImage();
		} else if (PackageUtils.getIdByName(payActivity, "id",
				"back") == v.getId()) {
			close();
		} else if (id_cardIDclear == weidgetId) {
			cardId.setText("");
		} else if(id_cardPasswordclear == weidgetId) {
			cardPassword.setText("");
		}
	}
	
	public void showErrorMsg(String text){		
		errortext.setText(text);
		errortext.setVisibility(View.VISIBLE);
	}
	
	private void hideErrorMsg(){		
		errortext.setText("");
		errortext.setVisibility(View.INVISIBLE);
	}
	
	private void doGetVerifyImage() {
		// The loading indicator shown here is hidden by whichever callback handles the response.
		showLoading(payActivity);
		int mode = PaymentManager.getInstance().getPayInfo().getCreateOrderMode();
		// In mobile-mall mode the response arrives as a JSON string (see
		// OnGetMobileCardPayVerifyImageCallback); otherwise it is parsed by IntentUtil. A fresh
		// listener is registered before each request so the reply reaches this dialog.
		if(mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_MOBILEMOLL) {
			CT108SDKReceiver.getInstance().setGetMobileCardPayVerifyImage(new OnGetMobileCardPayVerifyImageCallback());
			PaymentManager.getInstance().getMobileCardPayVerifyImage();
		} else {
			CT108SDKReceiver.getInstance().setGetVerifyImageNotificationListener(new OnGetVerifyImageCallback());
			PaymentManager.getInstance().getPayVerifyImage();
		}
	}
	
	public String getVerifyCodeKey() {
		return verifyCodeKey;
	}

	public void setVerifyCodeKey(String verifyCodeKey) {
		this.verifyCodeKey = verifyCodeKey;
	}

	/**
	 * 关闭支付页面
	 */
	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Cancellation code 12 is reported on every call, including the back button and the back
		// key, which is why a successful payment uses closeDialog instead.
		TcyListenerWrapper.getInstance().onCallback(12, "支付取消", null);
	}

	/**
	 * 关闭支付页面，不通知取消
	 */
	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 支付回调方法
	 */
	@Override
	public void onPayed(int resultCode, String message,
			HashMap<String, Object> extra) {
		// Ends any loading indicator before the result is shown.
		hideLoading();  
		if (resultCode == 0) {
			// closeDialog is used on success so that the cancel callback does not fire.
			closeDialog();
			Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			showErrorMsg(message);
			// On failure a new image and key are requested and the typed code is cleared, so the
			// next attempt is not made with the code just submitted.
			doGetVerifyImage();
			cardVerifyCode.setText("");
		}
	}

	// 获取验证码图片的回调
	class OnGetVerifyImageCallback implements InterNotificationListener {

		@Override
		public void onReceiveNotification(Intent intent) {
			hideLoading();
			IntentUtil.getVerifyImage(intent, new MCallBack() {

				@Override
				public void onCompleted(int resultCode, String message,
						HashMap<String, Object> extra) {
					if (resultCode == 0) {
						try {
							setVerifyCodeKey((String) extra
									.get("verify_code_key"));
							Bitmap bmp = (Bitmap) extra
									.get("VerifyImage");
							verifyImage.setImageBitmap(bmp);
						} catch (NullPointerException e) {
							showErrorMsg("获取验证码失败");
						}
					} else {
						showErrorMsg("获取验证码失败");
					}
				}
			});
		}
	}

	private class OnGetMobileCardPayVerifyImageCallback implements
			InterNotificationListener {

		@Override
		public void onReceiveNotification(Intent intent) {
			hideLoading();

			// A notification without the response extra is treated as a failed fetch.
			if (!intent.hasExtra("sdk_response_notification")) {
				showErrorMsg("获取验证码失败");
			} else {
				String response = intent
						.getStringExtra("sdk_response_notification");
				try {
					JSONObject result = new JSONObject(response);
					// The expected shape is result_code, plus a data object holding
					// verify_code_image (Base64) and verify_code_key. A missing field throws
					// JSONException, which is reported as a failure.
					int resultCode = result.getInt("result_code");

					if (resultCode == 0) {
						JSONObject imageInfo = result.getJSONObject("data");
						String verifyImageBase64 = imageInfo
								.getString("verify_code_image");
						String verifyCodeKeyStr = imageInfo
								.getString("verify_code_key");
						// The key is stored before the image is decoded, so it is already updated
						// even if decoding throws NullPointerException.
						setVerifyCodeKey(verifyCodeKeyStr);
						verifyImage
								.setImageBitmap(BitmapUtil.
										getVerifyImageBitmap(verifyImageBase64));
					} else {
						showErrorMsg("获取验证码失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showErrorMsg("获取验证码失败");
				} catch (NullPointerException e) {
					showErrorMsg("获取验证码失败");
				}
			}
		}

	}
}
