// Stand-in for the maker's native module libtcyuserlibrary.so (com.uc108.mobile.tcy.userlibrary.UserUtils):
// stubs/native/tcyuserlibrary.c hands each native call to the method of the same name here. The saved accounts are
// kept in the app's usl file (UserUtils.getPackageUslPath) with a copy in the shared one (getCommonUslPath), as JSON
// with encrypted passwords; the last saved account is remembered.
package nativestandin;

import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.crypto.Cipher;

public class TcyUserLibrary {
    private static final String KEY = "tcy.userlib.key1";

    public static synchronized ArrayList<UserInfo> getUserInfoList() {
        ArrayList<UserInfo> list = new ArrayList<UserInfo>();
        JSONArray users = load().optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            list.add(toUserInfo(users.optJSONObject(i)));
        }
        return list;
    }

    public static synchronized UserInfo getLastUserInfo() {
        JSONObject store = load();
        String last = store.optString("last");
        JSONArray users = store.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optString("name").equals(last)) {
                return toUserInfo(users.optJSONObject(i));
            }
        }
        return null;
    }

    public static synchronized void setUserNameAndPassword(String userName, String password, int userId,
                                                           boolean rememberPassword, String phoneNum,
                                                           boolean isTcyAccount) {
        try {
            JSONObject store = load();
            JSONArray users = without(store.optJSONArray("users"), userName, userId);
            JSONObject user = new JSONObject();
            user.put("name", userName);
            user.put("password", encryptString(password == null ? "" : password));
            user.put("userId", userId);
            user.put("remember", rememberPassword);
            user.put("phone", phoneNum == null ? "" : phoneNum);
            user.put("tcy", isTcyAccount);
            users.put(user);
            store.put("users", users);
            store.put("last", userName);
            save(store);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void deleteUser(String userName) {
        try {
            JSONObject store = load();
            store.put("users", without(store.optJSONArray("users"), userName, -1));
            if (userName.equalsIgnoreCase(store.optString("last"))) {
                store.remove("last");
            }
            save(store);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptString(String text) {
        return Ct108Sdk.aes(Cipher.ENCRYPT_MODE, KEY, text);
    }

    /** The app's file is missing but the shared one is there (e.g. after a reinstall): take the shared one. */
    public static synchronized void nativeMatchUserInfo() {
        File mine = new File(UserUtils.getPackageUslPath());
        File common = new File(UserUtils.getCommonUslPath());
        if (!mine.exists() && common.exists()) {
            try {
                Files.copy(common.toPath(), mine.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static JSONArray without(JSONArray users, String userName, int userId) {
        JSONArray kept = new JSONArray();
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (!u.optString("name").equalsIgnoreCase(userName) && (userId <= 0 || u.optInt("userId") != userId)) {
                kept.put(u);
            }
        }
        return kept;
    }

    private static UserInfo toUserInfo(JSONObject u) {
        UserInfo info = new UserInfo();
        info.setName(u.optString("name"));
        info.setPassword(Ct108Sdk.aes(Cipher.DECRYPT_MODE, KEY, u.optString("password")));
        info.setUserId(u.optInt("userId"));
        info.setRemember(u.optBoolean("remember"));
        info.setPhoneNum(u.optString("phone"));
        info.setTcyAccount(u.optBoolean("tcy", true));
        return info;
    }

    private static JSONObject load() {
        try {
            File file = new File(UserUtils.getPackageUslPath());
            if (file.exists()) {
                return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private static void save(JSONObject store) throws Exception {
        byte[] bytes = store.toString().getBytes("UTF-8");
        Files.write(new File(UserUtils.getPackageUslPath()).toPath(), bytes);
        try {
            Files.write(new File(UserUtils.getCommonUslPath()).toPath(), bytes);
        } catch (Exception e) {
            // the shared copy is optional (no writable storage)
        }
    }
}
