/*
 * Binds each time-limited purchase SKU to a list row and handles the row's two tap targets.
 * BaseAdapter calls onBindViewHolder per item, which casts it and hands it to bindSku. bindSku
 * fills the image, prices, badges and title, then styles the buy button from the SKU status
 * through updateButtonStyle. The button's click handler later branches on the label that styling
 * set: open the detail page, call setRemind with 0, or add a calendar event after a permission
 * request and call setRemind with 1. Reminder state goes back through fields and setRemind on the
 * owning TlpActivity.
 */
package com.jalvolor.search.adapter;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.jalvolor.search.R;
import com.jalvolor.search.tlp.TlpActivity;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;
import com.jalvolor.taipulibrary.util.CalendarReminderUtils;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时热抢商品Adapter
 */
public class TlpSkuAdapter extends BaseAdapter {
    /**
     * Glide manager supplied by the caller and used for every row image.
     */
    private RequestManager imageManager;
    /**
     * Owning screen: Context for the title builder and permission request, and target of setRemind
     * and the reminder fields.
     */
    private TlpActivity activity;

    @Override
    protected void onBindViewHolder(BaseAdapter.ViewHolder holder, Object item) {
        // Items must be TlpSkuBean.ListBean; any other type fails this cast.
        bindSku(holder, (TlpSkuBean.ListBean) item);
    }

    public TlpSkuAdapter(RequestManager imageManager, List<TlpSkuBean.ListBean> data, TlpActivity activity) {
        // The list and activity go to BaseAdapter; the activity is also kept typed as TlpActivity
        // for its reminder fields and setRemind.
        super(data, activity);
        this.activity = activity;
        this.imageManager = imageManager;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_tlpskulist;
    }

    /**
     * Runs on every bind, and each visibility branch below sets both the shown and hidden case, so
     * nothing from an earlier bind of the view carries over.
     */
    protected void bindSku(BaseAdapter.ViewHolder holder, final TlpSkuBean.ListBean sku) {
        final RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.relativeLayout);
        ImageView ivImage = (ImageView) holder.findView(R.id.iv_img);
        final LinearLayout llAlreadyOut = (LinearLayout) holder.findView(R.id.ll_sold_out);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvTaxFree = (TextView) holder.findView(R.id.tv_free);
        TextView tvGift = (TextView) holder.findView(R.id.tv_zeng);
        TextView tvReduce = (TextView) holder.findView(R.id.tv_jian);
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        TextView tvLine = (TextView) holder.findView(R.id.tv_line);
        TextView tvEarnPrice = (TextView) holder.findView(R.id.tv_earn_price);
        final Button btBuy = (Button) holder.findView(R.id.bt_buy);

