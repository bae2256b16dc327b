/*
 * UI helpers for payment screens: a padding-free, wrap-content dialog themed by a style looked up
 * by name, a text setter that resolves a view id by name, and a full-screen check on an activity
 * window.
 */
package com.ct108.sdk.payment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;

public class PayUtility
{
    public static Dialog createAlertDialog(Context pContext, View view)
    {
        int alertTheme = PackageUtils.getIdByName(pContext, "style", "Ct108DialogTheme");
        Dialog dialog = new Dialog(pContext, alertTheme);
        
        Window win = dialog.getWindow();
        // Zero decor padding together with WRAP_CONTENT width and height lets the dialog shrink to
        // the size of the given view.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        win.setAttributes(lp);
        
        // The full-screen flag is only added on API 19 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        
        return dialog;
    }

    /**
     * Sets the text, then re-checks it before each draw. If it wraps to more than one line, a
     * trailing newline is appended. The listener is never removed and returns true, so drawing
     * proceeds and the check repeats on each pre-draw.
     */
    public static void setPayUIInfo(Context pActivity, View pView, String pControlID, final String pControlText)
    {
        int id = PackageUtils.getIdByName(pActivity, "id", pControlID);
        final TextView tv = (TextView)pView.findViewById(id);
        if (tv != null)
        {
            tv.setText(pControlText);
            ViewTreeObserver vto = tv.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    int lineCount = tv.getLineCount();
                    if (lineCount > 1)
                    {
                        tv.setText(pControlText + "\n");
                    }
                    return true;
                }
            });
        }
    }
    
    /**
     * True for a null context; otherwise true only if the window flags include FLAG_FULLSCREEN.
     * The context must be an Activity because of the cast.
     */
    public static boolean getIsFullScreen(Context context)
    {
        boolean isFullScreen = true;
        
        if(context != null)
        {
            Activity activity = (Activity)context;
            int flag = activity.getWindow().getAttributes().flags;
            
            if((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN)
            {
                isFullScreen = false;
            }
        }
        
        return isFullScreen;
    }

}
