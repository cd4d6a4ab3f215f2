/*
 * Builds request bodies for member features and sends them through MemberApi. Each public method
 * fills a JSONObject, or passes a String or a caller-supplied object, then takes the Observable
 * from the inherited apiService, composes the UserManager transformer and subscribes the given
 * ResponseObserver. That observer is the only way a result reaches the caller. The single
 * exception to this path is queryUsersInfo, which routes a raw Retrofit Call through fromRawCall
 * before applying the same transformer.
 */
package com.jalvolor.mine.network;

import com.jalvolor.mine.bean.AgentQualificationOut;
import com.jalvolor.mine.bean.QualificationOut;
import com.jalvolor.mine.bean.WithdrawParam;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.BeanUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRepository extends BaseRepository<MemberApi> {

    private static MemberRepository instance;

    /**
     * Uses the same locking as AftersalesRepository: every call locks the class, the first call
     * builds the instance and later calls return it.
     */
    public static MemberRepository getInstance() {
        synchronized (MemberRepository.class) {
            if (instance == null) {
                instance = new MemberRepository();
            }
        }
        return instance;
    }

    @Override
    protected Class<MemberApi> getServiceClass() {
        return MemberApi.class;
    }

    /**
     * 修改用户信息
     */
    public void updateUserInfo(String avatar, String nickName, String gender,
                               String bornDate, ResponseObserver mro) {
        JSONObject param = new JSONObject();
        try {
            param.put("avatar", avatar);
            // The wire key is the all-lowercase nickname even though the argument is nickName;
            // renaming the key changes what the server receives.
            param.put("nickname", nickName);
            param.put("gender", gender);
            param.put("bornDate", bornDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stream going into the transformer carries a bare UserBean rather than an
        // ApiResponse.
        apiService.modifyUserInfo(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(mro);
    }


    /**
     * 批量获取用户信息
     */
    public void queryUsersInfo(List<String> userIdList, String accessType, ResponseObserver rpo){
        JSONObject param = new JSONObject();
        try {
            JSONArray userId= new JSONArray();
            // Ids are copied into the JSON array in list order. An empty list sends an empty
            // userIdList, while a null list throws NullPointerException, which the JSONException
            // catch does not handle.
            for (String item:userIdList) {
                userId.put(item);
            }
            param.put("userIdList", userId);
            param.put("accessType", accessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the same body as fetchUsersInfo, but through the Call-returning getUserInfoCall,
        // wrapped by fromRawCall with the name "getUserInfo" and UserBean.class, so rpo gets what
        // that wrapper emits rather than the getUserInfo Observable.
        fromRawCall("getUserInfo", UserBean.class, apiService.getUserInfoCall(param))
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 设置支付密码
     */
    public void setPayPassword(String payPwd,String verCode,ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            param.put("payPwd", payPwd);
            param.put("verificationCode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.setPayPassword(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 查询导师信息
     */
    public void searchTutorInfo(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        // Retrofit rejects a null @Body, so endpoints without input still get an empty JSONObject;
        // getIncomeInfo, countOrderNum, requestAgentWithdraw, getAgentQualification and
        // getAgentAuthStatus do the same.
        apiService.searchTutorInfo(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 查询收益信息
     */
    public void getIncomeInfo(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        apiService.getIncomeInfo(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 查询订单数量
     */
    public void countOrderNum(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        apiService.countOrderNum(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 获取身份信息
     */
    public void getIdentificationList(String userId, String accessType, ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            param.put("userId", userId);
            param.put("accessType", accessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getIdentificationList(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String sendType, ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            param.put("sendType", sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getVerificationCode(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * Builds the same userIdList and accessType body as queryUsersInfo, but posts it through the
     * Observable-returning getUserInfo, so rpo sees the ApiResponse<UserBean> stream after the
     * transformer.
     */
    public void fetchUsersInfo(List<String> userIdList, String accessType, ResponseObserver rpo){
        JSONObject param = new JSONObject();
        try {
            JSONArray userId= new JSONArray();
            for (String item:userIdList) {
                userId.put(item);
            }
            param.put("userIdList", userId);
            param.put("accessType", accessType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getUserInfo(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }


    /**
     * 提交极客提现申请
     */
    public void submitGeekWithdraw(WithdrawParam param, ResponseObserver rpo){
        JSONObject pa= new JSONObject();
        try {
            // Only these four WithdrawParam values are sent; any other state on the bean never
            // reaches the request.
            pa.put("type", param.getType());
            pa.put("aliPayAccount", param.getAliPayAccount());
            pa.put("payPwd", param.getPayPwd());
            pa.put("submitMoney", param.getSubmitMoney());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.submitGeekWithdraw(pa)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 极客提现明细
     */
    public void queryGeekWithdraw(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            // The user id comes from UserManager rather than from an argument, so the request uses
            // whatever id UserManager returns at call time.
            param.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryGeekWithdraw(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 绑定微信号
     */
    public void bindWeChat(String acc, String accId, ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            param.put("accessToken", acc);
            param.put("openId", accId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.bindWeChat(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 代言人提现
     */
    public void requestAgentWithdraw(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        apiService.requestAgentWithdraw(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 代言人提现详情
     */
    public void getAgentWithdrawDetail(JSONObject param, ResponseObserver rpo){
        // The caller's JSONObject is posted unchanged; this method adds no fields to it.
        apiService.getAgentWithdrawDetail(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 代言人提现状态
     */
    public void queryAgentWithdrawStatus(String memberWithDrawalsId, ResponseObserver rpo){
        // The withdrawal id itself is the body rather than a field of a JSONObject.
        apiService.queryAgentWithdrawStatus(memberWithDrawalsId)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 提交代言人资质
     */
    public void submitAgentQualification(AgentQualificationOut out, ResponseObserver rpo){
        JSONObject param= new JSONObject();
        try {
            // If BeanUtil.toMap throws IllegalAccessException here, param is still the empty
            // object created above, and that empty body is sent.
            HashMap<String, Object> params = BeanUtil.toMap(out);
            // Replaces the empty object with one built from the bean's map, so each later put
            // overrides any value the map held under the same key.
            param= new JSONObject(params);
            //加入资质列表
            JSONArray qualificationList = new JSONArray();
            // Each QualificationOut is mapped the same way and added in order. A null
            // qualificationList throws NullPointerException, which neither catch handles. An
            // IllegalAccessException inside this loop leaves param holding the map values without
            // the puts below.
            for (QualificationOut qa: out.qualificationList) {
                HashMap<String, Object> paramItem = BeanUtil.toMap(qa);
                JSONObject qaItem= new JSONObject(paramItem);
                qualificationList.put(qaItem);
            }
            param.put("qualificationList", qualificationList);
            // These four puts run after the map copy, so each Id key ends up holding the matching
            // Name field from out, replacing any value the map had under that key.
            param.put("companyProvinceId", out.companyProvinceName);
            param.put("companyCityId", out.companyCityName);
            param.put("companyCountyId", out.companyCountyName);
            param.put("companyAreaId", out.companyAreaName);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.submitAgentQualification(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 获取代言人资质
     */
    public void getAgentQualification(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        apiService.getAgentQualification(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 获取代言人审核状态
     */
    public void getAgentAuthStatus(ResponseObserver rpo){
        JSONObject param= new JSONObject();
        apiService.getAgentAuthStatus(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    public void queryMyCoupons(int couponKind, int page, ResponseObserver rdo){
        JSONObject param= new JSONObject();
        try {
            // couponKind is sent as couponStatus and page as pageNo; unlike the after-sales list,
            // no page size is sent.
            param.put("couponStatus", couponKind);
            param.put("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryMyCoupons(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rdo);
    }

    /**
     * Posts only couponId; the reply is decoded as the same MyCoupon type that queryMyCoupons
     * uses.
     */
    public void shareCoupon(String couponId, ResponseObserver rdo){
        JSONObject param= new JSONObject();
        try {
            param.put("couponId", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.shareCoupon(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rdo);
    }

}
