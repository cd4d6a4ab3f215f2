/*
 * Binds each rebate goods row: product image, price, a commission line shown only when UserManager
 * allows it, a sold-out overlay, label chips from the item's flags, and a styled name line with
 * optional promotion, limited-time, cross-border and group tags. Clicks open a time-limited, group
 * or regular detail route, checked in that order. listType, fixed at construction, turns on rank
 * badges for the first three positions; setSortType stores a mode and rebinds every row.
 */
package com.jalvolor.optimize.home.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CategoryResultBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class ChannelGoodAdapter extends BaseQuickAdapter<CategoryResultBean.PageBean.ListBean, BaseViewHolder> {
    private RequestManager requestManager;
    /**
     * 0 shows the rank badges; for other values convert leaves the badge view untouched.
     */
    private int listType=0;
    private int sortType = 0;

    /**
     * data may be null, as ChannelActivity passes it; rows use the item_channel_good layout.
     */
    public ChannelGoodAdapter(RequestManager requestManager, List<CategoryResultBean.PageBean.ListBean> data, int listType) {
        super(R.layout.item_channel_good, data);
        this.requestManager = requestManager;
        this.listType = listType;
    }

    /**
     * notifyDataSetChanged rebinds all rows after the mode changes.
     */
    public void setSortType(int i) {
        sortType = i;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryResultBean.PageBean.ListBean bean) {

        // The same loading_bg01 drawable is shown while loading and when loading fails.
        requestManager
                .load(bean.getImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.loading_bg01)
                        .error(R.drawable.loading_bg01))
                .into((ImageView) holder.getView(R.id.item_good_img));

        final TextView nameView = (TextView) holder.getView(R.id.item_good_name);
        TextView priceView = (TextView) holder.getView(R.id.item_good_price);
        TextView commitionView = (TextView) holder.getView(R.id.item_good_commision);

        LinearLayout flag = (LinearLayout) holder.getView(R.id.ll_sold_out);
        //商品标签
        TextView tvFree = (TextView) holder.getView(R.id.tv_free);
        TextView tvPost = (TextView) holder.getView(R.id.tv_post);
        TextView tvZeng = (TextView) holder.getView(R.id.tv_zeng);
        TextView tvJian = (TextView) holder.getView(R.id.tv_jian);

        // Price text is the common_price string, a space, then getRealPrice(); the commission text
        // joins commision_zhuan and common_price the same way.
        priceView.setText(mContext.getString(R.string.common_price)+" "+bean.getRealPrice());

        commitionView.setText(mContext.getString(R.string.commision_zhuan) +" "+ mContext.getString(R.string.common_price)+" " + bean.getRealSaleCommission());
        if (UserManager.getInstance().isShowCommission()){
            commitionView.setVisibility(View.VISIBLE);
        }else {
            commitionView.setVisibility(View.GONE);
        }
        // Any stock count above 0 hides the sold-out overlay; 0 or below shows it.
        if (bean.getHasRealStock()>0){
            flag.setVisibility(View.GONE);
        }else{
            flag.setVisibility(View.VISIBLE);
        }
        // A null or empty coupon label hides its chip; otherwise the chip shows the
        // commision_lingquan prefix followed by the label.
        if(bean.getCouponLabel()== null || bean.getCouponLabel().length() <= 0){
            tvJian.setVisibility(View.GONE);
        } else {
            tvJian.setVisibility(View.VISIBLE);
            tvJian.setText(mContext.getString(R.string.commision_lingquan)+ bean.getCouponLabel());
        }
        // The tax-free, post and gift chips each need a flag of exactly 1; any other value hides
        // them.
        if (bean.getIsFreeTax()==1){
            tvFree.setVisibility(View.VISIBLE);
        }else{
            tvFree.setVisibility(View.GONE);
        }

        if (bean.getHasPost()==1){
            tvPost.setVisibility(View.VISIBLE);
        }else{
            tvPost.setVisibility(View.GONE);
        }

        if (bean.getHasGift()==1){
            tvZeng.setVisibility(View.VISIBLE);
        }else{
            tvZeng.setVisibility(View.GONE);
        }

        // One builder collects the tags and name for this bind, and the promotion image callback
        // reuses it when the bitmap arrives later.
        final SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.newBuilder(mContext)
                .setTextSize(12.0F)
                .setTextColor(R.color.c_464646);


        // A promotion id of "0" means no promotion. The tag image is added to the same builder,
        // which puts it first, and the name is applied again, only if the row still shows the
        // same item.
        nameView.setTag(R.id.item_good_name, bean);
        if(bean.promotionInfo!=null && !bean.promotionInfo.id.equals("0")) {
            // The promotion tag is decoded as a bitmap sized to 120 by 48 pixels.
            requestManager
                .asBitmap()
                .load(bean.promotionInfo.activityTagPic)
                .apply(new RequestOptions()
                        .override(120, 48))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (nameView.getTag(R.id.item_good_name) != bean) {
                            return;
                        }
                        spanBuilder.addImage(resource).applyTo(nameView);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
        }

        // Tags are appended in the order limited-time, cross-border, group, then the product name;
        // the group tag shows the group's success user limit as text.
        if(bean.tlpInfo!=null&&bean.tlpInfo.id!=null) {
            spanBuilder.addLimitTag();
        }
        if(bean.getIsCrossborder()==1) {
            spanBuilder.addGlobalTag();
        }

        if(bean.getGroupInfo()!=null&&bean.getGroupInfo().getActivityId()>0) {
            spanBuilder.addGroupTag(bean.getGroupInfo().getSuccessUserLimit()+"");
        }

        spanBuilder.appendText(bean.getProductName())
                .applyTo(nameView);

        ImageView imgTop = (ImageView) holder.getView(R.id.item_good_img_top);
        if (listType == 0) {
                imgTop.setVisibility(View.VISIBLE);
                // Badges follow getAdapterPosition: positions 0, 1 and 2 get tag_number1 to
                // tag_number3, and every later row hides the badge, which also clears a badge left
                // on a recycled view.
                int position = holder.getAdapterPosition();
                if (0 == position) {
                    imgTop.setImageResource(R.drawable.tag_number1);
                } else if (1 == position) {
                    imgTop.setImageResource(R.drawable.tag_number2);
                } else if (2 == position) {
                    imgTop.setImageResource(R.drawable.tag_number3);
                } else {
                    imgTop.setVisibility(View.GONE);
                }
        }


        holder.getView(R.id.ll_result_item_pannel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks follow the name tags: a limited-time id wins over a group
                        // activity, which wins over the regular route. The group route "201" gets
                        // the activity id as a string, and the regular route "205" gets the sku
                        // code.
                        if(bean.tlpInfo!=null&&bean.tlpInfo.id!=null){
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("skuCode",bean.getSkuCode());
                            map.put("tlpId",bean.tlpInfo.id);
                            JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail",map);
                        }else if(bean.getGroupInfo()!=null&&bean.getGroupInfo().getActivityId()>0){
                            HashMap map = new HashMap<>();
                            map.put("activityId",bean.getGroupInfo().getActivityId()+"");
                            JalvolorRouter.openRouteWithParams(mContext, "201", map);
                        }else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("skuCode", bean.getSkuCode());
                            JalvolorRouter.openRouteWithParams(mContext, "205", map);
                        }

                    }

                });
    }

}
