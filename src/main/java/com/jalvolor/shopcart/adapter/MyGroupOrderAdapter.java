/*
 * Binds each of the user's group-buy orders. A row shows whether the user opened or joined the
 * group, its status with a countdown measured against the adapter's timestamp, the activity image,
 * name and group size, the opener's avatar, and a nested horizontal row of joiner avatars. The
 * invite, look and instant-form buttons share one click listener that dispatches on the view id.
 * The instant-form path asks for confirmation in a dialog, then calls
 * GroupOrderActions.operateGroup with the instance id. Binding can also write back to the bean: an
 * expired countdown resets its opener-can-handle flag. setTimestamp should be called before the
 * list is bound.
 */
package com.jalvolor.shopcart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.presenter.GroupOrderActions;
import com.jalvolor.shopcart.bean.MyGroupOrderBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.List;

public class MyGroupOrderAdapter extends BaseAdapter {

    /**
     * Reference time in milliseconds, subtracted from each bean's end time to build the countdown;
     * left at 0, the countdown shows the whole end time as hours.
     */
    private long timestamp;
    private GridItemDeccoration decoration;
    private GroupOrderActions actionHandler;

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_my_group_order;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        bindItem(holder, (MyGroupOrderBean.ListBean) item);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public MyGroupOrderAdapter(List<MyGroupOrderBean.ListBean> beanList,
                               Context context,
                               GroupOrderActions actions) {
        super(beanList, context);
        this.actionHandler = actions;
        this.decoration = new GridItemDeccoration(DensityUtil.dp2px(10), 1);
        decoration.edgeSpacing = 0;
    }

