// Stand-in for the native C++ game (the game library libcocos2dlua.so, not part of this repository). The C stand-in
// stubs/native/cocos2dlua.c hands every native call of the Java side here: each prints one line for what reached the
// game, and the game's own values (orientation, debug flag, app code, version, game id) come from the app's config
// files in its assets, as the game reads them.
package game;

import android.content.res.AssetManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameStandIn {

    /** Every line the game printed, in order. */
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    static void reached(String name, Object[] args) {
        StringBuilder sb = new StringBuilder("game: ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(describe(args[i]));
        }
        String line = sb.append(')').toString();
        LINES.add(line);
        System.out.println(line);
    }

    // values are shown as they are; other objects by their fields, which the game reads by name
    private static String describe(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder("{");
        for (Field field : value.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                sb.append(sb.length() > 1 ? ", " : "").append(field.getName()).append('=').append(field.get(value));
            } catch (IllegalAccessException e) {
                sb.append(field.getName()).append("=?");
            }
        }
        return sb.append('}').toString();
    }

    /** A value of the app's config file in assets, by its dotted path; "" when absent. */
    static String config(String file, String path) {
        AssetManager assets = Cocos2dxHelper.getAssetManager();
        try (InputStream in = assets.open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                json = json.getJSONObject(keys[i]);
            }
            return json.optString(keys[keys.length - 1], "");
        } catch (Exception e) {
            return "";
        }
    }
}
