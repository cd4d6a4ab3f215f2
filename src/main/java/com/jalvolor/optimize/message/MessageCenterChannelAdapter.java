/*
 * Renders message-center channel entries in a RecyclerView, choosing a row layout per item from
 * its messageUIType and filling that row from the item's fields. getItemViewType returns the UI
 * type as the view type, onCreateViewHolder inflates the matching layout (unlisted types get the
 * common layout), and onBindViewHolder hands the item to bindMessageItem. bindMessageItem switches
 * on the same UI type and, inside some branches, on messageType to pick labels and extra lines.
 * bindTextAndImage fills the title, content, send time and first image shared by most rows. Each
 * row that passes the entry guard gets a click listener that opens the item's skip URL when one is
 * present.
 */
package com.jalvolor.optimize.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.MessageChannelItemBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.List;

/**
 * File description:
 * 消息中心频道页，消息展示adapter
 */
public class MessageCenterChannelAdapter extends BaseAdapter {

    // 消息对应UI的索引
    private static final int TYPE_MSG_SINGLE_IMG = 1;
    private static final int TYPE_MSG_MORE_IMG = 2;
    private static final int TYPE_MSG_ACTIVITY_COUPON = 3;
    private static final int TYPE_MSG_ACTIVITY_GROUPON_PAID = 4;
    private static final int TYPE_MSG_COMMON_INFO = 5;
    private static final int TYPE_MSG_MEMBER_SINGLE_IMG = 6;
    private static final int TYPE_MSG_MEMBER_MORE_IMG = 7;
    /**
     * Withdraw fail (10) and withdraw pass (9) share one layout in onCreateViewHolder and one
     * branch in bindMessageItem; at bind time the only difference is that type 10 hides the
     * footer.
     */
    private static final int TYPE_MSG_MEMBER_WITHDRAW_FAIL = 10;
    private static final int TYPE_MSG_MEMBER_WITHDRAW_PASS = 9;
    /**
     * Article (8), college article (11) and college share (13) all inflate the article layout and
     * bind through the same branch.
     */
    private static final int TYPE_MSG_ARTICLE = 8;
    private static final int TYPE_MSG_ARTICLE_COLLEGE = 11;
    private static final int TYPE_MSG_COURSE_COLLEGE = 12;
    private static final int TYPE_MSG_SHARE_COLLEGE = 13;
    private static final int TYPE_MSG_OPTIMIZE_SELECTION = 14;//优化精选的消息
    /**
     * Groupon reminders use 41, outside the 1 to 14 run of the other UI types; like them, the
     * value serves both as a view type and as a label in the bind switch.
     */
    private static final int TYPE_MSG_ACTIVITY_GROUPON_REMIND = 41;

    // 消息类型
    private static final int GRF_AUDIT_SUCCESS = 9;
    /**
     * These message-type values are compared with getMessageType, not getMessageUIType, so
     * GRF_AUDIT_SUCCESS sharing the value 9 with TYPE_MSG_MEMBER_WITHDRAW_PASS causes no clash;
     * the numbers equal the codes of the same-named MessageType constants.
     */
    private static final int GROUPON_SUCCESS = 31;
    private static final int GROUPON_FAIL_PAY = 33;
    private static final int PRE_SAIL_BEFORE_PURCHASE = 34;
    private static final int PRE_SAIL_PURCHASE = 35;
    private static final int LIMIT_TIME_BUY_REMIND = 36;
    private static final int GROUPON_FAIL_UN_PAY = 37;

    /**
     * 构造函数
     */
    public MessageCenterChannelAdapter(List<MessageChannelItemBean> data, Context c) {
        // The list and context go to BaseAdapter; this class reads them back through the inherited
        // data and mContext fields.
        super(data, c);
    }

