package com.ct108.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.ContextThemeWrapper;

import com.ct108.sdk.common.PackageUtils;

import java.util.List;

public class SystemUtil {

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getApplicationInfo().processName != null ? context.getApplicationInfo().processName
                : context.getPackageName();
    }

    /**
     * 带SDK对话框主题的上下文
     */
    public static Context getContextThemeWrapper(Context context) {
        return new ContextThemeWrapper(context, PackageUtils.getIdByName(context, "style", "Ct108DialogTheme"));
    }
}
