/*
 * Pays for one order. initData asks the presenter for the order and the payment channels at the
 * same time. showOrderInfo either sends a fully paid order to the success page or shows the amount
 * and counts down to the cancel time, while showChannels fills the channel list the adapter
 * renders. Paying goes through the presenter, with group orders passing a stock check first.
 * showPayment then opens a pay route or WeChat, and payStarted makes each return to the page
 * re-query the order.
 */
package com.jalvolor.shopcart.pay;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.adapter.PayTypeAdapter;
import com.jalvolor.shopcart.bean.PayMentBean;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.shopcart.callback.PaymentView;
import com.jalvolor.shopcart.presenter.PaymentPresenter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.GetOrderInfoBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 收银台：订单金额与剩余支付时间、支付方式、支付。回到本页时重新查询订单，已付清则进入支付成功页
 */
@Router(value = "cashier_desk", stringParams = {"orderCode", "orderisCross"}, intParams = "orderType")
public class CashierDeskActivity extends BaseActivity<PaymentPresenter> implements PaymentView, View.OnClickListener {
    private TextView amountText;
    private TextView timeText;
    private Button payButton;
    private PayTypeAdapter payTypeAdapter;
    // Shared with PayTypeAdapter. showChannels refills this same list instead of replacing it, so
    // the adapter keeps seeing it.
    private ArrayList<QueryChannelBean> channels = new ArrayList<>();
    private CountDownTimer countDownTimer;

    private String orderCode;
    /**
     * 1 普通订单，2 拼团订单（支付前检查库存）
     */
    private int orderType;
    // "1" means cross-border and it defaults to "0". It is turned into a boolean for the channel
    // query but sent as a string with the pay request.
    private String orderisCross;
    private GetOrderInfoBean orderInfo;
    // Set on the first payment response and never cleared, so from then on every resume reloads
    // the order.
    private boolean payStarted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier_desk;
    }

    @Override
    protected void initParams() {
        orderCode = getIntent().getStringExtra("orderCode");
        orderType = getIntent().getIntExtra("orderType", 1);
        orderisCross = getIntent().getStringExtra("orderisCross");
        if (TextUtils.isEmpty(orderisCross)) {
            orderisCross = "0";
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new PaymentPresenter(this);
    }

    @Override
    protected void initView() {
        amountText = (TextView) findViewById(R.id.cashier_tv_amount);
        timeText = (TextView) findViewById(R.id.cashier_tv_time);
        payButton = (Button) findViewById(R.id.cashier_btn_pay);
        RecyclerView payList = (RecyclerView) findViewById(R.id.cashier_pay_list);
        payList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        payTypeAdapter = new PayTypeAdapter(channels, this);
        payList.setAdapter(payTypeAdapter);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.loadOrderInfo(orderCode);
        presenter.loadPayChannels("1".equals(orderisCross), orderCode);
    }

    @Override
    protected void onPageResume() {
        // 从支付回来：重新查询订单是否已付清
        if (payStarted) {
            presenter.loadOrderInfo(orderCode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cashier_btn_pay) {
            // Clicks are ignored until the order has loaded, because pay() needs its amount.
            if (orderInfo == null) {
                return;
            }
            if (channels.isEmpty()) {
                ToastUtil.show("请选择支付方式");
                return;
            }
            showLoading();
            if (orderType == 2) {
                // 拼团订单先检查库存，通过后（onPayCancelled）再支付
                presenter.checkStock(orderCode);
            } else {
                pay();
            }
        }
    }

    private void pay() {
        // selectedPosition indexes channels, so it must lie within the list that showChannels last
        // filled.
        QueryChannelBean channel = channels.get(payTypeAdapter.selectedPosition);
        presenter.pay(orderInfo.getNeedPayAmount(), orderCode, channel.getId(), orderisCross);
    }

    @Override
    public void showOrderInfo(GetOrderInfoBean bean) {
        orderInfo = bean;
        // Zero or less means nothing is left to pay. This also catches the reload after a
        // completed payment.
        if (bean.getNeedPayAmount() <= 0) {
            JalvolorRouter.openPage("pay_success");
            finish();
            return;
        }
        amountText.setText(getString(R.string.common_price) + StringHelper.formatMoney(bean.getNeedPayAmount()));
        // showOrderInfo runs again on each resume reload. The old timer is cancelled so that two
        // timers never write the text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Both times come from the same response, so the remaining time doesn't depend on the
        // phone's clock.
        long left = bean.getExpectCancleTime() - bean.getCurrentTime();
        if (left <= 0) {
            onTimeout();
            return;
        }
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                // For 3725 s left this shows 01:02:05: 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and
                // 3725 % 60 = 5.
                timeText.setText(String.format("剩余支付时间 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            }

            @Override
            public void onFinish() {
                onTimeout();
            }
        };
        countDownTimer.start();
    }

    private void onTimeout() {
        timeText.setText("订单已超时取消");
        payButton.setEnabled(false);
    }

    @Override
    public void showChannels(ArrayList<QueryChannelBean> beans) {
        channels.clear();
        // A null list leaves no channels, and the pay button then reports that none is selected.
        if (beans != null) {
            channels.addAll(beans);
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPayment(PayMentBean bean) {
        // Set before the null check, so even an empty response makes the next resume reload the
        // order.
        payStarted = true;
        if (bean == null) {
            return;
        }
        // A non-empty payUrl takes priority over the WeChat fields and is opened as a route.
        if (!TextUtils.isEmpty(bean.payUrl)) {
            JalvolorRouter.openPage(bean.payUrl);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信");
            return;
        }
        // Every PayReq field is copied exactly as the server returned it. Nothing is computed
        // locally.
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.packageValue = bean.packagex;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        api.sendReq(req);
    }

    /**
     * 库存检查通过
     */
    @Override
    public void onPayCancelled() {
        // Starts the payment with the currently selected channel, the same step onClick takes
        // directly for ordinary orders.
        pay();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer ticks after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
