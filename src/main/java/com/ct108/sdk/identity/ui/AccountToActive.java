/*
 * Shows a given URL in a title-less dialog that holds a WebView and is sized to the screen below
 * the status area, with a back view that dismisses it. Show() does nothing for a null or empty
 * URL; otherwise init() builds the dialog, and Show() displays it before it looks up the WebView,
 * enables JavaScript and loads the URL. The context must be an Activity, because the sizing code
 * casts it to one.
 */
package com.ct108.sdk.identity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.util.SystemUtil;

public class AccountToActive  implements View.OnClickListener {
    private Dialog dialog;
    private Context context;
    private FrameLayout layoutWeb;
    private WebView wv;
    private String url;

    public AccountToActive(Context context,String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Width is the full display width, and height is the display height minus the top of the
     * visible frame. With a 1920-pixel display and rect.top of 72, the height is 1848.
     */
    private void setParams(WindowManager.LayoutParams lay) {
        Activity activity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        if (url == null || TextUtils.isEmpty(url)) {
            return ;
        }

        // The layout is inflated by name with no parent, and the back view and the WebView are
        // later found in it by the id names "back" and "ct108_webView1".
        layoutWeb = (FrameLayout) LayoutInflater.from(context).inflate(
                PackageUtils.getIdByName(context, "layout", "ct108_account_active"), null);

        this.dialog = new Dialog(SystemUtil.getContextThemeWrapper(context));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.layoutWeb);
        // setParams writes its width and height into this attributes object.
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        setParams(lay);

        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface arg0) {
            }
        });
        View v_back = layoutWeb.findViewById(PackageUtils.getIdByName(context,
                "id", "back"));
        if (v_back != null) {
            v_back.setOnClickListener(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void Show() {
        if (url == null || TextUtils.isEmpty(url)) {
            return ;
        }
        init();
        if (dialog != null) {
            dialog.show();
            wv = (WebView) layoutWeb
                    .findViewById(PackageUtils.getIdByName(context, "id",
                            "ct108_webView1"));
            if (wv != null) {
                // Links are loaded in this same WebView, and returning true tells WebView that the
                // host has handled the navigation.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                wv.getSettings().setJavaScriptEnabled(true);
                wv.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the back view closes the whole dialog.
        dialog.dismiss();
    }

}
