/*
 * Keeps one result listener per context, keyed by the context's toString so a second add for the
 * same context replaces the first, and broadcasts each SDK result to all registered listeners
 * under one lock.
 */
package com.ct108.plugin;

import android.content.Context;

import com.ct108.plugin.callback.TcySDKListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TcyListenerWrapper {
	
	private static TcyListenerWrapper wrapper=null;
	HashMap<String, TcySDKListener> map=null;
	synchronized public static TcyListenerWrapper getInstance(){
		if(wrapper==null)
			wrapper=new TcyListenerWrapper();
		return wrapper;
	}
	private TcyListenerWrapper(){
		map=new HashMap<String, TcySDKListener>();
	}
	public synchronized void addListener(Context context,TcySDKListener _listener){ 
		if(context != null && _listener != null)
			map.put(context.toString(), _listener);
	}
	public synchronized void removeListener(Context context){
		if(context != null){
			String key=context.toString();
			map.remove(key);
		}
	}
	/**
	 * The map is iterated while the lock is held, so a listener must not add or remove listeners
	 * from inside onCallback.
	 */
	public synchronized void onCallback(int resultCode, String msg, Hashtable<String, String> data) {
        for (Map.Entry<String, TcySDKListener> entry : map.entrySet()) {  
        	TcySDKListener _listener=entry.getValue();
			_listener.onCallback(resultCode, msg, data);
        }
    }
}
