// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView. There is no OpenGL here: the "GL thread" is the
// main looper, and the surface size, once laid out, goes to the activity's initGLRender as the renderer would hand it.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    private final Cocos2dxActivity mActivity;

    public Cocos2dxGLSurfaceView(final Context context) {
        super(context);
        mActivity = (Cocos2dxActivity) context;
        setFocusableInTouchMode(true);
    }

    @Override
    public void queueEvent(final Runnable r) {
        mGLHandler.post(r);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mActivity.initGLRender(w, h, new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxRenderer.nativeInit(w, h);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxRenderer.nativeKeyEvent(keyCode, true);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
