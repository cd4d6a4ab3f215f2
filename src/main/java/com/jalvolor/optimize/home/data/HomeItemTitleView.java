/*
 * Renders a module header row with an icon, module name, a "more" link and an optional countdown.
 * init inflates the layout, sets the TimerView2 colours and registers a stop listener that posts a
 * HOME_COUNTDOWN_ENDED EventMessage on the default EventBus. postBindView picks a variant.
 * moduleType "105" hides the relativelayoue container and gives the icon a no-op listener.
 * Otherwise a content countdown of 0 hides the timer and links the icon and "more" to the module
 * route. A nonzero countdown shows the timer; only the module named "优选拼团" keeps its title row and
 * click handlers, and any other name hides rl_title.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.TimerView2;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeItemTitleView extends FrameLayout implements ITangramViewLifeCycle {

    private TextView tvTitle;
    private TextView tvTitleTvMore;
    private View mItemView;

    public HomeItemTitleView(Context context) {
        super(context);
        init();
    }

    public HomeItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeItemTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private View mHomeItemLlTimer;
    private TimerView2 mHomeItemTitleTimer;
    private ImageView ivTitleImg;

    private void init() {
        inflate(getContext(), R.layout.home_item_title_view, this);
        mItemView = this;
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleTvMore = (TextView) findViewById(R.id.tv_title_more);
        ivTitleImg = (ImageView) findViewById(R.id.iv_title_image);
        mHomeItemLlTimer = findViewById(R.id.ll_timer);
        mHomeItemTitleTimer = (TimerView2) findViewById(R.id.home_item_title_timer);
        // The timer fields take colour resource ids, not resolved colour values.
        mHomeItemTitleTimer.textColor = R.color.c_ff1700;
        mHomeItemTitleTimer.colonColor = R.color.c_ff1700;
        mHomeItemTitleTimer.rectColor = R.color.white;

        // Runs when a countdown reaches its end and broadcasts that fact; the timer view does not
        // reload anything itself.
        mHomeItemTitleTimer.setStopLisenter(new TimerView2.StopListener() {
            @Override
            public void stop() {
                EventMessage eventMessage = new EventMessage();
                eventMessage.code = EventCodes.HOME_COUNTDOWN_ENDED;
                EventBus.getDefault().post(eventMessage);
            }
        });

    }

    private BaseCell cell;

    @Override
    public void cellInited(BaseCell cell) {
        // The cell acts as the click listener for the whole row.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The icon is loaded with corner radius 5 and default01 as the fallback drawable.
        ImageLoader.loadRounded(getContext(), cell.optStringParam("moduleIcon"), ivTitleImg, R.drawable.default01, 5);
        tvTitle.setText(cell.optStringParam("moduleName"));

        // The constant is compared first, so a missing moduleType falls into the else branch
        // instead of throwing.
        if ("105".equals(cell.optStringParam("moduleType"))) {
            findViewById(R.id.relativelayoue).setVisibility(View.GONE);
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            tvTitleTvMore.setVisibility(View.GONE);
            // The empty listener replaces any routing listener left from an earlier bind of this
            // recycled view.
            ivTitleImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            tvTitleTvMore.setVisibility(View.VISIBLE);
            findViewById(R.id.relativelayoue).setVisibility(View.VISIBLE);
            // The countdown value comes from the "content" param; 0 means this module has no
            // timer.
            long countdownLong = cell.optLongParam("content");
            if (countdownLong == 0) {
                mHomeItemLlTimer.setVisibility(View.GONE);
                ivTitleImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes first, then sends a "home_channel_click" event with the target
                        // URL. The event is built inside the try block, so a JSONException skips
                        // the event but not the navigation.
                        JalvolorRouter.openRouteWithQuery(cell.optStringParam("businessId"), cell.optStringParam("toUrl"));
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", cell.optStringParam("toUrl"));
                            new TrackerEvent.Builder()
                                    .setLogEvent("2")//事件类型
                                    .setTrackerCode("home_channel_click")    //事件ID
                                    .setReferrer("home_bottom_001")//来源页面ID
                                    .setPageType("home_channel")//页面类型
                                    .setHref("home_channel")//当前页面ID
                                    .setDynamicValueJson(jsonObject)
                                    .build()
                                    .send();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // "More" only routes, with no tracking event.
                tvTitleTvMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JalvolorRouter.openRouteWithQuery(cell.optStringParam("businessId"), cell.optStringParam("toUrl"));
                    }
                });
            }
            else {

                // Exact match on the module name; only this module keeps its title row and click
                // handlers in the timer variant.
                if("优选拼团".equals(cell.optStringParam("moduleName"))){
                ivTitleImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JalvolorRouter.openRouteWithQuery(cell.optStringParam("businessId"), cell.optStringParam("toUrl"));
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", cell.optStringParam("toUrl"));
                            // Same pattern as the channel click, but tracked as "home_ad_click"
                            // with page "home_ad_001".
                            new TrackerEvent.Builder()
                                    .setLogEvent("2")//事件类型
                                    .setTrackerCode("home_ad_click")    //事件ID
                                    .setReferrer("home_bottom_001")//来源页面ID
                                    .setPageType("home_ad_001")//页面类型
                                    .setHref("home_ad_001")//当前页面ID
                                    .setDynamicValueJson(jsonObject)
                                    .build()
                                    .send();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
                tvTitleTvMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "More" opens a fixed group page rather than the cell's toUrl.
                        JalvolorRouter.openPage("https://m.shop.example/group");
                    }
                });
                }else {
                    findViewById(R.id.rl_title).setVisibility(View.GONE);
                }
                // The timer row shows in both sub-branches, even when rl_title is hidden.
                mHomeItemLlTimer.setVisibility(View.VISIBLE);
                // A countdown in progress is not reset when the view is rebound; a different
                // content value is ignored until the timer stops.
                if (!mHomeItemTitleTimer.isRunning()) {
                    mHomeItemTitleTimer.setCountdown(countdownLong);
                }
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


}
