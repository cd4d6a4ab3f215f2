/*
 * Renders chat messages in a RecyclerView using one row layout that contains every message
 * variant. For each row, bindItem looks up all subviews and then uses the item's type to show one
 * group and hide the others. The types are 0 for a timestamp, 1 to 3 for left-side text, picture
 * or rating, 4 to 6 for right-side text, picture or goods card, and 7 for a goods card with a send
 * button. Pressing send on a type 7 row turns it into a type 6 row at the end of the list.
 */
package com.jalvolor.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.im.R;
import com.jalvolor.im.model.MessageListResponse;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageListResponse.MessageItem> {
    /**
     * Holds the list passed to the constructor; the type 7 send handler removes and re-adds items
     * in it before asking for a redraw.
     */
    List<MessageListResponse.MessageItem> items;
    public MessageAdapter(List items, Context mContext) {
        super(items, mContext);
        this.items=items;

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected int setViewLayoutId() {
        // A single layout serves every type, which is why bindItem toggles visibility instead of
        // inflating different views.
        return R.layout.item_chat;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MessageListResponse.MessageItem data) {
        bindItem(holder, data);
    }
 /**
  * Rows are recycled, so each branch sets the visibility of every top-level group again; a type
  * outside 0 to 7 matches no branch and leaves the views as the previous binding left them.
  */
 protected void bindItem(ViewHolder holder, MessageListResponse.MessageItem item){
     RelativeLayout leftRl = (RelativeLayout) holder.findView(R.id.rl_left);
     ImageView leftIcon = (ImageView) holder.findView(R.id.iv_left_icon);
     TextView leftText = (TextView) holder.findView(R.id.tv_left_context);
     ImageView leftPic = (ImageView) holder.findView(R.id.iv_left_context);
     LinearLayout leftLl = (LinearLayout) holder.findView(R.id.ll_left_comment);
     RatingBar ratingBar = (RatingBar) holder.findView(R.id.rb_comment);
     Button submitButton = (Button) holder.findView(R.id.btn_submit);
     RelativeLayout rightRl = (RelativeLayout) holder.findView(R.id.rl_right);
     ImageView rightIcon = (ImageView) holder.findView(R.id.iv_right_icon);
     TextView rightText = (TextView) holder.findView(R.id.tv_right_context);
     ImageView rightPic = (ImageView) holder.findView(R.id.iv_right_context);
     RelativeLayout RightGoodsRl = (RelativeLayout) holder.findView(R.id.rl_right_goods);
     ImageView rightGoodsIcon = (ImageView) holder.findView(R.id.iv_right_goodsPic);
     TextView rightGoodsName = (TextView) holder.findView(R.id.tv_right_goodsName);
     TextView rightGoodsPrice = (TextView) holder.findView(R.id.tv_right_goodsPrice);
     TextView timeStamp = (TextView) holder.findView(R.id.tv_timestamp);
     RelativeLayout goodsRl = (RelativeLayout) holder.findView(R.id.rl_goods);
     ImageView goodsIcon = (ImageView) holder.findView(R.id.iv_goodsPic);
     TextView goodsName = (TextView) holder.findView(R.id.tv_goodsName);
     TextView goodsPrice = (TextView) holder.findView(R.id.tv_goodsPrice);
     Button sendButton = (Button) holder.findView(R.id.bt_send);
     //时间戳
     if (item.getType() == 0) {
         timeStamp.setVisibility(View.VISIBLE);
         leftRl.setVisibility(View.GONE);
         rightRl.setVisibility(View.GONE);
         goodsRl.setVisibility(View.GONE);
         // The stored millisecond timestamp is turned into display text by
         // DateUtils.formatDateTime.
         String str = DateUtils.formatDateTime(item.getTimestamp());
         timeStamp.setText(str);
     } else if (item.getType() == 1) {
         //左侧文本
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.VISIBLE);
         rightRl.setVisibility(View.GONE);
         goodsRl.setVisibility(View.GONE);
         leftPic.setVisibility(View.GONE);
         leftLl.setVisibility(View.GONE);
         leftText.setVisibility(View.VISIBLE);
         // Left-side rows take the avatar from imageUrl, while the right-side rows below use
         // avatarUrl.
         ImageLoader.loadImage(mContext, item.getImageUrl(), leftIcon);
         leftText.setText(item.getText());
     } else if (item.getType() == 2) {
         //左侧图文
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.VISIBLE);
         rightRl.setVisibility(View.GONE);
         goodsRl.setVisibility(View.GONE);
         leftLl.setVisibility(View.GONE);
         leftText.setVisibility(View.GONE);
         leftPic.setVisibility(View.VISIBLE);
         ImageLoader.loadImage(mContext, item.getImageUrl(), leftIcon);
         // The avatar and the message picture load separately, from imageUrl and picUrl.
         ImageLoader.loadImage(mContext, item.getPicUrl(), leftPic);
     } else if (item.getType() == 3) {
         //左侧评论
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.VISIBLE);
         rightRl.setVisibility(View.GONE);
         goodsRl.setVisibility(View.GONE);
         leftText.setVisibility(View.GONE);
         leftPic.setVisibility(View.GONE);
         // Only the rating and submit group is shown on the left for this type.
         leftLl.setVisibility(View.VISIBLE);
         ImageLoader.loadImage(mContext, item.getImageUrl(), leftIcon);
         submitButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

             }
         });
     } else if (item.getType() == 4) {
         //右侧文本
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.GONE);
         rightRl.setVisibility(View.VISIBLE);
         goodsRl.setVisibility(View.GONE);
         // Inside the right group, the picture and goods card are hidden so only the text bubble
         // remains.
         rightPic.setVisibility(View.GONE);
         rightText.setVisibility(View.VISIBLE);
         RightGoodsRl.setVisibility(View.GONE);
         ImageLoader.loadImage(mContext, item.getAvatarUrl(), rightIcon);
         rightText.setText(item.getText());
     } else if (item.getType() == 5) {
         //右侧图文
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.GONE);
         rightRl.setVisibility(View.VISIBLE);
         goodsRl.setVisibility(View.GONE);
         rightText.setVisibility(View.GONE);
         rightPic.setVisibility(View.VISIBLE);
         RightGoodsRl.setVisibility(View.GONE);
         ImageLoader.loadImage(mContext, item.getAvatarUrl(), rightIcon);
         ImageLoader.loadImage(mContext, item.getPicUrl(), rightPic);
     } else if (item.getType() == 6) {
         //右侧商品
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.GONE);
         rightRl.setVisibility(View.VISIBLE);
         goodsRl.setVisibility(View.GONE);
         rightText.setVisibility(View.GONE);
         rightPic.setVisibility(View.GONE);
         RightGoodsRl.setVisibility(View.VISIBLE);
         // The goods card takes its picture, name and price from the goods fields; the price
         // string is shown as is, with no formatting.
         ImageLoader.loadImage(mContext, item.getGoodsPicUrl(), rightGoodsIcon);
         rightGoodsName.setText(item.getGoodsName());
         rightGoodsPrice.setText(item.getGoodsPrice());
         ImageLoader.loadImage(mContext, item.getAvatarUrl(), rightIcon);
     } else if (item.getType() == 7) {
         //发送商品信息给用户
         timeStamp.setVisibility(View.GONE);
         leftRl.setVisibility(View.GONE);
         rightRl.setVisibility(View.GONE);
         goodsRl.setVisibility(View.VISIBLE);
         ImageLoader.loadImage(mContext, item.getGoodsPicUrl(), goodsIcon);
         goodsName.setText(item.getGoodsName());
         goodsPrice.setText(item.getGoodsPrice());
         // A listener is set on each bind, replacing the one from any item this recycled row
         // showed before.
         sendButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 MessageListResponse.MessageItem messageItem=new MessageListResponse.MessageItem();
                 // messageItem now points at the same object as item, so the new instance is
                 // discarded and the type change below applies to the original message.
                 messageItem= item;
                 items.remove(item);
                 messageItem.setType(6);
                 // The message moves to the end: with [A, G, B] where G is type 7, pressing send
                 // gives [A, B, G], and G now draws as a right-side goods card.
                 items.add(messageItem);
                 // A full data-set change is signalled because one item left its position and
                 // another appeared at the end.
                 notifyDataSetChanged();
             }
         });
     }
 }
}
