package com.uc108.mobile.runtime;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.TcyUserSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import game.GameStandIn;
import standin.platform.PlatformServer;

/**
 * The start command with a sign-in (README): the start of StartGame, then the game's part creates its user plugin
 * and calls login; the channel's login dialog is printed, a person taps QQ, and the lines the game receives follow.
 * Run: mvn -B -ntp -q test -Dtest=StartSignIn
 */
@RunWith(RobolectricTestRunner.class)
public class StartSignIn {

    @Test
    public void signIn() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            new StartGame().start();
            StartGame.quietly(this::run);
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        InputStream config = PluginWrapper.getContext().getAssets().open("ct108sdkconfig.json");
        int gameId = new JSONObject(new Scanner(config, "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("channels").getInt("gameid");
        System.out.println("game: creates its user plugin and calls login(" + gameId + ")");
        TcyUserSDK user = (TcyUserSDK) PluginWrapper.initPlugin("org/cocos2dx/plugin/TcyUserSDK");
        user.login(gameId);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  dialog: " + texts(dialog.findViewById(android.R.id.content)));
        System.out.println("  a person taps: QQ");
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("qq_button", "id",
                dialog.getContext().getPackageName())).performClick();
        Host.idleUntil(() -> GameStandIn.LINES.stream().anyMatch(line -> line.contains("TcyUserSDK, 2,")));
        System.out.println("  signed in: user id " + user.getUserID() + ", name " + user.getUserName());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