        imageManager.load(sku.getPicUrl()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.default01).error(R.drawable.default01)).into(ivImage);
        // Price text is the currency prefix string followed by the raw price value, e.g. the
        // prefix then 59.9; no number formatting is applied.
        tvPrice.setText(mContext.getResources().getString(R.string.common_price) + sku.getTlpPrice());
        // Concatenates the earn label, the currency prefix and the commission amount; it is filled
        // even when hidden below.
        tvEarnPrice.setText(mContext.getResources().getString(R.string.commision_zhuan) + mContext.getResources().getString(R.string.common_price) + sku.getSaleCommissionAmount());
        // The click handler further down reads back the label set here.
        updateButtonStyle(btBuy, sku.getStatus());

        // The divider and commission text appear together only when the current user may see
        // commission.
        if(UserManager.getInstance().isShowCommission()){
            tvLine.setVisibility(View.VISIBLE);
            tvEarnPrice.setVisibility(View.VISIBLE);
        } else {
            tvLine.setVisibility(View.GONE);
            tvEarnPrice.setVisibility(View.GONE);
        }
        // 是否有优惠券
        if (sku.getHasCouponFlag() == 1) {
            tvReduce.setVisibility(View.VISIBLE);
        } else {
            tvReduce.setVisibility(View.GONE);
        }

        // The sold-out overlay shows when usable stock is zero or negative, e.g. 0 shows it and 1
        // hides it.
        if (sku.getCanUseStock() > 0) {
            llAlreadyOut.setVisibility(View.GONE);
        } else {
            llAlreadyOut.setVisibility(View.VISIBLE);
        }

        SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(activity)
                .setTextSize(12.0F)
                .setTextColor(R.color.c_464646);
        // A cross-border flag of 1 adds the tag before the name is appended, so the tag leads the
        // title.
        if (sku.getIsCrossBorder() == 1) {
            builder.addGlobalTag();
        }
        builder.appendText(sku.getProductName())
                .applyTo(tvTitle);

        // Tax-free and gift badges follow the same rule: shown only for flag 1.
        if (sku.getIsTaxFree() == 1) {
            tvTaxFree.setVisibility(View.VISIBLE);
        } else {
            tvTaxFree.setVisibility(View.GONE);
        }

        if (sku.getHasGiftFlag() == 1) {
            tvGift.setVisibility(View.VISIBLE);
        } else {
            tvGift.setVisibility(View.GONE);
        }

        // Tapping the row opens the detail page with the SKU code and activity id whatever the
        // button status.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("skuCode", sku.getSkuCode());
                params.put("tlpId", sku.getTlpId());
                JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", params);

                // A JSONException only prints its trace; the event is still sent with whatever
                // fields were set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sku", sku.getSkuCode());
                    jsonObject.put("activityId", sku.getTlpId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged as a detail-page visit; the buy button sends a differently coded event
                // for the same navigation.
                new TrackerEvent.Builder()
                        .setLogEvent("3")
                        .setTrackerCode("limitprd_detail")
                        .setReferrer("limit_time_prdlist")
                        .setPageType("limitprd_detail")
                        .setHref("limitprd_detail")
                        .setDynamicValueJson(jsonObject)
                        .build().send();
            }
        });

        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the label rather than on status: status 0 opens the detail page like
                // a row tap, status 2 calls setRemind with 0, and any other label, such as that of
                // status 1, goes to the calendar reminder.
                if (btBuy.getText().toString().equals("立即抢购")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("skuCode", sku.getSkuCode());
                    params.put("tlpId", sku.getTlpId());
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", params);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sku", sku.getSkuCode());
                        jsonObject.put("activityId", sku.getTlpId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new TrackerEvent.Builder()
                            .setLogEvent("2")
                            .setTrackerCode("limit_time_prd_buy")
                            .setReferrer("limit_time_prdlist")
                            .setPageType("limit_time_prd_buy")
                            .setHref("limit_time_prd_buy")
                            .setDynamicValueJson(jsonObject)
                            .build().send();
                } else if (btBuy.getText().toString().equals("已提醒")) {
                    // Only when checkLogin returns true; the SKU code and remindMode false are
                    // stored on the activity before setRemind is called.
                    if (UserManager.getInstance().checkLogin()) {
                        activity.selectedSkuCode = sku.getSkuCode();
                        activity.remindMode = false;
                        activity.setRemind(sku.getTlpId(), sku.getSkuCode(), 0);
                    }

                } else {
                    if (UserManager.getInstance().checkLogin()) {
                        // Adding a reminder likewise requires checkLogin to return true.
                        addSkuReminder(sku);
                    }
                }
            }
        });

    }

    /**
     * 商品日历提醒
     */
    private void addSkuReminder(final TlpSkuBean.ListBean sku) {
        // Requests calendar read and write together; RxPermissions emits true only when both are
        // granted.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The date, hour and minute all come from the start time, so the
                            // event falls on the session's day.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(DateUtils.parseDateTimeMillisSafe(sku.getStartTime()));
                            CalendarReminderUtils.addCalendarEvent(
                                    activity,
                                    "[示例商城]限时购活动即将开始",
                                    "尊敬的用户，您在示例商城有一个限时购活动即将开始！",
                                    calendar,
                                    3);
                            // Same steps as the status 2 path, but with remindMode true and 1 as
                            // setRemind's last argument, after the calendar event has been
                            // written.
                            activity.selectedSkuCode = sku.getSkuCode();
                            activity.remindMode = true;
                            activity.setRemind(sku.getTlpId(), sku.getSkuCode(), 1);
                        } else {
                            // On denial nothing is stored or sent; the user only sees a toast.
                            ToastUtil.show("提醒需要使用系统日历权限，才能正常工作!");
                        }
                    }
                });
    }

    /**
     * 红抢按钮样式
     *
     * @param status 0 立即抢购 1 提醒我 2 已提醒
     */
    private void updateButtonStyle(Button btBuy, int status) {
        // Statuses other than 0, 1 and 2 match no branch and leave the button's text, icon and
        // colors as they were.
        if (status == 0) {
            btBuy.setText("立即抢购");
            btBuy.setCompoundDrawables(null, null, null, null);
            btBuy.setBackgroundColor(mContext.getResources().getColor(R.color.c_E83844));
            btBuy.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (status == 1) {
            btBuy.setText("提醒我");
            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height first.
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.icon_tixing);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            btBuy.setCompoundDrawables(drawableLeft, null, null, null);
            btBuy.setPadding(20, 0, 0, 0);
            btBuy.setBackgroundColor(mContext.getResources().getColor(R.color.c_ffa200));
            btBuy.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (status == 2) {
            btBuy.setText("已提醒");
            btBuy.setCompoundDrawables(null, null, null, null);
            // Uses a background drawable instead of a solid color, with text in the color status 1
            // uses as background.
            btBuy.setBackgroundResource(R.drawable.shape_bt_bg_empty);
            btBuy.setTextColor(mContext.getResources().getColor(R.color.c_ffa200));
        }
    }
}
