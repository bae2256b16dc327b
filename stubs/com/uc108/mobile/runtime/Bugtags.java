// Stand-in for the Bugtags SDK (bug reporting service, not rebuilt), in the form AloneActivity calls it: it only
// follows which activity is in front, as the SDK does to attach its reports.
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    private static final Bugtags sInstance = new Bugtags();

    private Activity mActivity;

    public static Bugtags getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onResume(Activity activity) {
        mActivity = activity;
    }

    public void onPause(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
