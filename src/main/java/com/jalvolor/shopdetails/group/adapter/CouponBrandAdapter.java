/*
 * Lists brand values for a coupon product filter, marking selected ones with an icon and a
 * highlight text colour. Tapping a row toggles the selected flag stored on the brand object
 * itself, so selection survives rebinding and can be read back from the data list.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopdetails.group.bean.CouponProductBean;
import com.jalvolor.taipulibrary.R;

import java.util.List;

/**
 * 优惠券锁定 品牌选择话配器
 */
public class CouponBrandAdapter extends BaseQuickAdapter<CouponProductBean.AttributesBean.AttributeValuesBean, BaseViewHolder> {

    public CouponBrandAdapter(@Nullable List<CouponProductBean.AttributesBean.AttributeValuesBean> data) {
        super(R.layout.item_goods_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponProductBean.AttributesBean.AttributeValuesBean brand) {

        TextView nameText = holder.getView(R.id.item_brand_name);
        View selectedIconView = holder.getView(R.id.item_brand_selected_icon);

        // A null brand is shown as an unselected row with empty text.
        if (brand != null) {
            if (brand.isSelected()) {
                selectedIconView.setVisibility(View.VISIBLE);
                nameText.setTextColor(mContext.getResources().getColor(R.color.login_send_code));
            } else {
                selectedIconView.setVisibility(View.GONE);
                nameText.setTextColor(mContext.getResources().getColor(R.color.grey_7A808B));
            }

            // A null name and an empty name both render as empty text.
            if (brand.getName() != null && brand.getName().length() > 0) {
                nameText.setText(brand.getName());
            } else {
                nameText.setText("");
            }
        } else {
            selectedIconView.setVisibility(View.GONE);
            nameText.setText("");
        }

        // The flag is flipped in place and only this row is rebound, so convert redraws the icon
        // and colour from the new value while other rows keep their own selection.
        holder.itemView.setOnClickListener(view -> {
            if (brand.isSelected()) {
                brand.setSelected(false);
            } else {
                brand.setSelected(true);
            }

            notifyItemChanged(holder.getPosition());
        });
    }

}
