/*
 * Draws a user's portrait in an ImageView. A sex-specific default drawable is set as the
 * background, offline users are dimmed, and a network image is loaded by CtImageLoader only when
 * the URL and audit status allow it. showMyPortrait sends the current user's data through the same
 * path, always as online and audit-passed.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ImageView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.ctimageloader.CtImageLoader;

/**
 * @Description:统一头像处理类
 * @Package: com.ct108.tcysdk.tools
 */
public class PortraitHelper
{
    /**
     * Size string passed to every loadImage call.
     */
    private static String DEFAULTSIZE = "100-100";

    /**
     * @param imageView
     * @Title: showMyPortrait
     * @Description:展示自己的头像
     */
    public static void showMyPortrait(ImageView imageView)
    {
        // With no stored portrait data the URL is null, so only the default background shows.
        showPortrait(imageView, "" + GlobalData.getInstance().getUserBasicInfo().getUserID(),
                GlobalData.getInstance().getUserBasicInfo().getSex(),
                GlobalData.getInstance().getMyPortraitData() == null ? null : GlobalData.getInstance().getMyPortraitData().portraiturl,
                PortraitData.STATUS_AUDINGSUCCEED, FriendData.STATE_ONLINE);
    }

    /**
     * @param imageView
     * @param userid
     * @param sex
     * @param url
     * @param status
     * @param state
     * @Title: showPortrait
     * @Description:根据url显示头像
     */
    @SuppressLint("NewApi")
    public static void showPortrait(ImageView imageView, String userid, int sex, String url, int status, int state)
    {
        // The resource name is built from the sex value; for example, sex 1 looks up drawable
        // tcy_head_1. A non-positive result leaves the background unchanged.
        int background = Tools.getIdByName(Tcysdk.getInstance().getTopContext(), "drawable", "tcy_head_" + sex);// 获得资源ID目前还是用的android方法
        if (background > 0)
        {
            imageView.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources().getDrawable(background));
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // setAlpha(float) exists from API 11, so older devices skip both branches. Offline users
        // are drawn at half opacity, everyone else fully opaque.
        if (currentapiVersion >= 11 && state == FriendData.STATE_OFFLINE)
        {
            imageView.setAlpha(0.5F);
        } else if (currentapiVersion >= 11)
        {
            imageView.setAlpha(1.0F);

        }
        // Loads only a non-empty URL that is not the text "null", and only when the audit did not
        // fail. If pending-audit portraits are set to hide, the audit must also have succeeded.
        if (url != null && !url.equals("") && !url.equals("null") && status != PortraitData.STATUS_AUDINGFAILED
                && (GlobalData.getInstance().PendingAuditShow != PortraitData.PEDINGAUDITHIDE || status == PortraitData.STATUS_AUDINGSUCCEED))
        {
            CtImageLoader.getInstance().loadImage(userid, url, DEFAULTSIZE, imageView);
        }
    }
}
