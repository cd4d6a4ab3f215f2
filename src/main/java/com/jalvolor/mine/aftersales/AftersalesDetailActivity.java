/*
 * Shows one after-sales request, identified by the grfCode route parameter. The page asks the
 * presenter for the detail and keeps its content hidden until showDetail receives the bean.
 * showDetail stores the bean and lets updateStatus choose the status icon and which panels to
 * reveal from the client status code. It then fills the item list, the request summary and up to
 * five photos. Clicks open progress, logistics, chat or photo pages using the same grfCode or the
 * stored bean, copy the request number, or call the presenter's confirm, whose outcome onSuccess
 * and onFailure show as toasts.
 */
package com.jalvolor.mine.aftersales;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesDetailAdapter;
import com.jalvolor.mine.presenter.AftersalesDetailPresenter;
import com.jalvolor.mine.presenter.AftersalesDetailView;
import com.jalvolor.mine.bean.AftersalesDetailBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.HashMap;

/**
 * The router opens this page for the "after_sales_detail" route and passes grfCode as a string
 * extra, which initView reads back with getStringExtra.
 */
@Router(
        value = {"after_sales_detail"}
        , stringParams = {"grfCode"}
)
public class AftersalesDetailActivity extends BaseActivity<AftersalesDetailPresenter> implements View.OnClickListener, AftersalesDetailView {

    // These values are compared with getGrfStatusClient() in updateStatus. STATUS_0 shows the
    // cancel button, STATUS_4 shows the return logistics, and STATUS_11 has no case, so it leaves
    // the page in its layout defaults.
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;// ('已取消')
    public static final int STATUS_2 = 2;// ('拒绝')
    public static final int STATUS_3 = 3;// ('待寄回')
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;// ('退款中')
    public static final int STATUS_6 = 6;// ('已退款')
    public static final int STATUS_7 = 7;// ('卖家已发货')
    public static final int STATUS_8 = 8;// ('换货完成')
    public static final int STATUS_9 = 9;// ('卖家待发货')
    public static final int STATUS_10 = 10;// ('退款失败')
    public static final int STATUS_11 = 11;

    private int pageIndex = 1;

    private TextView cancelButton;
    private TextView callButton;
    private ImageView statusImage;
    private TextView viewProgressButton;
    private TextView progressDaysView;
    private TextView statusReasonView;
    private TextView statusDescribeView;
    private TextView namePhoneView;
    private TextView addressView;
    private TextView expressageNameView;
    private TextView realPriceView;
    private TextView refundTypeView;
    private TextView refundPriceView;
    private TextView expressageAddressView;
    private TextView viewExpressageButton;

    private RecyclerView infoRecyclerView;

    private TextView dateView;
    private TextView orderNoView;
    private TextView copyNoButton;
    private TextView typeView;
    private TextView priceView;
    private TextView reasonView;
    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;
    private ImageView picture4;
    private ImageView picture5;
    // Set once in initView and reused for every route and for presenter.confirm, so all follow-up
    // pages refer to the same request.
    private String grfCode;

