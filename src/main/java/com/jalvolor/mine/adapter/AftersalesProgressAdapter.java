/*
 * Shows an after-sales request's audit entries as a timeline of item_aftersalesprogress rows, each
 * with the audit remark and the formatted creation time. convert fills the texts and hands the
 * row's adapter position to styleTimelineNode. That method styles the row as the first, last or
 * middle node by comparing the position with getItemCount().
 */
package com.jalvolor.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesProgressBean;
import com.jalvolor.taipulibrary.util.DateUtils;

import java.util.List;

public class AftersalesProgressAdapter extends BaseQuickAdapter<AftersalesProgressBean, BaseViewHolder> {

    public AftersalesProgressAdapter(List<AftersalesProgressBean> data) {
        super(R.layout.item_aftersalesprogress, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, AftersalesProgressBean item) {
        ImageView dot = helper.getView(R.id.dot);
        View up = helper.getView(R.id.up);
        View down = helper.getView(R.id.down);
        TextView tv_message = helper.getView(R.id.tv_message);
        TextView tv_date = helper.getView(R.id.tv_date);
        tv_message.setText(item.getAuditRemark());
        tv_date.setText(DateUtils.formatDateTime(item.getCreateTime()));
        // The position is read from the holder at bind time rather than looked up in the data, so
        // equal entries still get their own positions.
        styleTimelineNode(helper.getAdapterPosition(),up, dot, down, tv_message,tv_date);
    }
    private void styleTimelineNode(int index, View up, ImageView dot, View down, TextView tv_message, TextView tv_date) {
        // An empty adapter returns at once, which also keeps the last-node test from comparing
        // against -1.
        if (getItemCount() < 1) {
            return;
        }
        // Example with four rows: position 0 gets the choice dot and c_ff1700 texts with no upper
        // line, position 3 loses its lower line, and positions 1 and 2 show both lines in
        // c_d8d8d8. A single row takes this branch and keeps its lower line.
        if (index == 0) {
            up.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            dot.setBackgroundResource(R.drawable.choice);
            down.setBackgroundColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
        } else if (index == (getItemCount() - 1)) {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);
            dot.setBackgroundResource(R.drawable.shape_circle_grey);
            up.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_434343));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        } else {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.VISIBLE);
            dot.setBackgroundResource(R.drawable.shape_circle_grey);
            up.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            down.setBackgroundColor(mContext.getResources().getColor(R.color.c_d8d8d8));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_434343));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_999999));
        }

    }
}
