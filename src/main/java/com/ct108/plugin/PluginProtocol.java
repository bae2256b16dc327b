/*
 * Base class a channel plugin extends: subclasses supply login, session, account and payment
 * behaviour, while the optional hooks default to doing nothing or returning fixed values.
 * TcyPlugin creates the configured subclass by reflection and reads its user id, name and session
 * id to build the login request. In startPay an order listener is registered on the SDK receiver
 * before PaymentManager is asked to create the order, and that listener converts the order result
 * for the caller's callback.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.plugin.CreateOrderPlugin;
import com.ct108.sdk.util.CollectionUtil;
import com.ct108.sdk.util.IntentUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public abstract class PluginProtocol {

	/**
	 * Shared per-plugin settings; TcyPlugin reads the game id from here when building the login
	 * URL.
	 */
	public PluginContext pluginContext = new PluginContext();
	
    public interface RealNameRegisterCallback{
    	public void onCallback();	    	
    }
    public interface AntiQueryCallback{
    	public void onCallback(int day);
    }
    
    public void InitInApplication(Context context){
    	
    }
    public abstract void InitInActivity(Context context, ConfigInfo configInfo);
    
    public abstract void InitInStartActivity(Activity activity, ConfigInfo configInfo);
    
	public abstract void destroy();

	public abstract String getUserId();

	public abstract String getUserName();
	
	public abstract String getSessionID();

	public abstract boolean isLogined();
    
    /**
     * Defaults to true, so a subclass that does not override it reports account info as complete.
     */
    public boolean isAccountInfoCompleted(){
    	return true;
    }
    
	public void completeAccountInfo(){

	}

	public abstract void login();
    
    public void silentLogin(){
    	
    }

	public abstract void accountSwitch();

	public abstract void logout();

	public abstract void waitingForExit(LogoutCallback callback);
	
	public abstract void OnPayOrder(Hashtable<String, String> orderinfo);
	
	public void onPayOrder(Map<String, Object> orderInfo){
		
	}

	/**
	 * Null by default; TcyPlugin appends a non-empty value to the login query string as given,
	 * without encoding it.
	 */
	public String getLoginExtraUrl(){
		return null;
	}

	public HashMap<String, String> getPayExtraUrl(){

		return null;
	}
    
	public abstract boolean isMusicEnabled();
    
    public abstract void moreGame();
    
    public abstract void modifyName();
    public void realNameRegister(RealNameRegisterCallback callback){
    	
    }
    public void antiAddictionQuery(AntiQueryCallback callback){
    	
    }
    
    public void modifyNickName(){
    	
    }
    
    public void enterPlatform(){
    	
    }
    
    public void modifyPassword(){
    	
    }
    
    public void bindunbindPhone(){
    	
    }
    public void unbindPhone(){
    	
    }
	public void modifySex(){
	}

	public void openMobileLogin(){
	}

	public void modifyMobileLogin(){
	}

	public void verifybindLogin(){
	}

    public boolean isNeedToReturnPayResultToServer(){
    	return true;
    }
	
	/**
	 * Shows the message as a long toast on the current top context; a null or empty message, or no
	 * top context, shows nothing.
	 */
	public void onCreateTradeFailed(String str){
		Context c = TcyPluginWrapper.getTopContext();
		if (c != null && str != null && !str.equals(""))
		Toast.makeText(c, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The error code is dropped; only the message reaches the toast path above.
	 */
	public void onCreateTradeFailed(int errorcode, String str){
		onCreateTradeFailed(str);
	}
	
	public void onChannelLoginResponse(JSONObject data) {
		
	}

	/**
	 * The listener is registered before the order request so the create-order notification has a
	 * handler when it arrives; the Hashtable params are converted to a Map for PaymentManager.
	 */
	public void startPay(Hashtable<String, String> params, OrderCreateCallback orderCreateCallback) {
		CT108SDKReceiver.getInstance().setCreateOrderNotificationListener(
				new OnCreateOrderCallback(orderCreateCallback, CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY));
		PaymentManager.getInstance().createPluginOrder(
				CollectionUtil.hashTableToMap(params));
	}

	/**
	 * Bridges a create-order notification to an OrderCreateCallback; the mode given at
	 * construction selects which intent parser reads the result, and startPay passes the third-pay
	 * mode.
	 */
	private final class OnCreateOrderCallback implements
			InterNotificationListener {
		private OrderCreateCallback orderCreateCallback;
		private int mode;

		public OnCreateOrderCallback(OrderCreateCallback orderCreateCallback, int mode) {
			this.orderCreateCallback = orderCreateCallback;
			this.mode = mode;
		}

		public void onReceiveNotification(Intent intent) {
			// Each branch parses the intent and converts the result data to string pairs before
			// calling OnCreateResult; a mode matching neither constant never calls the callback.
			if(mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY){
				IntentUtil.getCreatePayOrder(intent, new MCallBack(){

					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						orderCreateCallback.OnCreateResult(result, msg,
								CollectionUtil.hashMapObjectToHashTableString(data));
					}
					
				});
			}
			if(mode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_MOBILEMOLL){
				IntentUtil.getMobileMallCreatePayOrder(intent, new MCallBack(){

					@Override
					public void onCompleted(int result, String msg,
							HashMap<String, Object> data) {
						orderCreateCallback.OnCreateResult(result, msg,
								CollectionUtil.hashMapObjectToHashTableString(data));
					}
					
				});
			}
			
		}

	}

}
