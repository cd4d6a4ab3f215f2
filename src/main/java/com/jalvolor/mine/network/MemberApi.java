/*
 * Declares Retrofit POST endpoints for member features: profile read and update, pay password,
 * mentor, income and order counts, identification, verification codes, withdrawals, WeChat
 * binding, agent qualification and coupons. MemberRepository calls each of them and supplies every
 * body. Most responses arrive wrapped in ApiResponse, but modifyUserInfo and bindWeChat yield
 * their bean directly, so observers of those two must expect the unwrapped type.
 */
package com.jalvolor.mine.network;

import io.reactivex.Observable;

import com.jalvolor.mine.bean.AgentQualificationOut;
import com.jalvolor.mine.bean.AgentWithdrawBean;
import com.jalvolor.mine.bean.AgentWithdrawSucc;
import com.jalvolor.mine.bean.BindWxBean;
import com.jalvolor.mine.bean.IdentificationBean;
import com.jalvolor.mine.bean.IncomeInfoBean;
import com.jalvolor.mine.bean.MyCoupon;
import com.jalvolor.mine.bean.OrderNumBean;
import com.jalvolor.mine.bean.SetPayPwdBean;
import com.jalvolor.mine.bean.TutorInfoBean;
import com.jalvolor.mine.bean.WithdrawVo;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.UserBean;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Most calls return `Observable` and go through the repository transformer; getUserInfoCall returns a
 * Retrofit Call so the repository can wrap it with fromRawCall.
 */
public interface MemberApi {

    String EMPTY = "";

    /**
     * 获取用户信息
     */
    @POST("api/usercenter/userinfo/getUserInfo")
    Call<UserBean> getUserInfoCall(@Body JSONObject param);

    /**
     * 获取用户信息
     */
    @POST("api/usercenter/userinfo/getUserInfo")
    Observable<ApiResponse<UserBean>> getUserInfo(@Body JSONObject param);

    /**
     * 修改用户信息
     */
    @POST("api/usercenter/userinfo/modifyUserInfo")
    Observable<UserBean> modifyUserInfo(@Body JSONObject param);

    /**
     * 设置支付密码
     */
    @POST("api/v1/makerMember/setPayPwd")
    Observable<ApiResponse<SetPayPwdBean>> setPayPassword(@Body JSONObject param);

    /**
     * 查导师信息
     */
    @POST("api/v1/makerMentor/searchUserMentor")
    Observable<ApiResponse<TutorInfoBean>> searchTutorInfo(@Body JSONObject param);

    /**
     * The payload is an IncomeInfoBean; MemberRepository.getIncomeInfo posts an empty JSONObject
     * here.
     */
    @POST("api/v1/makerAccount/getMemberAccountStatisticsInfoV2")
    Observable<ApiResponse<IncomeInfoBean>> getIncomeInfo(@Body JSONObject param);

    /**
     * The payload is an OrderNumBean; the repository sends an empty JSONObject because the request
     * needs no fields.
     */
    @POST("api/oms/so/my/countOrderNumByOrderStatus")
    Observable<ApiResponse<OrderNumBean>> countOrderNum(@Body JSONObject param);

    /**
     * The payload is a list, so an observer gets List<IdentificationBean>; the body carries userId
     * and accessType.
     */
    @POST("api/usercenter/userinfo/gainIdentificationList")
    Observable<ApiResponse<List<IdentificationBean>>> getIdentificationList(@Body JSONObject param);

    /**
     * The payload is a plain String, and the request carries only a sendType.
     */
    @POST("api/usercenter/vcode/getVcode")
    Observable<ApiResponse<String>> getVerificationCode(@Body JSONObject param);

    /**
     * 极客提现明细查询
     */
    @POST("api/v1/makerMember/geekWithDrawals")
    Observable<ApiResponse<WithdrawVo>> queryGeekWithdraw(@Body JSONObject param);

    /**
     * 提交极客提现申请
     */
    @POST("api/v1/makerMember/geekWithDrawalsDetail")
    Observable<ApiResponse<Object>> submitGeekWithdraw(@Body JSONObject param);

    /**
     * 绑定微信号
     */
    @POST("/api/usercenter/bundleWeiXin")
    Observable<BindWxBean> bindWeChat(@Body JSONObject param);

    /**
     * 代言人提现
     */
    @POST("api/v1/makerMember/agentWithDrawals")
    Observable<ApiResponse<AgentWithdrawBean>> requestAgentWithdraw(@Body JSONObject param);

    /**
     * 代言人提现详情
     */
    @POST("api/v1/makerMember/agentWithDrawalsDetail")
    Observable<ApiResponse<String>> getAgentWithdrawDetail(@Body JSONObject param);

    /**
     * 代言人提现成功状态
     */
    @POST("api/v1/makerMember/agentWithDrawalsSuccessStatus")
    Observable<ApiResponse<AgentWithdrawSucc>> queryAgentWithdrawStatus(@Body String memberWithDrawalsId);

    /**
     * 提交代言人资质
     */
    @POST("api/supplier-api/agent/submit")
    Observable<ApiResponse<Object>> submitAgentQualification(@Body JSONObject param);

    /**
     * Returns the same AgentQualificationOut type that submitAgentQualification flattens into its
     * request body.
     */
    @POST("api/supplier-api/agent/detail")
    Observable<ApiResponse<AgentQualificationOut>> getAgentQualification(@Body JSONObject param);

    /**
     * The status arrives as an Integer inside ApiResponse; nothing in this code maps its values to
     * meanings.
     */
    @POST("api/supplier-api/agent/getAgentAuthenticateStatus")
    Observable<ApiResponse<Integer>> getAgentAuthStatus(@Body JSONObject param);

    /**
     *  查询卡券列表
     */
    @POST("/api/v1/coupon/queryMyCoupons")
    Observable<ApiResponse<MyCoupon>> queryMyCoupons(@Body JSONObject param);

    /**
     * Answers with the same MyCoupon type as queryMyCoupons, although the request names only one
     * couponId.
     */
    @POST("/api/v1/coupon/share/couponShare")
    Observable<ApiResponse<MyCoupon>> shareCoupon(@Body JSONObject param);
}
