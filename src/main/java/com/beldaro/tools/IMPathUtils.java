/*
 * Builds per-user storage paths for chat media under
 * <external>/tcy/tcysdk/imdata/chat/<currentUserId>/. It adds a friend folder and a media
 * subfolder for voices, images or thumbnails. Every returned folder path ends with "/". No folders
 * are created here.
 */
package com.beldaro.tools;

import android.os.Environment;

import com.beldaro.chat.BeldaRoUser;

public class IMPathUtils {

    /**
     * For example, current user 42 and friend 7 give
     * <external>/tcy/tcysdk/imdata/chat/42/7/voices/.
     */
    public static String getVoicePath(String friendid) {
        StringBuilder stringBuilder = getBasePath();
        stringBuilder.append(friendid).append("/");
        stringBuilder.append("voices/");
        return stringBuilder.toString();
    }

    public static String getImagePath(String friendid) {
        StringBuilder stringBuilder = getBasePath();
        stringBuilder.append(friendid).append("/");
        stringBuilder.append("images/");
        return stringBuilder.toString();
    }

    public static String getThumImagePath(String friendid) {
        StringBuilder stringBuilder = getBasePath();
        stringBuilder.append(friendid).append("/");
        stringBuilder.append("thumimages/");
        return stringBuilder.toString();
    }

    /**
     * Uses the current user's own id where the friend id would go, for example
     * .../chat/42/42/thumimages/.
     */
    public static String getThumImagePath() {
        StringBuilder stringBuilder = getBasePath();
        stringBuilder.append(BeldaRoUser.getInstance().getCurrentUserId()).append("/");
        stringBuilder.append("thumimages/");
        return stringBuilder.toString();
    }

    public static String getUserPath() {
        return getBasePath().toString();
    }

    /**
     * Returns a new builder on each call, so callers can append to it without affecting each
     * other.
     */
    private static StringBuilder getBasePath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory() + "/tcy/tcysdk/imdata/chat/");
        stringBuilder.append(BeldaRoUser.getInstance().getCurrentUserId()).append("/");
        return stringBuilder;
    }
}
