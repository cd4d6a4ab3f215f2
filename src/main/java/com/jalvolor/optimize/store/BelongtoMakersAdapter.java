/*
 * Binds each member in the belongs-to list to a row with avatar, nickname, a line saying how the
 * user is linked to that member, and a checkbox. A checkbox click posts MAKER_BELONG_TO_TOGGLED
 * with that item's applyUserid as the target. The subscriber decides what selection means, and the
 * adapter keeps no selection state of its own.
 */
package com.jalvolor.optimize.store;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.store.bean.BelongtoMakersBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BelongtoMakersAdapter extends BaseAdapter<BelongtoMakersBean.ListBean> {

    /**
     * 初始化
     *
     * @param data    里边封装的bean，一定和类的泛型一致
     */
    public BelongtoMakersAdapter(List<BelongtoMakersBean.ListBean> data, Context context) {
        super(data, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_belongto_makes;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BelongtoMakersBean.ListBean item) {
        ImageView mImg = (ImageView) holder.findView(R.id.iv_maker_img);
        TextView mName = (TextView) holder.findView(R.id.tv_maker_name);
        TextView mContent = (TextView) holder.findView(R.id.tv_maker_sub_title);
        CheckBox mCheckbox = (CheckBox) holder.findView(R.id.cb_select_maker);
        // The click posts an event whatever the box's checked state is, so the receiver must track
        // toggles itself. The listener is replaced on every bind, so it carries the current item's
        // id.
        mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.target = item.getApplyUserid();
                eventMessage.code = EventCodes.MAKER_BELONG_TO_TOGGLED;
                EventBus.getDefault().post(eventMessage);
            }
        });
        mName.setText(item.getNickname());

        // Clearing first keeps text from a recycled row from showing. An applyType outside 1 to 3
        // leaves the line empty.
        mContent.setText("");
        if (item.getApplyType() == 3) {
            // For example, applyType 3 shows the updateTime followed by the "bought a shared
            // product" text. The three if blocks test different values, so at most one of them
            // sets the line.
            mContent.setText(item.getUpdateTime() + "购买过该会员分享商品");
        }

        if (item.getApplyType() == 2) {
            mContent.setText(item.getUpdateTime() + "领取过该会员分享优惠券");
        }

        if (item.getApplyType() == 1) {
            mContent.setText(item.getUpdateTime() + "点过该会员分享商品链接");
        }

        // mContext is the context passed to the constructor and held by the base adapter.
        ImageLoader.loadImage(mContext, item.getAvatar(), mImg);
    }
}
