/*
 * Base class for the named dialogs. It keeps the context and the dialog's name string, resolves
 * layouts, view ids and strings by resource name through PackageUtils, passes click dispatch to
 * ReflectionHelper and keeps one reusable loading indicator. close() does nothing here, and
 * subclasses override it to dismiss their own dialog.
 */
package com.ct108.sdk.identity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.identity.center.ReflectionHelper;

public abstract class BaseDialog {
    protected Context context;
    protected String dialogString;

    public BaseDialog(Context context, String dialogString) {
        this.context = context;
        this.dialogString = dialogString;
    }

    /**
     * Leaves both context and dialogString null, so needBackButton returns false for such an
     * instance.
     */
    public BaseDialog() {
    }

    protected void onExcuteClick(Object object, int resId) {
        ReflectionHelper.onExecuteClick(object, resId);
    }

    /**
     * The layout is inflated with no parent, and its root must be a LinearLayout or the cast
     * throws ClassCastException.
     */
    protected LinearLayout findLayoutByName(String name) {
        int layoutId = PackageUtils.getIdByName(context, "layout", name);
        return (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected FrameLayout findFrameLayoutByName(String name) {
        int layoutId = PackageUtils.getIdByName(context, "layout", name);
        return (FrameLayout) LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected View findViewByName(View layout, String name) {
        int viewId = PackageUtils.getIdByName(context, "id", name);
        return layout.findViewById(viewId);
    }

    protected String findStringByName(String name) {
        return PackageUtils.findStringByName(name);
    }

    /**
     * Returns the view found, or null when the name has no view in this layout; a missing view is
     * skipped without any error.
     */
    protected View setOnClickListener(View layout, String id, View.OnClickListener listener) {
        View view = findViewByName(layout, id);
        if (null != view) {
            view.setOnClickListener(listener);
        }

        return view;
    }

    ProgressBarDialog loading;

    public void showLoading() {
        // Each instance creates one ProgressBarDialog on the first call and reuses it after that.
        if (loading == null)
            loading = new ProgressBarDialog(context);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.close();
        }
    }

    public void close() {

    }

    private static BroadcastReceiver broadcastReceiver;

    public boolean needBackButton() {
        // True whenever the dialog was opened with a name string, such as the "DIALOG_USER_CENTER"
        // that the account centre passes to its follow-up dialogs.
        if (dialogString != null)
            return true;
        else
            return false;
    }

}