    protected void bindItem(ViewHolder holder, final MyGroupOrderBean.ListBean bean) {
        ImageView typeImg = (ImageView) holder.findView(R.id.item_my_order_icon);//开团，参团 图标
        ImageView statusImg = (ImageView) holder.findView(R.id.item_iv_my_group_status);//拼团状态
        TextView groupStore = (TextView) holder.findView(R.id.item_my_order_store);//开团，参团文字
        TextView statusText = (TextView) holder.findView(R.id.item_my_order_type);//拼团状态文字
        ImageView userFirst = (ImageView) holder.findView(R.id.item_my_user_first);//第一位参团者
        TextView userTag = (TextView) holder.findView(R.id.item_my_user_tag);//拼团/拼团数
        RecyclerView userList = (RecyclerView) holder.findView(R.id.item_my_user_list);
        LinearLayout oneInfo = (LinearLayout) holder.findView(R.id.item_order_one_info);
        ImageView itemIcon = (ImageView) holder.findView(R.id.item_order_one_icon);//商品图片
        TextView actNameTag = (TextView) holder.findView(R.id.item_act_name_tag);//团人数
        TextView price = (TextView) holder.findView(R.id.item_order_name);//商品名
        Button btnLook = (Button) holder.findView(R.id.item_order_look);//查看拼团
        Button btnInstant = (Button) holder.findView(R.id.btn_open_instant);//立即成团
        TextView btnInvite = (TextView) holder.findView(R.id.item_order_invite);//邀请好友

        //图文展示
        if (bean.getInstanceType() == 1) {
            groupStore.setText("我开的团");
        } else {
            groupStore.setText("我参的团");
        }

        // Hidden by default on each bind. Only status 1 with a non-negative remaining time makes
        // it visible, so statuses 2 and 3 set its text but leave it hidden.
        btnInvite.setVisibility(View.GONE);

        String statusName = "";
        // A status other than 1, 2 or 3 leaves the status text empty and does not touch the status
        // image.
        switch (bean.getInstanceStatus()) {
            case 1: {
                statusImg.setImageResource(R.drawable.lab_ptz);
                statusName = mContext.getString(R.string.wait_group);

                // Worked example: diff 3,725,000 ms gives 3725 s, so hour 1, then 125 s left,
                // minute 2, second 5, and the tip reads 01:02:05.
                long diff = bean.getEndTime() - timestamp;
                long time = diff / 1000;
                DataLog.log("timestamp=" + timestamp + ";time=" + time);

                // Hours are not wrapped at 24, e.g. 90,000 s gives 25:00:00; padding only adds a
                // leading zero below 10.
                long hour = time / 3600;
                time = time - hour * 3600;
                long minute = time / 60;
                time = time - minute * 60;
                long second = time;

                String tips = (hour < 10 ? "0" + hour : hour)
                        + ":" + (minute < 10 ? "0" + minute : minute)
                        + ":"
                        + (second < 10 ? "0" + second : second);

                btnInvite.setText(mContext.getString(R.string.invite_join) + tips);
                // remaining time in whole seconds
                if (diff / 1000 >= 0) {
                    btnInvite.setVisibility(View.VISIBLE);
                } else {
                    btnInvite.setVisibility(View.GONE);
                    // This write-back must happen before canHandle is read below, so an expired
                    // group hides the instant-form button in this bind and in every later bind of
                    // the same bean.
                    bean.setIsOpenerCanHandle(0);
                }
                break;
            }
            case 2: {
                statusImg.setImageResource(R.drawable.lab_ptcg);
                statusName = mContext.getString(R.string.group_ing);
                btnInvite.setText(mContext.getString(R.string.invite_join));
                break;
            }
            case 3: {
                statusImg.setImageResource(R.drawable.lab_ptsb);
                statusName = mContext.getString(R.string.group_fail);
                btnInvite.setText(mContext.getString(R.string.invite_join));
                break;
            }
        }

        statusText.setText(statusName);

        //活动数据赋值
        ImageLoader.loadImage(mContext, bean.getActivityImgUrl(), itemIcon);
        price.setText(bean.getActivityName());
        // Joined count over the success limit, e.g. 2 joined in a 3-person group shows (2/3).
        userTag.setText("(" + bean.getJoinedNum() + "/" + bean.getSuccessUserLimit() + ")");
        actNameTag.setText(bean.getSuccessUserLimit() + "人团");

        //第一个下单的人的头像
        ImageLoader.loadWithoutCache(mContext, bean.getOpenUserImgUrl(), userFirst, R.drawable.usercenter_photo02);

        String moneyFormat = mContext.getResources().getString(R.string.common_price);
        int instantBtnVisible = View.GONE;
        int lookBtnVisible = View.GONE;

        Integer canHandle = bean.getIsOpenerCanHandle();
        // Only the value 1 shows the instant-form button; null or any other value keeps it hidden.
        if(canHandle != null && canHandle == 1){
            instantBtnVisible = View.VISIBLE;
        }

        btnLook.setVisibility(lookBtnVisible);
        btnInstant.setVisibility(instantBtnVisible);

        // Tapping the activity block opens the group detail page for this instance id through the
        // router.
        oneInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://m.groupmall.example/group/info?id=" + bean.getInstanceId();
                JalvolorRouter.openPage(url);
            }
        });

        // One listener serves all three buttons and dispatches on view id; it captures the bean of
        // this bind, so each row acts on its own instance.
        View.OnClickListener orderDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.item_order_look) {
                    JalvolorRouter.openPage("https://m.groupmall.example/group");
                } else if (view.getId() == R.id.item_order_invite) {
                    //邀请好友：点击后弹出分享
                    String shareUrl = "https://m.groupmall.example/group/info?id=" + bean.getInstanceId();
                    // The shop id is appended only for a logged-in user whose shop id is positive,
                    // e.g. shop 12 adds &shopid=12 to the share link.
                    if (UserManager.getInstance().isLogin()
                            && UserManager.userInfo.getShopId() != null
                            && UserManager.userInfo.getShopId() > 0) {
                        shareUrl = shareUrl + "&shopid=" + UserManager.userInfo.getShopId();
                    }

                    // mContext is cast to Activity here, so the adapter must be constructed with
                    // an Activity context for the invite button to work.
                    DialogUtils.createSharePopup(((Activity) mContext),
                            shareUrl,
                            "拼团！" + bean.getActivityName(),
                            mContext.getString(R.string.share_subtitle),
                            bean.getActivityImgUrl(),
                            0,
                            "分享","");

                } else if (view.getId() == R.id.btn_open_instant) {
                    Integer isAllPaid = bean.getIsAllPaid();

                    // A null isAllPaid, or any value other than 0 or 1, makes the instant-form tap
                    // do nothing.
                    if (isAllPaid != null) {
                        if (isAllPaid == 0) {
                            //未完成所有付款
                            DialogUtils.showSimpleDialogWithCallbacks(mContext,
                                    "",
                                    "确认后参团者的拼团将立即成功，系统发现有小伙伴还未付款哦，是否再等等？",
                                    "立即成团",
                                    "再等等",
                                    new DialogUtils.CancelClickListener() {
                                        @Override
                                        public void onCancelClick(View view) {
                                            actionHandler.operateGroup(bean.getInstanceId());
                                        }
                                    },
                                    null);
                        } else if (isAllPaid == 1) {
                            //已完成付款
                            DialogUtils.showSimpleDialogWithCallbacks(mContext,
                                    "",
                                    "确认后参团者的拼团将立即成功哦",
                                    "取消",
                                    "确认",
                                    null,
                                    new DialogUtils.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            actionHandler.operateGroup(bean.getInstanceId());
                                        }
                                    });
                        }
                    }
                }

            }
        };

        btnInstant.setOnClickListener(orderDetailListener);
        btnLook.setOnClickListener(orderDetailListener);
        btnInvite.setOnClickListener(orderDetailListener);

        // One span in a horizontal grid lays the avatars out in a single row; a fresh layout
        // manager and adapter are built from joinUserImgUrls on every bind.
        userList.setLayoutManager(new WrapContentGridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
        // No item animator, so the freshly built avatar list appears without item animations.
        userList.setItemAnimator(null);
        userList.setAdapter(new BaseAdapter(bean.getJoinUserImgUrls(), mContext) {

            @Override
            protected int setViewLayoutId() {
                return R.layout.item_my_group_order_user;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, Object item) {
                bindUser(holder, (String) item);
            }

            protected void bindUser(ViewHolder holder, String url) {
                RelativeLayout one = (RelativeLayout) holder.findView(R.id.item_my_user);

                one.getLayoutParams();
                GridLayoutManager.LayoutParams gl = (GridLayoutManager.LayoutParams) one.getLayoutParams();
                // avatars after the first overlap the previous one
                if (holder.getPosition() == 0) {
                    gl.leftMargin = 0;
                } else {
                    gl.leftMargin = -DensityUtil.dp2px(14);
                }

                ImageView userPic = (ImageView) holder.findView(R.id.item_my_user_pic);
                // The default user photo is shown while loading and when the URL fails.
                ImageLoader.loadWithoutCache(mContext, url, userPic, R.drawable.usercenter_photo02);
            }
        });
    }

}
