/*
 * Binds tracking entries to item_aftersalesexpressage rows through the library BaseAdapter and
 * draws them as a timeline. bindTracker writes the remark and the date and time parts of the log
 * time. It then finds the entry's position in the trackers list and passes it to
 * styleTimelineNode, which picks the first, last or middle style by comparing that position with
 * getItemCount().
 */
package com.jalvolor.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesExpressageBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AftersalesExpressageAdapter extends BaseAdapter {
    private int defaultIndex = 0;
    /**
     * Replaced in the constructor by the list passed in, so positions are looked up in that same
     * list object.
     */
    List<AftersalesExpressageBean.PackagesBean.TrackersBean> trackers=new ArrayList<AftersalesExpressageBean.PackagesBean.TrackersBean>();

    /**
     * The raw list is assigned to trackers unchecked; each element must be a TrackersBean, or the
     * cast in onBindViewHolder throws.
     */
    public AftersalesExpressageAdapter(List dataList, Context context) {
        super(dataList, context);
        this.trackers=dataList;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_aftersalesexpressage;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindTracker(holder, (AftersalesExpressageBean.PackagesBean.TrackersBean) data);
    }
    protected void bindTracker(ViewHolder viewHolder,  AftersalesExpressageBean.PackagesBean.TrackersBean data) {
        ImageView dot =  (ImageView)viewHolder.findView(R.id.dot);
        View up =  viewHolder.findView(R.id.up);
        View down =  viewHolder.findView(R.id.down);
        TextView  tv_message = (TextView)viewHolder.findView(R.id.tv_message);
        TextView tv_date = (TextView)viewHolder.findView(R.id.tv_date);
        TextView  tv_time = (TextView)viewHolder.findView(R.id.tv_time);
        tv_message.setText(data.getRemark());
        tv_date.setText(DateUtils.formatMonthDay(data.getLogTime()));
        tv_time.setText(DateUtils.formatHourMinute(data.getLogTime()));
        // indexOf uses equals and returns the first match, so two equal entries both get the
        // earlier position; an entry not in the list gives -1, which is styled as a middle node.
        int currentIndex = trackers.indexOf(data);
        styleTimelineNode(currentIndex , up, dot, down, tv_message,tv_date, tv_time);

    }
    private void styleTimelineNode(int currentIndex, View up, ImageView dot, View down, TextView tv_message, TextView tv_date, TextView tv_time) {
        // An empty adapter returns at once, which also keeps the last-node test from comparing
        // against -1.
        if (getItemCount() < 1) {
            return;
        }
        // Example with three entries: index 0 hides the upper line and gets the choice dot with
        // c_ff1700 texts, index 2 hides the lower line, and index 1 shows both lines in grey. With
        // one entry, index 0 takes this branch, so its lower line stays visible.
        if (currentIndex == 0) {
            up.setVisibility(View.GONE);
            down.setVisibility(View.VISIBLE);
            dot.setBackgroundResource(R.drawable.choice);
            down.setBackgroundColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_message.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_date.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
            tv_time.setTextColor(mContext.getResources().getColor(R.color.c_ff1700));
        } else if (currentIndex == (getItemCount() - 1)) {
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
