/*
 * Tangram cell view for one goods item. On each bind it fills the price and commission texts,
 * builds the name line with an activity tag chosen by activityInfoVo.activityType, loads the
 * product image and sets a click route. Views are found once in initView and reused across binds,
 * so every bind overwrites all visible state. tagTarget is the only state carried between binds:
 * it tracks the pending tag-image request so that request can be cancelled when the view is
 * rebound.
 */
package com.jalvolor.optimize.global.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

public class ContentView extends FrameLayout implements ITangramViewLifeCycle{
    BaseCell cell;
    LinearLayout zhuanLayout;
    TextView priceText;
    TextView typePriceText;
    TextView typeText;
    TextView nameText;
    ImageView image;
    LinearLayout container;
    Context context;
    /**
     * Pending Glide request for the type 3 tag bitmap of the bound bean, or null when none is
     * outstanding.
     */
    SimpleTarget<Bitmap> tagTarget;

    public ContentView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public ContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.view_contentview,this);
        container=findViewById(R.id.linearLayout);
        image=findViewById(R.id.item_act_img);
        nameText=findViewById(R.id.item_act_name);
        priceText=findViewById(R.id.item_act_price);
        typeText=findViewById(R.id.item_act_type);
        typePriceText=findViewById(R.id.item_act_type_price);
        zhuanLayout=findViewById(R.id.ll_zhuan);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell doubles as the frame's click listener; the inner container gets its own
        // listener on bind.
        setOnClickListener(cell);
        this.cell=cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        final GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean bean=(GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean)cell.optParam("bean");
        // Commission visibility comes from the global user setting and is set in both directions,
        // because the view may be reused for another bean.
        if(UserManager.getInstance().isShowCommission()){
            zhuanLayout.setVisibility(VISIBLE);
        }
        else{
            zhuanLayout.setVisibility(GONE);
        }
        priceText.setText(getResources().getString(R.string.common_price)+bean.realPrice);
        typePriceText.setText(getResources().getString(R.string.common_price)+bean.realSaleCommission);
        typeText.setText(getResources().getString(R.string.commision_zhuan));

        // One builder per bind collects the optional tag and the name at text size 12; the image
        // callback below captures it.
        final SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context)
                .setTextSize(12).setTextColor(R.color.c_464646);
        // Cancel any tag request left from an earlier bind; otherwise its bitmap could arrive
        // later and be drawn onto this reused view's name.
        if(tagTarget!=null){
            Glide.with(context).clear(tagTarget);
            tagTarget=null;
        }
        // Type 3 uses a remote picture as its tag, fetched as a bitmap resized to 120 by 48; when
        // the bitmap arrives it is added to the same builder and the result is applied to nameText
        // again.
        if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==3){
            tagTarget=Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions().override(120,48))
                .load(bean.activityInfoVo.activityTagPic)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        builder.addImage(bitmap).applyTo(nameText);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
        }
        // Types 2 and 1 add their tags synchronously; type 1's tag text is successUserLimit as a
        // string, e.g. 5 gives "5".
        if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==2){
            builder.addLimitTag();
        }
        if(bean.activityInfoVo!=null && bean.activityInfoVo.activityType==1){
            builder.addGroupTag(""+bean.activityInfoVo.successUserLimit);
        }
        // Applied right away, so the name shows even before a type 3 bitmap arrives or when no tag
        // image exists.
        builder.appendText(bean.name).applyTo(nameText);

        Glide.with(context)
                .load(bean.imgUrl)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_brandbanner)
                        .error(R.drawable.img_brandbanner))
                .into(image);
        // Type 2 items open the time-limited detail route with skuCode and with activityId sent as
        // tlpId; any other item, including one without activityInfoVo, routes by businessId and
        // toUrl.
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

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
