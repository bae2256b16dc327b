/*
 * Runs one third-party login: the "ThirdType" intent extra (default 0) selects a ThirdLoginMethod
 * through ThirdLoginHelper, and that method receives every lifecycle event and activity result
 * this activity gets. Login starts right from onCreate. The outcome goes out as a broadcast
 * limited to this package, with action packageName + ".ThirdLogin", and then the activity
 * finishes. Result codes are 0 for success, -1 for failure or a missing method, and -4 for cancel.
 */
package com.ct108.sdk.identity.ThirdLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

public class ThirdLoginActivity extends Activity {

    private ThirdLoginMethod thirdLoginMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The method is looked up before its onCreate and login run; when the lookup returns null,
        // onCreate is skipped and login reports failure instead.
        initThirdLoginMethod();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onCreate(savedInstanceState);
        }
        login();
    }

    private void initThirdLoginMethod() {
        int thirdLoginID = getIntent().getIntExtra("ThirdType", 0);
        thirdLoginMethod = ThirdLoginHelper.getThirdLoginMethodInstance(this, thirdLoginID);
    }

    private void login() {
        if (thirdLoginMethod == null) {
            // No matching method: failure is reported at once and the activity finishes before any
            // login UI appears.
            onSendBroadcast(-1, "登录插件不存在");
        } else {
            thirdLoginMethod.login(new ThirdLoginListener() {
                @Override
                public void onSucceed(HashMap<String, Object> hashMap) {
                    onSendBroadcast(0, null, hashMap);
                }

                @Override
                public void onFailed(String message) {
                    onSendBroadcast(-1, message, null);
                }

                @Override
                public void onCancel() {
                    onSendBroadcast(-4, null, null);
                }
            });
        }
    }

    private void onSendBroadcast(int resultCode, String message) {
        onSendBroadcast(resultCode, message, null);
    }

    /**
     * "result" is always set; "Message" and the map under "hashmap" (as a Serializable) are added
     * only when non-null, so receivers must check for them. setPackage keeps delivery inside this
     * app.
     */
    private void onSendBroadcast(int resultCode, String message, HashMap<String, Object> hashMap) {
        Intent intent = new Intent();
        intent.setAction(getPackageName() + ".ThirdLogin");
        intent.setPackage(getPackageName());
        intent.putExtra("result", resultCode);
        if (message != null) {
            intent.putExtra("Message", message);
        }
        if (hashMap != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hashmap", hashMap);
            intent.putExtras(bundle);
        }
        sendBroadcast(intent);
        // Each report ends the run; the overridden finish also tells the login method to finish.
        finish();
    }

    /**
     * The overrides below only forward to the login method, and each one skips the call when no
     * method was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(thirdLoginMethod != null){
            thirdLoginMethod.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onStart();
        }
    }

    @Override

    protected void onRestart() {
        super.onRestart();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onResume();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onNewIntent(intent);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onPause();
        }
    }

    @Override
    public void finish() {
        // The method's finish runs after the activity's own finish has been requested.
        super.finish();
        if (thirdLoginMethod != null) {
            thirdLoginMethod.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (thirdLoginMethod != null) {
            thirdLoginMethod.onConfigurationChanged(newConfig);
        }
    }
}