    // Stays null until showDetail gets a non-null bean; onClick reads the picture paths from it.
    private AftersalesDetailBean detailBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalesdetail;
    }

    @Override
    public void initPresenter() {
        // A tracking event is built and reported each time the presenter is set up, so every
        // opening of this page is logged once.
        TrackerBean bean = new TrackerBean();
        bean.setLogEvent("3");
        bean.setTrackerCode("per_order");
        bean.setReferrer("home_bottom_005");
        bean.setPageType("per_order_005");
        bean.setHref("per_order_005");
        UserManager.getInstance().reportTracker(bean);
        // The presenter is created here, before initView, which calls it straight away.
        presenter = new AftersalesDetailPresenter(this);
    }

    @Override
    public void initView() {
        // A missing extra gives null here, and that null is passed on to loadDetail and to every
        // later route.
        grfCode = getIntent().getStringExtra("grfCode");
        presenter.loadDetail(grfCode);
        // The page stays hidden until updateStatus calls showContent. Without this call, the empty
        // layout would show while the request is loading.
        showEmpty();

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        callButton = (TextView) findViewById(R.id.tv_call);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        viewProgressButton = (TextView) findViewById(R.id.tv_view_progress);
        progressDaysView = (TextView) findViewById(R.id.tv_progress_days);
        statusReasonView = (TextView) findViewById(R.id.tv_status_reason);
        statusDescribeView = (TextView) findViewById(R.id.tv_status_describe);
        namePhoneView = (TextView) findViewById(R.id.tv_name_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        expressageNameView = (TextView) findViewById(R.id.tv_expressage_name_No);
        realPriceView = (TextView) findViewById(R.id.tv_real_price);
        refundTypeView = (TextView) findViewById(R.id.tv_refund_type);
        refundPriceView = (TextView) findViewById(R.id.tv_refund_price);
        expressageAddressView = (TextView) findViewById(R.id.tv_expressage_address);
        viewExpressageButton = (TextView) findViewById(R.id.tv_view_expressage);

        infoRecyclerView = (RecyclerView) findViewById(R.id.rv_info);

        dateView = (TextView) findViewById(R.id.tv_date);
        orderNoView = (TextView) findViewById(R.id.tv_No);
        copyNoButton = (TextView) findViewById(R.id.tv_No_copy);
        typeView = (TextView) findViewById(R.id.tv_type);
        priceView = (TextView) findViewById(R.id.tv_price);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        picture1 = (ImageView) findViewById(R.id.image01);
        picture2 = (ImageView) findViewById(R.id.image02);
        picture3 = (ImageView) findViewById(R.id.image03);
        picture4 = (ImageView) findViewById(R.id.image04);
        picture5 = (ImageView) findViewById(R.id.image05);

        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);
        viewProgressButton.setOnClickListener(this);
        progressDaysView.setOnClickListener(this);
        viewExpressageButton.setOnClickListener(this);
        copyNoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both progress views carry the same grfCode parameter. They differ only in the route they
        // open: the days label opens the logistics route, and the button opens the progress route.
        if (view.getId() == R.id.tv_progress_days){
            // 查看详情（剩余时间）
            HashMap<String, Object> params = new HashMap<>();
            params.put("grfCode", grfCode);
            JalvolorRouter.openRouteWithParams(this, "after_sales_expressage", params);
        } else if (view.getId() == R.id.tv_view_progress){
            // 查看详情
            HashMap<String, Object> params = new HashMap<>();
            params.put("grfCode", grfCode);
            JalvolorRouter.openRouteWithParams(this, "after_sales_progress", params);
        } else if (view.getId() == R.id.tv_view_expressage){
            ToastUtil.show("和订单那边一致，等待开发");
        } else if (view.getId() == R.id.tv_No_copy){
            // 复制单号
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is whatever showDetail put into orderNoView, which is the request's
            // grfCode. Before the detail loads, that is the layout's default text.
            ClipData clipData = ClipData.newPlainText(null, orderNoView.getText().toString());
            cmb.setPrimaryClip(clipData);
            ToastUtil.show("复制成功！");
        } else if (view.getId() == R.id.tv_cancel){
            // The response arrives through the view callbacks, which show a toast; this method
            // does not change the page itself.
            presenter.confirm(grfCode);
        }  else if (view.getId() == R.id.tv_call){
            JalvolorRouter.openPage("im_chat");
        }  else if (view.getId() == R.id.image01 || view.getId() == R.id.image02 || view.getId() == R.id.image03
                || view.getId() == R.id.image04 || view.getId() == R.id.image05){
            // A null or empty path string means there is nothing to preview, so the click is
            // ignored.
            if (detailBean.getPicPaths() == null || detailBean.getPicPaths().length() < 1){
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            // The whole comma-separated string is passed on, not the single tapped image, so the
            // photo page gets every path in its original order.
            params.put("pics", detailBean.getPicPaths());
            JalvolorRouter.openRouteWithParams(this, "photo_view", params);
        }
    }

    // Maps the client status to visuals. Cases only make views visible or change backgrounds,
    // except STATUS_9, which can also hide the exchange logistics row. Nothing is reset first, so
    // the layout's defaults are the starting state.
    private void updateStatus(AftersalesDetailBean data) {
        if (data == null){
            return;
        }
        // Content is revealed only when a bean arrives; a null bean leaves the page hidden.
        showContent();
        // Both the front status and its description are checked, so a partial response keeps the
        // layout text instead of throwing.
        if (data.getGrfFrontStatus() != null && data.getGrfFrontStatus().getDesc() != null){
            statusDescribeView.setText(data.getGrfFrontStatus().getDesc());
        }
        switch (data.getGrfStatusClient()){
            case STATUS_0: // 显示取消按钮
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case STATUS_1: // 已取消
                findViewById(R.id.rl_status).setBackgroundResource(R.drawable.shape_bg_shade_grey);
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yiquxiao);
                break;
            case STATUS_2: // 拒绝，显示原因
                findViewById(R.id.rl_status).setBackgroundResource(R.drawable.shape_bg_shade_grey);
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.jujue);
                statusReasonView.setVisibility(View.VISIBLE);
                statusReasonView.setText(data.getRefuseReason());
                break;
            case STATUS_3: // 待寄回，显示剩余天数和寄回地址
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.jihui);
                findViewById(R.id.tv_progress_days).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_return_address).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_return_explain).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_complimentary).setVisibility(View.VISIBLE);
                // 1000*60*60*24 = 86,400,000 is one day in milliseconds, and one is added to the
                // quotient. For example, with an integral value, 129,600,000 ms (36 hours) gives 1
                // + 1 = 2 days.
                progressDaysView.setText(String.format(String.format(getResources().getString(R.string.after_sales_progress_days)
                        , (data.getUserLogisticalLimit() / (1000 * 60 * 60 * 24) + 1) + "")));
                if (data.getReturnWarehourse() != null){
                    namePhoneView.setText(data.getReturnWarehourse().getReceiveName() + "  " + data.getReturnWarehourse().getReceivePhone());
                    // Province, city, county and street are joined with no separator; the name and
                    // phone above are joined with two spaces.
                    addressView.setText(data.getReturnWarehourse().getProvince()+data.getReturnWarehourse().getCity()+data.getReturnWarehourse().getCounty()+data.getReturnWarehourse().getAddress());
                }
                break;
            case STATUS_4: // 显示寄回物流
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.shouhuo);
                findViewById(R.id.ll_return_expressage).setVisibility(View.VISIBLE);
                if (data.getUserLogistical() != null){
                    expressageNameView.setText(data.getUserLogistical().getDeliveryCompanyName() + "("
                            + data.getUserLogistical().getDeliveryNumber() + ")");
                }
                break;
            case STATUS_5: // 退款中
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.tuikuanzhong);
                break;
            case STATUS_6: // 已退款，显示退款信息
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.yituikuan);
                findViewById(R.id.ll_refund).setVisibility(View.VISIBLE);
                refundTypeView.setText(getResources().getString(R.string.after_sales_refund) + data.getRefundWay());
                realPriceView.setText(data.getRealRefundAmount());
                refundPriceView.setText(data.getRefundWayAmount());
                break;
            // STATUS_7 falls through to STATUS_8. They share the exchange logistics row and differ
            // only in the icon picked by the check below.
            case STATUS_7: // 卖家已发货
            case STATUS_8: // 换货完成
                if (data.getGrfStatusClient() == STATUS_7){
                    findViewById(R.id.iv_status).setBackgroundResource(R.drawable.fahuo);
                } else {
                    findViewById(R.id.iv_status).setBackgroundResource(R.drawable.wancheng);
                }
                findViewById(R.id.rl_change_expressage).setVisibility(View.VISIBLE);
                expressageAddressView.setText(data.getReplaceLogistics());
                break;
            case STATUS_9: // 卖家待发货，换货时显示物流
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.daifahuo);
                // Type 2 is also the value that showDetail labels as an exchange. Other types hide
                // the logistics row, but its text is still set.
                if (data.getGrfType() == 2){
                    findViewById(R.id.rl_change_expressage).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rl_change_expressage).setVisibility(View.GONE);
                }
                expressageAddressView.setText(data.getReplaceLogistics());
                break;
            case STATUS_10: // 退款失败
                findViewById(R.id.rl_status).setBackgroundResource(R.drawable.shape_bg_shade_grey);
                findViewById(R.id.iv_status).setBackgroundResource(R.drawable.tuikuanshibai);
                break;
        }
    }

    @Override
    public void showDetail(AftersalesDetailBean data) {
        // 刷新状态栏，更新底部
        if (data == null){
            return;
        }
        // The bean is kept so that picture clicks can reach getPicPaths later.
        detailBean = data;
        updateStatus(data);

        // A new adapter and layout manager are created on each call, so a repeated load replaces
        // the list instead of appending to it.
        AftersalesDetailAdapter adapter = new AftersalesDetailAdapter(Glide.with(this), data.getGrfItemList());
        infoRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter.bindToRecyclerView(infoRecyclerView);

        // A full-width colon is prepended to the formatted creation time, because the label text
        // comes from the layout.
        dateView.setText("：" + DateUtils.formatDate(data.getCreateTime()));
        orderNoView.setText(data.getGrfCode());
        // Any type other than 2 is shown as a return.
        if (data.getGrfType() == 2){
            typeView.setText(getResources().getString(R.string.type_change));
        } else {
            typeView.setText(getResources().getString(R.string.type_return));
        }
        priceView.setText(getResources().getString(R.string.common_price) + data.getRefundAmount());
        reasonView.setText(data.getReason());
        // A string shorter than two characters is skipped. Otherwise the comma-split count picks
        // the case: "a.jpg,b.jpg" splits into 2 and fills picture1 and picture2. Only counts from
        // one to five match a case.
        if (data.getPicPaths() != null && data.getPicPaths().length() >= 2){
            switch (data.getPicPaths().split(",").length){
                case 1:
                    loadImage(data.getPicPaths().split(",")[0], picture1);
                    break;
                case 2:
                    loadImage(data.getPicPaths().split(",")[0], picture1);
                    loadImage(data.getPicPaths().split(",")[1], picture2);
                    break;
                case 3:
                    loadImage(data.getPicPaths().split(",")[0], picture1);
                    loadImage(data.getPicPaths().split(",")[1], picture2);
                    loadImage(data.getPicPaths().split(",")[2], picture3);
                    break;
                case 4:
                    loadImage(data.getPicPaths().split(",")[0], picture1);
                    loadImage(data.getPicPaths().split(",")[1], picture2);
                    loadImage(data.getPicPaths().split(",")[2], picture3);
                    loadImage(data.getPicPaths().split(",")[3], picture4);
                    break;
                case 5:
                    loadImage(data.getPicPaths().split(",")[0], picture1);
                    loadImage(data.getPicPaths().split(",")[1], picture2);
                    loadImage(data.getPicPaths().split(",")[2], picture3);
                    loadImage(data.getPicPaths().split(",")[3], picture4);
                    loadImage(data.getPicPaths().split(",")[4], picture5);
                    break;
            }
        }
    }

    // The image view is made visible here, so picture slots that have no path keep their layout
    // visibility.
    private void loadImage(String path, ImageView view){
        view.setVisibility(View.VISIBLE);
        // Each image is decoded at 240×240 without a fade. The same drawable serves as placeholder
        // and error image, so a failed load looks like one still loading.
        Glide.with(this).load(path).apply(new RequestOptions().override(240,240).dontAnimate().error(R.drawable.loading_bg02).placeholder(R.drawable.loading_bg02)).into(view);
    }

    @Override
    public void onSuccess() {
        // Both callbacks only show a toast; neither reloads the detail nor changes the views.
        ToastUtil.show("success");
    }

    @Override
    public void onFailure() {
        ToastUtil.show("error");
    }

    @Override
    public void initListener() {}

    // 详情加载完之前页面不显示内容
    private void showEmpty() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setVisibility(View.INVISIBLE);
    }

    // The first child of android.R.id.content is the root of this activity's layout. Switching it
    // between INVISIBLE and VISIBLE keeps its size, so the page does not re-layout when it
    // appears.
    private void showContent() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setVisibility(View.VISIBLE);
    }
}
