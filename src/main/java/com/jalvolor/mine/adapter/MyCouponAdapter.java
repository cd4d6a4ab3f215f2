/*
 * Binds each coupon in the list to an item_my_coupon row. onBindViewHolder casts the item, and
 * bindCoupon fills the row through helper setters for user type, validity, mark badge,
 * platform-tagged title, share button, detail toggle and background. applyUseStatusStyle runs last
 * and overrides colours, visibility and background by use status, so status 0 rows show red or
 * gold and every other status shows grey. The validity text compares the "timestamp" preference
 * with the coupon's start and end strings through one shared date format. Share taps open a
 * CouponSharePopup built with the presenter given at construction.
 */
package com.jalvolor.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.MyCoupon;
import com.jalvolor.mine.common.CouponSharePopup;
import com.jalvolor.mine.presenter.CouponPresenter;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Description 我的优惠券
 */

public class MyCouponAdapter extends com.jalvolor.taipulibrary.base.BaseAdapter {
    private static final String   TAG        = MyCouponAdapter.class.getName();
    private              Context  context;
    private              CouponPresenter listener;

    /**
     * One formatter parses the stored current time and both coupon bounds, so all three strings
     * must follow this pattern; the same instance is reused on every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object info) {
        // Every list element must be a MyCoupon.CouponInfo; any other type fails this cast.
        bindCoupon(holder, (MyCoupon.CouponInfo) info);
    }


    /**
     * The presenter is kept only to be handed to CouponSharePopup when a coupon is shared.
     */
    public MyCouponAdapter(List mData, Context context, CouponPresenter presenter) {
        super(mData, context);
        this.context = context;
        this.listener = presenter;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_my_coupon;
    }

