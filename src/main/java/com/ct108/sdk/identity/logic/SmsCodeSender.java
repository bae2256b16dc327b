/*
 * Requests SMS verification codes for account operations and enforces a per-type resend cooldown.
 * Each entry point resolves a local type into the static smsType and an operator key, then
 * consults Countdown for that type. It either reports the seconds left, or registers an
 * OnSendSmsCallback with CT108SDKReceiver before asking IdentityManager to send. The callback
 * reports the outcome to one of two listeners and, on success, starts a new Countdown keyed by
 * smsType and operator. Because smsType is static, every instance shares it, and the callback
 * reads whatever value it holds when the response arrives.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;

import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnCountdownListener;
import com.ct108.sdk.identity.listener.OnSendSmsCodeListener;
import com.ct108.sdk.identity.listener.OnSendSmsLoginListener;
import com.ct108.sdk.identity.tools.Countdown;
import com.ct108.sdk.util.IntentUtil;
import com.ct108.sdk.util.StringUtil;

import java.util.HashMap;

public class SmsCodeSender{
	
	private OnSendSmsCodeListener onSendSmsCodeListener;
	
	private OnSendSmsLoginListener onSendSmsLoginListener;
	
	/**
	 * Key the cooldown is tied to: the user id for server codes 13 and 4, otherwise the mobile
	 * number. A countdown recorded for a different key does not block a new send of the same type.
	 */
	private String operator;
	
	
	public static final int TYPE_BINDPHONE = 0;
	
	/**
	 * 解绑手机号
	 */
	public static final int TYPE_UNBINDPHONE = 1;
	
	/**
	 * 手机号重置密码
	 */
	public static final int TYPE_MODIFYPASSWORD = 2;

	/**
	 * 注册
	 */
	public static final int TYPE_REGISTER = 3;
	
	public static final int TYPE_MOBILELOGIN = 4;
	
	public static final int TYPE_VERFYBIND = 5; 
	
	public static final int TYPE_CANCEL=6;
	/**
	 * 手机号登录
	 */
	public static final int TYPE_MobileSMS = 7;
	/**
	 * Local type of the request in progress, -1 until a type is first assigned. It is static, so
	 * every instance and every paserSmsType caller read and write the same value.
	 */
	private static int smsType = -1;
	
	/**
	 * Passed to Countdown when one is created after a successful send. It is also re-attached to a
	 * running countdown, so a caller told to wait keeps receiving its ticks.
	 */
	private OnCountdownListener onCountDownListener;
	
	public void setOnSendSmsCodeListener(OnSendSmsCodeListener onSendSmsCodeListener)
    {
        this.onSendSmsCodeListener = onSendSmsCodeListener;
    }
    
    public void setOnSendSmsLoginCodeListener(OnSendSmsLoginListener onSendSmsCodeListener){
    	this.onSendSmsLoginListener = onSendSmsCodeListener;
    }
    
    /**
     * Reports to the general listener with a numeric status; an int third argument selects this
     * overload.
     */
    private void doCompleted(boolean successed, String msg, int statuscode)
    {
        if (onSendSmsCodeListener != null)
        {
        	onSendSmsCodeListener.onSendSmsCodeCompleted(successed, msg, statuscode);
        }
    }
    
    /**
     * Reports to the login listener with the server data map. A literal null third argument
     * resolves to this overload, because null cannot bind to int.
     */
    private void doCompleted(boolean successed, String msg, HashMap<String, Object> data)
    {
        if (onSendSmsLoginListener != null)
        {
            onSendSmsLoginListener.onSendSmsCodeCompleted(successed, msg, data);
        }
    }
    
    public SmsCodeSender(OnCountdownListener onCountDownListener)
    {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * Sends for the server code smsCodeType; a null userid fails with -3 before anything else.
     * Example: code 13 sets smsType to TYPE_MODIFYPASSWORD (2) and operator to userid. A second
     * request for the same user during the countdown then gets -1 and the wait message, while a
     * request for another user is sent.
     */
    public void sendSmsCode(boolean isLogined, int smsCodeType, String mobile, String userid)
    {
        if (userid == null)
        {
            doCompleted(false, "未找到用户信息", -3);
            return;
        }
        // paserSmsType writes the static smsType for recognised codes, and the check below tests
        // that shared value.
        paserSmsType(smsCodeType);
        if (smsType == -1){
        	doCompleted(false, "操作类型不存在", -3);
        	return;
        }
        
        paserOperator(smsCodeType,mobile,userid);
        if (onSendSmsCodeListener != null)
        {
        	onSendSmsCodeListener.onBerforSendSms();
        }
        // Send when there is no countdown for this type, it has expired, or Countdown reports a
        // changed operator. Otherwise report the remaining seconds with status -1.
        Countdown countDown = Countdown.get(smsType);
        if (countDown == null || countDown.isOverTime() || countDown.isChangeOperator(operator)){
        	 doSend(isLogined,smsCodeType, mobile, userid);
        } else{
	        if (countDown != null) // 未超时，匹配operator
	        {
	            doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", -1);
	            // Re-attaching the listener lets the caller follow the countdown that is already
	            // running.
	            countDown.setOnCountDownListener(onCountDownListener);
	        }
        }
    }

    /**
     * 发送注册验证码
     */
  public void SendRegisterSmsCode(String mobile) {
        // Registration sets smsType directly and keys the cooldown on the mobile number. The
        // cooldown check runs before the phone-number format check.
        smsType = SmsCodeSender.TYPE_REGISTER;
       
        Countdown countDown = Countdown.get(smsType);
        if (countDown == null || countDown.isOverTime() || countDown.isChangeOperator(mobile)){
        if (StringUtil.isPhoneNumber(mobile)) {
            operator = mobile;
            if (onSendSmsCodeListener != null) {
                onSendSmsCodeListener.onBerforSendSms();
                onSendSmsCodeListener.onRequestStartSendSms();
            }
            // The receiver listener is set before the request is issued, so the response
            // notification has a handler.
            CT108SDKReceiver.getInstance().setSendSmsCodeNotificationListener(new OnSendSmsCallback());
            IdentityManager.getInstance().registerSendSmsCode(mobile);
            }else{
                doCompleted(false, "手机号格式不正确", -3);
        }
        } else{
            if (countDown != null) // 未超时，匹配operator
            {
                doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码", -1);
                countDown.setOnCountDownListener(onCountDownListener);
            }
        }
    }

    /**
     * 登录（注册）获取验证码
     */
    public void SendMobileSmsCode(String mobile) {
        // Login-or-register flow: it reports through the login listener and the map-based
        // doCompleted. The callback picks the same path because smsType equals TYPE_MobileSMS.
        smsType = SmsCodeSender.TYPE_MobileSMS;

        Countdown countDown = Countdown.get(smsType);
        if (countDown == null || countDown.isOverTime()
                || countDown.isChangeOperator(mobile)) {
            if (StringUtil.isPhoneNumber(mobile)) {
                operator = mobile;
                if (onSendSmsLoginListener != null) {
                    onSendSmsLoginListener.onBerforSendSms();
                    onSendSmsLoginListener.onRequestStartSendSms();
                }
                // Uses the receiver's sign-in-or-sign-up listener slot; the answer arrives on
                // endpoint User/SendLoginOrRegisterSmsCode.
                CT108SDKReceiver.getInstance()
                        .setSendSignInOrSignUpSmsCodeNotificationListener(
                                new OnSendSmsCallback());
                IdentityManager.getInstance().sendLoginOrRegisterSmsCode(mobile);
            } else {
            	doCompleted(false, "手机号格式不正确", -3);
            }
        } else {
            if (countDown != null) // 未超时，匹配operator
            {
            	doCompleted(false, "请等待" + countDown.getCount() + "秒重新获取短信验证码",
                        null);
                countDown.setOnCountDownListener(onCountDownListener);
            }
        }
    }

    /**
     * Shared send step for sendSmsCode. onBerforSendSms has already fired in the caller, so only
     * onRequestStartSendSms is signalled here.
     */
    private void doSend(boolean isLogined, int smsCodeType, String mobile, String userid) {
    	if (onSendSmsCodeListener != null)
        {
        	onSendSmsCodeListener.onRequestStartSendSms();
        }
        CT108SDKReceiver.getInstance().setSendSmsCodeNotificationListener(new OnSendSmsCallback());
        IdentityManager.getInstance().sendSmsCode(userid, smsCodeType, mobile, isLogined);
    }
    
    /**
     * Codes 13 and 4, which paserSmsType maps to TYPE_MODIFYPASSWORD and TYPE_UNBINDPHONE, key the
     * cooldown by user id; all other codes key it by mobile number.
     */
    private void paserOperator(int smsCodeType, String mobile, String userid){
    	if (smsCodeType == 13 || smsCodeType == 4){
    		operator = userid;
    	}else {
    		operator = mobile;
    	}
    }

    /**
     * Maps a server code to a local TYPE_ constant, stores it in the static smsType and returns
     * it. Example: 16 gives TYPE_MOBILELOGIN (4), and 7 gives TYPE_BINDPHONE (0). An unlisted code
     * such as 3 returns smsType unchanged.
     */
    public static int paserSmsType(int smsCodeType){
		switch (smsCodeType) {
			case 7:
				smsType = SmsCodeSender.TYPE_BINDPHONE;
				break;
			case 4: 
				smsType = SmsCodeSender.TYPE_UNBINDPHONE;
				break;
			case 13: 
				smsType = SmsCodeSender.TYPE_MODIFYPASSWORD;
				break;
			case 16:
				smsType = SmsCodeSender.TYPE_MOBILELOGIN;
				break;
            case 15:
            	smsType = SmsCodeSender.TYPE_VERFYBIND;
            	break;
            case 18:
            	smsType = SmsCodeSender.TYPE_CANCEL;
            	break;
            	
        default:
            break;
        }
		return smsType;
	}
    
	public static void onDestroy(int smsType) {
		Countdown.destoryCountDown(smsType);
	}
	/**
	 * Handles the response for each kind of send. A fresh instance is registered per request, but
	 * all of them read the enclosing sender's operator and the static smsType.
	 */
	private final class OnSendSmsCallback implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            // The endpoint names the request this notification answers. The three plain send
            // endpoints share one parser, and the login-or-register endpoint has its own; any
            // other endpoint is ignored.
            String endpoint = intent.getStringExtra("sdk_endpoint_notification");
            if (endpoint.equals("Register/SendSmsCode") || endpoint.equals("User/SendSmsCode")
                    || endpoint.equals("User/SendSmsCodeNoLogin"))
            {
                IntentUtil.getOpeationResult(intent, new MCallBack()
                {
                    @Override
                    public void onCompleted(int result, String msg, HashMap<String, Object> data)
                    {
                        // Result 0 is success: report it, then start the countdown, so the
                        // cooldown applies only after a code was actually sent. A failure starts
                        // no countdown.
                        if (result == 0)
                        {
                        	if(smsType == SmsCodeSender.TYPE_MobileSMS){
                            	doCompleted(true, msg, data);
                            }else{
                            	doCompleted(true, msg, result);
                            }
                            Countdown.createCountDown(onCountDownListener, smsType, operator);
                        }
                        else
                        {
                        	if(smsType == SmsCodeSender.TYPE_MobileSMS){
                            	doCompleted(false, msg, data);
                            }else{
                            	doCompleted(false, msg, result);
                            }
                        	
                        }
                    }
                });
            }
            else if (endpoint.equals("User/SendLoginOrRegisterSmsCode"))
            {
                IntentUtil.getSendLoginOrRegisterSmsCodeResult(intent, new MCallBack()
                {
                    @Override
                    public void onCompleted(int result, String msg, HashMap<String, Object> data)
                    {
                        if (result == 0)
                        {
                        	if(smsType == SmsCodeSender.TYPE_MobileSMS){
                            	doCompleted(true, msg, data);
                            }else{
                            	doCompleted(true, msg, result);
                            }
                        	
                            Countdown.createCountDown(onCountDownListener, smsType, operator);
                        }
                        else
                        {
                            if(smsType == SmsCodeSender.TYPE_MobileSMS){
                            	doCompleted(false, msg, data);
                            }else{
                            	doCompleted(false, msg, result);
                            }
                            
                        }
                    }
                });
            }
        }
    }
}
