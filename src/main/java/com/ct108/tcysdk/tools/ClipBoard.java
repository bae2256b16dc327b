/*
 * Copies plain text to the system clipboard and reads it back, returning null instead of throwing
 * whenever nothing readable as plain text is there.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * @Description:剪切板的操作类型
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipBoard
{

    /**
     * Index of the only clip item ReadClipBoard reads; any later items are ignored.
     */
    private static final int FIRST = 0;

    /**
     * @Title: CopyMessagetoClipboard
     * @Description:拷贝信息到系统剪切板
     * @param context
     * @param strContext
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void CopyMessagetoClipboard(Context context, String strContext)
    {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stored as plain text under the fixed label "label", so ReadClipBoard accepts it through
        // its text/plain check.
        ClipData cd = ClipData.newPlainText("label", strContext);
        cmb.setPrimaryClip(cd);
    }

    /**
     * @Title: ReadClipBoard
     * @Description:读取剪切板的信息
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String ReadClipBoard(Context context)
    {
        String str = null;
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null comes back when the service is unavailable, no clip is set, the clip is not
        // text/plain, it has zero items, or its first item has no text.
        if (cmb != null && cmb.hasPrimaryClip())
        {
            ClipDescription clipDescription = cmb.getPrimaryClipDescription();
            if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            {
                ClipData cd = cmb.getPrimaryClip();
                if (cd.getItemCount() == 0)
                {
                    return str;
                }
                ClipData.Item item = cd.getItemAt(ClipBoard.FIRST);
                if (null == item.getText())
                {
                    return str;
                }
                str = item.getText().toString();
            }
        }
        return str;
    }
}
