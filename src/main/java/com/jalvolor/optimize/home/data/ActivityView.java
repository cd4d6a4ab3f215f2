/*
 * Shows one Tangram activity cell: a banner image over a horizontal list of goods. postBindView
 * reads the cell's img_url, toUrl, businessId and good_list params. It pads the list by whether
 * the cell is last in its parent and sets isMoneyOff before handing data to the inner adapter. The
 * adapter reads isMoneyOff to choose among the normal goods layout, the money-off goods layout and
 * a show-more layout. Each item routes on tap and sends a tracking event. The banner image routes
 * by businessId and toUrl, separately from the cell's own click listener on the whole view.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.JustifyTextView;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动模块
 */

public class ActivityView extends FrameLayout implements ITangramViewLifeCycle {

    private ImageView mActivityImg;
    private RecyclerView mActList;
    private ActGoodsAdapter2 mActGoodsAdapter2;

    private BaseCell cell;
    private Context context;
    private TextView textView;
    /**
     * Read by ActGoodsAdapter2.getItemViewType, so it must hold the current cell's value before
     * the adapter's data changes.
     */
    private boolean isMoneyOff = false;

    public ActivityView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from all three constructors; it inflates the layout into this view and sets up the
     * list once, leaving it empty until binding.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.home_item_activity_view, this);
        mActivityImg = (ImageView) findViewById(R.id.item_act_img);
        mActList = (RecyclerView) findViewById(R.id.item_act_list);

        // A grid with one span laid out horizontally, so items scroll in a single row; the
        // decoration's orientation 0 matches the HORIZONTAL constant's value.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(context, 1, OrientationHelper.HORIZONTAL, false);
        GridItemDeccoration gridItemDeccoration = new GridItemDeccoration(DensityUtil.dp2px(10.0F), 1);
        gridItemDeccoration.orientation = 0;
        // Keeps the nested list from taking focus when the page is built.
        mActList.setFocusable(false);
        mActList.addItemDecoration(gridItemDeccoration);
        mActList.setLayoutManager(layoutManager);
        // Starts with an empty list; postBindView replaces the data on each bind.
        mActGoodsAdapter2 = new ActGoodsAdapter2(new ArrayList<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean>(), context);
        mActList.setAdapter(mActGoodsAdapter2);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The whole view passes clicks to the Tangram cell, while the banner image gets its own
        // listener in postBindView.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Finds the parent card's last cell. The last cell gets 15dp of bottom padding and every
        // other cell 25dp; all other sides stay 15dp.
        BaseCell lastCell = cell.parent.getCells().get(cell.parent.getCells().size() - 1);
        if (cell.pos == lastCell.pos) {
            mActList.setPadding(Style.dp2px(15), Style.dp2px(15), Style.dp2px(15), Style.dp2px(15));
        } else {
            mActList.setPadding(Style.dp2px(15), Style.dp2px(15), Style.dp2px(15), Style.dp2px(25));
        }
        // Only an id param equal to this exact module string turns on the money-off item layout;
        // any other id, or none, turns it off.
        if ("满减模块".equals(cell.optStringParam("id"))) {
            isMoneyOff = true;
        } else {
            isMoneyOff = false;
        }
        final String imgUrl = cell.optStringParam("img_url");
        final String toUrl = cell.optStringParam("toUrl");
        //业务类型，type交给路由跳转用
        final String businessId = cell.optStringParam("businessId");

        HomeBean.DatasBean.ElementDatasBean datasBean = (HomeBean.DatasBean.ElementDatasBean) cell.optParam("good_list");
        // With no related items the list is hidden and the adapter keeps its previous data, which
        // is not shown.
        if (datasBean.relateElementDatas != null && datasBean.relateElementDatas.size() > 0) {
            mActList.setVisibility(View.VISIBLE);
            mActGoodsAdapter2.setDatas(datasBean.relateElementDatas);
        } else {
            mActList.setVisibility(View.GONE);
        }
        Glide.with(context).load(imgUrl)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.img_brandbanner)
                        .error(R.drawable.img_brandbanner))
                .into(mActivityImg);
        // businessId serves as the route type and toUrl as its query.
        mActivityImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openRouteWithQuery(businessId, toUrl);
            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * An inner, non-static class so it can read isMoneyOff and the outer view's context.
     */
    public class ActGoodsAdapter2 extends BaseAdapter<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean> {

        /**
         * "show_more" wins over money-off. In a money-off module, a show_more item gets type 1 and
         * every other item type 2; outside one, other items get type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if ("show_more".equals(data.get(position).adType)) {
                return 1;
            }
            if (isMoneyOff) {
                return 2;
            }
            return 0;
        }

        public ActGoodsAdapter2(List<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean> data, Context context) {
            super(data, context);
        }

        @Override
        protected int setViewLayoutId() {
            return R.layout.item_act_goods;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_show_more, parent, false));
            } else if (viewType == 2) {
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_act_goods_money_off, parent, false));
            } else {
                // Type 0 falls through to BaseAdapter, which inflates the item_act_goods layout
                // from setViewLayoutId.
                return super.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, final HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean datasBean) {
            // Set for every type, including show-more rows. A non-empty activityId routes to "201"
            // with an activityId query; otherwise businessId and toUrl are used as given.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(datasBean.activityId)) {
                        JalvolorRouter.openRouteWithQuery("201", "activityId=" + datasBean.activityId);
                    } else {
                        JalvolorRouter.openRouteWithQuery(datasBean.businessId, datasBean.toUrl);
                    }
                    // The tracking payload mirrors the route choice: activityId when present,
                    // otherwise the url. The event is sent inside the try, so a JSONException
                    // skips sending it.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(datasBean.activityId)) {
                            jsonObject.put("activityId", datasBean.activityId);
                        } else {
                            jsonObject.put("url", datasBean.toUrl);
                        }
                        new TrackerEvent.Builder()
                                .setLogEvent("2")
                                .setTrackerCode("home_product_click")
                                .setReferrer("home_bottom_001")
                                .setPageType("home_ad_002")
                                .setHref("home_ad_002")
                                .setDynamicValueJson(jsonObject)
                                .build()
                                .send();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Show-more rows only need the click listener; the lookups below are for the goods
            // layouts.
            if (holder.getItemViewType() == 1) {
                return;
            }
            View view = holder.findView(R.id.item_ll_sold_out);
            JustifyTextView goodName = (JustifyTextView) holder.findView(R.id.item_act_name);
            TextView goodPrice = (TextView) holder.findView(R.id.item_act_price);
            TextView goodNum = (TextView) holder.findView(R.id.tv_group_num);
            TextView goodSlipPrice = (TextView) holder.findView(R.id.item_act_slip_price);
            // Strikes through the market price, replacing the paint's existing flags with these
            // two on each bind.
            goodSlipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextView goodEarnPrice = (TextView) holder.findView(R.id.item_act_earn_price);
            ImageView goodImg = (ImageView) holder.findView(R.id.item_act_img);
            // Logged-in users see the commission line instead of the struck-through market price;
            // others see the reverse.
            if (UserManager.getInstance().isLogin()) {
                goodSlipPrice.setVisibility(GONE);
                goodEarnPrice.setVisibility(VISIBLE);
            } else {
                goodSlipPrice.setVisibility(VISIBLE);
                goodEarnPrice.setVisibility(GONE);
            }
            // Only stockAvailable exactly 1 counts as in stock; any other value shows the sold-out
            // overlay.
            if (datasBean.stockAvailable == 1) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
            }
            goodName.setText(datasBean.name);
            goodEarnPrice.setText(getResources().getString(R.string.commision_zhuan) + getResources().getString(R.string.common_price) + datasBean.salesCommission);
            // For activity items an empty activityItemPrice becomes "0" and is copied into price
            // on the bean itself, so the change stays in the data list. For example,
            // activityItemPrice "" makes price "0".
            if (!TextUtils.isEmpty(datasBean.activityId)) {
                if (TextUtils.isEmpty(datasBean.activityItemPrice)) {
                    datasBean.activityItemPrice = "0";
                }
                goodName.setText(datasBean.activityName);
                datasBean.price = datasBean.activityItemPrice;
            } else {
                goodName.setText(datasBean.name);
            }
            // successUserLimit is passed straight to setText.
            goodNum.setText(datasBean.successUserLimit);
            // The displayed price is price, which holds activityItemPrice for activity items.
            goodPrice.setText(getResources().getString(R.string.common_price) + datasBean.price);
            goodSlipPrice.setText(getResources().getString(R.string.common_price) + datasBean.marketPrice);
            // Uses the outer view's context and decodes the image at 480x480 pixels.
            Glide.with(ActivityView.this.context).load(datasBean.imgUrl)
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.loading_bg02)
                            .error(R.drawable.loading_bg02)
                            .override(480,480))
                    .into(goodImg);
        }
    }
}
