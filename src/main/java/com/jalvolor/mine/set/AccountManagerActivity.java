/*
 * Shows the signed-in user's account settings: WeChat binding, phone, payment password, real-name
 * authentication and, only for users of level 3, an agent authentication row. initView wires the
 * row clicks and paints them from the shared static UserManager.userInfo through refreshUserView,
 * and initData asks the presenter for the agent audit status, which this activity receives as an
 * IntegerCallback in onResult. WeChat binding runs through the UMShareAPI authorization callbacks,
 * then the server bind call, then loadUserInfo, which replaces the cached user and repaints. The
 * payment password, identity and agent rows open routed screens for result, and onActivityResult
 * picks the row to update or the status to reload by request code.
 */
package com.jalvolor.mine.set;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.BindWxBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.mine.presenter.MessageCountPresenter;
import com.jalvolor.mine.set.setpwd.PayPwdPopupWindow;
import com.jalvolor.mine.callback.IntegerCallback;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号设置页面
 */
@Router("account_manager")
public class AccountManagerActivity extends BaseActivity<MessageCountPresenter> implements View.OnClickListener,
        IntegerCallback, UMAuthListener {

    private View wechatLayout;
    private TextView wechatTv;
    private TextView phoneTv;
    private LinearLayout payPwdLayout;
    private TextView payPwdTv;

    private PayPwdPopupWindow setPwdPopup;

    /**
     * Request codes tell onActivityResult which routed screen returned, so the three values must
     * stay distinct.
     */
    private static final int REQUEST_PAY_PWD = 999;
    private static final int REQUEST_IDENTITY_AUTH = 998;
    private static final int REQUEST_AGENT_AUTH = 997;

    //第三方登录
    private UMShareAPI shareApi;
    private ImageView phoneArrow;
    private ImageView wechatArrow;
    private TextView authenticationTv;
    private LinearLayout agentStatusLayout;
    private TextView agentStatusTv;
    private ImageView agentStatusIcon;
    private ImageView authStatusIcon;
    //代理认证状态
    private Integer agentAuditStatus;
    //微信昵称
    private String wechatName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void initPresenter() {
        presenter = new MessageCountPresenter(this);
    }

    @Override
    public void initView() {

        wechatLayout = findViewById(R.id.account_ll_wchat);
        View phoneLayout = findViewById(R.id.account_ll_phone);
        wechatTv = (TextView) findViewById(R.id.account_tv_wchat);
        phoneTv = (TextView) findViewById(R.id.account_tv_phone);
        payPwdLayout = (LinearLayout) findViewById(R.id.account_ll_pay_pwd);
        payPwdTv = (TextView) findViewById(R.id.account_tv_pwd);
        View bankLayout = findViewById(R.id.account_ll_bank);
        TextView bankTv = (TextView) findViewById(R.id.account_tv_bank);
        View authenticationLayout = findViewById(R.id.authentication_ll);
        phoneArrow = (ImageView) findViewById(R.id.bind_phone_arrow);
        wechatArrow = (ImageView)findViewById(R.id.bind_wechat_arrow);
        authenticationTv = (TextView) findViewById(R.id.authentication_tv);
        agentStatusLayout = (LinearLayout) findViewById(R.id.ll_agent_status);
        agentStatusIcon = (ImageView) findViewById(R.id.iv_agent_status);
        agentStatusTv = (TextView) findViewById(R.id.tv_agent_status);
        authStatusIcon = (ImageView)findViewById(R.id.iv_auth_status);
        agentStatusLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        payPwdLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        // Kept for the whole screen: onClick uses it both to check that WeChat is installed and to
        // start the authorization whose result comes back through the UMAuthListener methods
        // below.
        shareApi = UMShareAPI.get(this);
        //仅等级为3的用户显示代理认证入口
        if (UserManager.userInfo != null && UserManager.userInfo.getUserLevel() == 3) {
            // The agent row is visible only when a cached user exists and its level is exactly 3;
            // any other level or a missing user hides it.
            agentStatusLayout.setVisibility(View.VISIBLE);
        } else {
            agentStatusLayout.setVisibility(View.GONE);
        }

        //更新界面显示
        refreshUserView();
    }


    /**
     * Only the value 1 counts as set; 0 or any other code shows the unset text in the light grey
     * colour.
     */
    private void updatePayPwdStatus(int alreadySet) {
        if (alreadySet == 1) {
            //已设置
            payPwdTv.setText(R.string.already_set);
            payPwdTv.setTextColor(getResources().getColor(R.color.c_646464));
        } else {
            payPwdTv.setText(R.string.un_set);
            payPwdTv.setTextColor(getResources().getColor(R.color.c_cccccc));
        }
    }

    /**
     * 手机号状态
     */
    private void updatePhoneStatus(String phone  ,TextView tv,ImageView phoneArrow){
        // A null or empty phone shows the unbound text with the arrow; refreshUserView turns the
        // value "-1" into "" before calling, so "-1" is also shown as unbound.
        if (TextUtils.isEmpty(phone)){
            tv.setText(R.string.unbind);
            tv.setTextColor(getResources().getColor(R.color.c_cccccc));
            phoneArrow.setVisibility(View.VISIBLE);
        }
        else {
            tv.setText(phone);
            tv.setTextColor(getResources().getColor(R.color.c_646464));
            phoneArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the text and arrow, this toggles wechatLayout clickability, so once a nickname or id
     * is shown the row stops taking taps.
     */
    private void updateWechatStatus(String wechat , TextView tv,ImageView wechatArrow){
        if(TextUtils.isEmpty(wechat)){
            tv.setText(R.string.unbind);
            tv.setTextColor(getResources().getColor(R.color.c_cccccc));
            wechatArrow.setVisibility(View.VISIBLE);
            wechatLayout.setClickable(true);
        }else{
            tv.setText(wechat);
            tv.setTextColor(getResources().getColor(R.color.c_646464));
            wechatArrow.setVisibility(View.GONE);
            wechatLayout.setClickable(false);
        }
    }

    /**
     * The status is painted later in onResult; until then agentAuditStatus stays null.
     */
    @Override
    public void initData() {
        //获取代理状态
        presenter.loadAgentStatus();
    }

    @Override
    public void onClick(View v) {
        // Tapping the phone row does nothing.
        if (v.getId() == R.id.account_ll_phone) {
        } else if (v.getId() == R.id.account_ll_wchat) {
            // With no cached user the tap is ignored; authorization starts only when the cached
            // user has no WeChat id.
            if (UserManager.userInfo == null){
                return;
            }else if (TextUtils.isEmpty(UserManager.userInfo.getWechatId())){
                //仅当微信未绑定时才可执行此方法
                ViewUtils.debounceClick(wechatLayout);
                // The loading shown before authorization is dismissed in onComplete, onError or
                // onCancel.
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)){
                    //调起微信授权登录
                    showLoading();
                    shareApi.getPlatformInfo(AccountManagerActivity.this,SHARE_MEDIA.WEIXIN,AccountManagerActivity.this);
                }else {
                    ToastUtil.show("尚未安装微信，请先安装微信");
                }
            }
        } else if (v.getId() == R.id.account_ll_pay_pwd) {
            // Final so the popup listener can reuse it; isNew is 1 for a first-time setup and 2
            // when the popup's change action is chosen.
            final HashMap<String, Integer> params = new HashMap<>();
            // With no cached user the flow assumes no password exists and opens the first-time
            // setup.
            if (UserManager.userInfo == null) {
                params.put("isNew", 1);
                JalvolorRouter.openRouteForResult(this, "setting_pay_pwd", params, REQUEST_PAY_PWD);
                return;

            } else {

                // A value of exactly 1 means a password already exists, so a popup is shown first
                // instead of going straight to the setup screen.
                if (UserManager.userInfo.getAlreadySetPaymentPwd() == 1) {
                    //已设置
                    setPwdPopup = new PayPwdPopupWindow(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing here also fires the dismiss listener below, which
                            // restores the window alpha before the route opens.
                            setPwdPopup.dismiss();
                            //修改密码
                            params.put("isNew", 2);
                            //跳转到设置页面
                            JalvolorRouter.openRouteForResult(AccountManagerActivity.this, "setting_pay_pwd", params, REQUEST_PAY_PWD);
                        }
                    });

                    // Restores full opacity on any dismissal, undoing the 0.5 dimming applied
                    // right after showAtLocation.
                    setPwdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha(AccountManagerActivity.this, 1.0f);
                        }
                    });

                    setPwdPopup.showAtLocation(payPwdLayout, Gravity.BOTTOM, 0, 0);
                    //设置全屏为半透明
                    setWindowAlpha(AccountManagerActivity.this, 0.5f);

                } else {
                    params.put("isNew", 1);
                    //跳转到设置页面
                    JalvolorRouter.openRouteForResult(AccountManagerActivity.this, "setting_pay_pwd", params, REQUEST_PAY_PWD);
                }
            }
        } else if (v.getId() == R.id.account_ll_bank){
            // The bank row only shows a toast.
            ToastUtil.show("银行卡设置");
        } else if (v.getId() == R.id.authentication_ll){
            JalvolorRouter.openRouteForResult(this,"identity_authentication",null,REQUEST_IDENTITY_AUTH);
        }else if (v.getId() == R.id.ll_agent_status){
            if (UserManager.userInfo != null){
                // Agent authentication requires real-name authentication first; isAuthenticated
                // must be exactly 1.
                if (UserManager.userInfo.getIsAuthenticated() == 1) {
                    // editable is true only when the status is loaded and equals 0 (not
                    // authenticated); for example status 1 builds "agent_auth?editable=false", and
                    // a null status also gives false.
                    JalvolorRouter.openRouteForResult(this, "agent_auth?editable=" + (agentAuditStatus != null && agentAuditStatus == 0), null,REQUEST_AGENT_AUTH);
                }else {
                    ToastUtil.show("请优先进行本账户实名认证");
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and leaves every row as it was.
        if (Activity.RESULT_OK == resultCode) {
            //设置支付密码成功
            if(REQUEST_PAY_PWD == requestCode){
                if (UserManager.userInfo != null){
                    // Updating the cache makes the next tap open the change popup instead of the
                    // first-time setup.
                    UserManager.userInfo.setAlreadySetPaymentPwd(1);
                }
                payPwdTv.setText(R.string.already_set);
                payPwdTv.setTextColor(getResources().getColor(R.color.c_646464));
            }else if (REQUEST_IDENTITY_AUTH == requestCode){
                //刷新用户数据
                refreshUserView();
            }else if (REQUEST_AGENT_AUTH == requestCode){
                // The reloaded status arrives in onResult, which repaints the agent row.
                showLoading();
                //重新申请代理认证的话刷新代理认证状态
                presenter.loadAgentStatus();

            }
        }
    }

    /**
     * 加载最新的用户信息
     */
    public void loadUserInfo(){
        // Queries a one-element list holding the current user id; the returned user replaces the
        // shared cache for every reader of UserManager.userInfo.
        List<String> userIds = new ArrayList<>();
        userIds.add(UserManager.getInstance().getUserId());
        MemberRepository.getInstance().queryUsersInfo(userIds, "1", new ResponseObserver<UserBean>(){
            @Override
            protected void onData(UserBean data) {
                super.onData(data);
                //更新本地缓存用户信息
                UserManager.userInfo = data;
                //更新微信绑定ui样式
                refreshUserView();
            }
        });
    }

    /**
     * 刷新用户数据
     */
    private void refreshUserView() {
        // Without a cached user nothing is repainted and the rows keep their layout defaults.
        if (UserManager.userInfo != null){
            UserBean currentUser = UserManager.userInfo;
            String wechatId = currentUser.getWechatId();
            String mobile = currentUser.getMobile();
            int alreadySetPaymentPwd = currentUser.getAlreadySetPaymentPwd();
            updateWechatStatus(wechatId, wechatTv, wechatArrow);
            updatePhoneStatus("-1".equals(mobile) ? "" :mobile ,phoneTv,phoneArrow);
            updatePayPwdStatus(alreadySetPaymentPwd);
            // Authenticated users (value 1) lose the warning icon; any other value shows it
            // together with the unauthenticated text.
            if (1 == currentUser.getIsAuthenticated()){
                authStatusIcon.setVisibility(View.GONE);
                authenticationTv.setText("添加全球购实名认证");
            }else{
                authStatusIcon.setVisibility(View.VISIBLE);
                authenticationTv.setText("未认证");
            }
        }
    }

    /**
     * 设置页面透明度
     * @param alpha 透明度
     */
    private void setWindowAlpha(Activity activity, float alpha) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it; the changed
        // attributes only take effect once written back with setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            //开启指示黑暗的标记
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Nothing is done when authorization starts; loading was already shown in onClick.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        // Reads access_token, openid and name from the authorization map and sends the first two
        // to the bind call; the nickname is kept in wechatName for the success callback.
        dismissLoading();
        //微信授权登录成功
        String access_token = map.get("access_token");
        String openId = map.get("openid");
        //记录昵称
        wechatName = map.get("name");
        MemberRepository.getInstance().bindWeChat(access_token, openId, new ResponseObserver<BindWxBean>(){
            @Override
            protected void onData(BindWxBean data) {
                super.onData(data);
                ToastUtil.show("绑定成功");
                // Shows the nickname at once, then loadUserInfo refreshes the cache so its WeChat
                // id is filled and refreshUserView repaints from the server data.
                updateWechatStatus(wechatName, wechatTv, wechatArrow);
                //更新本地数据
                loadUserInfo();
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                // On failure the server message is shown and the row stays unbound and clickable.
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        // Errors only hide the loading; no message is shown.
        dismissLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastUtil.show("取消绑定");
        dismissLoading();
    }

    /**
     * 更新代理认证状态
     */
    @Override
    public void onResult(Integer auditStatus) {
        // A null status clears the row text and hides the icon but leaves agentAuditStatus at its
        // previous value.
        if (auditStatus == null) {
            agentStatusIcon.setVisibility(View.INVISIBLE);
            agentStatusTv.setText("");
            return;
        }
        agentAuditStatus = auditStatus;
        agentStatusIcon.setVisibility(View.VISIBLE);
        // Values other than 0, 1 and 2 leave the icon visible with whatever image and text it had
        // before.
        switch (auditStatus) {
            case 0:
                agentStatusIcon.setImageResource(R.drawable.notice_yellow);
                agentStatusTv.setText("未认证");
                break;
            case 1:
                agentStatusTv.setText("认证中");
                agentStatusIcon.setImageResource(R.drawable.checked_grey);
                break;
            case 2:
                agentStatusIcon.setImageResource(R.drawable.checked_blue);
                agentStatusTv.setText("已认证");
                break;
        }
    }

}
