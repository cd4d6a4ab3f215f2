/*
 * Binds a shopping-cart list that mixes four row kinds: cart items (type 1), a recommend title
 * (type 2), a recommend grid (type 3) and an expired-goods header (type 4). Cart rows are filled
 * by bindCartItem from each ShoppingCartItemVOsBean: promotion label, gift and coupon buttons,
 * footer tips, active state, gift sub-list, title, price and quantity controls. No handler edits
 * the list itself; selection, deletion, quantity edits and gift-pool requests go to
 * GiftChoiceListener, and coupon taps are posted as an EventMessage on EventBus. Every quantity
 * change ends in changeQuantity, which updates the bean and then calls editItem. The public
 * editMode and checkable flags are read only while binding, so a change shows only after rows are
 * rebound.
 */
package com.jalvolor.shopcart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.ShopCartV2Bean.ShoppingCartItemVOsBean;
import com.jalvolor.shopcart.presenter.GiftChoiceListener;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.SwipeItemLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车列表适配器
 */
public class CartShopAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Read only in bindCartItem. When true, a row hides its delete text and title block and shows
     * the chosen-property line.
     */
    public boolean editMode = false;
    /**
     * When false, bound rows hide the quantity controls, delete text and checkbox, and no delete
     * listener is attached.
     */
    public boolean checkable = true;
    /**
     * Used to load the title tag bitmap and handed to each row's gift sub-adapter.
     */
    private RequestManager requestManager;
    /**
     * Receives every cart change made from this adapter: select, delete, edit quantity and load
     * gift pool.
     */
    private GiftChoiceListener cartCallback;
    /**
     * showPropertyPopup casts this to Activity, so that path needs an Activity context even though
     * the constructor names it applicationContext.
     */
    private Context context;
    /**
     * Holds the dialog from the latest showEditDialog call. Each call replaces it, and the cancel
     * and confirm handlers dismiss whatever this field points to when they are clicked.
     */
    private Dialog dialog;
    /**
     * Created once, on the first type-3 bind, and then reused by every later bind of that row.
     */
    private RecyclerView.Adapter recommendAdapter;
    /**
     * Chooses which event code a coupon tap posts: CART_ITEM_COUPONS when true,
     * CART_ITEM_COUPONS_EMBEDDED otherwise.
     */
    private boolean promoEnabled = true;
    /**
     * Format patterns loaded once in the constructor and filled by String.format with the bean's
     * Integer limit when a quantity limit is hit.
     */
    private String lowerLimitPattern = null;
    private String upperLimitPattern = null;


    public CartShopAdapter(RequestManager requestManager, Context applicationContext, ArrayList<MultiItemEntity> cartGoods,
                           GiftChoiceListener cartCallback, boolean promoEnabled) {
        // The given list becomes the adapter's data, so convert and the clear-expired handler read
        // this same list through mData.
        super(cartGoods);

        // These type ids must match what each entity's getItemType returns. Type 1 rows are cast
        // to ShoppingCartItemVOsBean in convert, so any other entity that returns 1 fails with a
        // ClassCastException.
        addItemType(1, R.layout.item_cart_shop_container);
        addItemType(4, R.layout.item_cart_lose_head);
        addItemType(2, R.layout.item_cart_recommend_title);
        addItemType(3, R.layout.layout_recommend);

        this.cartCallback = cartCallback;

        lowerLimitPattern = applicationContext.getResources().getString(R.string.lower_buy_num_limit_pattern);
        upperLimitPattern = applicationContext.getResources().getString(R.string.upper_buy_num_limit_pattern);

        this.context = applicationContext;
        this.promoEnabled = promoEnabled;
        this.requestManager = requestManager;

    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Type 2 binds nothing, because its title layout has no per-item data.
        if (item.getItemType() == 1) {
            bindCartItem(holder, (ShoppingCartItemVOsBean) item);
        } else if (item.getItemType() == 2) {

        } else if (item.getItemType() == 3) {//推荐条状
            RecyclerView rv = (RecyclerView) holder.getView(R.id.layout_list);
            // Turning off focus stops the nested grid from taking focus when it is bound inside
            // the cart list.
            rv.setFocusable(false);
            // The two-column grid layout manager and the 10dp spacing decoration are set only in
            // this first pass. Later binds only attach the shared adapter to whichever
            // RecyclerView the holder supplies.
            if (recommendAdapter == null) {
                ArrayList<Object> shopCartListVOS = new ArrayList<>();
                recommendAdapter = new RecommendListAdapter(shopCartListVOS);
                final WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(context, 2);
                rv.addItemDecoration(new GridItemDeccoration(DensityUtil.dp2px(10.0F)));
                rv.setLayoutManager(mLayoutManager);
            }
            rv.setAdapter(recommendAdapter);
        } else if (item.getItemType() == 4) {//失效商品
            // The listener is set again on every bind of the header row.
            holder.getView(R.id.cart_tv_clear_lose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("清空失效商品");
                    // Scans the whole data set and collects every cart bean whose isActive is
                    // false. The header entity itself fails the instanceof check. The batch goes
                    // to deleteItems in one call, and nothing is sent when no expired item is
                    // found.
                    if (CartShopAdapter.this.mData != null) {
                        ArrayList<ShoppingCartItemVOsBean> list = new ArrayList<>();
                        for (int i = 0; i < CartShopAdapter.this.mData.size(); i++) {
                            MultiItemEntity junk = CartShopAdapter.this.mData.get(i);
                            if (junk instanceof ShoppingCartItemVOsBean) {
                                ShoppingCartItemVOsBean vo = (ShoppingCartItemVOsBean) junk;
                                if (!vo.isActive()) {
                                    list.add(vo);
                                }
                            }
                        }
                        if (list.size() > 0) {
                            CartShopAdapter.this.cartCallback.deleteItems(list);
                        }
                    }

                }
            });
        }

    }

    /**
     * 属性弹框
     */
    private void showPropertyPopup() {
        // The popup is inflated without a parent, shown at the bottom through DialogUtils, and
        // closed only through its dismiss icon handler set below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_choose_goods_property, null);
        contentView.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止点击事件传递给contentView
            }
        });
        // The cast throws ClassCastException unless the context passed to the constructor is an
        // Activity.
        final PopupWindow popup = DialogUtils.showBottomPopup((Activity) context, contentView, Gravity.BOTTOM);
        contentView.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }

    /**
     * 绑定商品
     */
    private void bindCartItem(BaseViewHolder holder, ShoppingCartItemVOsBean bean) {
        // The final alias lets the anonymous listeners below read the item. They and the lambdas
        // capture the bean itself, not the holder position, so a click always acts on the bean
        // this row was last bound to.
        final ShoppingCartItemVOsBean good = bean;

        View linear_editproduct_num = holder.getView(R.id.linear_editproduct_num);
        SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getView(R.id.cart_item_view);
        //促销标签
        TextView tv_product_tv_gift = (TextView) holder.getView(R.id.tv_product_tv_gift);
        TextView item_cart_get_gift_top = (TextView) holder.getView(R.id.item_cart_get_gift);
        View item_cart_shop_footer = holder.getView(R.id.item_cart_shop_footer);
        //默认隐藏
        tv_product_tv_gift.setVisibility(View.GONE);
        // Holders are recycled, so both views are reset here. Otherwise a row without a promotion
        // would keep another item's label or button.
        item_cart_get_gift_top.setVisibility(View.GONE);


        // Only promotionType 1 shows a promotion label, trimmed, and hidden when it is blank after
        // trimming.
        if (bean.getPromotionType() != null && bean.getPromotionType().intValue() == 1) {//促销
            //促销标签
            if (bean.getPromLabel() != null && bean.getPromLabel().trim().length() > 0) {
                tv_product_tv_gift.setVisibility(View.VISIBLE);
                tv_product_tv_gift.setText(bean.getPromLabel().trim());
            } else {
                tv_product_tv_gift.setVisibility(View.GONE);
            }

            //赠品按钮
            if (bean.getGiftBtType() != null) {
                // giftBtType 0 hides the button, 1 shows the get-coupon text and 2 shows the
                // regain-coupon text, each followed by ">". Any other value keeps the GONE set
                // above.
                if (bean.getGiftBtType().intValue() == 0) {
                    item_cart_get_gift_top.setVisibility(View.GONE);
                } else if (bean.getGiftBtType().intValue() == 1) {
                    item_cart_get_gift_top.setText(context.getString(R.string.get_coupon) + ">");
                    item_cart_get_gift_top.setVisibility(View.VISIBLE);
                } else if (bean.getGiftBtType().intValue() == 2) {
                    item_cart_get_gift_top.setText(context.getString(R.string.regain_coupon) + ">");
                    item_cart_get_gift_top.setVisibility(View.VISIBLE);
                }
            } else {
                item_cart_get_gift_top.setVisibility(View.GONE);
            }

        } else {
            tv_product_tv_gift.setVisibility(View.GONE);
            item_cart_get_gift_top.setVisibility(View.GONE);

        }

        // 优惠券
        TextView item_cart_get_coupon = (TextView) holder.getView(R.id.item_cart_get_coupon);

        final TextView tv_shopcart_num = (TextView) holder.getView(R.id.tv_shopcart_num);
        View cart_ll_title = holder.getView(R.id.cart_ll_title);
        final TextView tv_tipsMsg = (TextView) holder.getView(R.id.tv_tipsMsg);

        ImageView tv_tipsMsg_alert_icon = (ImageView) holder.getView(R.id.tv_tipsMsg_alert_icon);
        TextView cart_good_tv_property = (TextView) holder.getView(R.id.cart_good_tv_property);
        TextView cart_item_tv_num = (TextView) holder.getView(R.id.cart_item_tv_num);

        // 具体商品
        final TextView tv_product_name = (TextView) holder.getView(R.id.tv_product_name);
        TextView tv_standard = (TextView) holder.getView(R.id.tv_standard);
        TextView tv_shopcart_price = (TextView) holder.getView(R.id.tv_shopcart_price);
        TextView btn_shopcart_add = (TextView) holder.getView(R.id.btn_shopcart_add);
        TextView btn_shopcart_sub = (TextView) holder.getView(R.id.btn_shopcart_sub);
        // 省价格
        final TextView tv_shopcart_price_slip = (TextView) holder.getView(R.id.tv_shopcart_price_slip);
        ImageView checkbox_button = (ImageView) holder.getView(R.id.checkbox_button);
        ImageView img_shopcart = (ImageView) holder.getView(R.id.img_shopcart);
        RecyclerView item_cart_gift_list = (RecyclerView) holder.getView(R.id.item_cart_gift_list);
        // Tapping the content area opens route "205" with the sku code for an active item. An
        // inactive time-limited item opens the time-limited detail with its skuCode and activityId
        // as tlpId. An inactive item that is not time-limited does nothing.
        holder.getView(R.id.conterper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.isActive()){
                    JalvolorRouter.openRouteWithQuery("205", "skuCode=" + good.getSkuCode());
                }else if(bean.isTlp()){
                    HashMap<String,Object > params = new HashMap<>();
                    params.put("skuCode",bean.getSkuCode());
                    params.put("tlpId",bean.getActivityId());
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail",params);
                }
            }
        });

        // The footer starts visible and each branch below decides whether it stays. notActiveType
        // 3 shows the chosen-stock tip with availableStock and the alert icon, and hides the
        // coupon button, so the coupon labels are skipped for that case.
        item_cart_shop_footer.setVisibility(View.VISIBLE);
        if (bean.getNotActiveType() == 3) {
            tv_tipsMsg.setVisibility(View.VISIBLE);
            tv_tipsMsg.setText(context.getString(R.string.choosed_stock) + bean.getAvailableStock() + context.getString(R.string.piece));
            tv_tipsMsg_alert_icon.setVisibility(View.VISIBLE);
            item_cart_get_coupon.setVisibility(View.GONE);
        } else {
            tv_tipsMsg_alert_icon.setVisibility(View.GONE);
            if (bean.getCouponLabels() != null && bean.getCouponLabels().size() > 0) {
                StringBuilder sb = new StringBuilder();

                // With more than three labels only the first three are used, without the empty
                // check. For example, five labels give "a  b  c  ". With three or fewer, null or
                // empty labels are skipped. For example, ["a", ""] gives "a  ".
                if (bean.getCouponLabels().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        sb.append(bean.getCouponLabels().get(i));
                        sb.append("  ");
                    }
                } else {
                    for (String couponName : bean.getCouponLabels()) {
                        if (couponName != null && couponName.length() > 0) {
                            sb.append(couponName);
                            sb.append("  ");
                        }
                    }

                }
                // When every label was empty, sb stays empty and the whole footer is hidden, just
                // as it is when there are no labels at all.
                if (sb.length() > 0) {
                    tv_tipsMsg.setText(sb.toString());
                    tv_tipsMsg.setVisibility(View.VISIBLE);
                    item_cart_get_coupon.setVisibility(View.VISIBLE);
                } else {
                    item_cart_shop_footer.setVisibility(View.GONE);
                }

            } else {
                // 优惠券标签为空时隐藏底部布局
                item_cart_shop_footer.setVisibility(View.GONE);

            }

        }

        // Inactive rows use INVISIBLE rather than GONE for the checkbox and quantity block, so
        // those views keep their space. They also get the grey background instead of white.
        if (bean.isActive()) {
            checkbox_button.setVisibility(View.VISIBLE);
            swipeItemLayout.setBackgroundResource(R.color.white);
            linear_editproduct_num.setVisibility(View.VISIBLE);
        } else {
            checkbox_button.setVisibility(View.INVISIBLE);
            linear_editproduct_num.setVisibility(View.INVISIBLE);
            swipeItemLayout.setBackgroundResource(R.color.c_fafafa);
        }

        List<ShoppingCartItemVOsBean> mGifts = bean.getGifts();
        // A new gift adapter and layout manager are created on every bind that has gifts. An empty
        // or null gift list hides the sub-list.
        if (mGifts != null && mGifts.size() > 0) {
            item_cart_gift_list.setVisibility(View.VISIBLE);
            CartItemGiftAdapter mCartGiftAdapter = new CartItemGiftAdapter(requestManager, mGifts);
            item_cart_gift_list.setLayoutManager(new WrapContentLinearLayoutManager(context));
            item_cart_gift_list.setAdapter(mCartGiftAdapter);
        } else {
            item_cart_gift_list.setVisibility(View.GONE);
        }

        // The event target is the item's sku code. The receiver is whoever subscribes on the
        // default EventBus for the chosen code.
        item_cart_get_coupon.setOnClickListener(
                v -> {
                    ViewUtils.debounceClick(item_cart_get_coupon);
                    EventMessage eventMessage = new EventMessage();
                    if (promoEnabled) {
                        eventMessage.code = (EventCodes.CART_ITEM_COUPONS);
                    } else {
                        eventMessage.code = (EventCodes.CART_ITEM_COUPONS_EMBEDDED);
                    }
                    eventMessage.target = bean.getSkuCode();
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                }
        );
        //返券 补券
        item_cart_get_gift_top.setOnClickListener(v -> {
            ViewUtils.debounceClick(item_cart_get_gift_top);
            // Asks the listener to load the gift pool for this bean. The button is shown only for
            // promotionType 1 with giftBtType 1 or 2.
            cartCallback.loadGiftPool(bean);
        });

        // The builder is stored as a tag on the title view. The async bitmap callback applies the
        // image only if the tag is still this builder, that is, if the view has not been rebound
        // to another item since the request started.
        final SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.newBuilder(context)
                .setTextSize(14.0F)
                .setTextColor(R.color.c_464646);
        tv_product_name.setTag(R.id.tv_product_name, spanBuilder);
        // When the product name is null, this bind leaves the title text untouched.
        if (bean.getProductCname() != null) {
            // 秒杀
            if (bean.isTlp()) {
                spanBuilder.addLimitTag();
            }
            // For an spp item with a tag picture, the name is applied at once and the bitmap is
            // requested at 120x48. When it arrives, the image is added to the same builder and
            // applied again on the view's message queue. Any exception thrown while starting the
            // load is swallowed, which leaves the title unset.
            if (bean.isSpp() && bean.getActivityTagPic() != null && bean.getActivityTagPic().length() > 0) {
                try {
                    requestManager.asBitmap()
                            .apply(new com.bumptech.glide.request.RequestOptions().override(120, 48))
                            .load(bean.getActivityTagPic())
                            .into(new SimpleTarget<Bitmap>() {
                                       @Override
                                       public void onLoadStarted(@Nullable Drawable placeholder) {
                                           super.onLoadStarted(placeholder);
                                       }

                                       @Override
                                       public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                           tv_product_name.post(() -> {
                                               if (tv_product_name.getTag(R.id.tv_product_name) == spanBuilder) {
                                                   spanBuilder.addImage(resource).applyTo(tv_product_name);
                                               }
                                           });
                                       }
                                   }
                            );
                    if (bean.getProductCname() != null) {
                        spanBuilder.appendText(bean.getProductCname());
                    } else {
                        spanBuilder.appendText("");
                    }
                    spanBuilder.applyTo(tv_product_name);

                } catch (Exception e) {
                }
            } else {
                if (bean.getProductCname() != null) {
                    spanBuilder.appendText(bean.getProductCname());
                } else {
                    spanBuilder.appendText("");
                }

                spanBuilder.applyTo(tv_product_name);
            }

        }


        tv_standard.setText(bean.getSerialInfo());
        tv_shopcart_price.setText(StringHelper.buildSizedAmount(context.getString(R.string.common_price), bean.getUnitPaidAmountStr(), "", 10, 10));
        // The saved-money line appears only when UserManager reports that commission should be
        // shown. The price line is always set from unitPaidAmountStr.
        if (UserManager.getInstance().isShowCommission()) {
            tv_shopcart_price_slip.setVisibility(View.VISIBLE);
            tv_shopcart_price_slip.setText(
                    StringHelper.buildSizedAmount(
                            context.getString(R.string.save_money), bean.getUnitCommissionStr(), "", 10, 10));
        } else {
            tv_shopcart_price_slip.setVisibility(View.GONE);
        }

        tv_shopcart_num.setText(String.valueOf(bean.getQuantity()));

        // The same thresholds are used in showEditDialog. At quantity 99 or more, add and the
        // number text are disabled and greyed, and a disabled view does not deliver clicks, so the
        // edit dialog cannot be opened. At exactly 1, the minus button is disabled. For example,
        // quantity 99 disables add, while quantity 1 disables minus.
        if (bean.getQuantity() >= 99) {
            btn_shopcart_add.setEnabled(false);
            tv_shopcart_num.setEnabled(false);
            btn_shopcart_add.setTextColor(context.getResources().getColor(R.color.c_cccccc));
            tv_shopcart_num.setTextColor(context.getResources().getColor(R.color.c_cccccc));
        } else {
            btn_shopcart_add.setEnabled(true);
            tv_shopcart_num.setEnabled(true);
            btn_shopcart_add.setTextColor(context.getResources().getColor(R.color.sub_title_color));
            tv_shopcart_num.setTextColor(context.getResources().getColor(R.color.sub_title_color));
        }

        if (bean.getQuantity() == 1) {
            btn_shopcart_sub.setEnabled(false);
            btn_shopcart_sub.setTextColor(context.getResources().getColor(R.color.c_cccccc));
        } else {
            btn_shopcart_sub.setEnabled(true);
            btn_shopcart_sub.setTextColor(context.getResources().getColor(R.color.sub_title_color));
        }
        // For example, quantity 3 shows "x3".
        cart_item_tv_num.setText("x" + bean.getQuantity());
        ImageLoader.loadImage(context, bean.getPicUrl(), img_shopcart);

        //属性
        cart_good_tv_property.setText(context.getString(R.string.choosed) + " " + bean.getSerialInfo());

        // In edit mode the property line shows "choosed <serialInfo>". Its click listener does
        // nothing.
        if (editMode) {
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
            cart_good_tv_property.setVisibility(View.VISIBLE);
            cart_ll_title.setVisibility(View.GONE);
            cart_good_tv_property.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            cart_ll_title.setVisibility(View.VISIBLE);
            cart_good_tv_property.setVisibility(View.GONE);
        }

        // The icon only reflects isChecked. Tapping it does not flip the flag locally, so the new
        // state appears only after the data is updated and the row rebinds.
        if (bean.isChecked()) {
            checkbox_button.setImageResource(R.drawable.choice);
        } else {
            checkbox_button.setImageResource(R.drawable.choice_no);
        }
        checkbox_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ShoppingCartItemVOsBean> cartNums = new ArrayList<>();
                cartNums.add(good);
                // Sends 0 to uncheck an item that is checked, and 1 to check one that is not, for
                // a one-item list. The user id is passed as a string.
                cartCallback.selectItems("" + good.getUserId(), good.isChecked() ? 0 : 1, cartNums);
            }
        });

        // Only checkable rows get a delete listener. Non-checkable rows also have their delete
        // text hidden.
        if (!checkable) {

            linear_editproduct_num.setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
            checkbox_button.setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ShoppingCartItemVOsBean> cartNums = new ArrayList<>();
                    cartNums.add(good);
                    cartCallback.deleteItems(cartNums);
                }
            });
        }

        // 加减事件
        btn_shopcart_add.setOnClickListener(v -> {

            // A null upper limit means no limit. Otherwise add proceeds only while the limit is
            // above the quantity. For example, limit 5 and quantity 5 shows the upper-limit toast
            // with 5 and sends nothing.
            if (bean.getUpperBuynumLimit() != null) {
                if (bean.getUpperBuynumLimit() > bean.getQuantity()) {
                    changeQuantity(bean, 1);
                } else {
                    ToastUtil.show(String.format(upperLimitPattern, bean.getUpperBuynumLimit()));
                }
            } else {
                changeQuantity(bean, 1);
            }
        });

        btn_shopcart_sub.setOnClickListener(v -> {

            // A null lower limit lets minus proceed, although at quantity 1 the button is already
            // disabled. For example, limit 2 and quantity 2 shows the lower-limit toast with 2.
            if (bean.getLowerBuynumLimit() != null) {
                if (bean.getLowerBuynumLimit() < bean.getQuantity()) {
                    changeQuantity(bean, -1);
                } else {
                    ToastUtil.show(String.format(lowerLimitPattern, bean.getLowerBuynumLimit()));
                }
            } else {
                changeQuantity(bean, -1);
            }
        });

        // Tapping the number opens the dialog for typing an absolute count. It is not reachable at
        // quantity 99 or more, because the view is disabled then.
        tv_shopcart_num.setOnClickListener(v -> showEditDialog(bean));
    }

    private void showMessage(String s) {
        // Wraps ToastUtil.show.
        ToastUtil.show(s);
    }


    // 弹出可编辑输入框
    @SuppressWarnings("unchecked")
    private void showEditDialog(final ShoppingCartItemVOsBean cartGoodsNum) {

        // A new dialog is built on each call. The no-title feature has to be requested before
        // setContentView, and the transparent window background lets the layout draw its own
        // shape.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_edit_shop);

        final EditText tv_shopcart_num = (EditText) dialog.findViewById(R.id.tv_shopcart_num);

        final TextView btn_shopcart_add = (TextView) dialog.findViewById(R.id.btn_shopcart_add);
        final TextView btn_shopcart_sub = (TextView) dialog.findViewById(R.id.btn_shopcart_sub);

        // The dialog starts at the current quantity with the cursor placed after the last digit.
        tv_shopcart_num.setText("" + cartGoodsNum.getQuantity());

        tv_shopcart_num.setSelection(tv_shopcart_num.getText().length());
        // The dialog buttons follow the same thresholds as the row, 99 and above for add and 1 for
        // minus.
        if (cartGoodsNum.getQuantity() >= 99) {
            btn_shopcart_add.setEnabled(false);
            tv_shopcart_num.setEnabled(false);
            btn_shopcart_add.setTextColor(context.getResources().getColor(R.color.c_cccccc));
            tv_shopcart_num.setTextColor(context.getResources().getColor(R.color.c_cccccc));
        } else {
            btn_shopcart_add.setEnabled(true);
            tv_shopcart_num.setEnabled(true);
            btn_shopcart_add.setTextColor(context.getResources().getColor(R.color.sub_title_color));
            tv_shopcart_num.setTextColor(context.getResources().getColor(R.color.sub_title_color));
        }
        if (cartGoodsNum.getQuantity() == 1) {
            btn_shopcart_sub.setEnabled(false);
            btn_shopcart_sub.setTextColor(context.getResources().getColor(R.color.c_cccccc));
        } else {
            btn_shopcart_sub.setEnabled(true);
            btn_shopcart_sub.setTextColor(context.getResources().getColor(R.color.sub_title_color));
        }
        // This handler only changes the text in the dialog. Nothing reaches the cart until
        // confirm.
        btn_shopcart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = 0;
                String text = tv_shopcart_num.getText().toString().trim();
                // Empty text counts as 0. Text that is not a valid int makes Integer.parseInt
                // throw NumberFormatException, and nothing here catches it.
                if (TextUtils.isEmpty(text)) {
                    text = "0";
                }
                i = Integer.parseInt(text);


                // The check uses <=, so the count can step up to the limit but not past it. For
                // example, with limit 5, text 4 becomes 5, and text 5 shows the toast.
                if (cartGoodsNum.getUpperBuynumLimit() != null && cartGoodsNum.getUpperBuynumLimit() <= i) {
                    ToastUtil.show(
                            String.format(upperLimitPattern, cartGoodsNum.getUpperBuynumLimit())
                    );
                    return;
                }

                i = Integer.parseInt(text);
                i++;
                // Reaching 99 disables add. Any other result re-enables minus in case it was
                // disabled at 1.
                if (i == 99) {
                    btn_shopcart_add.setEnabled(false);
                } else {
                    btn_shopcart_sub.setEnabled(true);
                }
                tv_shopcart_num.setText(String.valueOf(i));
                tv_shopcart_num.setSelection(tv_shopcart_num.getText().toString().trim().length());
            }
        });

        btn_shopcart_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = 0;
                String text = tv_shopcart_num.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    text = "0";
                }
                i = Integer.parseInt(text);

                // The check uses >=, so the count can step down to one above the limit only. For
                // example, with limit 2, text 3 becomes 2, and text 2 shows the toast.
                if (cartGoodsNum.getLowerBuynumLimit() != null && cartGoodsNum.getLowerBuynumLimit() >= i) {
                    ToastUtil.show(String.format(lowerLimitPattern,
                            cartGoodsNum.getLowerBuynumLimit()
                    ));
                    return;
                }
                i = Integer.parseInt(text);
                i--;
                // Reaching 1 disables minus. Any other result re-enables add in case it was
                // disabled at 99.
                if (i == 1) {
                    btn_shopcart_sub.setEnabled(false);
                } else {
                    btn_shopcart_add.setEnabled(true);
                }
                tv_shopcart_num.setText("" + i);
                tv_shopcart_num.setSelection(tv_shopcart_num.getText().toString().trim().length());
            }
        });

        dialog.findViewById(R.id.popup_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.popup_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty, above the upper limit (strict), below the lower
                // limit (strict), then outside 1..99. For example, with upper limit 10, input 12
                // shows the upper-limit toast. Input 0 with no limits set shows the range toast. A
                // non-numeric entry throws from parseInt.
                String s = tv_shopcart_num.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入商品数量！");
                    return;
                }
                int i = Integer.parseInt(s);

                if (cartGoodsNum.getUpperBuynumLimit() != null && cartGoodsNum.getUpperBuynumLimit() < i) {
                    ToastUtil.show(
                            String.format(upperLimitPattern, cartGoodsNum.getUpperBuynumLimit())
                    );
                    return;
                }


                if (cartGoodsNum.getLowerBuynumLimit() != null && cartGoodsNum.getLowerBuynumLimit() > i) {
                    ToastUtil.show(
                            String.format(lowerLimitPattern, cartGoodsNum.getLowerBuynumLimit())
                    );
                    return;
                }


                if (i > 99 || i < 1) {
                    ToastUtil.show("请输入正确的数量!");
                    return;
                }
                dialog.dismiss();

                // 先清零，使变更量即为新数量
                cartGoodsNum.setQuantity(0);
                // For example, quantity 3 and input 7: the quantity is set to 0, then
                // changeQuantity adds 7, so the bean holds 7 and editItem receives it.
                changeQuantity(cartGoodsNum, i);

            }
        });

        dialog.show();
    }

    /**
     * 添加、删除提交的变更
     */
    public void changeQuantity(final ShoppingCartItemVOsBean bean, int changeNum) {

        // The bean's quantity is changed in place before editItem is called, and nothing here
        // rolls it back. For example, quantity 4 with changeNum -1 stores 3 and sends a one-item
        // list with the user id as a string.
        ArrayList<ShoppingCartItemVOsBean> cartNums = new ArrayList<>();
        bean.setQuantity(bean.getQuantity() + changeNum);
        cartNums.add(bean);
        cartCallback.editItem("" + bean.getUserId(), cartNums);
    }

    /**
     * Fills the recommend grid rows. convert does not read its item argument, and every row shows
     * the same fixed text and click toasts.
     */
    public class RecommendListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        public RecommendListAdapter(List<Object> data) {
            super(R.layout.home_item_good_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every bind sets the divider, the add-to-cart icon and the price colours.
            helper.getView(R.id.recommend_cart_line).setVisibility(View.VISIBLE);

            ImageView item_good_img = (ImageView) helper.getView(R.id.item_good_img);
            ImageView item_good_add_cart = (ImageView) helper.getView(R.id.item_good_add_cart);
            TextView item_good_name = (TextView) helper.getView(R.id.item_good_name);
            TextView item_good_price = (TextView) helper.getView(R.id.item_good_price);
            TextView item_good_price_tag = (TextView) helper.getView(R.id.item_good_price_tag);
            item_good_add_cart.setVisibility(View.VISIBLE);//显示购买标志
            item_good_price.setTextColor(mContext.getResources().getColor(R.color.login_send_code));//价格
            item_good_price_tag.setTextColor(mContext.getResources().getColor(R.color.cccccc));//缩略价格
            // setFlags replaces all existing paint flags with strike-through plus anti-alias,
            // which draws the tag price crossed out.
            item_good_price_tag.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加中划线
            item_good_price_tag.setBackgroundResource(R.color.white);

            item_good_name.setText("九阳豆浆机 豆浆机中的战斗机，你值得拥有！");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("推荐商品");
                }
            });
            // The add-to-cart icon has a listener that does nothing.
            item_good_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 推荐行从未加入列表（没有 RecommendBean 数据），加购无处接收
                }
            });

        }


        @Override
        public int getItemCount() {
            // The row count is fixed at 10 whatever the size of the list passed to the
            // constructor.
            return 10;
        }
    }
}
