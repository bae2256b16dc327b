/*
 * Opens a WebView dialog at the bind-hardware-info URL. The URL's query carries the device
 * identifiers, the encoded username, a timestamp adjusted to server time and an MD5 signature over
 * those values. Show() calls init(), which builds the URL, the dialog and the back-view click, and
 * then displays the dialog and loads the URL with JavaScript enabled. Each Show() builds a new
 * dialog with a new timestamp, and the context must be an Activity because the sizing code casts
 * it.
 */
package com.ct108.sdk.identity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.HardwareUtil;
import com.ct108.sdk.util.StringUtil;
import com.ct108.sdk.util.SystemUtil;

import java.net.URLEncoder;
import java.util.Locale;

public class BindMobileHardInfo implements View.OnClickListener {

    private Dialog dialog;
    private Context context;
    private FrameLayout layoutWeb;
    private WebView wv;
    private String url;

    public BindMobileHardInfo(Context context) {
        this.context = context;
    }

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
        String userName = ProfileManager.getInstance().getUserProfile().getUsername();
        // The one-argument URLEncoder.encode uses the platform default charset; only the username
        // is encoded, and the other values go into the query as they are.
        String userNameEncode = URLEncoder.encode(userName);
        String key = "SIGN_KEY_PLACEHOLDER";
        // Local Unix time in whole seconds.
        long time = System.currentTimeMillis() / 1000;
        // If local time is 1000 and diffTime is 30, serviceTime is 970, and that same value is
        // both hashed and sent as Time.
        long diffTime = CT108SDKManager.getInstance().getServeConfig().getDiffTime();
        // 客户端时间和服务器相差多少秒,做为当前时间使用
        long serviceTime = time - diffTime;

        // MD5(key + UserName + Imei + Imsi + SimSerialNumber +
        // SystemID + WifiID + ServiceTime)
        String s = key + userName + HardwareUtil.getImei()
                + HardwareUtil.getImsi() + HardwareUtil.getSimSerialNumber()
                + HardwareUtil.getSystemId() + HardwareUtil.getWifiId() + serviceTime;
        // The hash uses the raw username and the query carries the encoded one, so changing any
        // getter, the concatenation order or the time value changes the Sign.
        String sign = StringUtil.MD5(s);
        // The parameter order in the query differs from the hash order; Time is printed with %d
        // and every other value with %s.
        String query = String.format(Locale.getDefault(),
                "ImsiID=%s&SystemID=%s&SimSerialNO=%s&Sign=%s&WifiID=%s&Time=%d&ImeiID=%s&UserName=%s",
                HardwareUtil.getImsi(), HardwareUtil.getSystemId(), HardwareUtil.getSimSerialNumber(),
                sign, HardwareUtil.getWifiId(), serviceTime, HardwareUtil.getImei(), userNameEncode);

        // The query is added to the RequestManager base URL after a "?".
        url = RequestManager.getInstance().getBindHardInfoUrl() + "?" + query;
        layoutWeb = (FrameLayout) LayoutInflater.from(context).inflate(
                PackageUtils.getIdByName(context, "layout", "ct108_bind_mobile_info"), null);

        this.dialog = new Dialog(SystemUtil.getContextThemeWrapper(context));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(this.layoutWeb);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        // Same sizing as the other WebView dialog: full display width, and display height minus
        // the top of the visible frame.
        setParams(lay);

        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface arg0) {
            }
        });
        View v_back = layoutWeb.findViewById(PackageUtils.getIdByName(context, "id", "back"));
        if (v_back != null) {
            v_back.setOnClickListener(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void Show() {
        init();
        if (dialog != null) {
            dialog.show();
            wv = (WebView) layoutWeb.findViewById(PackageUtils.getIdByName(context, "id", "ct108_webView1"));
            if (wv != null) {
                // Links open inside this WebView rather than in another app.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        // The back view dismisses the dialog built by the most recent Show().
        dialog.dismiss();
    }

}
