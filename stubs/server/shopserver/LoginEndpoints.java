// Part of the stand-in for the shop's server (which cannot be had here): login, picture and SMS
// codes, WeChat sign-in, binding a phone, and the logged-in user's info.
package shopserver;

import java.util.Base64;
import java.util.Map;

/**
 * login/api/LoginApi, ApiRequests.checkNeedVcode/sendVerifyCode, mine/network/MemberApi.getUserInfo.
 */
final class LoginEndpoints {

    /** The code on which LoginPresenter shows the picture-code row and loads a captcha. */
    static final String NEED_PICTURE_CODE = "120100040";

    private LoginEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/usercenter/vcode/needVcode", LoginEndpoints::needVcode);
        s.on("api/usercenter/vcode/getVcode", LoginEndpoints::getVcode);
        s.on("api/usercenter/mobile/sendCode", LoginEndpoints::sendCode);
        s.on("api/auth/login", LoginEndpoints::login);
        s.on("api/auth/authorize", LoginEndpoints::authorize);
        s.on("api/usercenter/bundleMobile", LoginEndpoints::bindMobile);
        s.on("api/usercenter/userinfo/getUserInfo", LoginEndpoints::userInfo);
    }

    /**
     * {sendType[, mobile]} → NeedVcodeBean {needVcode: "1"|"0"}. The app sends only sendType, so the
     * phone is the one this client (ClientInfo) last asked codes for, unless the body names one.
     */
    static Object needVcode(Request call) {
        String mobile = call.str("mobile");
        if (mobile.isEmpty()) {
            String last = call.state.lastMobileOfClient.get(call.clientKey());
            mobile = last == null ? "" : last;
        }
        return needVcodeBean(call.state, mobile);
    }

    private static Map<String, Object> needVcodeBean(ShopState state, String mobile) {
        return ShopServer.obj("needVcode", needsPictureCode(state, mobile) ? "1" : "0");
    }

    private static boolean needsPictureCode(ShopState state, String mobile) {
        Integer sent = state.smsSends.get(mobile);
        return sent != null && sent >= ShopState.SMS_SENDS_BEFORE_CAPTCHA;
    }

    /** {sendType} → a Base64 PNG (String) of a new 4-digit picture code, kept for this client and sendType. */
    static Object getVcode(Request call) {
        String code = call.state.digits(4);
        call.state.captchas.put(captchaKey(call), code);
        call.state.lastCaptcha = code;
        System.out.println("Picture code for " + call.clientKey() + ": " + code);
        return Base64.getEncoder().encodeToString(Images.captcha(code));
    }

    private static String captchaKey(Request call) {
        return call.clientKey() + ":" + call.str("sendType");
    }

    /**
     * {mobile, vcode, sendType} → NeedVcodeBean (whether the next send needs a picture code).
     * When the phone already had 3 codes, {@code vcode} must be this client's picture code (used
     * once); else code 120100040. Makes a 6-digit SMS code, keeps and prints it.
     */
    static Object sendCode(Request call) {
        ShopState state = call.state;
        String mobile = checkedMobile(call.str("mobile"));
        if (needsPictureCode(state, mobile)) {
            String expected = state.captchas.remove(captchaKey(call));
            String given = call.str("vcode");
            if (given.isEmpty()) {
                throw new ApiError(NEED_PICTURE_CODE, "请输入图形验证码");
            }
            if (expected == null || !expected.equals(given)) {
                throw new ApiError(NEED_PICTURE_CODE, "图形验证码错误");
            }
        }
        String code = state.digits(6);
        state.smsCodes.put(mobile, new ShopState.SmsCode(code, System.currentTimeMillis()));
        Integer sent = state.smsSends.get(mobile);
        state.smsSends.put(mobile, sent == null ? 1 : sent + 1);
        state.lastMobileOfClient.put(call.clientKey(), mobile);
        System.out.println("SMS code for " + mobile + ": " + code);
        return needVcodeBean(state, mobile);
    }

    /** {mobile, msgCode} → LoginBean; finds or creates the user of the phone and opens a session. */
    static Object login(Request call) {
        ShopState state = call.state;
        String mobile = checkedMobile(call.str("mobile"));
        useSmsCode(state, mobile, call.str("msgCode"));
        ShopState.User user = state.userByMobile(mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = state.createUser(mobile, null);
        }
        return loginBean(state, user, state.newSession(user), isNew);
    }

    /**
     * {openId, accessToken} (from the WeChat sign-in) → LoginBean; finds or creates the user bound
     * to the openid.
     */
    static Object authorize(Request call) {
        ShopState state = call.state;
        String openId = call.str("openId", "openid");
        if (openId.isEmpty() || call.str("accessToken", "access_token").isEmpty()) {
            throw new ApiError("1004", "微信授权失败，请重试");
        }
        ShopState.User user = state.userByOpenId(openId);
        boolean isNew = user == null;
        if (isNew) {
            user = state.createUser(null, openId);
        }
        return loginBean(state, user, state.newSession(user), isNew);
    }

    /** Needs login. {mobile, msgCode} → LoginBean of the user, now with that phone. */
    static Object bindMobile(Request call) {
        ShopState state = call.state;
        ShopState.User user = call.requireUser();
        String mobile = checkedMobile(call.str("mobile"));
        ShopState.User other = state.userByMobile(mobile);
        if (other != null && other != user) {
            throw new ApiError("1003", "该手机号已绑定其他账号");
        }
        useSmsCode(state, mobile, call.str("msgCode"));
        user.mobile = mobile;
        return loginBean(state, user, call.header("AccessToken"), false);
    }

    /**
     * Needs login. {userIdList, accessType} → UserBean of the first listed known user (else the
     * logged-in one). UserBean extends ApiResponse and getUserInfoCall returns it whole, while the
     * readers take {@code datas}: so the fields go in datas and at the top level.
     */
    static Object userInfo(Request call) {
        ShopState.User me = call.requireUser();
        ShopState.User user = me;
        if (call.obj().has("userIdList") && call.obj().get("userIdList").isJsonArray()) {
            for (com.google.gson.JsonElement id : call.obj().getAsJsonArray("userIdList")) {
                ShopState.User u = id.isJsonPrimitive() ? call.state.userById(id.getAsString()) : null;
                if (u != null) {
                    user = u;
                    break;
                }
            }
        }
        String token = user == me ? call.header("AccessToken") : null;
        Map<String, Object> bean = userBean(call, user, token);
        return Reply.withTopLevel(bean, bean);
    }

    static Map<String, Object> userBean(Request call, ShopState.User u, String token) {
        return ShopServer.obj(
                "token", token,
                "ucToken", token,
                "userType", u.userLevel,
                "nickname", u.nickname,
                "avatar", call.abs(u.avatar),
                "userLevel", u.userLevel,
                "shopId", u.shopId,
                "isAuthenticated", u.isAuthenticated,
                "wechatId", u.wechatId,
                "mobile", u.mobile,
                "inviteCode", u.inviteCode,
                "username", u.realName != null ? u.realName : u.mobile != null ? u.mobile : u.nickname,
                "certificateNumber", u.certificateNumber,
                "alreadySetPaymentPwd", u.alreadySetPaymentPwd,
                "isKernel", u.isKernel,
                "bornDate", u.bornDate,
                "gender", u.gender,
                "channelSource", u.channelSource,
                "belongUserId", u.belongUserId);
    }

    /** login/bean/LoginBean. */
    private static Map<String, Object> loginBean(ShopState state, ShopState.User u, String token, boolean isNew) {
        return ShopServer.obj(
                "accessToken", token,
                "userId", u.userId,
                "userLevel", u.userLevel,
                "isNewUser", isNew ? "1" : "0",
                "isKernel", String.valueOf(u.isKernel),
                "needVcode", needsPictureCode(state, u.mobile == null ? "" : u.mobile) ? "1" : "0",
                "sendAmount", isNew ? state.newUserGift : "0");
    }

    private static String checkedMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("1002", "请输入正确的手机号");
        }
        return mobile;
    }

    /** Checks the SMS code of the phone and uses it up; code 1001 when wrong or expired. */
    static void useSmsCode(ShopState state, String mobile, String given) {
        ShopState.SmsCode code = state.smsCodes.get(mobile);
        if (given.isEmpty()) {
            throw new ApiError("1001", "请输入验证码");
        }
        if (code == null || code.used || !code.code.equals(given)) {
            throw new ApiError("1001", "验证码错误");
        }
        if (System.currentTimeMillis() - code.madeAt > ShopState.SMS_CODE_LIFETIME_MILLIS) {
            throw new ApiError("1001", "验证码已过期，请重新获取");
        }
        code.used = true;
    }
}
