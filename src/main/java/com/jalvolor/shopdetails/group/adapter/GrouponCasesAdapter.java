/*
 * Shows open group-buy instances: members still needed, a countdown, the opener's avatar, up to
 * two joined members' avatars, and a "more" marker when more have joined. The countdown is each
 * instance's end stamp minus the currentTime snapshot set by the caller through setCurrentTime;
 * until that call the snapshot is 0. The join button posts GROUPON_CASES_JOIN_INSTANCE with the
 * instance on the default EventBus. Rows are bound by position from the list kept at construction.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.TimeTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GrouponCasesAdapter extends BaseAdapter {
    /**
     * The same list handed to the base adapter; item count and position binding both read from it.
     */
    private List<GrouponInstanceBean> instances;
    private long currentTime; // 当前时间快照，用于计算倒计时

    public GrouponCasesAdapter(List data, Context mContext) {
        super(data, mContext);
        this.instances = data;
    }

    /**
     * The snapshot is only stored here and is not advanced, so each later bind measures from the
     * same time until this is called again.
     */
    public void setCurrentTime(long currentTime){
        this.currentTime = currentTime;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_groups;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindInstance(holder, (GrouponInstanceBean) data);
    }

    protected void bindInstance(ViewHolder hodler, GrouponInstanceBean instance) {

    }

    @Override
    public int getItemCount() {
        return instances.size();
    }

    /**
     * Binds the row directly by position from instances, reading the remaining count, avatars, end
     * stamp and click target from the item at that index.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView grouponCountText = (TextView) holder.findView(R.id.tv_go_groupon);
        TextView leftMemberText = (TextView) holder.findView(R.id.item_fodder_tv_name);
        // Example: a remain count of 2 shows "还差2人".
        leftMemberText.setText("还差"+instances.get(position).getRemainNum()+"人");
        TextView memberNameText = (TextView) holder.findView(R.id.tv_owner_name);
        TimeTextView timeText = (TimeTextView) holder.findView(R.id.item_fodder_tv_content);
        List<String> friendsAvatars = instances.get(position).getJoinUserPhotos();
        ImageView img_one = (ImageView) holder.findView(R.id.iv_group_member_1);
        ImageView img_two = (ImageView) holder.findView(R.id.iv_group_member_2);
        ImageView img_three = (ImageView) holder.findView(R.id.iv_group_member_3);
        ImageView img_more = (ImageView) holder.findView(R.id.iv_group_member_more);
        ImageView img_owner = (ImageView) holder.findView(R.id.iv_group_owner_tag);

        // The more marker is hidden first, because a recycled row may still show it from an
        // earlier item with more than two members.
        img_more.setVisibility(View.GONE);
        // The first slot always shows the instance opener's avatar.
        ImageLoader.loadWithoutCache(mContext, instances.get(position).getOpenUserPhoto(), img_one, R.drawable.img_weizhitouxiang);
        // With no joined members both extra slots show the unknown-avatar image; with one, only
        // slot two is loaded and slot three shows the unknown-avatar image.
        if(friendsAvatars.size() == 0) {
            img_two.setImageResource(R.drawable.img_weizhitouxiang);
            img_three.setImageResource(R.drawable.img_weizhitouxiang);
        }

        if(friendsAvatars.size() == 1) {
            ImageLoader.loadWithoutCache(mContext, friendsAvatars.get(0), img_two, R.drawable.img_weizhitouxiang);
            img_three.setImageResource(R.drawable.img_weizhitouxiang);
        } else if (friendsAvatars.size() == 2) {
            ImageLoader.loadWithoutCache(mContext, friendsAvatars.get(0), img_two, R.drawable.img_weizhitouxiang);
            ImageLoader.loadWithoutCache(mContext, friendsAvatars.get(1), img_three, R.drawable.img_weizhitouxiang);
        } else if (friendsAvatars.size() > 2) {
            ImageLoader.loadWithoutCache(mContext, friendsAvatars.get(0), img_two, R.drawable.img_weizhitouxiang);
            ImageLoader.loadWithoutCache(mContext, friendsAvatars.get(1), img_three, R.drawable.img_weizhitouxiang);
            img_more.setVisibility(View.VISIBLE);
        }

        // Example: end stamp 1,000,000 with snapshot 940,000 passes 60,000 to the countdown view.
        timeText.setTimes(instances.get(position).endStamp - currentTime);

        grouponCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is debounced before the join event is posted.
                ViewUtils.debounceClick(grouponCountText);
                //发出通知
                EventMessage evt = new EventMessage();
                evt.code = EventCodes.GROUPON_CASES_JOIN_INSTANCE;
                // The position captured at bind time picks the instance that is posted when the
                // button is clicked.
                evt.params = instances.get(position);
                EventBus.getDefault().post(evt);
            }
        });

        // Tapping the rest of the item only writes a log line.
        holder.findView(R.id.ll_groupon_instance_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataLog.log("实例Item点击");
            }
        });
    }
}
