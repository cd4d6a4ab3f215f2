/*
 * Tangram cell view that shows a horizontal strip of goods. initView sets up a RecyclerView with a
 * one-row horizontal grid, a spacing decoration and an initially empty GoodsAdapter, and each bind
 * hands the cell's "goodsList" items to that adapter. GoodsAdapter renders each row much like a
 * single goods cell: commission visibility, price texts, a name line with an activity tag chosen
 * by activityType, a product image and a click route. Row widgets are looked up for each bound row
 * and stored in the outer view's fields, which every row bind overwrites.
 */
package com.jalvolor.optimize.global.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotContentView extends FrameLayout implements ITangramViewLifeCycle{
    BaseCell cell;
    private RecyclerView recyclerView;
    private Context context;
    private GoodsAdapter adapter;

    /**
     * Holders for the widgets of the row currently being bound; after binding they point at the
     * last bound row.
     */
    LinearLayout zhuanLayout;
    TextView priceText;
    TextView typePriceText;
    TextView typeText;
    TextView nameText;
    ImageView image;
    LinearLayout container;

    public HotContentView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public HotContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public HotContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.view_hotcontentview,this);
        recyclerView=findViewById(R.id.item_list);
        // With span count 1 and HORIZONTAL orientation, the grid lays items out as a single
        // scrolling row.
        WrapContentGridLayoutManager type=new WrapContentGridLayoutManager(getContext(),1,GridLayoutManager.HORIZONTAL,false);
        // The decoration gets 10 dp converted to pixels and span count 1, matching the layout
        // manager.
        final GridItemDeccoration deccoration=new GridItemDeccoration(DensityUtil.dp2px(10), 1);
        deccoration.orientation = 0;
        // The inner list is made non-focusable, so it cannot take focus from its host.
        recyclerView.setFocusable(false);
        recyclerView.addItemDecoration(deccoration);
        recyclerView.setLayoutManager(type);
        // Starts empty; rows appear only after a bind supplies data.
        adapter=new GoodsAdapter(new ArrayList<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean>(),context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is the frame's click listener; rows inside the strip set their own listeners in
        // the adapter.
        setOnClickListener(cell);
        this.cell=cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        final GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean bean=(GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean)cell.optParam("bean");
        // The strip's items come from the ElementDatasBean stored under "goodsList".
        final GlobalBean.DatasBean.ElementDatasBean goodsBean=(GlobalBean.DatasBean.ElementDatasBean)cell.optParam("goodsList");
        // Data is replaced only when the list is non-empty; a missing or empty list leaves the
        // adapter with the rows it already held.
        if(goodsBean!=null && goodsBean.relateElementDatas!=null && goodsBean.relateElementDatas.size()>0){
            adapter.setDatas(goodsBean.relateElementDatas);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
    /**
     * Inner non-static class, so it can write the outer view's widget fields and call its
     * getResources().
     */
    public class GoodsAdapter extends com.jalvolor.taipulibrary.base.BaseAdapter<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean> {
        public GoodsAdapter(List<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean> datas, Context context) {
            super(datas, context);
        }

        @Override
        protected int setViewLayoutId() {
            return R.layout.item_hotcontentview;
        }

        /**
         * Runs once per row bind; the widgets are looked up from the holder and written to the
         * outer fields before use.
         */
        @Override
        protected void onBindViewHolder(ViewHolder holder, final GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean bean) {
            container=( LinearLayout) holder.findView(R.id.linearLayout);
            image=(ImageView) holder.findView(R.id.item_act_img);
            nameText=(TextView) holder.findView(R.id.item_act_name);
            priceText=(TextView) holder.findView(R.id.item_act_price);
            typeText=(TextView) holder.findView(R.id.item_act_type);
            typePriceText=(TextView) holder.findView(R.id.item_act_type_price);
            zhuanLayout=(LinearLayout) holder.findView(R.id.ll_zhuan);
            // Commission visibility follows the global user setting and is set in both directions,
            // so a rebound row never keeps an old state.
            if(UserManager.getInstance().isShowCommission()){
                zhuanLayout.setVisibility(VISIBLE);
            }
            else{
                zhuanLayout.setVisibility(GONE);
            }
            // Prices read the common_price prefix followed by the bean value; the third text is
            // always the fixed commision_zhuan string.
            priceText.setText(getResources().getString(R.string.common_price)+bean.realPrice);
            typePriceText.setText(getResources().getString(R.string.common_price)+bean.realSaleCommission);
            typeText.setText(getResources().getString(R.string.commision_zhuan));
            // A fresh builder per row collects the tag and name at text size 12; the type 3
            // callback later adds its bitmap to this same builder.
            final SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context)
                    .setTextSize(12).setTextColor(R.color.c_464646);
            // Async tag image for type 3; the callback applies to this row's own name view,
            // captured before the shared field can be reassigned.
            final TextView rowNameText = nameText;
            if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==3){
                Glide.with(context)
                        .asBitmap()
                        .load(bean.activityInfoVo.activityTagPic)
                        .apply(new RequestOptions().override(120,48))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // The builder and name view captured here are this row's own.
                                builder.addImage(bitmap).applyTo(rowNameText);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }
                        });
            }
            // Types 2 and 1 add their tags at once; type 1 shows successUserLimit as text, e.g. 3
            // becomes "3".
            if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==2){
                builder.addLimitTag();
            }
            if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==1){
                builder.addGroupTag(""+bean.activityInfoVo.successUserLimit);
            }
            // Applied immediately, so the name is visible before any type 3 bitmap arrives;
            // nameText is still this row's view at this point.
            builder.appendText(bean.name).applyTo(nameText);
            Glide.with(context)
                    .load(bean.getImgUrl())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_brandbanner)
                            .error(R.drawable.img_brandbanner))
                    .into(image);
            // Type 2 rows open the time-limited detail route, passing skuCode and the activity id
            // as tlpId; every other row routes by businessId and toUrl.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==2){
                        HashMap<String,Object> param=new HashMap<>();
                        param.put("skuCode", bean.activityInfoVo.skuCode);
                        param.put("tlpId", bean.activityInfoVo.activityId);
                        JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail",param);
                    }
                    else
                        JalvolorRouter.openRouteWithQuery(bean.businessId,bean.toUrl);
                }
            });
        }
    }
}
