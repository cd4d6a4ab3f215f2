/*
 * Binds one product row of a search result list on the shared BaseAdapter. The product's
 * cross-border, free-tax, group-buy and coupon fields choose the labels, the price and what a tap
 * does. The manageMode flag is set only in the constructor. When it is off, a tap on the panel
 * opens a route. When it is on, a check box is shown and taps on it are posted to the default
 * EventBus. Rows are reused, so each bind resets the views whose state it changes.
 */
package com.jalvolor.search.result.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.search.R;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends BaseAdapter {

    private List<String> hotWords;
    private boolean manageMode;

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object obj) {
        // The cast assumes the list holds only ListBean items.
        bindGoodItem(holder, (SearchResultBean.PageBean.ListBean) obj);
    }

    public SearchResultAdapter(List<SearchResultBean.PageBean.ListBean> mList, boolean mangeMode, Context mContext) {
        super(mList, mContext);
        this.manageMode = mangeMode;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_goods_list;
    }

    protected void bindGoodItem(ViewHolder holder, final SearchResultBean.PageBean.ListBean bean) {
        ImageView goodImg = (ImageView) holder.findView(R.id.item_good_img);

        TextView giftTv = (TextView) holder.findView(R.id.item_good_imv_gift);
        TextView moneyOffTv = (TextView) holder.findView(R.id.item_good_imv_moneyoff);
        TextView taxFreeTv = (TextView) holder.findView(R.id.item_good_imv_freetax);
        // The free-tax badge needs both fields to equal 1; a cross-border item that is not free of
        // tax hides it.
        if (bean.getIsCrossborder() == 1 && bean.getIsFreeTax() == 1) {
            taxFreeTv.setVisibility(View.VISIBLE);
        } else {
            taxFreeTv.setVisibility(View.GONE);
        }
        holder.findView(R.id.ll_result_item_pannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // manageMode is assigned only in the constructor, so in manage mode a panel tap
                // never navigates.
                if (manageMode) {
                    return;
                }
                // A group-buy item has group info with an activity id above 0. It opens route
                // "201" with that id as a string; every other item opens "205" with its SKU code.
                if (bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("activityId", bean.getGroupInfo().getActivityId() + "");
                    JalvolorRouter.openRouteWithParams(mContext, "201", params);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("skuCode", bean.getSkuCode());
                    JalvolorRouter.openRouteWithParams(mContext, "205", params);
                }
            }
        });

        CheckBox addShopCb = (CheckBox) holder.findView(R.id.cb_add_shop);
        // Enabled and unchecked are restored first because a reused row may still hold another
        // product's state.
        addShopCb.setEnabled(true);
        addShopCb.setChecked(false);
        if (manageMode) {
            addShopCb.setVisibility(View.VISIBLE);
            // Only manage mode applies the check state. 1 checks the box, 2 leaves it unchecked
            // and disabled, and 0 or any other value keeps the reset state.
            if (bean.getCheckState() == 0) {//未添加
                addShopCb.setChecked(false);
            } else if (bean.getCheckState() == 1) {//已添加
                addShopCb.setChecked(true);
            } else if (bean.getCheckState() == 2) {
                addShopCb.setEnabled(false);
            }
        } else {
            addShopCb.setVisibility(View.GONE);
        }

        // The listener is attached even when the box is hidden. Receivers get the SKU as target
        // and holder.getPosition() as params.
        addShopCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventMessage message = new EventMessage();
                message.code = EventCodes.SEARCH_GOODS_SELECTION_TOGGLED;
                message.target = bean.getSkuCode();
                message.params = holder.getPosition();
                EventBus.getDefault().post(message);
            }
        });

        ImageLoader.loadImage(mContext, bean.imgUrl, goodImg);

        TextView goodName = (TextView) holder.findView(R.id.item_good_name);
        if (bean.getProductName() != null && bean.getProductName().length() > 0) {
            // There are four outcomes. Cross-border group items get both flags plus the success
            // user limit. Other cross-border items get only the first flag. Domestic group items
            // get only the second flag plus the limit. All other items get plain text. For
            // example, a domestic item with activity id 7 and a limit of 3 calls
            // setStatusTextWithTwo(false, true, "3", name, view). A null or empty name leaves the
            // view unchanged.
            if (bean.getGroupInfo() == null || bean.getIsCrossborder() != 1 || bean.getGroupInfo().getActivityId() <= 0) {
                if (bean.getIsCrossborder() == 1) {
                    StringHelper.setStatusTextWithTwo(true, false, "", bean.getProductName(), goodName);
                } else {
                    if (bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0) {
                        StringHelper.setStatusTextWithTwo(false, true, bean.getGroupInfo().getSuccessUserLimit() + "", bean.getProductName(), goodName);
                    } else {
                        goodName.setText(bean.getProductName());
                    }
                }
            } else {
                StringHelper.setStatusTextWithTwo(true, true, bean.getGroupInfo().getSuccessUserLimit() + "", bean.getProductName(), goodName);

            }
        }

        TextView promotionTv = (TextView) holder.findView(R.id.item_good_promotion);
        // With no title the view is cleared so a recycled row shows no earlier text.
        if (bean.getTitle() != null && bean.getTitle().length() > 0) {
            promotionTv.setText(bean.getTitle());
        } else {
            promotionTv.setText("");
        }

        TextView goodPrice = (TextView) holder.findView(R.id.item_good_price);
        TextView commisionTv = (TextView) holder.findView(R.id.item_good_commision);

        // Group pricing applies only outside manage mode. In manage mode a group item drops to the
        // ordinary branch and shows getPrice() and getRebate().
        if (bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0 && !manageMode) {//拼团商品
            // The group price is getActivityItemPrice(), prefixed with the common_price string and
            // a space.
            goodPrice.setText(StringHelper.formatAmount(mContext.getResources().getString(R.string.common_price) + " ", bean.getGroupInfo().getActivityItemPrice() + "", "", false));
            // The commission line is shown only while UserManager reports a login; otherwise it is
            // hidden.
            if (UserManager.getInstance().isLogin()) {
                commisionTv.setVisibility(View.VISIBLE);
                commisionTv.setText(StringHelper.formatAmountWithDecimals(mContext.getString(R.string.open_group_save) + " " + mContext.getString(R.string.common_price) + " ", bean.getGroupInfo().getSalesCommission() + "", "", false, 14, 0, 1));
            } else {
                commisionTv.setVisibility(View.GONE);
            }
            // Group rows hide the share icon, its divider and the coupon badge.
            holder.findView(R.id.item_good_imv_share).setVisibility(View.GONE);
            holder.findView(R.id.item_good_share_line).setVisibility(View.GONE);
            moneyOffTv.setVisibility(View.GONE);
        } else {//普通商品
            // Both badges are hidden first. The coupon badge comes back only for a label of at
            // least one character, shown after the fixed prefix. The gift badge stays hidden for
            // every ordinary item.
            giftTv.setVisibility(View.GONE);
            moneyOffTv.setVisibility(View.GONE);
            if (bean.getCouponLabel()!=null&&bean.getCouponLabel().length()>=1){
                moneyOffTv.setVisibility(View.VISIBLE);
                moneyOffTv.setText("领券"+bean.getCouponLabel());
            }else {
                moneyOffTv.setVisibility(View.GONE);
            }

            // The ordinary price is getPrice(), and the commission line below shows getRebate()
            // with the share_save label.
            goodPrice.setText(StringHelper.formatAmount(mContext.getResources().getString(R.string.common_price) + " ", bean.getPrice() + "", "", false));
            if (UserManager.getInstance().isLogin()) {
                commisionTv.setVisibility(View.VISIBLE);
                commisionTv.setText(StringHelper.formatAmountWithDecimals(mContext.getResources().getString(R.string.share_save) + " " + mContext.getString(R.string.common_price) + " ", bean.getRebate() + "", "", false, 14, 0, 1));

            } else {
                commisionTv.setVisibility(View.GONE);
            }
            // Manage mode hides the share icon and divider; ordinary rows outside manage mode
            // leave their visibility as it is.
            if (manageMode) {
                holder.findView(R.id.item_good_imv_share).setVisibility(View.GONE);
                holder.findView(R.id.item_good_share_line).setVisibility(View.GONE);
            }
            //商品分享
            holder.findView(R.id.item_good_imv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