    /**
     * Fills one row. The helper calls come first and applyUseStatusStyle comes last because it
     * overwrites several of their results: user-type colour, validity and mark visibility, and
     * background. Moving it earlier would let the helpers' status-0 styling show on rows of other
     * statuses.
     */
    protected void bindCoupon(ViewHolder holder, final MyCoupon.CouponInfo info) {
        final TextView tv_user  = (TextView) holder.findView(R.id.tv_exclusiveUserType);
        //用户类型：0：所有用户 1：新普通用户 2：新普通会员 3：普通用户 4：普通会员 5：运营商 6：超级会员
        setUserTypeText(tv_user,info);
        final TextView tv_expired   = (TextView) holder.findView(R.id.tv_coupon_time);
        setValidityText(tv_expired,info);
        TextView tv_rule = (TextView) holder.findView(R.id.tv_coupon_rule);
        // The threshold amount fills the placeholder in the tv_coupon_rule_string template.
        tv_rule.setText(String.format(context.getResources().getString(R.string.tv_coupon_rule_string),info.getReachMoneyAmount()));
        final ImageView iv_mark = (ImageView) holder.findView(R.id.image_mark_type);
        setMarkImage(iv_mark,info);
        final TextView tv_name   = (TextView) holder.findView(R.id.tv_coupon_title);
        setPlatformLabel(tv_name,info);
        TextView tv_sharing_price  = (TextView) holder.findView(R.id.tv_is_coupon_share);
        setShareButton(tv_sharing_price,info);
        TextView tv_price = (TextView) holder.findView(R.id.tv_coupon_price);
        tv_price.setText(info.getReduceMoneyAmount());
        TextView  tvCouponSubtitle= (TextView) holder.findView(R.id.tv_coupon_subtitle);
        RelativeLayout  relayInfo= (RelativeLayout) holder.findView(R.id.coupon_info_layout);
        bindDetailToggle(tvCouponSubtitle,relayInfo,info);
        RelativeLayout coupon_background = (RelativeLayout) holder.findView(R.id.coupon_background);
        setCouponBackground(coupon_background,info);
        TextView coupon_product_type = (TextView) holder.findView(R.id.tv_coupon_product_type_lable);
        coupon_product_type.setText(info.getMemo());
        TextView get_btn = (TextView) holder.findView(R.id.tv_coupon_get_btn);
        // applyUseStatusStyle shows this button only for status 0. A tap opens the coupon_goods
        // route with the coupon id and activity id.
        get_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开优惠券商品页
                HashMap<String, Object> params = new HashMap<>();
                params.put("coupon_id", info.getId());
                params.put("coupon_activity_id", info.getCouponActivityId());
                JalvolorRouter.openRouteWithParams(context, "coupon_goods", params);
            }
        });

        ImageView iv_use_status = (ImageView) holder.findView(R.id.image_use_status);
        // Only statuses 1, 2 and 3 set a badge image. For any other value the old image stays, and
        // applyUseStatusStyle then hides the badge.
        if(info.getUseStatus()==1){
            iv_use_status.setImageResource(R.drawable.right_label_bound);
        }else if(info.getUseStatus()==2){
            iv_use_status.setImageResource(R.drawable.right_label_unused);
        }else if(info.getUseStatus()==3){
            iv_use_status.setImageResource(R.drawable.right_label_give);
        }
        applyUseStatusStyle(iv_use_status,tv_user,tv_expired,iv_mark,tvCouponSubtitle,get_btn,relayInfo,coupon_background,info);

    }

    /**
     * Status 0 shows the validity text, the get button, an enabled subtitle and the mark (unless
     * mark type is 0), in gold for mark type 3 and red otherwise. Any other status greys the user
     * type and background and hides those views.
     */
    private void applyUseStatusStyle(ImageView iv_use_status,final TextView tv_user,TextView tv_expired,ImageView iv_mark,TextView tvCouponSubtitle, TextView get_btn,RelativeLayout relayInfo,RelativeLayout coupon_background,MyCoupon.CouponInfo info) {
        int useStatus = info.getUseStatus();
        // This runs on every bind, so a row reused from an expanded coupon starts collapsed.
        relayInfo.setVisibility(View.GONE);//优惠券详细信息都隐藏
        if(useStatus==1 || useStatus==2 || useStatus==3){
            iv_use_status.setVisibility(View.VISIBLE);
        }else{
            iv_use_status.setVisibility(View.GONE);
        }
        if(useStatus==0){
            tv_expired.setVisibility(View.VISIBLE);
            if(info.getMarkType()==0){
                iv_mark.setVisibility(View.GONE);
            }else{
                iv_mark.setVisibility(View.VISIBLE);
            }
            // A disabled subtitle does not fire its click listener, so only status-0 coupons can
            // expand their details.
            tvCouponSubtitle.setEnabled(true);
            get_btn.setVisibility(View.VISIBLE);
            if (info.getMarkType() ==3){
                coupon_background.setBackgroundResource(R.drawable.shape_coupon_left_golden);
                tv_user.setTextColor(context.getResources().getColor(R.color.c_b6894e));
            }else {
                tv_user.setTextColor(context.getResources().getColor(R.color.c_ff1700));
                coupon_background.setBackgroundResource(R.drawable.shape_coupon_left);
            }
        }else{
            tv_user.setTextColor(context.getResources().getColor(R.color.c_999999));
            tv_expired.setVisibility(View.GONE);
            iv_mark.setVisibility(View.GONE);
            tvCouponSubtitle.setEnabled(false);
            get_btn.setVisibility(View.GONE);
            coupon_background.setBackgroundResource(R.drawable.shape_coupon_left_gray);
        }
    }

    /**
     * 设置优惠券有效期
     */
    public void setValidityText(TextView tv_useTime,MyCoupon.CouponInfo info ) {
        // These zeros remain for any value whose parse throws. The exception is only printed, and
        // the comparisons below then run with 0 in place of the unparsed times.
        long currentTime = 0;//当前时间
        long startTime = 0;//开始时间
        long endTime = 0;//结束时间
        try {
            // The current time is read from the "timestamp" preference string, which must match
            // dateFormat. When the preference is absent, the device clock in milliseconds is
            // passed as text.
            currentTime= dateFormat.parse(SpUtils.getSharedPreference("timestamp",
                    String.valueOf(System.currentTimeMillis())).trim()).getTime();
            startTime = dateFormat.parse(info.getStartTimeDetail()).getTime();
            endTime = dateFormat.parse(info.getEndTimeDetail()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Before the start, the gap is split into whole days, hours and minutes, and only the
        // largest non-zero unit is shown. Example: 90,061,000 ms gives 1 day (86,400,000 ms), and
        // the remaining 3,661,000 ms gives 1 hour and 1 minute, so the text is 1天后可使用. A gap under
        // one minute matches no branch and leaves the text unchanged.
        if(currentTime<startTime){//当前时间小于开始时间
            long differTime = startTime -currentTime;//时间差
            long days = differTime / (1000 * 60 * 60 * 24);//转换为天
            long hours = (differTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//转换为小时
            long minutes = (differTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);//转换为分钟
            if(days>=1){//天为单位
                tv_useTime.setText(days+"天后可使用");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }else if(hours>=1){//小时为单位
                tv_useTime.setText(hours+"小时后可使用");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }else if(minutes>=1){//分钟为单位
                tv_useTime.setText(minutes+"分钟后可使用");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }
        }else if(currentTime<endTime){//当前时间小于结束时间
            long differTime = endTime -currentTime;//时间差
            long days = differTime / (1000 * 60 * 60 * 24);//转换为天
            long hours = (differTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//转换为小时
            long minutes = (differTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);//转换为分钟
            if(days>7){
                tv_useTime.setText(info.getStartTimeDetail()+"-"+info.getEndTimeDetail());
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_999999));
            }else if(days>=1){//天为单位
                tv_useTime.setText(days+"天后过期");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }else if(hours>=1){//小时为单位
                tv_useTime.setText(hours+"小时后过期");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }else if(minutes>=1){//分钟为单位
                tv_useTime.setText(minutes+"分钟后过期");
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }
        }else{
                // At or past the end time, the plain range is shown in grey.
                tv_useTime.setText(info.getStartTimeDetail()+"-"+info.getEndTimeDetail());
                tv_useTime.setTextColor(context.getResources().getColor(R.color.c_999999));
        }

    }



    /**
     * 设置是否分享或者赠送按钮标签
     */
    public void setShareButton(TextView button,final MyCoupon.CouponInfo info) {
        //优惠券的分享赠送文字
        if(info.getUseStatus()==0){

            // Status 0 borders the button in gold for mark type 3 and red otherwise; every other
            // status gets a grey border.
            if (info.getMarkType()==3){
                button.setBackgroundResource(R.drawable.shape_bg_border_b6894e);
                button.setTextColor(context.getResources().getColor(R.color.c_b6894e));
            }else {
                button.setBackgroundResource(R.drawable.shape_bg_border_ff1700);
                button.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }

        }else{
            button.setBackgroundResource(R.drawable.shape_bg_border_cccccc);
            button.setTextColor(context.getResources().getColor(R.color.line_color));
        }

        if(info.getCanShare()==0){//可分享可赠送标志，1代表是，0代表否
            button.setVisibility(View.GONE);
        }else{
            button.setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever canShare is; a hidden button simply receives no taps.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(info);
            }
        });
    }
    /**
     * Builds a new popup on every tap, loads this coupon into it with showCoupon, and only then
     * calls show.
     */
    public void showShareDialog(MyCoupon.CouponInfo info) {

        CouponSharePopup shareInvites = new CouponSharePopup(context,listener);
        shareInvites.showCoupon(info);
        shareInvites.show();

    }


    public void bindDetailToggle(final TextView tvCouponSubtitle, final RelativeLayout relayInfo,final MyCoupon.CouponInfo info) {
        // The label depends on canShare, but tapping it toggles the detail block in either case.
        if(info.getCanShare()==1){
            tvCouponSubtitle.setText("可赠送");
        }else{
            tvCouponSubtitle.setText("详细信息");
        }

        tvCouponSubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Drawable drawable;
                // The block's current visibility is the toggle state. A visible block collapses
                // and gets the pull-down arrow; a hidden one expands and gets the pull-up arrow.
                if(relayInfo.getVisibility()==View.VISIBLE){
                    relayInfo.setVisibility(View.GONE);
                    drawable = context.getResources().getDrawable(R.drawable.icon_pulldown);
                }else{
                    relayInfo.setVisibility(View.VISIBLE);
                    drawable = context.getResources().getDrawable(R.drawable.icon_pullup);
                }
                // 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvCouponSubtitle.setCompoundDrawables(null, null, drawable, null);

            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts BaseAdapter's data list.
        return data.size();
    }

    /**
     * 设置标签
     *
     * @param info   平台 1 APP专享  2 H5专享
     */
    public void setPlatformLabel(TextView textView, MyCoupon.CouponInfo info) {
        // Platform 1 or 2 puts a coloured tag before the coupon name; any other value shows the
        // name alone. Status 0 uses the tag colours ending in 0, and every other status uses the
        // plain ones.
        SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context);

        int textViewMarkBg,textViewMarkTextColor;
        if (info.getUseStatus()==0) {
            textViewMarkBg = R.color.textview_mark_bg0;
            textViewMarkTextColor = R.color.textview_mark_text_color0;
        } else {
            textViewMarkBg = R.color.textview_mark_bg;
            textViewMarkTextColor = R.color.textview_mark_text_color;
        }

        switch (info.getExclusivePlatform()) {
            case 2: {//H5专享
                builder.addTag(textViewMarkBg, textViewMarkTextColor, true, "H5专享");
                //设置标签之后的文字正常显示
                builder.appendText(info.getName()).applyTo(textView);
                break;
            }

            case 1: {
                builder.addTag(textViewMarkBg, textViewMarkTextColor, true, "APP专享");
                //设置标签之后的文字正常显示
                builder.appendText(info.getName()).applyTo(textView);
                break;
            }
            default:
                textView.setText(info.getName());
                break;

        }
    }

    /**
     * Gives gold for mark type 3 and the default left shape otherwise. In bindCoupon,
     * applyUseStatusStyle later replaces this with grey for statuses other than 0.
     */
    public void setCouponBackground(View view, MyCoupon.CouponInfo info) {
        if (info.getMarkType() == 3) {
            view.setBackgroundResource(R.drawable.shape_coupon_left_golden);
        }else {
            view.setBackgroundResource(R.drawable.shape_coupon_left);
        }
    }

    /**
     * Type 0 hides the view. Other types make the view visible, and known types set a label.
     * Unknown types keep the previous text.
     */
    public void setUserTypeText(TextView textView, MyCoupon.CouponInfo info) {
        //用户类型：0：所有用户 1：新普通用户 2：新普通会员 3：普通用户 4：普通会员 5：运营商 6：超级会员 7：战略运营商
        textView.setVisibility(View.VISIBLE);
        // The view was made visible just before this switch because a reused row may have been
        // hidden by an earlier type-0 coupon.
        switch (info.getExclusiveUserType()) {
            case 0: {
                textView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                textView.setText("新普通用户");
                break;
            }
            case 2: {
                textView.setText("新普通会员");
                break;
            }
            case 3: {
                textView.setText("普通用户");
                break;
            }
            case 4: {
                textView.setText("普通会员");
                break;
            }
            case 5: {
                textView.setText("运营商");
                break;
            }
            case 6: {
                textView.setText("超级会员");
                break;
            }
            case 7: {
                textView.setText("战略运营商");
                break;
            }
            default: {
                break;
            }
        }

        // In bindCoupon, applyUseStatusStyle overwrites this colour, using c_999999 rather than
        // textview_mark_text_color for statuses other than 0.
        if (info.getUseStatus()==0) {
            if (info.getMarkType() == 3) {
                textView.setTextColor(context.getResources().getColor(R.color.c_b6894e));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.textview_mark_text_color));
        }
    }

    /**
     * Mark type 0 and unknown types leave the previous image in place. In bindCoupon,
     * applyUseStatusStyle hides the view for type 0.
     */
    public void setMarkImage(ImageView imageView, MyCoupon.CouponInfo info) {
        switch (info.getMarkType()) {
            case 0: {//无标记
                break;
            }

            case 1: {//往期特惠
                imageView.setImageResource(R.drawable.right_label_past);
                break;
            }
            case 2: {//新券
                imageView.setImageResource(R.drawable.right_label_new);
                break;
            }
            case 3: {//神券
                imageView.setImageResource(R.drawable.right_label_magical);
                break;
            }
            case 4: {//全民领券
                imageView.setImageResource(R.drawable.right_label_all);
                break;
            }

        }
    }

}
