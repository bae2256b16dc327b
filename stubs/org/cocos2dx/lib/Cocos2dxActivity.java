// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the engine is not part of this repository). It runs
// the engine start order the game activity expects: onLoadNativeLibraries(), init() (which creates the view with
// onCreateView()); the view then hands its surface size to initGLRender(w, h, initer) on the "GL thread".
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    protected void initCocosEngine() {
        onLoadNativeLibraries();
        init();
    }

    protected void onLoadNativeLibraries() {
        try {
            Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            System.loadLibrary(bundle.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        FrameLayout framelayout = new FrameLayout(this);
        framelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = onCreateView();
        framelayout.addView(mGLSurfaceView);
        setContentView(framelayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void initGLRender(int width, int height, Runnable initer) {
        initer.run();
    }

    public void runOnGLThread(final Runnable runnable) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    public void destoryRuntime() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGLSurfaceView != null) {
            destoryRuntime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }
}
