package com.ct108.tcysdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.beldaro.chat.BeldaRoConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

    private static final double EARTH_RADIUS = 6378137.0; // 地球半径（米）
    private static final int MAX_TEXT_LENGTH = 20;

    /**
     * 按名称取资源 id（应用包中的资源）
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getPackageName() {
        Context context = Tcysdk.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static Dialog createAlertDialog(Context context, View view) {
        return createAlertDialog(context, view, false);
    }

    public static Dialog createAlertDialog(Context context, View view, boolean isloadingdialog) {
        Dialog dialog = new Dialog(context, getIdByName(context, "style", "TcysdkDialogTheme"));
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = isloadingdialog ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = isloadingdialog ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 取 json 中的字符串，没有或为 null 时返回 ""
     */
    public static String getStringFromJason(JSONObject jo, String key) {
        if (jo == null || !jo.has(key) || jo.isNull(key)) {
            return "";
        }
        try {
            return jo.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isStringEmpty(String string) {
        return string == null || string.equals("") || string.equals("null");
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断文件是否为图片
     */
    public static boolean isImage(String path) {
        if (isStringEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 是否有未读的好友消息或好友申请
     */
    public static boolean hasNewMessage() {
        ArrayList<?> unread = GlobalData.getInstance().getUnreadedInviteList();
        return Tcysdk.getInstance().getUnreadMsgCount() > 0 || (unread != null && !unread.isEmpty());
    }

    /**
     * 只留下好友（含已删除的好友）的会话，且至少有 minMsgCount 条消息
     */
    public static List<BeldaRoConversation> deleteIsNotFriendConversation(List<BeldaRoConversation> list, int minMsgCount) {
        List<BeldaRoConversation> result = new ArrayList<BeldaRoConversation>();
        if (list == null) {
            return result;
        }
        for (BeldaRoConversation conversation : list) {
            if (conversation.getMsgCount() < minMsgCount) {
                continue;
            }
            for (FriendData data : GlobalData.getInstance().getFriendList()) {
                if (data.FriendId != null && data.FriendId.equals(conversation.getConversationName())) {
                    result.add(conversation);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 会话按最后聊天时间排序，最近的在前
     */
    public static void sortConversationByLastChatTime(List<BeldaRoConversation> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<BeldaRoConversation>() {
            @Override
            public int compare(BeldaRoConversation c1, BeldaRoConversation c2) {
                long t1 = c1.getLastMessageTime();
                long t2 = c2.getLastMessageTime();
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
    }

    /**
     * 好友列表排序：在线的在前
     */
    public static void sortFriendList(ArrayList<FriendData> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<FriendData>() {
            @Override
            public int compare(FriendData f1, FriendData f2) {
                return f2.State - f1.State;
            }
        });
    }

    /**
     * 过长的文本截断并加省略号
     */
    public static String subStringText(String text) {
        if (text == null || text.length() <= MAX_TEXT_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_TEXT_LENGTH) + "...";
    }

    /**
     * 按屏幕大小等比缩放图片
     */
    public static Bitmap zoomImageToScreenSize(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float scale = Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight());
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
