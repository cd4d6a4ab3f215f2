// Part of the stand-in for the shop's server (which cannot be had here): the profile tab, personal
// info, account security (pay password, real name, cross-border ID records), agent qualification
// and the file centre's upload.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Endpoints of com.jalvolor.mine's MemberApi and of the ApiRequests calls its screens make. */
final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(ShopServer s) {
        s.on("api/v1/makerAccount/getMemberAccountStatisticsInfoV2", MineEndpoints::account);
        s.on("api/oms/so/my/countOrderNumByOrderStatus", MineEndpoints::orderCounts);
        s.on("api/cms/systemConfig/queryConfigValue", MineEndpoints::configValue);
        s.on("api/usercenter/userinfo/modifyUserInfo", MineEndpoints::modifyUserInfo);
        s.on("api/usercenter/userinfo/getFcToken", MineEndpoints::fcToken);
        s.on("api/usercenter/userinfo/getFcTokenForIdCard", MineEndpoints::fcToken);
        s.on("api/usercenter/bundleWeiXin", MineEndpoints::bindWeChat);
        s.on("api/v1/makerMember/setPayPwd", MineEndpoints::setPayPwd);
        s.on("api/usercenter/userinfo/verifyIdentityCard", MineEndpoints::verifyIdentityCard);
        s.on("api/usercenter/userinfo/gainIdentificationList", MineEndpoints::identificationList);
        s.on("api/supplier-api/agent/getAgentAuthenticateStatus", MineEndpoints::agentStatus);
        s.on("api/supplier-api/agent/detail", MineEndpoints::agentDetail);
        s.on("api/supplier-api/agent/submit", MineEndpoints::agentSubmit);
    }

    /** Needs login. → IncomeInfoBean of the user (zeros when the user has no account yet). */
    static Object account(Request call) {
        ShopState.User u = call.requireUser();
        Map<String, Object> account = call.state.memberAccounts.get(u.userId);
        return account != null ? account : ShopServer.obj("remainingAcount", "0.00", "monthTotalAmount", "0.00",
                "unableAmount", "0.00", "totalAmount", "0.00", "withdrawStatus", 1);
    }

    /** Needs login. → OrderNumBean: the user's orders (those my_order lists) counted by status 1/2/3. */
    static Object orderCounts(Request call) {
        ShopState.User u = call.requireUser();
        int[] n = new int[6];
        for (ShopState.Order o : call.state.orders) {
            OrderEndpoints.expire(o);
            if (o.userId.equals(u.userId)) n[o.status]++;
        }
        return ShopServer.obj("paidingNum", n[1], "deliveringNum", n[2], "receivingNum", n[3]);
    }

    /** {configKey} → the configured Boolean, null when the key is unknown. */
    static Object configValue(Request call) {
        return call.state.systemConfig.get(call.str("configKey"));
    }

    /** Needs login. {avatar, nickname, gender, bornDate} → UserBean; empty fields keep their value. */
    static Object modifyUserInfo(Request call) {
        ShopState.User u = call.requireUser();
        String nickname = call.str("nickname");
        String gender = call.str("gender");
        String bornDate = call.str("bornDate");
        if (nickname.length() > 20) {
            throw new ApiError("1101", "昵称不能超过20个字");
        }
        if (!gender.isEmpty() && !gender.matches("[123]")) {
            throw new ApiError("1102", "性别不正确");
        }
        if (!bornDate.isEmpty() && (!bornDate.matches("\\d{4}-\\d{2}-\\d{2}")
                || bornDate.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())) > 0)) {
            throw new ApiError("1103", "生日不正确");
        }
        if (!call.str("avatar").isEmpty()) u.avatar = call.str("avatar");
        if (!nickname.isEmpty()) u.nickname = nickname;
        if (!gender.isEmpty()) u.gender = Integer.parseInt(gender);
        if (!bornDate.isEmpty()) u.bornDate = bornDate;
        Map<String, Object> bean = LoginEndpoints.userBean(call, u, call.header("AccessToken"));
        return Reply.withTopLevel(bean, bean);
    }

    /** Needs login. → a one-time token for the next upload to the file centre. */
    static Object fcToken(Request call) {
        call.requireUser();
        String token = "fc" + call.state.hex(8);
        call.state.fcTokens.put(token, 1);
        return token;
    }

    /** Needs login. {accessToken, openId} → binds the WeChat account to the user. */
    static Object bindWeChat(Request call) {
        ShopState.User u = call.requireUser();
        String openId = call.str("openId");
        if (openId.isEmpty() || call.str("accessToken").isEmpty()) {
            throw new ApiError("1004", "微信授权失败，请重试");
        }
        ShopState.User other = call.state.userByOpenId(openId);
        if (other != null && other != u) {
            throw new ApiError("1005", "该微信已绑定其他账号");
        }
        u.wechatOpenId = openId;
        u.wechatId = "wx_" + openId.substring(Math.max(0, openId.length() - 6));
        return null;
    }

    /**
     * Needs login. {payPwd, verificationCode} → SetPayPwdBean. Six digits, not all the same. A user
     * who has a pay password must send the old one or the SMS code sent to the account's phone; with
     * no check code, the code just sent to that phone (the login screen's forgot-pay-password page
     * sends one and does not pass it on) is used up instead.
     */
    static Object setPayPwd(Request call) {
        ShopState.User u = call.requireUser();
        String pwd = call.str("payPwd");
        String check = call.str("verificationCode");
        if (!pwd.matches("\\d{6}") || pwd.matches("(\\d)\\1{5}")) {
            throw new ApiError("1301", "支付密码须为6位不全相同的数字");
        }
        if (u.alreadySetPaymentPwd == 1 && !(u.payPwd != null && u.payPwd.equals(check))) {
            ShopState.SmsCode sent = u.mobile == null ? null : call.state.smsCodes.get(u.mobile);
            if (check.isEmpty() && sent != null && !sent.used) {
                check = sent.code;
            }
            if (check.isEmpty()) {
                throw new ApiError("1302", "请输入原支付密码或验证码");
            }
            LoginEndpoints.useSmsCode(call.state, u.mobile == null ? "" : u.mobile, check);
        }
        u.payPwd = pwd;
        u.alreadySetPaymentPwd = 1;
        return ShopServer.obj("result", true);
    }

    /**
     * Needs login. isGlobalFlag 0: real-name check of the account (optype 1, with the SMS code of
     * the phone when needCheckCode). isGlobalFlag 1: cross-border ID records, optype 1 create,
     * 2 update the photos, 3 delete. → VerifyBean; a name/number that fails the check answers
     * verifyResult false.
     */
    static Object verifyIdentityCard(Request call) {
        ShopState.User u = call.requireUser();
        ShopState state = call.state;
        JsonObject o = call.obj();
        if (o.has("addressId")) {
            return AddressEndpoints.receiverIdentity(call); // an order's receiver
        }
        int optype = (int) call.num("optype", 1);
        if (call.num("isGlobalFlag", 0) == 0) {
            String fail = idProblem(call.str("name"), call.str("idCard"));
            if (fail != null) {
                return verifyBean(false, fail);
            }
            if (o.has("needCheckCode") && o.get("needCheckCode").getAsBoolean()) {
                LoginEndpoints.useSmsCode(state, call.str("mobile"), call.str("code"));
            }
            u.realName = call.str("name");
            u.certificateNumber = call.str("idCard").toUpperCase();
            u.isAuthenticated = 1;
            return verifyBean(true, "实名认证成功");
        }
        if (optype == 1) {
            String fail = idProblem(call.str("name"), call.str("idCard"));
            if (fail != null) {
                return verifyBean(false, fail);
            }
            ShopState.IdRecord r = new ShopState.IdRecord();
            int max = 0;
            for (ShopState.IdRecord x : state.idRecords) max = Math.max(max, x.id);
            r.id = max + 1;
            r.userId = u.userId;
            r.username = call.str("name");
            r.certificateNumber = call.str("idCard").toUpperCase();
            r.frontViewPic = call.str("frontOfIdCard");
            r.backViewPic = call.str("backOfIdCard");
            state.idRecords.add(r);
            return verifyBean(true, "添加成功");
        }
        ShopState.IdRecord r = null;
        for (ShopState.IdRecord x : state.idRecords) {
            if (String.valueOf(x.id).equals(call.str("id")) && x.userId.equals(u.userId)) r = x;
        }
        if (r == null) {
            return verifyBean(false, "认证信息不存在");
        }
        if (optype == 3) {
            state.idRecords.remove(r);
            return verifyBean(true, "删除成功");
        }
        r.frontViewPic = call.str("frontOfIdCard");
        r.backViewPic = call.str("backOfIdCard");
        return verifyBean(true, "保存成功");
    }

    /** Null when the name is given and the number is a valid 18-character ID (check digit). */
    static String idProblem(String name, String idCard) {
        if (name.isEmpty()) {
            return "请输入真实姓名";
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式不正确";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idCard.charAt(i) - '0') * weights[i];
        char check = "10X98765432".charAt(sum % 11);
        return Character.toUpperCase(idCard.charAt(17)) == check ? null : "身份证号码与姓名不匹配";
    }

    private static Object verifyBean(boolean ok, String msg) {
        return ShopServer.obj("verifyResult", ok, "verifyMsg", msg);
    }

    /** Needs login. {userId} → the user's cross-border ID records. */
    static Object identificationList(Request call) {
        ShopState.User u = call.requireUser();
        List<Object> list = new ArrayList<>();
        for (ShopState.IdRecord r : call.state.idRecords) {
            if (!r.userId.equals(u.userId)) continue;
            list.add(ShopServer.obj("id", r.id, "userUniqueId", r.userId, "username", r.username,
                    "certificateNumber", r.certificateNumber, "certificateType", 1, "isAuthenticated", 1,
                    "frontViewPic", call.abs(r.frontViewPic), "backViewPic", call.abs(r.backViewPic), "isSelf", 0));
        }
        return list;
    }

    /** Needs login. → the agent audit status: 0 not submitted, 1 in review, 2 passed. */
    static Object agentStatus(Request call) {
        return call.requireUser().agentAuditStatus;
    }

    /** Needs login. → the submitted AgentQualificationOut (place names from the ids), null before a submit. */
    static Object agentDetail(Request call) {
        JsonObject q = call.requireUser().agentQualification;
        if (q == null) {
            return null;
        }
        JsonObject detail = q.deepCopy();
        for (String level : new String[]{"Province", "City", "County", "Area"}) {
            JsonElement id = q.get("company" + level + "Id");
            for (ShopState.Region r : call.state.regions) {
                if (id != null && id.isJsonPrimitive() && String.valueOf(r.addrId).equals(id.getAsString())) {
                    detail.addProperty("company" + level + "Name", r.addrName);
                }
            }
        }
        return detail;
    }

    /** Needs login; agents only. AgentQualificationOut with 3 documents → stored, status "in review". */
    static Object agentSubmit(Request call) {
        ShopState.User u = call.requireUser();
        JsonObject o = call.obj();
        if (u.userLevel != 3) {
            throw new ApiError("1401", "仅代理商可提交资质认证");
        }
        if (u.agentAuditStatus != 0) {
            throw new ApiError("1402", "资质已提交，请勿重复提交");
        }
        for (String key : new String[]{"companyName", "companyLicenseNo", "contactName", "contactMobile",
                "companyAddress", "bankName", "bankAccount", "bankAccountName", "bankUnionAccount", "companyProvinceId"}) {
            if (call.str(key).isEmpty()) {
                throw new ApiError("1403", "请完整填写资质信息");
            }
        }
        JsonElement docs = o.get("qualificationList");
        if (docs == null || !docs.isJsonArray() || docs.getAsJsonArray().size() != 3) {
            throw new ApiError("1404", "请上传全部资质文件");
        }
        u.agentQualification = o.deepCopy();
        u.agentAuditStatus = 1;
        return null;
    }
}
