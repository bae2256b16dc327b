package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Stand-in for the support library's PermissionChecker (support-compat; support-v4 r7 has none):
 * hands the check on to the framework's permission check for this process.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
