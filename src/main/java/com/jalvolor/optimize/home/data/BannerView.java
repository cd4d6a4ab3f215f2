/*
 * Shows one Tangram banner cell: a single image taken from the cell's "bean" param. cellInited
 * makes the cell the click listener for the whole view. postBindView loads the image and gives it
 * a listener of its own that routes by businessId and toUrl, then sends a banner-click tracking
 * event.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页banner广告展示单元
 */

public class BannerView extends FrameLayout implements ITangramViewLifeCycle {


    public BannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by each constructor; it assigns imageView, which is declared further down the class.
     */
    private void init() {
        inflate(getContext(), R.layout.item, this);
        imageView = (ImageView) findViewById(R.id.banner_img);
    }

    private BaseCell cell;
    private ImageView imageView;

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The "bean" param is cast to a related element entry; its imgUrl, businessId and toUrl
        // drive the image and the click.
        final HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean datasBean = (HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean) cell.optParam("bean");
        ImageLoader.loadImage(getContext(), datasBean.imgUrl, imageView, R.drawable.img_brandbanner);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only businessId "209" is sent to the time-limited detail route, with toUrl as
                // the query; any other value is used as the route itself.
                if ("209".equals(datasBean.businessId)) {
                    JalvolorRouter.openRouteWithQuery("time_limited_goods_detail", datasBean.toUrl);
                } else {
                    JalvolorRouter.openRouteWithQuery(datasBean.businessId, datasBean.toUrl);
                }

                // The payload stores businessId under the "activityId" key. The event is built
                // after the try, so it is still sent if a put fails.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("activityId", datasBean.businessId);
                    jsonObject.put("url", datasBean.toUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new TrackerEvent.Builder()
                        .setLogEvent("2")
                        .setTrackerCode("home_banner_click")
                        .setReferrer("home_bottom_001")
                        .setPageType("home_banner_001")
                        .setHref("home_banner_001")
                        .setDynamicValueJson(jsonObject)
                        .build()
                        .send();
            }
        });
    }

    /**
     * 替换参数
     */
    private String dealParam(String before, String tlpId, String skuCode) {
        // String.replace swaps every literal "tlpId", then every "skuCode". For example,
        // "id=tlpId&sku=skuCode" with "7" and "A1" gives "id=7&sku=A1". A tlpId value that
        // contains "skuCode" is replaced again in the second step.
        DataLog.log("before = " + before);
        before = before.replace("tlpId", tlpId);
        before = before.replace("skuCode", skuCode);
        DataLog.log("after = " + before);
        return before;
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