    /**
     * onCreateViewHolder视图类型
     * 这里区分通知消息要展示什么样的UI
     */
    @Override
    public int getItemViewType(int position) {
        // The bounds and null checks send an out-of-range position or a missing list to the base
        // view type instead of throwing. When messageUIType is set, that integer itself becomes
        // the view type, so onCreateViewHolder receives the same values the bind switch tests. An
        // item whose UI type is still null gets the base type here; once its first bind sets -999,
        // later calls return -999, which also lands in the default common layout.
        if ((data != null) && (position < data.size())) {
            MessageChannelItemBean bean = (MessageChannelItemBean) data.get(position);
            if (bean.getMessageUIType() != null) {
                return bean.getMessageUIType();
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * 根据视图类型加载消息布局
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false, since RecyclerView attaches item views
        // itself, and wraps the view in a ViewHolder. Any view type not listed, including -999 and
        // whatever the base class returns, falls to the common layout.
        ViewHolder viewHolder;
        switch (viewType) {
            // 图片加文字
            case TYPE_MSG_SINGLE_IMG: //订单相关消息
                // Types 1 and 2 are order-message rows: one with a single image and description,
                // the other with a horizontal list of images.
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_trade_single_sku, parent, false));
                break;
            // 图片无文字
            case TYPE_MSG_MORE_IMG: //订单相关消息
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_trade_more_sku, parent, false));
                break;
            //优惠券消息活动
            case TYPE_MSG_ACTIVITY_COUPON:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_activity_coupon, parent, false));
                break;
            case TYPE_MSG_ACTIVITY_GROUPON_PAID:// 拼团消息
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_activity_groupon_paid, parent, false));
                break;
            case TYPE_MSG_ACTIVITY_GROUPON_REMIND:// 拼团提醒消息
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_activity_groupon_remind, parent, false));
                break;
            case TYPE_MSG_MEMBER_SINGLE_IMG:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_member_single_sku, parent, false));
                break;
            case TYPE_MSG_MEMBER_MORE_IMG:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_member_more_sku, parent, false));
                break;
            // Both withdraw types inflate the pass layout; bindMessageItem tells them apart.
            case TYPE_MSG_MEMBER_WITHDRAW_FAIL:
            case TYPE_MSG_MEMBER_WITHDRAW_PASS:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_member_withdraw_money_pass, parent, false));
                break;
            // The bind branch for these three types looks up the common-message ids, and
            // bindTextAndImage skips any of those views that come back null.
            case TYPE_MSG_ARTICLE:
            case TYPE_MSG_ARTICLE_COLLEGE:
            case TYPE_MSG_SHARE_COLLEGE:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_article, parent, false));
                break;

            case TYPE_MSG_COURSE_COLLEGE:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_course, parent, false));
                break;

            // UI type 14 has its own selection layout, and its first image goes into a large image
            // view at bind time.
            case TYPE_MSG_OPTIMIZE_SELECTION:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_selection, parent, false));
                break;

            // 默认文字
            default:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_msg_channel_common, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    protected int setViewLayoutId() {
        // No fixed layout id is supplied because onCreateViewHolder above inflates one per view
        // type.
        return 0;
    }

    /**
     * 绑定列表项数据
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        // The cast expects each list element to be a MessageChannelItemBean, matching the
        // constructor's parameter type.
        bindMessageItem(holder, (MessageChannelItemBean) item);
    }

    /**
     * 根据消息的UI类型，展示出不同ui，相同UI类型的不同消息类型仅业务逻辑处理不同，ui保持一致；
     * 不同类型的信息，独自实现处理
     *
     * @param holder： 视图holder引用，用来设置展示信息
     * @param bean：   展示消息的MessageChannelItemBean对象
     */
    protected void bindMessageItem(ViewHolder holder, final MessageChannelItemBean bean) {
        // Without a bean, channel or message type, the row gets neither text nor a click listener.
        // This guard also ensures getMessageType is non-null for the unboxing comparisons further
        // down.
        if ((bean == null) || (bean.getMessageChannel() == null) || (bean.getMessageType() == null)) {
            return;
        }

        // The switch below unboxes messageUIType and would throw NullPointerException on null;
        // -999 prevents that and routes the item to the common-message branch. The value is
        // written into the bean, so getItemViewType returns -999 for it from then on.
        if (bean.getMessageUIType() == null) {
            bean.setMessageUIType(-999);// 设置默认
        }

        // 对不同的消息类型独立实现ui显示
        switch (bean.getMessageUIType()) {
            // 图片加文字
            case TYPE_MSG_SINGLE_IMG:
                // 设置文字
                TextView msgSingleTitleTxt = (TextView) holder.findView(R.id.message_trade_single_title);
                TextView msgSingleDescTxt = (TextView) holder.findView(R.id.message_trade_single_description);
                TextView msgSingleTimestampTxt = (TextView) holder.findView(R.id.message_trade_single_timestamp);
                TextView msgSingleOrderCodeTxt = (TextView) holder.findView(R.id.message_trade_single_order_code);
                ImageView msgSingleIconImg = (ImageView) holder.findView(R.id.message_trade_single_icon);
                // The shared fields go through bindTextAndImage first; the order-code line below
                // depends on the message type.
                bindTextAndImage(msgSingleTitleTxt, msgSingleDescTxt, msgSingleTimestampTxt, msgSingleIconImg, bean);

                // 设置订单号
                if (bean.getMessageAttrVo() != null && bean.getMessageType() != null) {
                    // Message type 9 shows the after-sales code labelled 售后单号; every other type in
                    // this layout shows the order code labelled 订单编号. A null code still prints the
                    // bare label (soCode null gives just 订单编号：), while a missing attribute object
                    // clears the line entirely.
                    if (GRF_AUDIT_SUCCESS == bean.getMessageType()) {
                        if (bean.getMessageAttrVo().getGrfCode() != null) {
                            msgSingleOrderCodeTxt.setText("售后单号：" + bean.getMessageAttrVo().getGrfCode());
                        } else {
                            msgSingleOrderCodeTxt.setText("售后单号：");
                        }
                    } else {
                        if (bean.getMessageAttrVo().getSoCode() != null) {
                            msgSingleOrderCodeTxt.setText("订单编号：" + bean.getMessageAttrVo().getSoCode());
                        } else {
                            msgSingleOrderCodeTxt.setText("订单编号：");
                        }
                    }
                } else {
                    msgSingleOrderCodeTxt.setText("");
                }


                break;
            // 图片无文字
            case TYPE_MSG_MORE_IMG:
                // 设置文字
                TextView msgMoreTitleTxt = (TextView) holder.findView(R.id.message_trade_more_title);
                TextView msgMoreTimestampTxt = (TextView) holder.findView(R.id.message_trade_more_timestamp);
                TextView msgMoreOrderCodeTxt = (TextView) holder.findView(R.id.message_trade_more_order_code);
                // This layout has no description or single icon, so null is passed for both and
                // the helper leaves them alone; the images go into the horizontal list below
                // instead.
                bindTextAndImage(msgMoreTitleTxt, null, msgMoreTimestampTxt, null, bean);
                if (bean.getMessageAttrVo() != null && bean.getMessageAttrVo().getSoCode() != null) {
                    msgMoreOrderCodeTxt.setText("订单编号：" + bean.getMessageAttrVo().getSoCode());
                } else {
                    msgMoreOrderCodeTxt.setText("订单编号：");
                }


                // 设置商品图片
                RecyclerView msgTypeMoreRcyclrv = (RecyclerView) holder.findView(R.id.message_trade_more_recycler_view);
                List<String> msgImgList = bean.getImgUrlList();
                // When there is at least one URL, each bind installs a fresh horizontal
                // LinearLayoutManager and a new ImgRecycleViewAdapter over the bean's list,
                // replacing whatever the recycled holder had attached.
                if (msgImgList != null && msgImgList.size() > 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    msgTypeMoreRcyclrv.setLayoutManager(layoutManager);
                    msgTypeMoreRcyclrv.setAdapter(new ImgRecycleViewAdapter(msgImgList, mContext));
                }

                break;
            //优惠券
            case TYPE_MSG_ACTIVITY_COUPON:
                // 设置优惠券消息
                TextView couponTitleTxt = (TextView) holder.findView(R.id.message_activity_coupon_title);
                TextView couponTimestampTxt = (TextView) holder.findView(R.id.message_activity_coupon_timestamp);
                ImageView couponMsgIconImg = (ImageView) holder.findView(R.id.message_activity_coupon_icon);
                TextView couponDescTitleTxt = (TextView) holder.findView(R.id.message_activity_coupon_description);
                // Coupon rows need only the shared title, content, time and first image.
                bindTextAndImage(couponTitleTxt, couponDescTitleTxt, couponTimestampTxt, couponMsgIconImg, bean);
                break;
            //拼团消息（已付款）
            case TYPE_MSG_ACTIVITY_GROUPON_PAID:
                TextView paidTitleTxt = (TextView) holder.findView(R.id.message_activity_groupon_title);
                TextView paidDescTitleTxt = (TextView) holder.findView(R.id.message_activity_groupon_description);
                TextView paidTimestampTxt = (TextView) holder.findView(R.id.message_activity_groupon_timestamp);
                ImageView paidIconImg = (ImageView) holder.findView(R.id.message_activity_groupon_icon);
                bindTextAndImage(paidTitleTxt, paidDescTitleTxt, paidTimestampTxt, paidIconImg, bean);

                TextView paidPriceTxt = (TextView) holder.findView(R.id.message_activity_groupon_price);
                TextView paidQuantityTxt = (TextView) holder.findView(R.id.message_activity_groupon_quantity);
                TextView paidAmountLabelTxt = (TextView) holder.findView(R.id.message_activity_groupon_order_amount_label);
                TextView paidAmountTxt = (TextView) holder.findView(R.id.message_activity_groupon_order_amount);
                TextView paidFooterTxt = (TextView) holder.findView(R.id.message_activity_groupon_footer);

                // 根据消息类型设置金额标签
                paidAmountLabelTxt.setVisibility(View.VISIBLE);
                paidAmountTxt.setVisibility(View.VISIBLE);
                if (GROUPON_SUCCESS == bean.getMessageType()) {
                    paidAmountLabelTxt.setText("订单金额：");
                } else if (GROUPON_FAIL_PAY == bean.getMessageType()) {
                    paidAmountLabelTxt.setText("退款金额：");
                } else if (GROUPON_FAIL_UN_PAY == bean.getMessageType()) {
                    paidAmountLabelTxt.setVisibility(View.INVISIBLE);
                    paidAmountTxt.setVisibility(View.INVISIBLE);
                }

                // Price and amount are prefixed with ¥ and concatenated as-is, so a price of 19.9
                // shows ¥19.9. A null field clears its own view, and a missing attribute object
                // clears all four views.
                if (bean.getMessageAttrVo() != null) {
                    // 设置商品金额
                    if (bean.getMessageAttrVo().getPrice() != null) {
                        paidPriceTxt.setText("¥" + bean.getMessageAttrVo().getPrice());
                    } else {
                        paidPriceTxt.setText("");
                    }

                    // 设置商品件数
                    if (bean.getMessageAttrVo().getSkuNum() != null && bean.getMessageAttrVo().getSkuNum().trim().length() > 0) {
                        paidQuantityTxt.setText("x" + bean.getMessageAttrVo().getSkuNum().trim());
                    } else {
                        paidQuantityTxt.setText("");
                    }

                    // 设置金额
                    if (bean.getMessageAttrVo().getAmout() != null) {
                        paidAmountTxt.setText("¥" + bean.getMessageAttrVo().getAmout());
                    } else {
                        paidAmountTxt.setText("");
                    }

                    // 设置尾注
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        paidFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                    } else {
                        paidFooterTxt.setText("");
                    }
                } else {
                    paidPriceTxt.setText("");
                    paidQuantityTxt.setText("");
                    paidAmountTxt.setText("");
                    paidFooterTxt.setText("");
                }
                break;
            //拼团提醒消息
            case TYPE_MSG_ACTIVITY_GROUPON_REMIND:
                // The remind layout uses the paid layout's view ids for the shared fields and adds
                // a begin-time view filled from dateTime.
                TextView msgGrouponTitleTxt = (TextView) holder.findView(R.id.message_activity_groupon_title);
                TextView msgGrouponDescTitleTxt = (TextView) holder.findView(R.id.message_activity_groupon_description);
                TextView msgGrouponTimestampTxt = (TextView) holder.findView(R.id.message_activity_groupon_timestamp);
                ImageView msgGrouponIconImg = (ImageView) holder.findView(R.id.message_activity_groupon_icon);
                TextView msgGrouponPriceTxt = (TextView) holder.findView(R.id.message_activity_groupon_price);
                TextView msgGrouponQuantityTxt = (TextView) holder.findView(R.id.message_activity_groupon_quantity);
                TextView msgGrouponOrderBeginTimeTxt = (TextView) holder.findView(R.id.message_activity_groupon_order_begin_time);
                TextView msgGrouponOrderStatusTxt = (TextView) holder.findView(R.id.message_activity_groupon_order_status);
                TextView msgGrouponFooterTxt = (TextView) holder.findView(R.id.message_activity_groupon_footer);

                bindTextAndImage(msgGrouponTitleTxt, msgGrouponDescTitleTxt, msgGrouponTimestampTxt, msgGrouponIconImg, bean);

                // Price and quantity follow the same rules as the paid case: a ¥ prefix on the
                // price, and x before the trimmed quantity.
                if (bean.getMessageAttrVo() != null) {
                    // 设置商品金额
                    if (bean.getMessageAttrVo().getPrice() != null) {
                        msgGrouponPriceTxt.setText("¥" + bean.getMessageAttrVo().getPrice());
                    } else {
                        msgGrouponPriceTxt.setText("");
                    }

                    // 设置商品件数
                    if (bean.getMessageAttrVo().getSkuNum() != null && bean.getMessageAttrVo().getSkuNum().trim().length() > 0) {
                        msgGrouponQuantityTxt.setText("x" + bean.getMessageAttrVo().getSkuNum().trim());
                    } else {
                        msgGrouponQuantityTxt.setText("");
                    }

                    // 设置拼团开始时间
                    if (bean.getMessageAttrVo().getDateTime() != null) {
                        msgGrouponOrderBeginTimeTxt.setText(bean.getMessageAttrVo().getDateTime());
                    } else {
                        msgGrouponOrderBeginTimeTxt.setText("");
                    }

                    // 设置尾注
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        msgGrouponFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                    } else {
                        msgGrouponFooterTxt.setText("");
                    }
                } else {
                    msgGrouponPriceTxt.setText("");
                    msgGrouponQuantityTxt.setText("");
                    msgGrouponFooterTxt.setText("");
                }
                break;
            //普通消息
            case TYPE_MSG_COMMON_INFO:
            // UI type 5 and the -999 default assigned by the guard above share this branch.
            case -999:// 默认类型
                // 设置公共消息
                TextView commonTitleTxt = (TextView) holder.findView(R.id.message_activity_common_title);
                TextView commonTimestampTxt = (TextView) holder.findView(R.id.message_common_timestamp);
                ImageView commonMsgIconImg = (ImageView) holder.findView(R.id.message_common_icon);
                TextView commonDescTitleTxt = (TextView) holder.findView(R.id.message_common_description);
                TextView commonOrderBeginTimeTxt = (TextView) holder.findView(R.id.message_common_begin_time);
                TextView commonOrderStatusTxt = (TextView) holder.findView(R.id.message_common_status);
                TextView commonFooterTxt = (TextView) holder.findView(R.id.message_common_footer);

                // 检查布局是否完整，可以容错其他类型消息
                if (commonTitleTxt == null || commonTimestampTxt == null || commonMsgIconImg == null || commonDescTitleTxt == null
                        || commonOrderBeginTimeTxt == null || commonOrderStatusTxt == null || commonFooterTxt == null) {
                    break;
                }

                bindTextAndImage(commonTitleTxt, commonDescTitleTxt, commonTimestampTxt, commonMsgIconImg, bean);

                // These three views are reset first, so a recycled row keeps no text from a
                // previous message; the footer defaults to a single space rather than an empty
                // string.
                commonOrderBeginTimeTxt.setText("");
                commonOrderStatusTxt.setText("");
                commonFooterTxt.setText(" ");

                if (bean.getMessageAttrVo() != null) {
                    // 设置尾注
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        commonFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                        commonFooterTxt.setVisibility(View.VISIBLE);
                    } else {
                        commonFooterTxt.setText(" ");
                        commonFooterTxt.setVisibility(View.GONE);
                    }

                    // 设置尾款信息
                    switch (bean.getMessageType()) {
                        case PRE_SAIL_BEFORE_PURCHASE:
                            if (bean.getMessageAttrVo().getDateTime() != null) {
                                commonOrderBeginTimeTxt.setText(bean.getMessageAttrVo().getDateTime());
                            } else {
                                commonOrderBeginTimeTxt.setText("");
                            }
                            commonOrderStatusTxt.setText("开始支付尾款");
                            break;
                        case PRE_SAIL_PURCHASE:
                            if (bean.getMessageAttrVo().getDateTime() != null) {
                                commonOrderBeginTimeTxt.setText(bean.getMessageAttrVo().getDateTime());
                            } else {
                                commonOrderBeginTimeTxt.setText("");
                            }
                            commonOrderStatusTxt.setText("结束支付尾款");
                            break;
                        case LIMIT_TIME_BUY_REMIND:
                            if (bean.getMessageAttrVo().getPrice() != null) {
                                commonOrderBeginTimeTxt.setText("¥" + bean.getMessageAttrVo().getPrice());
                            } else {
                                commonOrderBeginTimeTxt.setText("");
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            //学院消息
            case TYPE_MSG_ARTICLE:
            case TYPE_MSG_ARTICLE_COLLEGE:
            case TYPE_MSG_SHARE_COLLEGE:
                // Only the four shared fields are bound; any of these lookups that return null are
                // skipped by bindTextAndImage.
                TextView articleMsgTitleTxt = (TextView) holder.findView(R.id.message_activity_common_title);
                TextView articleMsgDescTxt = (TextView) holder.findView(R.id.message_common_description);
                TextView articleMsgTimestampTxt = (TextView) holder.findView(R.id.message_common_timestamp);
                ImageView articleMsgIconImg = (ImageView) holder.findView(R.id.message_common_icon);
                bindTextAndImage(articleMsgTitleTxt, articleMsgDescTxt, articleMsgTimestampTxt, articleMsgIconImg, bean);
                break;
            //学院消息
            case TYPE_MSG_COURSE_COLLEGE:
                // 设置公共消息
                TextView courseTitleTxt = (TextView) holder.findView(R.id.message_activity_common_title);
                TextView courseTimestampTxt = (TextView) holder.findView(R.id.message_common_timestamp);
                ImageView courseMsgIconImg = (ImageView) holder.findView(R.id.message_common_icon);
                TextView courseDescTitleTxt = (TextView) holder.findView(R.id.message_common_description);
                TextView courseFooterTxt = (TextView) holder.findView(R.id.message_common_footer);
                bindTextAndImage(courseTitleTxt, courseDescTitleTxt, courseTimestampTxt, courseMsgIconImg, bean);

                // 设置尾注
                if (bean.getMessageAttrVo() != null) {
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        courseFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                    } else {
                        courseFooterTxt.setText("");
                    }
                } else {
                    courseFooterTxt.setText("");
                }
                break;
            case TYPE_MSG_MEMBER_SINGLE_IMG:
                TextView memberSingleTitleTxt = (TextView) holder.findView(R.id.message_member_single_title);
                TextView memberSingeDescTitleTxt = (TextView) holder.findView(R.id.message_member_single_description);
                TextView memberSingleTimestampTxt = (TextView) holder.findView(R.id.message_member_single_timestamp);
                ImageView memberSingleIconImg = (ImageView) holder.findView(R.id.message_member_single_icon);
                bindTextAndImage(memberSingleTitleTxt, memberSingeDescTitleTxt, memberSingleTimestampTxt, memberSingleIconImg, bean);
                TextView singleOrderPriceTxt = (TextView) holder.findView(R.id.message_member_single_price_label);
                TextView singleOrderPriceValTxt = (TextView) holder.findView(R.id.message_member_single_price);
                TextView singleOrderOrderCodeTxt = (TextView) holder.findView(R.id.message_member_single_order_code);
                // The member price gets a ¥ prefix, while the order code is shown bare with no
                // label; each is cleared when its field or the whole attribute object is missing.
                if (bean.getMessageAttrVo() != null) {
                    // 设置会员金额
                    if (bean.getMessageAttrVo().getPrice() != null) {
                        singleOrderPriceValTxt.setText("¥" + bean.getMessageAttrVo().getPrice());
                    } else {
                        singleOrderPriceValTxt.setText("");
                    }
                    // 设置会员订单号
                    if (bean.getMessageAttrVo().getSoCode() != null) {
                        singleOrderOrderCodeTxt.setText(bean.getMessageAttrVo().getSoCode());
                    } else {
                        singleOrderOrderCodeTxt.setText("");
                    }
                } else {
                    singleOrderPriceValTxt.setText("");
                    singleOrderOrderCodeTxt.setText("");
                }
                break;
            case TYPE_MSG_MEMBER_MORE_IMG:
                TextView memberMoreTitleTxt = (TextView) holder.findView(R.id.message_member_more_title);
                TextView memberMoreTimestampTxt = (TextView) holder.findView(R.id.message_member_more_timestamp);
                // As in the non-member multi-image row, only title and time go through the helper;
                // the images go into the horizontal list further down.
                bindTextAndImage(memberMoreTitleTxt, null, memberMoreTimestampTxt, null, bean);

                TextView memberMorePriceLabelTxt = (TextView) holder.findView(R.id.message_member_more_price_label);
                TextView memberMorePriceTxt = (TextView) holder.findView(R.id.message_member_more_price);
                TextView memberMoreFooterTxt = (TextView) holder.findView(R.id.message_member_more_footer);

                // 设置金额和尾注
                if (bean.getMessageAttrVo() != null) {
                    if (bean.getMessageAttrVo().getPrice() != null) {
                        memberMorePriceTxt.setText("¥" + bean.getMessageAttrVo().getPrice());
                    } else {
                        memberMorePriceTxt.setText("");
                    }
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        memberMoreFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                    } else {
                        memberMoreFooterTxt.setText("");
                    }
                } else {
                    memberMorePriceTxt.setText("");
                    memberMoreFooterTxt.setText("");
                }

                // 设置商品图片
                RecyclerView msgMemberMoreRcyclrv = (RecyclerView) holder.findView(R.id.message_member_more_recycler_view);
                List<String> msgMemberImgList = bean.getImgUrlList();
                // Same image-list setup as the multi-image order row: only a non-empty URL list
                // installs a horizontal layout manager and a new adapter.
                if (msgMemberImgList != null && msgMemberImgList.size() > 0) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    msgMemberMoreRcyclrv.setLayoutManager(layoutManager);
                    msgMemberMoreRcyclrv.setAdapter(new ImgRecycleViewAdapter(msgMemberImgList, mContext));
                }

                break;
            case TYPE_MSG_MEMBER_WITHDRAW_FAIL:
            case TYPE_MSG_MEMBER_WITHDRAW_PASS:
                //提现消息
                TextView withdrawTitleTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_title);
                TextView withdrawDescTitleTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_description);
                TextView withdrawTimestampTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_timestamp);
                ImageView withdrawImg = (ImageView) holder.findView(R.id.message_member_withdraw_pass_icon);
                bindTextAndImage(withdrawTitleTxt, withdrawDescTitleTxt, withdrawTimestampTxt, withdrawImg, bean);

                TextView withdrawPriceTitleTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_amount_label);
                TextView withdrawPriceAmountTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_amount);
                TextView withdrawFooterTxt = (TextView) holder.findView(R.id.message_member_withdraw_pass_footer);
                // The Integer from getMessageUIType is unboxed here, so this is a numeric
                // comparison; only type 10 hides the footer, using GONE.
                if (bean.getMessageUIType() == TYPE_MSG_MEMBER_WITHDRAW_FAIL) {
                    withdrawFooterTxt.setVisibility(View.GONE);
                }
                if (bean.getMessageAttrVo() != null) {
                    // 设置金额
                    if (bean.getMessageAttrVo().getAmout() != null) {
                        withdrawPriceAmountTxt.setText("¥" + bean.getMessageAttrVo().getAmout());
                    } else {
                        withdrawPriceAmountTxt.setText("");
                    }
                    if (bean.getMessageAttrVo().getTipMsg() != null) {
                        withdrawFooterTxt.setText(bean.getMessageAttrVo().getTipMsg());
                    } else {
                        withdrawFooterTxt.setText("");
                    }
                } else {
                    withdrawFooterTxt.setText("");
                }
                break;
            // 精选消息
            case TYPE_MSG_OPTIMIZE_SELECTION:
                // Selection rows bind title, body, timestamp and the first image, using the
                // selection layout's own ids and its large image view.
                if (bean.getMessageUIType() != null && (TYPE_MSG_OPTIMIZE_SELECTION == bean.getMessageUIType())) {
                    // 设置精选消息
                    TextView articleTitleTxt = (TextView) holder.findView(R.id.message_selection_title);
                    TextView articleTimestampTxt = (TextView) holder.findView(R.id.message_selection_timestamp);
                    ImageView articleIconImg = (ImageView) holder.findView(R.id.message_center_common_item_big_img);
                    TextView articleDescTitleTxt = (TextView) holder.findView(R.id.message_selection_body);

                    bindTextAndImage(articleTitleTxt, articleDescTitleTxt, articleTimestampTxt, articleIconImg, bean);
                }
                break;
            default:

                break;
        }

        // Each bind sets a new listener that replaces the previous one and captures this bean, so
        // a recycled holder opens the URL of the message it now shows. Clicking a message with no
        // attribute object or no skip URL does nothing; otherwise the URL is handed to
        // JalvolorRouter.openPage.
        holder.itemView.setOnClickListener(view -> {
            // 跳转到指定页面
            if (bean.getMessageAttrVo() != null && bean.getMessageAttrVo().getSkipUrl() != null) {
                JalvolorRouter.openPage(bean.getMessageAttrVo().getSkipUrl());
            }
        });
    }

    /**
     * 设置文字和图片
     *
     * @param titleTxt
     * @param descTxt
     * @param timeTxt
     * @param iconImg
     * @param bean
     */
    private void bindTextAndImage(TextView titleTxt, TextView descTxt, TextView timeTxt, ImageView iconImg, MessageChannelItemBean bean) {
        // Any view argument may be null and is then skipped, which lets layouts without a
        // description or icon share this helper. Each text view gets its field or an empty string,
        // so a recycled row keeps no previous title, time or content.
        if (titleTxt != null) {
            if (bean.getMessageTitle() != null) {
                titleTxt.setText(bean.getMessageTitle());
            } else {
                titleTxt.setText("");
            }
        }

        if (timeTxt != null) {
            if (bean.getSendTimeStr() != null) {
                timeTxt.setText(bean.getSendTimeStr());
            } else {
                timeTxt.setText("");
            }
        }

        if (descTxt != null) {
            if (bean.getMessageContent() != null) {
                descTxt.setText(bean.getMessageContent());
            } else {
                descTxt.setText("");
            }
        }

        // 设置消息图片
        if (iconImg != null) {
            // Only the first URL is loaded, with R.drawable.default01 passed along to
            // ImageLoader.loadImage. With no list, an empty list or a null first entry, no load is
            // started.
            if (bean.getImgUrlList() != null && bean.getImgUrlList().size() > 0 && bean.getImgUrlList().get(0) != null) {
                ImageLoader.loadImage(mContext, bean.getImgUrlList().get(0), iconImg, R.drawable.default01);
            }
        }
    }
}
