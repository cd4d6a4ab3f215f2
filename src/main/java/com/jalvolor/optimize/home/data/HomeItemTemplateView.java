/*
 * Renders one product tile in a Tangram home list. init inflates the layout and caches the child
 * views; cellInited makes the cell the click listener; postBindView reads a RelateElementDatasBean
 * from the cell's "bean" param and fills the price, commission, struck-through original price,
 * sold-out overlay, tagged name and image. The activityType on activityInfoVo picks the variant.
 * Type 1 shows the group-buy count and tag, type 2 adds a limited-time tag and a limited-time
 * detail route, and type 3 adds a tag picture that loads asynchronously. Each bind installs a
 * click listener that routes for the current bean and sends a tracking event.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeItemTemplateView extends FrameLayout implements ITangramViewLifeCycle {

    private TextView mPrice;
    private TextView mSlipPrice;
    private TextView mEarn;
    private ImageView mImg;
    private TextView mNameNormal;
    private View soldOut;
    /**
     * inflate with this view as root returns the root, so this is this view itself, and a listener
     * set on it replaces the one that cellInited installs.
     */
    private View mItemView;
    /**
     * Used in postBindView for resources, Glide and the span builder.
     */
    private Context context;
    private TextView tvGroupNum;
    private View vLine;

    public HomeItemTemplateView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeItemTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HomeItemTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mItemView = inflate(getContext(), R.layout.home_item_template_view, this);
        soldOut=findViewById(R.id.item_ll_sold_out);
        mPrice = (TextView) findViewById(R.id.item_act_price);
        mSlipPrice = (TextView) findViewById(R.id.item_act_slip_price);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through; the struck-through label shows the original price.
        mSlipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mNameNormal = (TextView) findViewById(R.id.item_act_name_normal);
        mImg = findViewById(R.id.item_act_img);
        mEarn=(TextView)findViewById(R.id.item_act_earn_price);
        tvGroupNum=(TextView)findViewById(R.id.tv_group_num);
        vLine=findViewById(R.id.view_line);

    }

    private BaseCell cell;

    @Override
    public void cellInited(BaseCell cell) {
        // The cell acts as the click listener until postBindView installs the routing listener on
        // this same view.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The "bean" param must hold a RelateElementDatasBean; every later step reads its fields
        // directly.
        final HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean datasBean = (HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean) cell.optParam("bean");
        //拼团展示格式
        if(datasBean.activityInfoVo!=null&&datasBean.activityInfoVo.activityType==1){
            // Group-buy variant. The group count label and divider show. With commission shown,
            // the earn label shows and the price is plain c_333333 without the original price.
            // Otherwise the earn label hides and the price is bold c_e83844 next to the
            // struck-through original price.
            tvGroupNum.setText(datasBean.successUserLimit);
            tvGroupNum.setVisibility(VISIBLE);
            vLine.setVisibility(VISIBLE);

            if(UserManager.getInstance().isShowCommission()){
                mEarn.setVisibility(View.VISIBLE);
                mPrice.setTextColor(context.getResources().getColor(R.color.c_333333));
                mPrice.getPaint().setFakeBoldText(false);
                mSlipPrice.setVisibility(GONE);
            }else {
                mEarn.setVisibility(View.GONE);
                mPrice.setTextColor(context.getResources().getColor(R.color.c_e83844));
                mPrice.getPaint().setFakeBoldText(true);
                mSlipPrice.setVisibility(VISIBLE);
            }
        }
        else{
            // Non-group variant. The group label and original price are always hidden, and the
            // divider follows the commission flag together with the earn label. Because every
            // branch sets each view's state, a recycled tile keeps nothing from its previous bean.
            tvGroupNum.setVisibility(View.GONE);
            mSlipPrice.setVisibility(GONE);
            if(UserManager.getInstance().isShowCommission()){
                mEarn.setVisibility(View.VISIBLE);
                mPrice.setTextColor(context.getResources().getColor(R.color.c_333333));
                mPrice.getPaint().setFakeBoldText(false);
                vLine.setVisibility(VISIBLE);
            }else {
                mEarn.setVisibility(View.GONE);
                mPrice.setTextColor(context.getResources().getColor(R.color.c_e83844));
                mPrice.getPaint().setFakeBoldText(true);
                vLine.setVisibility(GONE);
            }
        }

        // All three labels get text even when hidden, so visibility alone decides what shows. For
        // example, common_price followed by realPrice, with the earn label built as
        // commision_zhuan + common_price + realSaleCommission.
        mPrice.setText(getResources().getString(R.string.common_price) + datasBean.realPrice);
        mEarn.setText(getResources().getString(R.string.commision_zhuan)+getResources().getString(R.string.common_price) + datasBean.realSaleCommission);

        mSlipPrice.setText(getResources().getString(R.string.common_price) + datasBean.price);

        // Only hasRealStock == 0 shows the sold-out overlay; any other value hides it.
        if (datasBean.hasRealStock == 0) {
            soldOut.setVisibility(VISIBLE);
        } else {
            soldOut.setVisibility(GONE);
        }
        // A new builder is made on each bind and stored as a tag on the name view. The image
        // callback compares that tag with its own builder, so a bitmap that arrives after the view
        // was rebound is dropped instead of being applied to another product's name.
        final SpanBuilders.SpanBuilder builder=  SpanBuilders.newBuilder(context).setTextSize(12).setTextColor(R.color.c_464646);
        mNameNormal.setTag(R.id.item_act_name_normal, builder);
        if (datasBean.activityInfoVo!=null&&datasBean.activityInfoVo.activityType==3) {
            // For type 3 the tag picture is fetched as a 120x48 bitmap. The name is first applied
            // without it; when the bitmap is ready, the image is added to the same builder and
            // applied again.
            Glide.with(context).asBitmap().load(datasBean.activityInfoVo.activityTagPic).apply(
                    new RequestOptions().override(120, 48)
            ).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Identity comparison: only the builder from the latest bind passes.
                    if (mNameNormal.getTag(R.id.item_act_name_normal) == builder) {
                        builder.addImage(resource).applyTo(mNameNormal);
                    }
                }
            });
        }

        //限时购
        if(datasBean.activityInfoVo!=null&&datasBean.activityInfoVo.activityType==2)
        {
            // Tags are added to the builder before appendText(name) applies the text;
            // limited-time, cross-border and group tags can all stack on one name.
            builder.addLimitTag();
        }

        //跨境
        if(datasBean.isCrossBorder!=null&&datasBean.isCrossBorder.equals("1")){
            builder.addGlobalTag();
        }
        //拼团
        if(datasBean.activityInfoVo!=null&&datasBean.activityInfoVo.activityType==1)
        {
            // The string concatenation turns successUserLimit into text for the group tag.
            builder.addGroupTag(""+datasBean.activityInfoVo.successUserLimit);
        }
                builder.appendText(datasBean.name)
                        .applyTo(mNameNormal);
        // Product image is requested at 540x540, with loading_bg02 shown while loading and on
        // error.
        Glide.with(getContext())
                .load(datasBean.imgUrl).
                        apply(new RequestOptions().placeholder(R.drawable.loading_bg02).error(R.drawable.loading_bg02).override(540,540)).
                                into(mImg);

        // Routing is chosen by priority: a type-2 activity first, then a non-empty activityId
        // other than "0", and otherwise businessId with toUrl. Each branch also fills the tracking
        // payload.
        mItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                JSONObject jsonObject = new JSONObject();
                try {
                    //活动跳转
                    if(datasBean.activityInfoVo!=null&&datasBean.activityInfoVo.activityType==2)
                    {
                        //限时购跳转
                        HashMap<String,Object> maps=new HashMap<>();
                        // The limited-time detail route gets the SKU and the activity id under the
                        // key tlpId.
                        maps.put("skuCode",datasBean.skuCode);
                        maps.put("tlpId",datasBean.activityInfoVo.activityId);
                        JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail",maps);
                        jsonObject.put("activityId", datasBean.activityInfoVo.activityId);
                        jsonObject.put("sku", datasBean.skuCode);
                    }
                    else if (!TextUtils.isEmpty(datasBean.activityId)&&!datasBean.activityId.equals("0")){
                        // Activity route "201" takes the id as a query string, for example
                        // "activityId=42".
                        JalvolorRouter.openRouteWithQuery("201","activityId="+datasBean.activityId);
                        jsonObject.put("activityId", datasBean.activityId);
                        jsonObject.put("sku", datasBean.skuCode);
                    }else{
                        // Fallback route uses businessId as the route and toUrl as the query.
                        JalvolorRouter.openRouteWithQuery(datasBean.businessId, datasBean.toUrl);
                        jsonObject.put("url", datasBean.toUrl);
                    }
                } catch (JSONException e) {
                    // Navigation has already been requested before any put, so a JSONException
                    // only leaves the payload incomplete.
                    e.printStackTrace();
                }
                // Sent after every branch, including when the payload is partial, with the ids
                // "home_product_click" and "home_ad_002".
                new TrackerEvent.Builder()
                        .setLogEvent("2")//事件类型
                        .setTrackerCode("home_product_click")    //事件ID
                        .setReferrer("home_bottom_001")//来源页面ID
                        .setPageType("home_ad_002")//页面类型
                        .setHref("home_ad_002")//当前页面ID
                        .setDynamicValueJson(jsonObject)
                        .build()
                        .send();
            }
        });
    }

    /**
     * Nothing is released on unbind; the tag check on the name view guards against late tag
     * bitmaps.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
