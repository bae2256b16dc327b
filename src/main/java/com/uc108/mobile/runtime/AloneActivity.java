/*
 * Standalone-launch activity that adds YSDKApi setup and plugin forwarding on top of AppActivity.
 * onCreate registers this activity, its intent and MsdkCallback listeners with YSDKApi before the
 * engine starts, ignoring any exception so startup continues. Each lifecycle callback runs the
 * superclass first and then notifies TcyPluginWrapper; pause, resume and touch events also go to
 * Bugtags.getInstance(). Destroying the activity ends its whole process.
 */
package com.uc108.mobile.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.msdk.MsdkCallback;
import com.tencent.ysdk.api.YSDKApi;

import java.util.List;

public class AloneActivity extends AppActivity {

    protected static String TAG = "AloneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // These calls run before super.onCreate, so they happen before AppActivity reads the
            // launch mode and starts the engine; any exception they throw is swallowed.
            YSDKApi.isDifferentActivity(this);
            YSDKApi.onCreate(this);
            YSDKApi.setUserListener(new MsdkCallback(this));
            YSDKApi.setBuglyListener(new MsdkCallback(this));
            YSDKApi.handleIntent(getIntent());
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        TcyPluginWrapper.onStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bugtags.getInstance().onResume(this);
        TcyPluginWrapper.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.getInstance().onPause(this);
        TcyPluginWrapper.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported before normal dispatch, and the return value comes only from the
        // superclass.
        Bugtags.getInstance().onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TcyPluginWrapper.onDestroy(this);
        // The process is killed only after the plugins have been told, so nothing in it outlives
        // this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onStart() {
        super.onStart();
        TcyPluginWrapper.onStart(this);
        // On start, the GL view is resumed only when another activity sits on top of the task.
        resumeGLSurfaceView();
    }

    @Override
    public void finish() {
        super.finish();
        TcyPluginWrapper.finish(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TcyPluginWrapper.onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TcyPluginWrapper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        TcyPluginWrapper.onRestart(this);
    }

    // true when another activity (e.g. an SDK screen) is on top of the task
    private boolean isStartSdkActivty() {
        // Compares the top activity of the most recent task with this class name, ignoring case; a
        // different name yields true.
        String name = this.getClass().getName();
        android.app.ActivityManager am = (android.app.ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        String topname = rti.get(0).topActivity.getClassName();
        boolean ret = !topname.equalsIgnoreCase(name);
        return ret;
    }

    private void resumeGLSurfaceView() {
        if (isStartSdkActivty()) {
            try {
                // Any exception from resuming the view is printed and ignored.
                if (mGLSurfaceView != null) {
                    mGLSurfaceView.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
