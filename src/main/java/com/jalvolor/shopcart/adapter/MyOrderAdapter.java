/*
 * Binds one order card per entry in a buyer's or a shop's order list, with a nested list of that
 * order's goods and gift rows. convert fills the header, the total line and four action buttons
 * from the order's flags, and counts down the payment window against the time given through
 * setTimestamp. Button clicks go either to the presenter (confirm receipt, cancel reasons) or to
 * pages opened through the router. The shopOrder flag is fixed at construction; it switches the
 * header to the buyer's name, avatar and order code, hides the logistics button and picks the
 * detail page path. SubItemAdapter is built anew for each bound order and draws its rows with one
 * of two layouts.
 */
package com.jalvolor.shopcart.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.presenter.OrderPresenter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean.ListBean, BaseViewHolder> {

    protected boolean shopOrder = false;
    private final OrderPresenter orderListener;
    private GridItemDeccoration itemDecoration;
    /**
     * Reference time for the payment countdown, subtracted from each order's expectCancleTime. It
     * only takes effect on the next bind, so the list must be redrawn after setting it; left at
     * zero, the remaining time equals expectCancleTime itself.
     */
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * Glide request manager supplied by the caller, used for the buyer avatar here and for the row
     * images in SubItemAdapter.
     */
    private com.bumptech.glide.RequestManager imageLoader;


    public MyOrderAdapter(List<MyOrderBean.ListBean> list, OrderPresenter orderListener, boolean shopOrder, com.bumptech.glide.RequestManager imageLoader) {
        super(R.layout.item_my_order, list);
        this.orderListener = orderListener;
        this.itemDecoration = new GridItemDeccoration(DensityUtil.dp2px(10.0F), 1);
        itemDecoration.edgeSpacing = 0;
        this.shopOrder = shopOrder;
        this.imageLoader = imageLoader;

        if (this.shopOrder) {
            detailUrlPrefix = "myshoporderdetial/";
        } else {
            detailUrlPrefix = "myorderdetial/";
        }
    }

    /**
     * Java runs field initializers before the constructor body whatever their place in the source,
     * so the constructor's choice of prefix always replaces this default.
     */
    private String detailUrlPrefix = "myorderdetial/";

    /**
     * Every view that depends on the order is set on each call, because the holder may be a
     * recycled card that last showed another order.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MyOrderBean.ListBean item) {
        ImageView ivIcon = helper.getView(R.id.item_my_order_icon);
        TextView shopName = helper.getView(R.id.item_my_order_store);
        TextView statue = helper.getView(R.id.item_my_order_type);
        RecyclerView recyclerView = helper.getView(R.id.item_my_order_list);
        TextView tvTotal = helper.getView(R.id.item_order_total);
        Button btnLogistics = helper.getView(R.id.item_order_check_logistics);
        Button btnConfirmReceive = helper.getView(R.id.item_order_confirm_receive);
        Button btnCancel = helper.getView(R.id.item_order_cancel);
        Button btnPay = helper.getView(R.id.item_order_pay_now);
        LinearLayout llOrder = helper.getView(R.id.ll_order);
        TextView tvOrder = helper.getView(R.id.tv_order);
        TextView tvOrderTime = helper.getView(R.id.tv_order_time);
        ImageView ivCopy = helper.getView(R.id.iv_copy);
        statue.setText(item.orderStatus);

        // For shop orders the header shows the buyer: nickname when non-empty, else userName. The
        // avatar is cropped to 50x50 with the placeholder drawable on a failed load. Buyer orders
        // hide the order-code row and show the shop name instead.
        if (shopOrder) {
            llOrder.setVisibility(View.VISIBLE);
            tvOrder.setText(item.soCode);
            tvOrderTime.setText(DateUtils.formatMinuteFromMillisString(item.orderCreateTime));
            shopName.setText(TextUtils.isEmpty(item.nickname) ? item.userName : item.nickname);

            imageLoader.load(item.avatar).apply(new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.icon_name_p).error(R.drawable.icon_name_p).override(50, 50)).into(ivIcon);
        } else {
            llOrder.setVisibility(View.GONE);
            shopName.setText(item.shopName);
        }

        // Set on every bind, though the row holding the copy icon is only visible for shop orders.
        ivCopy.setOnClickListener(v -> {
            StringHelper.copyToClipboard(item.soCode);
            ToastUtil.show("已复制到剪贴板");
        });

        String priceSymbol = mContext.getString(R.string.common_price);
        // The item count comes from totalCount when present and falls back to the size of the item
        // list. With both null, the count is zero.
        String preFlag = "";
        if (item.totalCount != null) {
            preFlag = "共" + item.totalCount + "件商品, ";
        } else {
            preFlag = "共" + (item.mySoItemList == null ? 0 : item.mySoItemList.size()) + "件商品, ";
        }

        // The prefix (count and label plus the price symbol), needPayAmount turned into a string
        // and a bracketed freight note built from formatMoney(deliveryFee) are joined by
        // formatAmountWithSizes, with 12 and 12 as its two size arguments.
        CharSequence totalAmount = StringHelper.formatAmountWithSizes(preFlag + " 合计: " + priceSymbol + " ", item.needPayAmount + "", " (含运费" + priceSymbol + StringHelper.formatMoney(item.deliveryFee) + ")", false, 12, 12);
        tvTotal.setText(totalAmount);

        // All four buttons start hidden so a recycled card never keeps another order's buttons;
        // each flag below then shows only its own. Logistics is never shown for shop orders.
        btnLogistics.setVisibility(View.GONE);
        btnConfirmReceive.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);

        if (!shopOrder && item.viewLogisticalOpr) {
            btnLogistics.setVisibility(View.VISIBLE);
        }

        if (item.receiptOpr) {
            btnConfirmReceive.setVisibility(View.VISIBLE);
        }

        if (item.cancelOpr) {
            btnCancel.setVisibility(View.VISIBLE);
        }

        // This block runs after the cancel check, so an expired countdown can hide the cancel
        // button even when cancelOpr is set.
        if (item.payOpr) {
            btnPay.setVisibility(View.VISIBLE);
            String s = null;

            // remaining payment time in seconds, shown as HH:mm:ss
            long temp = item.expectCancleTime;
            // The difference is divided by 1000 into whole seconds, truncating toward zero:
            // 3,725,400 left gives 3725, and a deadline already passed gives zero or a negative
            // count.
            temp -= timestamp;
            temp /= 1000;

            DataLog.log("timestamp=" + timestamp + ";time=" + temp);

            // Worked example: 3725 s gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 -
            // 3600 - 120 = 5, which formats as 01:02:05. Hours of 100 or more print in full.
            long hour = temp / 3600;
            long minute = (temp - hour * 3600) / 60;
            long second = temp - hour * 3600 - minute * 60;

            StringBuilder sBuilder = new StringBuilder();

            // Each part is padded to two digits, and a zero or negative part prints as 00. So a
            // passed deadline such as -5 s (hour 0, minute 0, second -5) formats as 00:00:00.
            if (hour < 10) {
                if (hour > 0) {
                    sBuilder.append("0").append(hour);
                } else {
                    sBuilder.append("00");
                }
            } else {
                sBuilder.append(hour);
            }
            sBuilder.append(":");

            if (minute < 10) {
                if (minute > 0) {
                    sBuilder.append("0").append(minute);
                } else {
                    sBuilder.append("00");
                }
            } else {
                sBuilder.append(minute);
            }

            sBuilder.append(":");

            if (second < 10) {
                if (second > 0) {
                    sBuilder.append("0").append(second);
                } else {
                    sBuilder.append("00");
                }
            } else {
                sBuilder.append(second);
            }
            s = sBuilder.toString();

            // Only business types 2 and 3 show the countdown on the button; at 00:00:00 both pay
            // and cancel are hidden. Other types show the plain label with no time check.
            if ("2".equals(item.businessType) || "3".equals(item.businessType)) {
                btnPay.setText("立即支付 " + s);
                if ("00:00:00".equals(s)) {
                    btnPay.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                } else {
                    btnPay.setVisibility(View.VISIBLE);
                }
            } else {
                btnPay.setText("立即支付");
            }
        }

        // One listener serves all four buttons and dispatches on the clicked view's id. It
        // captures this card's item, so it is rebuilt on each bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_order_check_logistics) {
                    JalvolorRouter.openPage("https://m.shop.example/logistics/" + item.soCode);
                } else if (v.getId() == R.id.item_order_confirm_receive) {
                    orderListener.updateReceipt(item.soCode);
                } else if (v.getId() == R.id.item_order_cancel) {
                    orderListener.loadCancelReasons(3, item.soCode);
                } else if (v.getId() == R.id.item_order_pay_now) {

                    // The cashier page gets orderisCross=1 only when isCross is exactly 1, and 0
                    // for null or any other value. Business type 2 also adds orderType=2.
                    int crossType = 0;

                    if (item.isCross != null && item.isCross == 1) {
                        crossType = 1;
                    }

                    if ("2".equals(item.businessType)) {
                        JalvolorRouter.openPage("cashier_desk?orderCode=" + item.soCode + "&orderType=" + 2 + "&orderisCross=" + (crossType != 0 ? "1" : "0"));
                    } else {
                        JalvolorRouter.openPage("cashier_desk?orderCode=" + item.soCode + "&orderisCross=" + (crossType != 0 ? "1" : "0"));
                    }
                }
            }
        };

        btnLogistics.setOnClickListener(listener);
        btnConfirmReceive.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);

        // The card and item clicks open the detail page only when the order has items. Without
        // items, the list and the card click are cleared so a recycled view shows nothing stale.
        if (item.mySoItemList != null && item.mySoItemList.size() > 0) {

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new SubItemAdapter is made for every bind. Both the card and each of its rows open
            // the same detail page, whose path prefix depends on shopOrder.
            SubItemAdapter adapter = new SubItemAdapter(item.mySoItemList, item);
            recyclerView.setAdapter(adapter);

            helper.itemView.setOnClickListener(v -> {
                JalvolorRouter.openPage("https://m.shop.example/" + detailUrlPrefix + item.soCode);
            });

            adapter.setOnItemClickListener((adapter1, view, position) -> {
                JalvolorRouter.openPage("https://m.shop.example/" + detailUrlPrefix + item.soCode);
            });
        } else {
            recyclerView.setAdapter(null);
            helper.itemView.setOnClickListener(null);
        }
    }

    /**
     * Draws the rows of one order's item list, choosing the goods or gift layout from each entry's
     * getItemType value, 0 or 1. It keeps the parent order to read businessType and
     * successUserLimit for the tags placed before the name.
     */
    private class SubItemAdapter extends BaseMultiItemQuickAdapter<MyOrderBean.ListBean.MySoItemListBean, BaseViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_GIFT = 1;
        private MyOrderBean.ListBean order;

        public SubItemAdapter(List<MyOrderBean.ListBean.MySoItemListBean> data, MyOrderBean.ListBean order) {
            super(data);
            this.addItemType(TYPE_ITEM, R.layout.item_my_order_sub_item);
            this.addItemType(TYPE_GIFT, R.layout.item_my_order_sub_item_gift);
            this.order = order;
        }

        @Override
        protected void convert(BaseViewHolder helper, MyOrderBean.ListBean.MySoItemListBean item) {

            // An entry whose type is neither constant is left unbound by this switch.
            switch (item.getItemType()) {

                case TYPE_ITEM: {
                    ImageView ivIcon = helper.getView(R.id.item_order_one_icon);
                    TextView tvName = helper.getView(R.id.item_order_one_name);
                    TextView tvProperty = helper.getView(R.id.item_order_one_property);
                    TextView tvCommission = helper.getView(R.id.item_order_commision);
                    TextView tvCount = helper.getView(R.id.tv_count);

                    imageLoader.load(item.picUrl).apply(new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.loading_bg02).error(R.drawable.loading_bg02).override(240, 240)).into(ivIcon);
                    // The name is drawn at size 14 in the given colour. Business type 3 adds the
                    // limit tag and type 2 the group tag carrying successUserLimit, both placed
                    // before the name text.
                    if (item.productCname != null) {
                        SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.newBuilder(mContext)
                                .setTextSize(14.0F)
                                .setTextColor(R.color.c_464646);

                        if ("3".equals(order.businessType)) {
                            spanBuilder.addLimitTag();
                        } else if ("2".equals(order.businessType)) {
                            spanBuilder.addGroupTag(order.successUserLimit);
                        }

                        spanBuilder.appendText(item.productCname).applyTo(tvName);
                    } else {
                        tvName.setText("");
                    }

                    if (item.productSubtitle != null) {
                        tvProperty.setText(item.productSubtitle);
                    } else {
                        tvProperty.setText("");
                    }

                    // The text is cleared first. The commission line shows only when
                    // commissionAmount is non-null and the current user is a shopkeeper.
                    tvCommission.setText("");
                    if (item.commissionAmount != null && UserManager.getInstance().isShopkeeper()) {
                        tvCommission.setVisibility(View.VISIBLE);
                        tvCommission.setText(StringHelper.buildSizedAmount(mContext.getString(R.string.save_money), item.commissionAmount, "", 10, 10));
                    } else {
                        tvCommission.setVisibility(View.GONE);
                    }

                    // A zero or negative itemNum leaves the count empty rather than showing x0.
                    if (item.itemNum > 0) {
                        tvCount.setText("x" + item.itemNum);
                    } else {
                        tvCount.setText("");
                    }

                }

                break;
                case TYPE_GIFT: {
                    ImageView ivIcon = helper.getView(R.id.item_order_gift_icon);
                    TextView tvName = helper.getView(R.id.item_order_gift_name);
                    TextView tvProperty = helper.getView(R.id.item_order_gift_property);
                    TextView tvCount = helper.getView(R.id.item_order_gift_count);

                    imageLoader.load(item.picUrl).apply(new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.loading_bg02).error(R.drawable.loading_bg02).override(240, 240)).into(ivIcon);
                    // Gift rows show the plain name, with no tags and no commission line.
                    if (item.productCname != null) {
                        tvName.setText(item.productCname);
                    } else {
                        tvName.setText(null);
                    }
                    if (item.productSubtitle != null) {
                        tvProperty.setText(item.productSubtitle);
                    } else {
                        tvProperty.setText("");
                    }

                    if (item.itemNum > 0) {
                        tvCount.setText("x" + item.itemNum);
                    } else {
                        tvCount.setText("");
                    }
                    break;
                }
            }
        }
    }


}
