/*
 * Binds each ShoppingCartItemVOsBean to an item_cart_gift row. The row shows the picture (loaded
 * through Glide with shared options), the product name, the subtitle, a quantity label, and an
 * optional invalid-promotion message. Tapping a row opens route "205" with the item's sku code,
 * but only for active items.
 */
package com.jalvolor.shopcart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.List;

public class CartItemGiftAdapter extends BaseQuickAdapter<ShopCartV2Bean.ShoppingCartItemVOsBean, BaseViewHolder> {

    private RequestManager glideManager;
    private RequestOptions requestOptions;

    public CartItemGiftAdapter(RequestManager glideManager, List<ShopCartV2Bean.ShoppingCartItemVOsBean> list) {
        super(R.layout.item_cart_gift, list);
        this.glideManager = glideManager;
        // Built once and reused by every row. Images are requested at 200x200, and the same
        // drawable serves as both placeholder and error image.
        requestOptions = new RequestOptions()
                .override(200, 200)
                .error(R.drawable.loading_bg03)
                .placeholder(R.drawable.loading_bg03);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartV2Bean.ShoppingCartItemVOsBean item) {
        //商品图
        glideManager.load(item.getPicUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.item_cart_gift_icon));

        // Quantity 3 renders "x3". A zero or negative quantity renders an empty string rather than
        // "x0".
        helper.setText(R.id.item_cart_gift_name, item.getProductCname())
                .setText(R.id.item_cart_gift_property, item.getProductSubTitle())
                .setText(R.id.item_cart_gift_count, item.getQuantity() > 0 ? "x" + item.getQuantity() : "");
        //失效原因
        TextView tvMsg = (TextView) helper.getView(R.id.item_cart_gift_msg);
        // The message is trimmed before display. When it is empty, INVISIBLE still reserves its
        // space, so row height stays the same either way.
        if (!TextUtils.isEmpty(item.getPromInvalidMsg())) {
            tvMsg.setText(item.getPromInvalidMsg().trim());
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.INVISIBLE);
        }
        //点击事件
        helper.itemView.setOnClickListener(view -> {
            // A null sku code or an inactive item makes the tap do nothing. Otherwise the query is
            // built by plain concatenation, e.g. "skuCode=ABC".
            if (item.getSkuCode() != null && item.isActive()) {
                JalvolorRouter.openRouteWithQuery("205", "skuCode=" + item.getSkuCode());
            }
        });

    }
}
