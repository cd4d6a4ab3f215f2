/*
 * Shows the payment channels as a single-choice list. Each row gets the channel icon and name, and
 * its check mark is selected when the row's position equals selectedPosition. Tapping an
 * unselected row moves selectedPosition there and redraws the whole list.
 */
package com.jalvolor.shopcart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    public PayTypeAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_pay_type;
    }

    /**
     * Starts at 0, so the first channel is checked before any tap. It is public, so other code can
     * read or set the chosen row.
     */
    public int selectedPosition = 0;

    protected void bindView(ViewHolder holder, QueryChannelBean data) {
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_icon);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvNoteTitle = (TextView) holder.findView(R.id.tv_note_title);
        ImageView ivCheck = (ImageView) holder.findView(R.id.iv_check);
        if (holder.getPosition() == selectedPosition) {
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }
        ImageLoader.loadImage(mContext, data.getIco(), ivIcon);
        tvTitle.setText(data.getPayName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row already checked returns early and skips a redraw. Otherwise
                // notifyDataSetChanged rebinds every row, which clears the old check.
                if (ivCheck.isSelected()) {
                    return;
                }
                selectedPosition = holder.getPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindView(holder, (QueryChannelBean) data);
    }
}
