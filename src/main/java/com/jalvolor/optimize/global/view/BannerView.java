/*
 * Tangram cell view that shows one banner image. It inflates its layout once and takes the cell as
 * its click listener when initialised. On each bind it loads the bean's image and wires the
 * image's click to open the bean's route and send a tracking event carrying the same activity id
 * and URL.
 */
package com.jalvolor.optimize.global.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends FrameLayout implements ITangramViewLifeCycle{
    BaseCell cell;
    ImageView image;

    public BannerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.item_banner,this);
        image=findViewById(R.id.banner_img);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The BaseCell itself serves as the frame's click listener, and the cell is also kept in a
        // field.
        setOnClickListener(cell);
        this.cell=cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The cell is expected to carry a RelateElementDatasBean under the "bean" key; it is final
        // so the click listener below can read it.
        final GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean bean=(GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean)cell.optParam("bean");
        ImageLoader.loadImage(getContext(),bean.imgUrl,image,R.drawable.img_brandbanner);
        // The listener is replaced on every bind, so a reused view always routes to the bean it
        // currently shows.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JalvolorRouter.openRouteWithQuery(bean.businessId,bean.toUrl);
                // If a put throws, the exception is printed and the event is still built and sent
                // with whatever fields were already added.
                JSONObject para= new JSONObject();
                try {
                    para.put("activityId",bean.businessId);
                    para.put("url",bean.toUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every banner sends the same fixed codes; only the dynamic JSON with activityId
                // and url changes per bean.
                TrackerEvent track=new TrackerEvent.Builder()
                        .setLogEvent("2")
                        .setTrackerCode("global_ad")
                        .setReferrer("global_main")
                        .setPageType("global_icon_001")
                        .setHref("global_icon_001")
                        .setDynamicValueJson(para).build();
                track.send();
            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
