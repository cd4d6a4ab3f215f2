/*
 * Lists tracking entries in item_aftersalesexpressageprogress rows through BaseQuickAdapter. A
 * private helper holds the timeline styling. Given a row's index and its views, it styles the row
 * as the first, last or middle node by comparing the index with getItemCount().
 */
package com.jalvolor.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesExpressageBean;

import java.util.List;

public class AftersalesExpressageProgressAdapter extends BaseQuickAdapter<AftersalesExpressageBean.PackagesBean.TrackersBean, BaseViewHolder> {

    public AftersalesExpressageProgressAdapter(List<AftersalesExpressageBean.PackagesBean.TrackersBean> data) {
        super(R.layout.item_aftersalesexpressageprogress, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, AftersalesExpressageBean.PackagesBean.TrackersBean data) {
    }
    private void styleTimelineNode(int index, View up, ImageView dot, View down, TextView tv_message, TextView tv_date, TextView tv_time) {
        // An empty adapter returns early; otherwise getItemCount() - 1 would be -1 and would match
        // an index of -1 as the last node.
        if (getItemCount() < 1) {
            return;
        }
        // The first node has no upper line; its dot uses the choice drawable, and its lower line
        // and all three texts take c_ff1700.
        if (index == 0) {
            up.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            dot.setBackgroundResource(R.drawable.choice);
            down.setBackgroundColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
        } else if (index == (getItemCount() - 1)) {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
            dot.setBackgroundResource(R.drawable.shape_circle_grey);
            up.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_434343));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        } else {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.VISIBLE);
            dot.setBackgroundResource(R.drawable.shape_circle_grey);
            up.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            down.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_434343));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        }

    }
}
