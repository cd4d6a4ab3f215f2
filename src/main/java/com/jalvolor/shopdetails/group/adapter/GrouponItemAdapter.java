/*
 * Binds at most three open group-buy instances into RecyclerView rows, each with a countdown,
 * member avatars and a join button. The instance list is shared with the base adapter, and
 * setCurrentTime supplies the time each countdown is measured from. The RecyclerView bind call is
 * routed to the position-based overload, which reads the bean at that position and publishes a
 * join tap as an EventBus message.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 和别人一起开团adapter（显示3条）
 */

public class GrouponItemAdapter extends BaseAdapter {

    /**
     * Holds the same list object handed to the constructor, and both the row count and the binding
     * read it directly.
     */
    private List<GrouponInstanceBean> instances;

    /**
     * Expected in yyyy-MM-dd HH:mm:ss form; set it before rows bind, since every countdown is the
     * end time minus this value.
     */
    private String currentTime;

    public GrouponItemAdapter(List infos, Context context) {
        super(infos, context);
        instances = infos;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_groups;
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: five instances give 3 rows, and two give 2.
        if (instances.size() > 3) {
            return 3;
        }
        return instances.size();
    }

    protected void bindInstance(BaseAdapter.ViewHolder holder, GrouponInstanceBean instance) {

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to the base adapter's ViewHolder and forwards to the position overload, which does
        // all the binding.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolder(BaseAdapter.ViewHolder holder, Object item) {
        // Casts the item to GrouponInstanceBean and passes it to bindInstance.
        GrouponInstanceBean instanceBean = (GrouponInstanceBean) item;
        bindInstance(holder, instanceBean);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TextView goButton = (TextView) holder.findView(R.id.tv_go_groupon);
        TextView nameText = (TextView) holder.findView(R.id.item_fodder_tv_name);
        TextView ownerNameText = (TextView) holder.findView(R.id.tv_owner_name);
        TimeTextView countdownView = (TimeTextView) holder.findView(R.id.item_fodder_tv_content);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 if either time fails to parse, so the countdown then starts from zero. Example:
        // an end time 90 seconds after currentTime gives 90000.
        long remainMillis = 0;
        try {

            Date endDate = dateFormat.parse(instances.get(position).getEndTime());
            Date nowDate = dateFormat.parse(currentTime);
            remainMillis = endDate.getTime() - nowDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        countdownView.setTimes(remainMillis);
        List<String> joinUserPhotos = instances.get(position).getJoinUserPhotos();
        ImageView firstMemberImage = (ImageView) holder.findView(R.id.iv_group_member_1);
        ImageView secondMemberImage = (ImageView) holder.findView(R.id.iv_group_member_2);
        ImageView thirdMemberImage = (ImageView) holder.findView(R.id.iv_group_member_3);
        ImageView moreMemberImage = (ImageView) holder.findView(R.id.iv_group_member_more);
        ImageView ownerTagImage = (ImageView) holder.findView(R.id.iv_group_owner_tag);
        // Hidden on every bind, so a recycled row does not keep the icon from an earlier instance.
        moreMemberImage.setVisibility(View.GONE);
        // The first slot always shows the opener's photo; the join photos fill slots two and
        // three.
        ImageLoader.loadImage(mContext, instances.get(position).getOpenUserPhoto(), firstMemberImage, R.drawable.img_weizhitouxiang);
        // With no joiners, both remaining slots show the default avatar.
        if (joinUserPhotos.size() == 0) {
            secondMemberImage.setImageResource(R.drawable.img_weizhitouxiang);
            thirdMemberImage.setImageResource(R.drawable.img_weizhitouxiang);
        }
        if (joinUserPhotos.size() == 1) {
            ImageLoader.loadImage(mContext, joinUserPhotos.get(0), secondMemberImage, R.drawable.img_weizhitouxiang);
            thirdMemberImage.setImageResource(R.drawable.img_weizhitouxiang);
        } else if (joinUserPhotos.size() == 2) {
            ImageLoader.loadImage(mContext, joinUserPhotos.get(0), secondMemberImage, R.drawable.img_weizhitouxiang);
            ImageLoader.loadImage(mContext, joinUserPhotos.get(1), thirdMemberImage, R.drawable.img_weizhitouxiang);
        } else if (joinUserPhotos.size() > 2) {
            ImageLoader.loadImage(mContext, joinUserPhotos.get(0), secondMemberImage, R.drawable.img_weizhitouxiang);
            ImageLoader.loadImage(mContext, joinUserPhotos.get(1), thirdMemberImage, R.drawable.img_weizhitouxiang);
            moreMemberImage.setVisibility(View.VISIBLE);
        }
        // The label says the group still needs getRemainNum() more people.
        nameText.setText("还差" + instances.get(position).getRemainNum() + "人");
        goButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.debounceClick(goButton);
                EventMessage message = new EventMessage();
                message.code = EventCodes.GROUPON_JOIN_INSTANCE;
                // Carries the whole instance bean. The position is captured when the row binds, so
                // a tap sends the bean found at that index.
                message.params = instances.get(position);
                EventBus.getDefault().post(message);
            }
        });
        holder.findView(R.id.ll_groupon_instance_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only logs the instance id; joining goes through the button.
                DataLog.log("实例Item点击" + instances.get(position).getInstanceId());
            }
        });
    }
}
