/*
 * Shows home announcements as an auto-scrolling vertical text strip. init inflates the layout and
 * makes the "more" button open the "notice" page. postBindView collects the announcement titles
 * from the cell's "bean" list and passes them to VerticalTextview. It sets an item listener that
 * opens the clicked announcement's detail page and sends a tracking event, then starts
 * auto-scroll.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.VerticalTextview;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeView extends FrameLayout implements ITangramViewLifeCycle {
    /**
     * Public field, so code outside this class can reach the scrolling text view directly.
     */
    public VerticalTextview textView;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_item_notice, this);
        textView = findViewById(R.id.notice_auto_tv);
        findViewById(R.id.notice_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openPage("notice");
            }
        });
    }

    private BaseCell cell;

    @Override
    public void cellInited(BaseCell cell) {
        // The cell acts as the click listener for the whole strip.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The "bean" param must hold a non-null list; an empty list yields an empty strip.
        final List<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean> noticeBeans = (List<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean>) cell.optParam("bean");
        ArrayList<String> data = new ArrayList<>();
        // Titles are added in list order, so a clicked position indexes the same entry in
        // noticeBeans.
        for (HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean bean : noticeBeans) {
            data.add(bean.announcementTitle);
        }

        textView.setTextList(data);
        textView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail URL is built from the announcementId at the clicked position; for
                // example, position 1 uses the second bean's id.
                String url = "https://m.shop.example/home/notice-detail?id=" + noticeBeans.get(position).announcementId;
                JalvolorRouter.openPage(url);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", url);

                } catch (JSONException e) {
                    // Only the payload is affected by a JSONException; the event below is still
                    // sent.
                    e.printStackTrace();
                }
                new TrackerEvent.Builder()
                        .setLogEvent("2")//事件类型
                        .setTrackerCode("home_notcie_click")    //事件ID
                        .setReferrer("home_bottom_001")//来源页面ID
                        .setPageType("home_notice")//页面类型
                        .setHref("home_notice")//当前页面ID
                        .setDynamicValueJson(jsonObject)
                        .build()
                        .send();
            }
        });
        DataLog.log("postBindView");
        // Scrolling starts only after the text list and click listener are in place.
        textView.startAutoScroll();
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
