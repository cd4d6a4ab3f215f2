/*
 * Binds the gift rows on the order confirmation page, one cart item per row, each showing the
 * gift's name and an xN quantity. The generic onBindViewHolder casts every entry to the cart item
 * bean and hands it to bindView.
 */
package com.jalvolor.shopcart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.taipulibrary.base.BaseAdapter;

import java.util.List;

public class OrderConfirmItemGiftAdapter extends BaseAdapter {

    public OrderConfirmItemGiftAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_order_confirm_gift;
    }

    /**
     * A null or empty name and a quantity of zero or less each clear their field, so reused rows
     * show no stale text.
     */
    protected void bindView(ViewHolder holder, ShopCartV2Bean.ShoppingCartItemVOsBean data) {
        TextView tvName = (TextView) holder.findView(R.id.item_order_confirm_gift_name);
        TextView tvQty = (TextView) holder.findView(R.id.item_order_confirm_gift_count);

        if (data.getProductCname() != null && data.getProductCname().length() > 0) {
            tvName.setText(data.getProductCname());
        } else {
            tvName.setText("");
        }

        if (data.getQuantity() > 0) {
            tvQty.setText("x" + data.getQuantity());
        } else {
            tvQty.setText("");
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindView(holder, (ShopCartV2Bean.ShoppingCartItemVOsBean) data);
    }

}
