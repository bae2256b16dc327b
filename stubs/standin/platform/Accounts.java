// Part of the platform server stand-in (PlatformServer): the accounts servers (sdk.vendor-sdk.example for sign-in,
// registration and SMS codes; oauthlogin.vendor.example for the channel plugin login; rnrconfigapi for the real-name
// configuration). Accounts live in memory; SMS and image codes are made here and tests read them from here.
package standin.platform;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Accounts extends Area {

    /** Wrong passwords in a row after which the image code is asked for. */
    public static final int FAILURES_BEFORE_CODE = 3;

    public static class User {
        public final int id;
        public String name;
        public String password;
        public String mobile = "";
        public boolean mobileLogin;
        public boolean oneKey;
        public int sex;
        public int type = 1;
        public String nickName = "";
        public String email = "", securePassword = "";
        /** Not activated yet: sign-in answers 20114 with the activation page. */
        public boolean inactive;
        String channelKey;
        String loginToken;
        boolean fresh;
        public int failures;
        /** Birthday, area, real name and password state, changed through AccountManage. */
        final AccountManage.Profile profile = new AccountManage.Profile();

        User(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    private final List<User> users = new ArrayList<User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> imageCodes = new HashMap<String, String>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    /** The third-party accounts (UserType:OpenID) bound to accounts (AccountManage binds them), by account id. */
    final Map<String, Integer> thirdBound = new ConcurrentHashMap<String, Integer>();
    private String lastImageCode;
    /** What the real-name configuration answers for IsOpen (the real-name dialog after sign-in and before pay). */
    public boolean realNameOpen;

    Accounts() {
        on("login/authorizeandcurrentuser", this::signIn);
        on("Login/ReCheck", this::recheck);
        on("user/VaildCode", this::imageCode);
        on("Register/CheckUserNameExist", c -> ok(find(c.param("UserName", "Name")) != null));
        on("Register/CheckMobileExist", c -> ok(byMobile(c.param("Mobile", "MobilePhone", "Phone")) != null));
        on("Register/SendSmsCode", this::registerSmsCode);
        on("Register/Register", this::register);
        on("User/SendSmsCode", this::smsCode);
        on("User/SendSmsCodeNoLogin", this::smsCode);
        on("User/SendLoginOrRegisterSmsCode", this::loginOrRegisterSmsCode);
        on("User/IsOpenMobileLoginByMobile", this::isOpenMobileLogin);
    }

    // ---- what tests read and set ----

    /** An account made the way the registration would make it. */
    public synchronized User register(String name, String password) {
        User user = new User(100000 + users.size() + 1, name, password);
        users.add(user);
        return user;
    }

    public synchronized User user(String nameOrMobile) {
        return find(nameOrMobile);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The text of the last image code handed out, or null. */
    public synchronized String imageCode() {
        return lastImageCode;
    }

    // ---- the endpoints ----

    @Override
    String answer(Call call) throws Exception {
        if (call.host.startsWith("oauthlogin.") && call.path.endsWith(".aspx")) {
            synchronized (this) {
                return pluginLogin(call).toString();
            }
        }
        if (call.host.startsWith("rnrconfigapi.")) {
            return ok(new JSONObject().put("AllowDefault", false).put("IsForce", false).put("IsOpen", realNameOpen))
                    .toString();
        }
        return super.answer(call);
    }

    private JSONObject signIn(Call c) throws Exception {
        JSONObject oauth = c.object("OAuthInfo");
        User user;
        if (oauth != null) {
            String key = oauth.optString("UserType") + ":" + oauth.optString("OpenID");
            if (oauth.optString("OpenID").isEmpty() || oauth.optString("AccessToken").isEmpty()) {
                return fail(20110, "第三方授权信息无效");
            }
            user = byThird(key);
            if (user == null) {
                user = channelUser(key, oauth.optInt("UserType") == 11 ? "wx" : "qq");
                user.type = 64;
            }
        } else {
            String name = c.param("UserName", "Username", "LoginName", "Account", "Mobile");
            String password = c.param("Password", "Pwd", "LoginToken", "Token");
            String code = c.param("VerifyCode", "SmsCode", "Code", "ValidCode");
            String codeId = c.param("CodeID", "CodeId", "VerifyCodeID", "VerifyCodeId");
            if (name == null) {
                return fail(20101, "用户名不能为空");
            }
            if (password == null) {
                user = byMobile(name);
                if (code == null || !code.equals(smsCodes.get(name))) {
                    return fail(20106, "短信验证码错误");
                }
                if (user == null || !user.mobileLogin) {
                    return fail(30109, "该手机号未开通手机登录");
                }
                smsCodes.remove(name);
            } else {
                user = find(name);
                if (user == null) {
                    return fail(20101, "用户不存在");
                }
                if (user.failures >= FAILURES_BEFORE_CODE) {
                    String expected = codeId == null ? null : imageCodes.remove(codeId);
                    if (code == null || !code.equalsIgnoreCase(expected)) {
                        return fail(20120, "请输入正确的验证码");
                    }
                }
                if (!password.equals(user.password) && !password.equals(user.loginToken)) {
                    user.failures++;
                    return user.failures >= FAILURES_BEFORE_CODE
                            ? fail(20121, "密码错误次数过多，请输入验证码") : fail(20102, "用户名或密码错误");
                }
            }
        }
        user.failures = 0;
        if (user.inactive) {
            return new JSONObject().put("StatusCode", 20114).put("Message", "账号需要激活").put("Data",
                    new JSONObject().put("ActiveUrl", "http://user.vendor.example/active.aspx?UserID=" + user.id));
        }
        boolean isNew = user.fresh;
        user.fresh = false;
        user.loginToken = token();
        String session = token();
        sessions.put(session, user);
        c.setCookie("CtSession", session);
        String area = user.profile.area;
        JSONObject info = new JSONObject().put("HandPhone", user.mobile).put("Password", "").put("Type", user.type)
                .put("Birthday", user.profile.birthday).put("Province", area.isEmpty() ? "" : area.substring(0, 2))
                .put("City", area.isEmpty() ? "" : area.substring(0, 4)).put("District", area).put("MailAddr", "")
                .put("OldPwd", user.type != 64 || user.profile.passwordSet ? "1" : ""); // a first password or not
        return ok(new JSONObject().put("UserID", user.id).put("UserName", user.name).put("Sex", user.sex)
                .put("NickName", user.nickName).put("TrueName", user.profile.trueName)
                .put("IDCard", user.profile.idCard).put("IsBindMobile", !user.mobile.isEmpty())
                .put("IsOneKeyRegHardInfo", user.oneKey).put("IsOpenMobileLogon", user.mobileLogin)
                .put("IsBindEmail", !user.email.isEmpty()).put("HasSecurePwd", !user.securePassword.isEmpty())
                .put("IsNewUser", isNew).put("AccessToken", token())
                .put("ExpiredTimestamp", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600))
                .put("LoginToken", user.loginToken).put("UserInfo", info).put("OpenUserInfo", JSONObject.NULL));
    }

    private JSONObject recheck(Call c) throws Exception {
        User user = find(c.param("UserName", "Username", "LoginName", "Account"));
        String password = c.param("Password", "Pwd", "LoginToken", "Token");
        if (user == null || password == null || !(password.equals(user.password) || password.equals(user.loginToken))) {
            return fail(20102, "用户名或密码错误");
        }
        return ok(null);
    }

    /** The channel (YSDK) login proxy: it answers the channel's session with a platform account and token. */
    private JSONObject pluginLogin(Call c) throws Exception {
        String session = c.param("code");
        String openId = c.param("openid", "uin");
        if (session == null || openId == null) {
            return new JSONObject().put("return_code", 1).put("message", "渠道登录信息无效");
        }
        String type = c.param("ut");
        User user = channelUser(type + ":" + openId, "11".equals(type) ? "wx" : "qq");
        user.loginToken = token();
        return new JSONObject().put("return_code", 0).put("message", "")
                .put("Data", new JSONObject().put("name", user.name).put("token", user.loginToken));
    }

    private JSONObject imageCode(Call c) throws Exception {
        String text = digits(4);
        String codeId = token();
        imageCodes.put(codeId, text);
        lastImageCode = text;
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return ok(new JSONObject().put("VerifyCodeImage", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("CodeID", codeId));
    }

    private JSONObject registerSmsCode(Call c) throws Exception {
        String mobile = c.param("Mobile", "MobilePhone", "Phone");
        if (!isMobile(mobile)) {
            return fail(30102, "手机号不符合规范");
        }
        if (byMobile(mobile) != null) {
            return fail(30109, "该手机号已被注册");
        }
        return sendSms(mobile);
    }

    private JSONObject smsCode(Call c) throws Exception {
        String mobile = c.param("Mobile", "MobilePhone", "Phone");
        User user = session(c);
        for (User u : users) {
            if (String.valueOf(u.id).equals(c.param("UserID"))) {
                user = u;
            }
        }
        if (mobile == null && user != null) {
            mobile = user.mobile;
        }
        if (!isMobile(mobile)) {
            return fail(30102, "手机号不符合规范");
        }
        return sendSms(mobile);
    }

    private JSONObject loginOrRegisterSmsCode(Call c) throws Exception {
        String mobile = c.param("Mobile", "MobilePhone", "Phone");
        if (!isMobile(mobile)) {
            return fail(30102, "手机号不符合规范");
        }
        User user = byMobile(mobile);
        if (user != null && !user.mobileLogin) {
            return fail(30109, "该手机号未开启手机登录");
        }
        sendSms(mobile);
        return ok(new JSONObject().put("IsOpenMobileLogin", user != null));
    }

    private JSONObject isOpenMobileLogin(Call c) throws Exception {
        User user = byMobile(c.param("Mobile", "MobilePhone", "Phone"));
        if (user == null || !user.mobileLogin) {
            return fail(30110, "该手机号未开通手机登录");
        }
        return ok(new JSONObject().put("UserName", user.name).put("UserID", user.id).put("Mobile", user.mobile));
    }

    private JSONObject register(Call c) throws Exception {
        String mobile = c.param("Mobile", "MobilePhone", "Phone");
        String name = c.param("UserName", "Username", "LoginName");
        String password = c.param("Password", "Pwd");
        User user;
        if (mobile != null) {
            String code = c.param("SmsCode", "VerifyCode", "Code", "ValidCode");
            if (code == null || !code.equals(smsCodes.get(mobile))) {
                return fail(30106, "短信验证码错误");
            }
            if (byMobile(mobile) != null || find(mobile) != null) {
                return fail(30109, "该手机号已被注册");
            }
            smsCodes.remove(mobile);
            user = register(mobile, password == null ? digits(8) : password);
            user.mobile = mobile;
            user.mobileLogin = true;
        } else if (name != null) {
            if (find(name) != null) {
                return fail(30101, "该登录名已被注册");
            }
            if (password == null) {
                return fail(30103, "密码不符合规范");
            }
            user = register(name, password);
        } else {
            do {
                name = "ct" + digits(8);
            } while (find(name) != null);
            user = register(name, digits(6));
            user.oneKey = true;
        }
        String nick = c.param("NickName", "Nick");
        if (nick != null) {
            user.nickName = nick;
        }
        return ok(new JSONObject().put("UserID", user.id).put("UserName", user.name)
                .put("Password", encodePassword(user.password)));
    }

    // ---- helpers ----

    private JSONObject sendSms(String mobile) throws Exception {
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("platform: SMS to " + mobile + ": " + code);
        return ok(null);
    }

    /** The registration answers the password in the form StringUtil.decodeString reads (Base64 of UTF-8). */
    private static String encodePassword(String password) throws Exception {
        return Base64.getEncoder().encodeToString(password.getBytes("UTF-8"));
    }

    private User channelUser(String key, String prefix) {
        User known = byThird(key);
        if (known != null) {
            return known;
        }
        String name;
        do {
            name = prefix + digits(8);
        } while (find(name) != null);
        User user = register(name, token());
        user.channelKey = key;
        user.fresh = true;
        return user;
    }

    /** The account a third-party account (UserType:OpenID) signs in to: the one it is bound to or was made for. */
    synchronized User byThird(String key) {
        Integer bound = thirdBound.get(key);
        if (bound != null) {
            return byId(bound);
        }
        for (User user : users) {
            if (key.equals(user.channelKey)) {
                return user;
            }
        }
        return null;
    }

    private User find(String nameOrMobile) {
        if (nameOrMobile == null) {
            return null;
        }
        for (User user : users) {
            if (user.name.equalsIgnoreCase(nameOrMobile)) {
                return user;
            }
        }
        User user = byMobile(nameOrMobile);
        return user != null && user.mobileLogin ? user : null;
    }

    /** The signed-in user of a call (its CtSession cookie), or null. */
    User session(Call c) {
        return sessions.get(String.valueOf(c.cookie("CtSession")));
    }

    public synchronized User byId(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User user : users) {
            if (mobile != null && !user.mobile.isEmpty() && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
