/*
 * Shows a full-width dialog anchored at the bottom that previews one coupon and lets the user
 * share it to WeChat (SHARE_MEDIA.WEIXIN). The constructor configures the window first; showCoupon
 * then inflates the layout and fills it through the set* helpers, each of which reads fields of
 * the same CouponInfo. It also hides the claim button, subtitle and info bar, and wires the share
 * and cancel buttons. A share result calls the presenter's claimCoupon with the coupon id. The
 * dateFormat field is used by setValidityText to compare a cached current time with the coupon's
 * start and end times.
 */
package com.jalvolor.mine.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.MyCoupon;
import com.jalvolor.mine.presenter.CouponPresenter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.listener.ShareResultListener;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponSharePopup extends Dialog{

    /**
     * Used to inflate the layout and read resources, and cast to Activity when sharing, so it must
     * be an Activity before the share button is tapped.
     */
    private Context context;

    /**
     * "HH" is the 24-hour field, so a time such as "2020-01-01 13:00:00" is read as written.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Window setup runs here, before any content is set, because Android requires requestFeature
     * to be called before setContentView, which showCoupon calls later.
     */
    public CouponSharePopup(@NonNull Context context,CouponPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initWindow();
    }

    /**
     * Makes the dialog match the screen width and wrap its content height, with the
     * popupwindow_bottom animation and a transparent background, so the inflated layout's own
     * shape is what shows.
     */
    protected void initWindow() {
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.windowAnimations = R.style.popupwindow_bottom;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Set once in the constructor; the share listener calls claimCoupon on it.
     */
    private CouponPresenter presenter;
    /**
     * Builds new content on every call: it inflates a fresh view, replaces the dialog content and
     * tags the root with info. It does not call show() itself.
     */
    public void showCoupon(final MyCoupon.CouponInfo info){
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_coupon_weixin_share,null,false);
        setContentView(rootView);
        rootView.setTag(info);
        // 设置专属用户类型
        TextView exclusiveTypeTv = (TextView) rootView.findViewById(R.id.tv_exclusiveUserType);
        setExclusiveUserText(exclusiveTypeTv,info);
        // 设置优惠券有效时间
        TextView validityView = (TextView) rootView.findViewById(R.id.tv_coupon_time);
        setValidityText(validityView,info);
        // 分享优惠卷包含的优惠规则
        TextView ruleTv = (TextView) rootView.findViewById(R.id.tv_coupon_rule);
        // Formats the tv_coupon_rule_string resource with getReachMoneyAmount as its only
        // argument, so the resource needs one matching placeholder.
        ruleTv.setText(String.format(context.getResources().getString(R.string.tv_coupon_rule_string),info.getReachMoneyAmount()));
        // 优惠券角标
        ImageView markTypeView = (ImageView) rootView.findViewById(R.id.image_mark_type);
        setMarkImage(markTypeView,info);
        // 分享包含的优惠券名称
        setPlatformTag((TextView) rootView.findViewById(R.id.tv_coupon_title),info);
        rootView.findViewById(R.id.tv_is_coupon_share).setVisibility(View.GONE);
        // 分享包括的优惠金额
        TextView priceView = (TextView) rootView.findViewById(R.id.tv_coupon_price);
        priceView.setText(info.getReduceMoneyAmount());
        // 根据优惠券的角标类型，替换背景颜色
        setLeftBackground((RelativeLayout) rootView.findViewById(R.id.coupon_background),info);
        // 隐藏领取按钮
        rootView.findViewById(R.id.tv_coupon_get_btn).setVisibility(View.GONE);
        // 隐藏优惠券的副标题
        rootView.findViewById(R.id.tv_coupon_subtitle).setVisibility(View.GONE);
        // 隐藏信息提示栏
        rootView.findViewById(R.id.coupon_info_layout).setVisibility(View.GONE);
        // 微信分享
        rootView.findViewById(R.id.weixin_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share goes ahead only if the WeChat package is installed; otherwise a toast
                // is shown and the dialog stays open.
                boolean isInstaller = DialogUtils.isAppInstalled(context,"com.tencent.mm");
                if (!isInstaller){
                    ToastUtil.show("微信客户端未安装!");
                    return;
                }
                // The link carries the coupon id as its key. The title uses the current user's
                // nickname, so UserManager.userInfo must already be set.
                DialogUtils.shareMediaWithCallback((Activity) context,"https://m.store.example/coupons/shareLink?key="+info.getId(),
                        UserManager.userInfo.getNickname()+"送你一张优惠券",info.getName(),null,R.drawable.icon_quan,SHARE_MEDIA.WEIXIN,new ShareResultListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    // Cancel and error are ignored; only this result callback claims the coupon,
                    // by its id.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        presenter.claimCoupon(info.getId());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }
                });
                // Dismisses as soon as the share has started, without waiting for its result; the
                // listener keeps its own references to presenter and info.
                CouponSharePopup.this.dismiss();
            }
        });
        rootView.findViewById(R.id.cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponSharePopup.this.dismiss();
            }
        });
    }

    /**
     * 设置左侧的背景颜色
     * @param relayout 父布局
     * @param info 优惠券信息
     */
    public void setLeftBackground(View relayout,MyCoupon.CouponInfo info){
        // markType 3 gets the golden background; every other value, including unknown ones, gets
        // the default left shape.
        if (info.getMarkType()==3){
            relayout.setBackgroundResource(R.drawable.shape_coupon_left_golden);
        }else {
            relayout.setBackgroundResource(R.drawable.shape_coupon_left);
        }
    }
    /**
     * 根据不同类型，显示不同角标图片
     */
    public void setMarkImage(ImageView view,MyCoupon.CouponInfo info){
        // 0 hides the mark and 1 to 4 each pick an image; any other value leaves the view as
        // inflated.
        switch (info.getMarkType()){
            case 0:
                view.setVisibility(View.GONE);
                break;
            // 过去
            case 1:
                view.setImageResource(R.drawable.right_label_past);
                break;
            // 最新
            case 2:
                view.setImageResource(R.drawable.right_label_new);
                break;
            case 3:
                view.setImageResource(R.drawable.right_label_magical);
                break;
            case 4:
                view.setImageResource(R.drawable.right_label_all);
                break;
        }
    }

    /**
     * 设置优惠卷的使用时间
     */
    public void setValidityText(TextView timeTv, MyCoupon.CouponInfo info) {

        // All three values stay 0 if parsing fails at the first step. A failure later on leaves
        // only the remaining ones at 0. For example, a bad end time gives endDate 0, so a coupon
        // that has already started skips both branches and shows the plain range.
        long nowDate=0,endDate=0,startDate=0;
        try {
            // The cached "timestamp" stands in for the current time. The fallback is the current
            // time written in this format.
            String currentTime = SpUtils.getSharedPreference("timestamp",dateFormat.format(new Date())).trim();
            nowDate = dateFormat.parse(currentTime).getTime();
            startDate = dateFormat.parse(info.getStartTimeDetail()).getTime();
            endDate = dateFormat.parse(info.getEndTimeDetail()).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Before the start, the text shows the largest whole unit left. For example, start 26 h 30
        // min away gives mis 95,400,000 ms and day 1, so "1天后可使用". Under one minute matches no
        // case, and the text is left as inflated.
        if (nowDate < startDate) {
            // 优惠券未到使用时间
            long mis = startDate - nowDate;
            long day = mis / (1000 * 60 * 60 * 24);// 天
            // hour is what remains after whole days, and min is what remains after whole hours.
            // For example, 95,400,000 ms gives hour 2 and min 30.
            long hour = mis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);// 小时
            long min = mis % (1000 * 60 * 60) / (1000 * 60);// 分钟
            if (day >= 1) {
                timeTv.setText(day + "天后可使用");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            } else if (hour >= 1) {
                timeTv.setText(hour + "小时后可使用");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            } else if (min >= 1) {
                timeTv.setText(min + "分钟后可使用");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }
            return;
        } else if (nowDate < endDate) {
            // 优惠券已经到使用时间
            long mis = endDate - nowDate;
            long day = mis / (1000 * 60 * 60 * 24);// 天
            long hour = mis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);// 小时
            long min = mis % (1000 * 60 * 60) / (1000 * 60);// 分钟

            // More than 7 whole days left shows the plain start-end range in grey; 7 days or fewer
            // counts down in red. For example, 8 days 1 hour gives day 8 and the range, while 7
            // days 23 hours gives "7天后过期". Under a minute sets no text.
            if (day > 7) {
                timeTv.setText(info.getStartTimeDetail() + "-" + info.getEndTimeDetail());
                timeTv.setTextColor(context.getResources().getColor(R.color.c_999999));
                return;
            } else if (day >= 1) {
                timeTv.setText(day + "天后过期");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
                return;
            } else if (hour >= 1) {

                timeTv.setText(hour + "小时后过期");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
                return;
            } else if (min >= 1) {
                timeTv.setText(min + "分钟后过期");
                timeTv.setTextColor(context.getResources().getColor(R.color.c_ff1700));
                return;
            }
            return;
        }
        // Reached when the current time is at or past the end, and also when a parse failure left
        // the values in that order. Shows the raw start-end range in grey.
        timeTv.setText(info.getStartTimeDetail() + "-" + info.getEndTimeDetail());
        timeTv.setTextColor(context.getResources().getColor(R.color.c_999999));

    }

    /**
     * 设置专属信息
     */
    public void setExclusiveUserText(TextView exclusiveUserType, MyCoupon.CouponInfo info) {
        // 类型为0时隐藏专属信息
        int type = info.getExclusiveUserType();
        // Types 0 to 7 are mapped. 0 hides the view, and any other value leaves the inflated text.
        if (type == 0) {
            exclusiveUserType.setVisibility(View.GONE);
        } else if (type == 1) {
            exclusiveUserType.setText("新普通用户");
        } else if (type == 2) {
            exclusiveUserType.setText("新普通会员");
        } else if (type == 3) {
            exclusiveUserType.setText("普通用户");
        } else if (type == 4) {
            exclusiveUserType.setText("普通会员");
        } else if (type == 5) {
            exclusiveUserType.setText("运营商");
        } else if (type == 6) {
            exclusiveUserType.setText("超级会员");
        } else if (type == 7) {
            exclusiveUserType.setText("战略运营商");
        }
        // Unused coupons (useStatus 0) get red text, or c_b6894e when markType is 3 to go with the
        // golden background from setLeftBackground. Every other status uses the mark text color.
        if (info.getUseStatus() == 0) {
            if (info.getMarkType()==3){
                exclusiveUserType.setTextColor(context.getResources().getColor(R.color.c_b6894e));
            }else {
                exclusiveUserType.setTextColor(context.getResources().getColor(R.color.c_ff1700));
            }
        } else {
            exclusiveUserType.setTextColor(context.getResources().getColor(R.color.textview_mark_text_color));
        }
    }

    /**
     * 根据不同的类型，设置不同的标签（专属）
     */
    public void setPlatformTag(TextView nameTv, MyCoupon.CouponInfo info){
        SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context);
        int bg = R.color.textview_mark_bg0;
        int textColor = R.color.textview_mark_text_color0;
        int platform = info.getExclusivePlatform();
        // Platforms 2 and 1 put a tag before the name, using the mark0 background and text colors;
        // any other value shows the plain name.
        if (platform == 2) {
            // H5专享
            builder.addTag(bg, textColor, true, "H5专享");
            builder.appendText(info.getName()).applyTo(nameTv);
        } else if (platform == 1) {
            // APP专享
            builder.addTag(bg, textColor, true, "APP专享");
            builder.appendText(info.getName()).applyTo(nameTv);
        } else {
            nameTv.setText(info.getName());
        }
    }
}
