/*
 * Binds the goods rows of the order confirmation page. Four item types are registered with
 * layouts, but convert binds only type 1, one cart item per row, and rows of the other types keep
 * their layouts as inflated. Each goods row shows name, spec, unit price, quantity and image. For
 * promotion type 1 it also shows a header with a label and a coupon button whose click asks the
 * presenter for a gift pool. actionType, promotionId and promotionIndex are fixed at construction
 * and decide which presenter call that click makes.
 */
package com.jalvolor.shopcart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.ShopCartV2Bean.ShoppingCartItemVOsBean;
import com.jalvolor.shopcart.presenter.ConfirmOrderPresenter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderGoodAdapter extends BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, BaseViewHolder> {
    private ConfirmOrderPresenter giftListener;
    public boolean enabled = true;
    /**
     * Only the values 6 and 7 give the coupon button an action; with any other value its click
     * does nothing.
     */
    private int actionType = 0;
    private long promotionId;
    private int promotionIndex;
    private RecyclerView.Adapter listAdapter;

    public OrderGoodAdapter(ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> data, ConfirmOrderPresenter listener, int actionType, long promotionId, int promotionIndex) {
        super(data);
        giftListener = listener;
        this.actionType = actionType;
        this.promotionId = promotionId;
        this.promotionIndex = promotionIndex;
        addItemType(1, R.layout.item_order_shop);
        addItemType(4, R.layout.item_cart_lose_head);
        addItemType(2, R.layout.item_cart_recommend_title);
        addItemType(3, R.layout.layout_recommend);
    }


    @Override
    protected void convert(BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                bindShopItem(helper, (ShoppingCartItemVOsBean) item);
                break;
        }
    }

    private void bindShopItem(BaseViewHolder helper, ShoppingCartItemVOsBean item) {
        TextView tvNum = helper.getView(R.id.cart_item_tv_num);
        TextView tvName = helper.getView(R.id.tv_product_name);
        tvName.setSingleLine(false);
        tvName.setLines(2);
        TextView tvGui = helper.getView(R.id.tv_standard);
        TextView tvPrice = helper.getView(R.id.tv_shopcart_price);
        TextView tvPriceSlip = helper.getView(R.id.tv_shopcart_price_slip);
        ImageView ivIcon = helper.getView(R.id.img_shopcart);
        View tvGiftHeader = helper.getView(R.id.item_confirm_order_header);
        TextView giftlabel = helper.getView(R.id.item_confirm_order_gift_label);
        TextView getCoupon = helper.getView(R.id.item_confirm_order_get_gift);
        // Reset before the promotion checks, since the row may be recycled from an item that had a
        // promotion.
        tvGiftHeader.setVisibility(View.GONE);
        giftlabel.setVisibility(View.GONE);
        getCoupon.setVisibility(View.GONE);

        // Only promotion type 1 shows the header, and its label appears only when it is non-blank
        // after trimming. giftBtType 0 hides the button, while 1 and 2 show the get and regain
        // texts with a trailing >. A null or any other value leaves the button hidden from the
        // reset above.
        Integer promotionType = item.getPromotionType();
        if (promotionType != null && promotionType.intValue() == 1) {
            tvGiftHeader.setVisibility(View.VISIBLE);
            String promotionLabel = item.getPromLabel();
            if (promotionLabel != null && promotionLabel.trim().length() > 0) {
                giftlabel.setVisibility(View.VISIBLE);
                giftlabel.setText(promotionLabel.trim());
            } else {
                giftlabel.setVisibility(View.GONE);
            }

            Integer giftBtType = item.getGiftBtType();
            if (giftBtType != null) {
                if (giftBtType.intValue() == 0) {
                    getCoupon.setVisibility(View.GONE);
                } else if (giftBtType.intValue() == 1) {
                    getCoupon.setText(mContext.getResources().getString(R.string.get_coupon) + ">");
                    getCoupon.setVisibility(View.VISIBLE);
                } else if (giftBtType.intValue() == 2) {
                    getCoupon.setText(mContext.getResources().getString(R.string.regain_coupon) + ">");
                    getCoupon.setVisibility(View.VISIBLE);
                }
            } else {
                getCoupon.setVisibility(View.GONE);
            }
        } else {
            tvGiftHeader.setVisibility(View.GONE);
            giftlabel.setVisibility(View.GONE);
            getCoupon.setVisibility(View.GONE);
        }


        RecyclerView lvGifts = helper.getView(R.id.item_confirm_order_gift_list);
        View giftFooter = helper.getView(R.id.item_confirm_order_footer);

        List<ShoppingCartItemVOsBean> gifts = item.getGifts();
        // Each gift becomes a map of skuCode and quantity, with the quantity as a string: a gift
        // with quantity 2 gives "2". The list stays empty when there are no gifts and is captured
        // by the click handler below.
        List giftList = new ArrayList();

        // With gifts, the footer is shown and a new nested adapter is set; without gifts, only the
        // footer is hidden.
        if (gifts != null && gifts.size() > 0) {
            giftFooter.setVisibility(View.VISIBLE);
            OrderConfirmItemGiftAdapter adapter = new OrderConfirmItemGiftAdapter(gifts, mContext);
            lvGifts.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            lvGifts.setAdapter(adapter);

            for (ShoppingCartItemVOsBean gift : gifts) {
                Map map = new HashMap();
                map.put("skuCode", gift.getSkuCode());
                map.put("quantity", String.valueOf(gift.getQuantity()));
                giftList.add(map);
            }

        } else {
            giftFooter.setVisibility(View.GONE);
        }

        // Each click first passes through the debounce helper. actionType 6 sends the item with
        // the promotion id, the index and the gift list, while 7 sends only the item.
        getCoupon.setOnClickListener(v -> {
            ViewUtils.debounceClick(getCoupon);
            if (6 == actionType) {
                giftListener.loadGiftPoolForPromotion(item, promotionId, promotionIndex, giftList);
            } else if (7 == actionType) {
                giftListener.loadGiftPool(item);
            }
        });

        tvName.setText(item.getProductCname());
        tvGui.setText(item.getSerialInfo());

        // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel value is applied as
        // is.
        tvPrice.setTextSize(0, mContext.getResources().getDimensionPixelSize(R.dimen.sp_18));
        tvPrice.setText(StringHelper.buildSizedAmount(mContext.getString(R.string.common_price), item.getUnitPaidAmountStr(), "", 14, 0));
        // The discount line is filled in but kept hidden.
        tvPriceSlip.setVisibility(View.GONE);
        tvPriceSlip.setText(StringHelper.buildSizedAmount(mContext.getString(R.string.save_money), item.getUnitDiscountAmountStr(), "", 10, 10));

        tvNum.setText("x" + item.getQuantity());
        ImageLoader.loadImage(mContext, item.getPicUrl(), ivIcon);
    }
}
