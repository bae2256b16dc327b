package com.ct108.tcysdk.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkTestLogin;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.base.DialogBase;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.platform.Accounts;

/** Drives the friends module's screens through their views, found by name as the module finds them. */
final class Screens {

    static Accounts.User me;
    static Accounts.User bob;

    /** The game's activity and the platform started; bob registered, alice (me) signed in; the friends module not yet. */
    static void start() throws Exception {
        GlobalData.instance = null; // the module's state of an earlier test in this JVM
        TcysdkTestLogin.start();
        bob = TcysdkTestLogin.server.accounts.register("bob", TcysdkTestLogin.PASSWORD);
        me = TcysdkTestLogin.signIn("alice");
    }

    /** The module's dialogs close (their listeners with them), the game ends, the platform stops. */
    static void stop() throws Exception {
        for (DialogBase dialog : new java.util.ArrayList<DialogBase>(GlobalData.getInstance().dialogBaseList)) {
            dialog.onClose(false);
        }
        TcysdkTestLogin.stop();
    }

    /** The latest window the module added over the game that holds the view named so, or null. */
    static View window(String name) {
        View found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(TcysdkTestLogin.activity.getWindowManager())).getViews()) {
            if (v.findViewById(id(name)) != null) {
                found = v;
            }
        }
        return found;
    }

    static int id(String name) {
        Context c = Tcysdk.getInstance().getContext();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The view named so in the topmost showing dialog that has one. */
    static <T extends View> T view(String name) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && root.findViewById(id(name)) != null) {
                return view(root, name);
            }
        }
        throw new AssertionError("no view " + name);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(View root, String name) {
        View v = root.findViewById(id(name));
        if (v == null) {
            throw new AssertionError("no view " + name);
        }
        return (T) v;
    }

    static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    static void click(String name) {
        click(view(name));
    }

    static void click(View v) {
        v.performClick();
        TcysdkTestLogin.idle();
    }

    /** The friends page's list in the main dialog. */
    static ListView friendList() {
        return view(((ViewGroup) view("viewpager")).getChildAt(1), "listview");
    }

    /** The list's row whose view "name" shows name, or null. */
    static View rowNamed(ListView list, String name) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), "name").equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's row at position, laid out as the list shows it. */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }
}
