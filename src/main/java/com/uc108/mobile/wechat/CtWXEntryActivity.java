/*
 * Receives the intent WeChat sends back after an authorization request, turns it into a SendAuth
 * response, broadcasts the outcome inside this app's package and then closes. The action is the
 * package name plus .WechatEntry, or .WechatEntry_Login when the transaction is
 * "third_login_wechat". The "result" extra carries 0 for success, -4 for user cancel and -1 for
 * any other error. On success the auth code sits in a serializable map under "hashmap"; on other
 * errors the error string goes under "Message".
 */
package com.uc108.mobile.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

public class CtWXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String CODE = "Code";
	private static final String MESSAGE = "Message";
	private static final String RESULT = "result";
	private static final String WECHATENTRY=".WechatEntry";
	private static final String WECHATENTRY_LOGIN=".WechatEntry_Login";
	private static final String HASHMAP = "hashmap";
	private static final int SUCCEED = 0;
	private static final int FAILED = -1;
	private static final int CANCELLED = -4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("lzq", "CtWXEntryActivity");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        handleIntent(intent);
    }
    
    private void handleIntent(Intent intent) {
    	//get code
    	SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
    	sendWechatLoginBroadcast(resp);
    }

	@Override
	public void onReq(BaseReq resp) {
        
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp instanceof SendAuth.Resp){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            
            sendWechatLoginBroadcast(authResp);
        }
	}

    private void sendWechatLoginBroadcast(SendAuth.Resp authResp) {
    	String  actionTpye=getPackageName()+WECHATENTRY;
    	if(authResp.transaction!=null&&authResp.transaction.equals("third_login_wechat")){
    		actionTpye=getPackageName()+WECHATENTRY_LOGIN;
    	}
        // Only ERR_OK and ERR_USER_CANCEL get their own result codes; every other error code maps
        // to FAILED along with errStr.
        if(authResp.errCode == BaseResp.ErrCode.ERR_OK){
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put(CODE, authResp.code);
            sendWechatLoginBroadcast(SUCCEED, null,actionTpye,hashMap);
        } else if(authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            sendWechatLoginBroadcast(CANCELLED, null,actionTpye, null);     
        } else {
        	sendWechatLoginBroadcast(FAILED,authResp.errStr,actionTpye, null); 
        }
    }

    private void sendWechatLoginBroadcast(int result, String message,String  action, HashMap<String, Object> hashMap) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Limits delivery to receivers in this app; finish then runs after every broadcast, so
        // each incoming intent closes the activity.
        intent.setPackage(getPackageName());
        intent.putExtra(RESULT, result);
        if(message != null) {
            intent.putExtra(MESSAGE, message);
        }
        if(hashMap != null){
        	Bundle bundle = new Bundle();
        	bundle.putSerializable(HASHMAP, hashMap);
        	intent.putExtras(bundle);
        }
        sendBroadcast(intent);
        finish();
    }
}
