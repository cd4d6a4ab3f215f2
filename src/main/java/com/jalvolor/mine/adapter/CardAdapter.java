/*
 * Binds each CardBean into an item_card view, picking labels, button visibility and help dialogs
 * from the bean's position (0 earnings, 1 personal sales, 2 member or market sales), its type (2
 * or 3) and its employee flag. bindCard works in three passes. A switch on position sets titles,
 * names and buttons. Then the amount and three values are formatted, some with a ¥ sign. Last, the
 * global MineRouter.hideAgentTips flag overrides the tag, tips and some labels. Button clicks go
 * to the single CardActionListener set through setListener, and the help icon opens a dialog whose
 * layout follows the same position and type rules.
 */
package com.jalvolor.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.MineRouter;
import com.jalvolor.mine.bean.CardBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.SpanUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.StringHelper;

import java.util.List;

public class CardAdapter extends BaseAdapter{
    /**
     * Action codes passed as the second argument of CardActionListener.onAction: the withdraw
     * button sends ACTION_WITHDRAW and the detail button sends ACTION_WITHDRAW_DETAIL.
     */
    public static final int ACTION_WITHDRAW = 11;
    public static final int ACTION_WITHDRAW_DETAIL = 12;
    /**
     * Receives the button clicks; while it is null the clicks do nothing.
     */
    private CardActionListener listener;

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        // The cast assumes every item in the data list is a CardBean; any other type throws
        // ClassCastException here.
        bindCard(holder, (CardBean) data);
    }

    public CardAdapter(List data, Context context) {
        super(data, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_card;
    }

    protected void bindCard(ViewHolder holder, final CardBean bean) {
        TextView ivTag = holder.findView(R.id.iv_tag);
        TextView tvTitle = holder.findView(R.id.tv_title);
        ImageView ivHelp = holder.findView(R.id.iv_help);
        TextView tvAmount = holder.findView(R.id.tv_amount);
        TextView tvWithDraw = holder.findView(R.id.tv_with_draw);
        TextView tvWithdrawDetail = holder.findView(R.id.tv_withdraw_detail);
        TextView tvValue1 = holder.findView(R.id.tv_value1);
        TextView tvName1 = holder.findView(R.id.tv_name1);
        TextView tvValue2 = holder.findView(R.id.tv_value2);
        TextView tvName2 = holder.findView(R.id.tv_name2);
        TextView tvValue3 = holder.findView(R.id.tv_value3);
        TextView tvName3 = holder.findView(R.id.tv_name3);
        TextView tvTips = holder.findView(R.id.tv_tips);
        // Only positions 0, 1 and 2 are handled; any other position leaves the labels, visibility
        // and tag as the view already held them.
        switch (bean.position) {
            case 0:// 我的收益
                // The withdraw button shows only when showWithDraw is set, while the detail button
                // is always shown and enabled on this card.
                tvWithDraw.setVisibility(bean.showWithDraw ? View.VISIBLE : View.GONE);
                tvWithdrawDetail.setVisibility(View.VISIBLE);
                tvWithdrawDetail.setEnabled(true);
                tvName1.setText("本月收益");
                tvName2.setText("待结算收益");
                tvName3.setText("累计收益");

                ivTag.setVisibility(View.GONE);

                // Only types 2 and 3 set a title and tips here; another type keeps whatever text
                // the view already held.
                if (bean.type == 2) {
                    tvTitle.setText("可提现余额");
                    tvTips.setText("以上数据未扣除退款订单(可提现余额除外)");
                } else if (bean.type == 3) {
                    tvTitle.setText(new SpanUtils()
                            .append("收益余额").setForegroundColor(Color.parseColor("#333333")).setFontSize(14, true)
                            .append("(含税)").setForegroundColor(Color.parseColor("#999999")).setFontSize(12, true)
                            .create());
                    tvTips.setText("以上数据未扣除退款订单(收益余额除外)");
                }
                break;

            case 1://个人销售额
                tvTitle.setText("本月销售额");
                tvWithDraw.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the detail button's space in the layout, and
                // disabling it blocks clicks; binding position 0 turns both back on.
                tvWithdrawDetail.setVisibility(View.INVISIBLE);
                tvWithdrawDetail.setEnabled(false);
                tvName1.setText("本月订单数");
                tvName2.setText("累计销售额");
                tvName3.setText("会员数");
                tvTips.setText("以上数据未扣除退款订单");

                ivTag.setVisibility(View.VISIBLE);
                ivTag.setText("个人");
                break;

            case 2://会员或市场销售额
                tvTitle.setText("本月销售额");
                tvWithDraw.setVisibility(View.GONE);
                tvWithdrawDetail.setVisibility(View.INVISIBLE);
                tvWithdrawDetail.setEnabled(false);
                tvName1.setText("本月订单数");
                tvName2.setText("累计销售额");
                tvTips.setText("以上数据未扣除退款订单");

                ivTag.setVisibility(View.VISIBLE);
                // The employee flag wins over type 2. Type 2 with employee false gives the member
                // labels, while type 2 with employee true, or any type 3, gives the market labels.
                // Any other type with employee false sets neither, leaving the tag text and third
                // name unchanged.
                if (bean.type == 2 && !bean.employee) {
                    ivTag.setText("我的会员");
                    tvName3.setText("会员数");
                } else if (bean.type == 3 || bean.employee) {
                    ivTag.setText("市场");
                    tvName3.setText("市场人数");
                }
                break;
        }
        // Every card shows the amount as a ¥ sign at size 16 followed by the value at size 34,
        // with bean.amount passed through emptyToDefault with the fallback "0".
        tvAmount.setText(new SpanUtils()
                .append("¥").setFontSize(16, true)
                .append(StringHelper.emptyToDefault(bean.amount, "0")).setFontSize(34, true)
                .create());
        // value1 and value3 are built with a ¥ sign for every card but used only at position 0. On
        // the sales cards the first and third labels name counts, so the raw strings are shown
        // instead, without the "0" fallback.
        CharSequence value1 = new SpanUtils()
                .append("¥").setFontSize(12, true)
                .append(StringHelper.emptyToDefault(bean.value1, "0")).setFontSize(18, true)
                .create();
        CharSequence value3 = new SpanUtils()
                .append("¥").setFontSize(12, true)
                .append(StringHelper.emptyToDefault(bean.value3, "0")).setFontSize(18, true)
                .create();
        tvValue1.setText(bean.position != 0 ? bean.value1 : value1);
        tvValue3.setText(bean.position != 0 ? bean.value3 : value3);
        // The second value always gets the ¥ sign, since on every card its label names an amount
        // (pending earnings or total sales).
        tvValue2.setText(new SpanUtils()
                .append("¥").setFontSize(12, true)
                .append(StringHelper.emptyToDefault(bean.value2, "0")).setFontSize(18, true)
                .create());
        // Listeners are set again on each bind. Both buttons report pos 0 whatever the bound
        // item's position, so only the action code tells the two clicks apart.
        tvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0, ACTION_WITHDRAW);
                }
            }
        });
        tvWithdrawDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0, ACTION_WITHDRAW_DETAIL);
                }
            }
        });
        // Chooses the help dialog with the same position, type and employee tests as the labels
        // above; a case that matches no branch opens nothing.
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.position == 0) {
                    if (bean.type == 2) {
                        // With hideAgentTips set, type 2 and type 3 on the earnings card share the
                        // dialog_card_old1 layout.
                        int layoutId = MineRouter.hideAgentTips ? R.layout.dialog_card_old1 : R.layout.dialog_card_member1;
                        View view = View.inflate(mContext, layoutId, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    } else if (bean.type == 3) {
                        int layoutId = MineRouter.hideAgentTips ? R.layout.dialog_card_old1 : R.layout.dialog_card_agent1;
                        View view = View.inflate(mContext, layoutId, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    }
                } else if (bean.position == 1) {
                    if (bean.type == 2) {
                        int layoutId = MineRouter.hideAgentTips ? R.layout.dialog_card_old_member : R.layout.dialog_card_member2;
                        View view = View.inflate(mContext, layoutId, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    } else if (bean.type == 3) {
                        int layoutId = MineRouter.hideAgentTips ? R.layout.dialog_card_old_agent : R.layout.dialog_card_agent2;
                        View view = View.inflate(mContext, layoutId, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    }
                } else {
                    if (bean.type == 2 && !bean.employee) {
                        View view = View.inflate(mContext, R.layout.dialog_card_member3, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    } else if (bean.type == 3 || bean.employee) {
                        View view = View.inflate(mContext, R.layout.dialog_card_agent3, null);
                        Dialog dialog = DialogUtils.showViewDialog(mContext, view);
                        dialog.show();
                    }
                }
            }
        });

        // Runs after the switch, so it overrides what the switch set: tag and tips are hidden on
        // every card, and position 0 or 1 gets a plain-text label chosen by type. For example,
        // position 0 with type 3 first receives the spanned two-colour title and then the plain
        // title from the else side of this check.
        if (MineRouter.hideAgentTips) {
            ivTag.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            switch (bean.position) {
                case 0:
                    tvTitle.setText(bean.type == 2 ? "收益余额(含税)" : "可提现收益");
                    break;
                case 1:
                    tvName3.setText(bean.type == 2 ? "会员总数" : "市场人数");
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the button clicks off.
     */
    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * pos is always 0 from this adapter; action is ACTION_WITHDRAW or ACTION_WITHDRAW_DETAIL.
     */
    public interface CardActionListener {
        void onAction(int pos, int action);
    }
}
