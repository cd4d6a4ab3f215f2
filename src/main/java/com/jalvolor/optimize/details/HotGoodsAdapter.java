/*
 * Recycler adapter that shows ActGoodBean items: each row gets the name, a formatted earning
 * amount and a centre-cropped image loaded through Glide. getItemViewType reports 2 for every
 * position, which onCreateViewHolder maps to the item_act_goods_money_off layout. For type 1 it
 * inflates a show-more row whose click only shows a toast with the item name, and any other type
 * goes to the base class's onCreateViewHolder.
 */
package com.jalvolor.optimize.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.ActGoodBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.StringHelper;

import java.util.List;

public class HotGoodsAdapter extends BaseAdapter {
    public HotGoodsAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_act_goods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_show_more, parent, false));
        } else if (viewType == 2) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_goods_money_off, parent, false));
        } else
            return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, Object entity) {
        // Entities arrive as Object, so the cast throws ClassCastException if the data list holds
        // anything other than ActGoodBean.
        bindActGood(holder, (ActGoodBean) entity);
    }

    protected void bindActGood(final ViewHolder holder, final ActGoodBean bean) {
        if (holder.getItemViewType() == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(bean.name);
                }
            });
            // Returns before the findView calls, so a show-more row is bound only with its click
            // listener.
            return;
        }
        TextView tvName = (TextView) holder.findView(R.id.item_act_name);
        TextView tvEarn = (TextView) holder.findView(R.id.item_act_earn);
        ImageView img = (ImageView) holder.findView(R.id.item_act_img);
        tvName.setText(bean.name);
        // earn is passed with empty prefix and suffix, so only StringHelper's own formatting of
        // the amount appears.
        tvEarn.setText(StringHelper.formatAmount("", bean.earn, "", false));
        // The same drawable serves as the placeholder while loading and as the image on error, so
        // a failed or null URL still shows the banner picture.
        Glide.with(mContext)
                .load(bean.img_url)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_slidebnner).error(R.drawable.img_slidebnner))
                .into(img);
    }
}
