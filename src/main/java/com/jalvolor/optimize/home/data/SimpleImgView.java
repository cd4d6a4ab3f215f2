/*
 * Image banner cell built on RatioImageView. Every constructor sets FIT_XY, so the bitmap is
 * stretched to the view bounds. Tangram calls the @CellRender methods by annotation. cellInited
 * makes the cell the click listener. postBindView loads the bean's imgUrl with img_brandbanner as
 * the fallback and replaces that listener with one that routes by businessId and toUrl.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;

public class SimpleImgView extends RatioImageView {


    public SimpleImgView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }


    public SimpleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);

    }

    public SimpleImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @CellRender
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        // The "bean" param must hold a RelateElementDatasBean with imgUrl, businessId and toUrl.
        final HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean datasBean = (HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean) cell.optParam("bean");
        ImageLoader.loadImage(getContext(), datasBean.imgUrl, this, R.drawable.img_brandbanner);
        // This replaces the cell listener from cellInited, so a click only routes and sends no
        // event.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openRouteWithQuery(datasBean.businessId, datasBean.toUrl);
            }
        });
    }

    /**
     * Nothing is cleared on unbind; the next postBindView overwrites both the image and the
     * listener.
     */
    @CellRender
    public void postUnBindView(BaseCell cell) {

    }
}
