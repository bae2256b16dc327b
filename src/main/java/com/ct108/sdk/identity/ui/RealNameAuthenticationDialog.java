/*
 * Collects a real name and ID card number, checks them locally, submits them through
 * UserInfoHelper and handles the result in onRealNameCompleted. setSceneType must run before show,
 * because initView and every close path read the isForce, isAllowClose and isAllowDefault flags it
 * sets. show builds the views and, guarded by the static isShowing flag, opens a single alert
 * dialog. In scene 2 a stored pay order is resumed through AppProtocol.startPay, either when the
 * user closes the dialog or after a successful check. Analytics events are reported for every
 * scene except 0.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnRealNameListener;
import com.ct108.sdk.identity.logic.RealNameHelper;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthenticationDialog extends BaseDialog implements
		View.OnClickListener, OnRealNameListener {

	private ImageButton mBackButton;
	private Button mSaveButton;
	private View mLayout;
	private EditText mRealNameEditText;
	private EditText mCardIDEditText;
	private TextView mHintTextView;

	private ImageButton mRealNameClearButton;
	private ImageButton mCardIDClearButton;
	private Map<String, Object> payOrderInfo;
	private TextView errorName;
	private ImageButton mShutDownButton;

	/**
	 * Meaningful values are 0, 1 and 2 through setSceneType; any other value leaves all three
	 * flags false, so the dialog cannot be closed by the user.
	 */
	private int sceneType;

	/**
	 * True only in scene 2, where closing or succeeding resumes or fails the pending payment.
	 */
	private boolean isForce;

	private boolean isAllowClose;

	// 是否允许在未填写信息时点击按钮使用默认实名信息
	private boolean isAllowDefault;

	private String mRealName;

	private String mCardID;

	private Dialog dialog;

	/**
	 * Static, so it is shared across all instances: while one dialog is on screen, another show
	 * creates nothing; the dismiss listener resets it.
	 */
	private static boolean isShowing = false;
	/**
	 * Reset at the start of each save attempt and sent with the click report.
	 */
	private boolean isPassVerify = false;
	
	private String content = "根据文化部《网络游戏管理暂行办法》，游戏用户需进行实名认证以确保账号安全。";
	
	public RealNameAuthenticationDialog(Context context, String dialogString) {
		super(context, dialogString);
	}

	private void initView() {

		mLayout = LayoutInflater.from(context).inflate(
				R.layout.ct108_real_name_authentication, null);
		mHintTextView = (TextView) mLayout.findViewById(R.id.hintTv);

		mSaveButton = (Button) mLayout.findViewById(R.id.save);
		mBackButton = (ImageButton) mLayout.findViewById(R.id.back);

		mRealNameClearButton = (ImageButton) mLayout
				.findViewById(R.id.username_clear);
		mCardIDClearButton = (ImageButton) mLayout
				.findViewById(R.id.cardId_clear);
		mRealNameEditText = (EditText) mLayout.findViewById(R.id.user);

		mCardIDEditText = (EditText) mLayout.findViewById(R.id.cardId);

		errorName = (TextView) mLayout.findViewById(R.id.errorName);

		mShutDownButton = (ImageButton) mLayout
				.findViewById(R.id.shutdown_button);

		mSaveButton.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mRealNameClearButton.setOnClickListener(this);

		mCardIDClearButton.setOnClickListener(this);

		mShutDownButton.setOnClickListener(this);

		// The close button stays visible if either flag is set, so in scene 2 it shows even when
		// closing is not allowed; close then reports a payment failure.
		if (!isAllowClose && !isForce) {
			mShutDownButton.setVisibility(View.GONE);
		}

		mHintTextView.setText(content);

		if (!needBackButton()) {
			mBackButton.setVisibility(View.INVISIBLE);
		}

		// The clear button is visible only while the field has text, and the same rule applies to
		// the card field below.
		mRealNameEditText.addTextChangedListener(new Ct108TextChangedListener() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (mRealNameEditText.getText().toString().equals("")) {
					mRealNameClearButton.setVisibility(View.GONE);
				} else {
					mRealNameClearButton.setVisibility(View.VISIBLE);
				}

			}
		});

		mCardIDEditText.addTextChangedListener(new Ct108TextChangedListener() {

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				if (mCardIDEditText.getText().toString().equals("")) {
					mCardIDClearButton.setVisibility(View.GONE);
				} else {
					mCardIDClearButton.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	public RealNameAuthenticationDialog setPayOrderInfo(
			Map<String, Object> payOrderInfo) {
		this.payOrderInfo = payOrderInfo;
		return this;
	}

	/**
	 * Returns this for chaining. Example: sceneType 1 gives isForce false and reads the
	 * after-login close and default settings; sceneType 0 always allows closing.
	 */
	public RealNameAuthenticationDialog setSceneType(int sceneType) {
		this.sceneType = sceneType;

		if (sceneType == 2) {
			isForce = true;
			isAllowClose = CT108SDKManager.getInstance().getCertificationInfo()
					.isAllowCloseBeforePay();
			isAllowDefault = CT108SDKManager.getInstance()
					.getCertificationInfo().isAllowDefaultBeforePay();
		}

		if (sceneType == 1) {
			isForce = false;
			isAllowClose = CT108SDKManager.getInstance().getCertificationInfo()
					.isAllowCloseAfterLogin();
			isAllowDefault = CT108SDKManager.getInstance()
					.getCertificationInfo().isAllowDefaultAfterLogin();
		}

		if (sceneType == 0) {
			isForce = false;
			isAllowClose = true;
			isAllowDefault = CT108SDKManager.getInstance()
					.getCertificationInfo().isAllowDefaultAfterLogin();
		}

		return this;
	}

	/**
	 * initView and the view report run on every call, even when isShowing blocks a second dialog,
	 * so the rebuilt views are then not displayed.
	 */
	public void show() {

		initView();

		if (sceneType != 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("sceneType", String.valueOf(sceneType));
			RealNameHelper.reporteData(
					"ct108sdk-ShowRealNameAuthenticationDialog", map);
		}

		if (!isShowing) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context, mLayout);
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					isShowing = false;
				}
			});

			// 监听返回键
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {
					// Back closes only if closing is forced or allowed. In the forced case without
					// permission, close() shows a toast, sends the failure callback and dismisses.
					if (isForce || isAllowClose) {
						close();
						return false;
					} else {
						return true;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View view) {

		// The clear-button checks sit outside the else-if chain, but each view has its own id, so
		// only one branch acts.
		int id = view.getId();
		if (R.id.username_clear == id) {
			mRealNameEditText.setText("");
		}
		if (R.id.cardId_clear == id) {
			mCardIDEditText.setText("");
		}

		if (id == R.id.shutdown_button) {
			close();
		} else if (R.id.back == id) {
			// Back dismisses this dialog and then reopens the user dialog named by dialogString.
			close();
			DialogHelper.showUserDialog(dialogString);
		} else if (R.id.save == id) {
			registerRealName();
		}
	}

	private void registerRealName() {
		isPassVerify = false;
		
		mRealName = mRealNameEditText.getText().toString();
		mCardID = mCardIDEditText.getText().toString();

		// Defaults replace the input only when both fields are empty; if just one is empty, the
		// completeness error below is shown.
		if ((isAllowDefault) && (mRealName == null || mRealName.equals(""))
				&& (mCardID == null || mCardID.equals(""))) {
			mRealName = "张三";
			mCardID = "110100198906020030";
		}

		// Checks run in order: completeness, then name format, then ID format. The first failure
		// shows its message and reports isPassVerify as false.
		if (mRealName == null || mRealName.equals("") || mCardID == null
				|| mCardID.equals("")) {
			showError(true, "请完整填写实名信息");
			
			reporteData();
			
		} else if (!StringUtil.isVaildRealName(mRealName)) {
			showError(true, "姓名不符合规范");
			
			reporteData();
			
		} else if (!StringUtil.isVaildIDCard(mCardID)) {
			showError(true, "身份证号码不符合规范");
			
			reporteData();
			
		} else {
			// Set before reporting so the click event records that local checks passed.
			isPassVerify = true;
			reporteData();
			
			UserInfoHelper infoHelper = new UserInfoHelper();
			// This dialog is the listener; onRealNameCompleted hides the loading indicator shown
			// on the next line.
			infoHelper.cardIDTrueName(mRealName, mCardID, this);
			showLoading();
		}
	}

	private void reporteData(){
		
		if (sceneType != 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("isPassVerify", String.valueOf(isPassVerify));
			map.put("sceneType", String.valueOf(sceneType));
			RealNameHelper.reporteData(
					"ct108sdk-ClikRealNameAuthenticationButton", map);
		}
		
	}
	
	@Override
	public void close() {

		// Forced and allowed: dismiss, then start the pay order 500 ms later if one exists. Forced
		// but not allowed: toast, callback code 9, then dismiss. Not forced: dismiss only if
		// allowed, otherwise do nothing.
		if (isForce) {
			if (isAllowClose) {
				closeDialog();
				if (payOrderInfo != null) {
					// The no-argument Handler binds to the calling thread's Looper, here the UI
					// thread running the click or key handler.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							AppProtocol.getInstance().startPay(payOrderInfo);
						}
					}, 500);
				}
			} else {
				Ct108Toast.makeText(context, "支付失败，请先进行实名认证",
						Toast.LENGTH_SHORT).show();
				TcyListenerWrapper.getInstance().onCallback(
						9, "支付失败", null);
				closeDialog();
			}
		} else {
			if (isAllowClose) {
				closeDialog();
			}
		}
	}

	private void closeDialog() {

		// Clearing the reference makes repeated close calls harmless no-ops.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The parameter hides the static isShowing field and only controls the error label.
	 */
	private void showError(boolean isShowing, String msg) {

		if (isShowing) {
			errorName.setVisibility(View.VISIBLE);
			errorName.setText(msg);
		} else {
			errorName.setVisibility(View.INVISIBLE);
			errorName.setText(msg);
		}
	}

	@Override
	public void onRealNameCompleted(int code, String msg,
			HashMap<String, Object> underlineData) {

		hideLoading();
		// Code 0 reports success, dismisses and, in the forced scene, starts payment at once with
		// no delay. Any other code shows the server message and leaves the dialog open for another
		// try.
		if (code == 0) {
			if (sceneType != 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sceneType", String.valueOf(sceneType));
				RealNameHelper.reporteData(
						"ct108sdk-RealNameAuthenticationSuccess",
						map);
			}
			Ct108Toast.makeText(context, "实名认证成功", Toast.LENGTH_SHORT).show();
			closeDialog();
			if (isForce) {
				if (payOrderInfo != null) {
					AppProtocol.getInstance().startPay(payOrderInfo);
				}
			}
		} else {
			showError(true, msg);
		}
	}
}
