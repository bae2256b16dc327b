// Part of the platform server stand-in (PlatformServer): the account management endpoints of sdk.vendor-sdk.example
// (find and change passwords, login name, nickname, sex, birthday, area, real name, mobile binding and mobile login,
// third-party accounts). They work on the accounts of the Accounts area: the signed-in user is the one of the session
// cookie; SMS codes are the ones Accounts sent.
package standin.platform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AccountManage extends Area {

    /** NickName/IsCanUpdate and NickName/Update: a nickname may be changed once. */
    public static final int NICKNAME_ONCE = 31707;
    /** The third-party account is bound to another platform account. */
    public static final int THIRD_BOUND_ELSEWHERE = 32207;

    /** What this area changes of an account beside what Accounts keeps (kept with the account, told at sign-in). */
    public static class Profile {
        public String birthday = "";
        public String area = "";
        public String trueName = "";
        public String idCard = "";
        public boolean nickNameChanged;
        boolean passwordSet;
    }

    private final Accounts accounts;
    private final Map<Integer, String> randomKeys = new HashMap<Integer, String>();
    private final Map<Integer, String> smsTokens = new HashMap<Integer, String>();
    private final Map<Integer, String> emailCodes = new HashMap<Integer, String>();

    AccountManage(Accounts accounts) {
        this.accounts = accounts;
        on("User/CheckUser2", this::checkUser);
        on("User/IsBindMobile", this::isBindMobile);
        on("User/UpdatePasswordByBindMobile", this::passwordByMobile);
        on("User/UpdatePasswordByMobileClient", this::passwordByDevice);
        on("User/SendEmailCode", this::emailCode);
        on("User/GetUserRandomKey", this::randomKey);
        on("User/UpdatePassword", this::updatePassword);
        on("User/UpdateUserNameAndPassword", this::nameAndPassword);
        on("User/UpdateUserName", c -> rename(signedIn(c), c.param("UserName")));
        on("User/UpdateSex", c -> set(c, u -> u.sex = Integer.parseInt(c.param("Sex"))));
        on("User/UpdateBirthday", c -> set(c, u -> profile(u).birthday = c.param("Birthday")));
        on("User/UpdateArea", c -> c.param("Area") == null || c.param("Area").length() != 6
                ? fail(10003, "请求数据不合法") : set(c, u -> profile(u).area = c.param("Area")));
        on("Account/AddIDCardTrueName", this::trueName);
        on("NickName/IsCanUpdate", c -> signedIn(c) == null ? notSignedIn()
                : profile(signedIn(c)).nickNameChanged ? fail(NICKNAME_ONCE, "昵称只能修改一次") : ok(null));
        on("NickName/Update", this::nickName);
        on("User/OpenMobileLogon", this::openMobileLogin);
        on("User/VerifyHadBindMobile", this::verifyBoundMobile);
        on("User/UpdateMobileLogon", this::modifyMobileLogin);
        on("User/UnBindMobile", this::unbindMobile);
        on("user/QueryThirdAccountBindInfo", this::queryThird);
        on("ThirdAccount/GetThirdBoundInfo", this::queryThird);
        on("user/AddThirdAccount", this::bindThird);
        on("ThirdAccount/UpdateThirdUserInfo", this::bindThird);
        on("User/GetThirdUserInfo", this::thirdUserInfo);
        on("ThirdUser/GetNotLoggedIn", this::thirdUserInfo);
    }

    private interface Change {
        void apply(Accounts.User user) throws Exception;
    }

    /** This area's part of an account. */
    public Profile profile(Accounts.User user) {
        return user.profile;
    }

    // ---- finding and resetting passwords (no sign-in) ----

    private JSONObject checkUser(Call c) throws Exception {
        Accounts.User user = accounts.user(c.param("UserName"));
        if (user == null) {
            return fail(30001, "用户不存在");
        }
        return ok(new JSONObject().put("UserID", user.id).put("UserName", user.name).put("MobilePhone", user.mobile)
                .put("IsBindMobile", !user.mobile.isEmpty()).put("IsOneKeyRegHardInfo", user.oneKey)
                .put("IsBindEmail", !user.email.isEmpty()).put("HasSecurePwd", !user.securePassword.isEmpty())
                .put("Email", user.email));
    }

    private JSONObject isBindMobile(Call c) throws Exception {
        Accounts.User user = accounts.user(c.param("UserName"));
        if (user == null) {
            return fail(30001, "用户不存在");
        }
        if (user.mobile.isEmpty()) {
            return fail(30111, "该账号未绑定手机");
        }
        return ok(new JSONObject().put("Mobile", user.mobile).put("UserID", user.id));
    }

    private JSONObject passwordByMobile(Call c) throws Exception {
        Accounts.User user = accounts.byMobile(c.param("Mobile"));
        if (user == null || !String.valueOf(user.id).equals(c.param("UserID"))) {
            return fail(30111, "该账号未绑定此手机");
        }
        if (!smsCodeOk(user.mobile, c.param("SmsCode"))) {
            return fail(30106, "短信验证码错误");
        }
        return newPassword(user, c.param("NewPassword"));
    }

    private JSONObject passwordByDevice(Call c) throws Exception {
        Accounts.User user = accounts.user(c.param("UserName"));
        if (user == null || !user.oneKey || !String.valueOf(user.id).equals(c.param("UserID"))) {
            return fail(30112, "该账号不是本机一键注册的账号");
        }
        return newPassword(user, c.param("NewPassword"));
    }

    // ---- the signed-in user's password and names ----

    private JSONObject emailCode(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        if (user.email.isEmpty()) {
            return fail(30113, "该账号未绑定邮箱");
        }
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        emailCodes.put(user.id, code);
        System.out.println("platform: e-mail to " + user.email + ": " + code);
        return ok(null);
    }

    /** The code last sent to the user's e-mail, or null. */
    public synchronized String emailCode(Accounts.User user) {
        return emailCodes.get(user.id);
    }

    private JSONObject randomKey(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        String key = token();
        randomKeys.put(user.id, key);
        return ok(new JSONObject().put("RandomKey", key));
    }

    private JSONObject updatePassword(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        String old = c.param("OldPassword");
        String emailCode = c.param("EmailCode");
        String secure = c.param("SecurePassword");
        if (old != null) {
            if (!old.equals(user.password)) {
                return fail(30104, "当前密码输入有误");
            }
        } else if (emailCode != null) {
            if (!emailCode.equals(emailCodes.remove(user.id))) {
                return fail(30106, "邮箱验证码错误");
            }
        } else if (secure != null) {
            // the client encrypts the secure password with the random key the way libct108sdk's c(text, key) does
            String key = randomKeys.remove(user.id);
            if (key == null || user.securePassword.isEmpty()
                    || !secure.equals(nativestandin.Ct108Sdk.c(user.securePassword, key))) {
                return fail(30105, "密保密码错误");
            }
        } else if (user.type != 64 || profile(user).passwordSet) {
            return fail(30104, "请输入原密码");
        }
        return newPassword(user, c.param("NewPassword"));
    }

    private JSONObject nameAndPassword(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        String name = c.param("UserName");
        String password = c.param("Password");
        boolean nameOk = name != null && (name.equalsIgnoreCase(user.name) || accounts.user(name) == null);
        boolean passwordOk = password != null && password.length() >= 6;
        if (nameOk) {
            user.name = name;
        }
        if (nameOk && passwordOk) {
            return newPassword(user, password);
        }
        return new JSONObject().put("StatusCode", nameOk ? 30103 : 30101)
                .put("Message", nameOk ? "密码不符合规范" : "该登录名已被注册")
                .put("Data", new JSONObject().put("IsUpdateUserNameSuccessed", nameOk)
                        .put("IsUpdatePasswordSuccessed", false));
    }

    private JSONObject rename(Accounts.User user, String name) throws Exception {
        if (user == null) {
            return notSignedIn();
        }
        if (name == null || (!name.equalsIgnoreCase(user.name) && accounts.user(name) != null)) {
            return fail(30101, "该登录名已被注册");
        }
        user.name = name;
        return ok(null);
    }

    private JSONObject nickName(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        if (profile(user).nickNameChanged) {
            return fail(NICKNAME_ONCE, "昵称只能修改一次");
        }
        user.nickName = c.param("NickName");
        profile(user).nickNameChanged = true;
        return ok(null);
    }

    private JSONObject trueName(Call c) throws Exception {
        String name = c.param("TrueName");
        String card = c.param("IDCard");
        if (name == null || card == null || !card.matches("\\d{17}[\\dXx]")) {
            return fail(10003, "请求数据不合法");
        }
        return set(c, u -> {
            profile(u).trueName = name;
            profile(u).idCard = card;
        });
    }

    // ---- mobile binding and mobile login ----

    private JSONObject openMobileLogin(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        String mobile = c.param("Mobile");
        if (user == null) {
            return notSignedIn();
        }
        Accounts.User owner = accounts.byMobile(mobile);
        if (owner != null && owner != user) {
            return fail(30109, "该手机号已被其他账号绑定");
        }
        if (!smsCodeOk(mobile, c.param("SmsCode"))) {
            return fail(30106, "短信验证码错误");
        }
        user.mobile = mobile;
        user.mobileLogin = true;
        return ok(null);
    }

    private JSONObject verifyBoundMobile(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        if (user.mobile.isEmpty() || !smsCodeOk(user.mobile, c.param("SmsCode"))) {
            return fail(30106, "短信验证码错误");
        }
        String smsToken = token();
        smsTokens.put(user.id, smsToken);
        return ok(new JSONObject().put("SmsToken", smsToken));
    }

    private JSONObject modifyMobileLogin(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        String mobile = c.param("Mobile");
        if (user == null) {
            return notSignedIn();
        }
        if (c.param("SmsToken") == null || !c.param("SmsToken").equals(smsTokens.get(user.id))) {
            return fail(30114, "请先验证原手机号");
        }
        if (accounts.byMobile(mobile) != null) {
            return fail(30109, "该手机号已被其他账号绑定");
        }
        if (!smsCodeOk(mobile, c.param("SmsCode"))) {
            return fail(30106, "短信验证码错误");
        }
        smsTokens.remove(user.id);
        user.mobile = mobile;
        user.mobileLogin = true;
        return ok(null);
    }

    private JSONObject unbindMobile(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        if (user.mobile.isEmpty()) {
            return fail(30111, "该账号未绑定手机");
        }
        if (!smsCodeOk(user.mobile, c.param("SmsCode"))) {
            return fail(30106, "短信验证码错误");
        }
        user.mobile = "";
        user.mobileLogin = false;
        return ok(null);
    }

    // ---- third-party accounts ----

    private JSONObject queryThird(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        JSONArray list = c.list != null ? c.list : new JSONArray();
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject third = list.getJSONObject(i);
            boolean bound = thirdOf(user, third.optInt("UserType")) != null;
            // one app group here: an account bound at all is bound in this app's group (GetThirdBoundInfo)
            data.put(new JSONObject().put("UserType", third.optString("UserType"))
                    .put("PartnerAppID", third.optString("PartnerAppID")).put("IsBind", bound)
                    .put("IsBindThirdAccount", bound).put("IsBindThisAppGroupThirdAccount", bound));
        }
        return ok(data);
    }

    private JSONObject bindThird(Call c) throws Exception {
        Accounts.User user = signedIn(c);
        JSONObject oauth = c.object("OAuthInfo");
        if (user == null) {
            return notSignedIn();
        }
        if (oauth == null || oauth.optString("OpenID").isEmpty() || oauth.optString("AccessToken").isEmpty()) {
            return fail(20110, "第三方授权信息无效");
        }
        String key = oauth.optInt("UserType") + ":" + oauth.optString("OpenID");
        Accounts.User owner = accounts.byThird(key);
        if (owner != null && owner != user) {
            return fail(THIRD_BOUND_ELSEWHERE, "该第三方账号已绑定其他账号");
        }
        accounts.thirdBound.put(key, user.id);
        return ok(new JSONObject().put("ThirdUserInfo", thirdUser(key)));
    }

    private JSONObject thirdUserInfo(Call c) throws Exception {
        Accounts.User user = c.param("UserID") != null && c.cookie("CtSession") == null
                ? accounts.byId(Integer.parseInt(c.param("UserID"))) : signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        String key = thirdOf(user, Integer.parseInt(c.param("UserType")));
        if (key == null) {
            return fail(32001, "未绑定该第三方账号");
        }
        return ok(thirdUser(key));
    }

    /** The third-party account (UserType:OpenID) bound to the user: one bound here or the one it signed up with. */
    private String thirdOf(Accounts.User user, int userType) {
        if (user.channelKey != null && user.channelKey.startsWith(userType + ":")) {
            return user.channelKey;
        }
        for (Map.Entry<String, Integer> bound : accounts.thirdBound.entrySet()) {
            if (bound.getValue() == user.id && bound.getKey().startsWith(userType + ":")) {
                return bound.getKey();
            }
        }
        return null;
    }

    private static JSONObject thirdUser(String key) throws Exception {
        String[] typeAndOpenId = key.split(":", 2);
        return new JSONObject().put("UserType", Integer.parseInt(typeAndOpenId[0]))
                .put("NickName", "third" + typeAndOpenId[1]).put("Sex", 0).put("HeadUrl", "")
                .put("ThirdUserID", typeAndOpenId[1]);
    }

    // ---- helpers ----

    private Accounts.User signedIn(Call c) {
        return accounts.session(c);
    }

    private JSONObject set(Call c, Change change) throws Exception {
        Accounts.User user = signedIn(c);
        if (user == null) {
            return notSignedIn();
        }
        change.apply(user);
        return ok(null);
    }

    private JSONObject newPassword(Accounts.User user, String password) throws Exception {
        if (password == null || password.length() < 6) {
            return fail(30103, "密码不符合规范");
        }
        user.password = password;
        profile(user).passwordSet = true;
        return ok(null);
    }

    private boolean smsCodeOk(String mobile, String code) {
        return mobile != null && code != null && code.equals(accounts.smsCode(mobile));
    }

    private static JSONObject notSignedIn() throws Exception {
        return fail(10101, "用户未登录");
    }
}
