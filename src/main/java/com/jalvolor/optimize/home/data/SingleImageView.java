/*
 * Builds a white card with a 52dp image stacked above a 14sp caption, used as a Tangram cell view.
 * Every constructor ends in initUI, which creates both children once. postBindView then fills them
 * from the bean the cell carries under "bean" and installs a click listener. On click, the caption
 * picks a route by keyword, and a tracking event reports the name and a code tied to that keyword.
 * parseColor and isEmpty are static helpers that the card does not call itself.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片+文字卡片
 */
public class SingleImageView extends LinearLayout implements ITangramViewLifeCycle {

    public ImageView icon;

    public TextView titleTextView;

    private final int DEFAULT_ICON_SIZE = Style.dp2px(100);

    private Context context;

    public SingleImageView(Context context) {
        this(context, null);
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so postBindView can hand a context to ImageLoader.
        this.context = context;
        initUI(context, DEFAULT_ICON_SIZE);
    }

    private void initUI(Context context, int iconSize) {
        // Adds 14dp of vertical padding only; the card has no horizontal padding.
        setPadding(0, Style.dp2px(14), 0, Style.dp2px(14));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        icon = new ImageView(context);
        // FIT_XY stretches the loaded image to the full 52x52dp box and ignores its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams iconLp = new LayoutParams(Style.dp2px(52), Style.dp2px(52));

        addView(icon, iconLp);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTextView.setTextColor(getResources().getColor(R.color.c_464646));
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves an 11dp gap between the image and the caption.
        textLp.topMargin = Style.dp2px(11);
        addView(titleTextView, textLp);

    }

    @Override
    public void cellInited(BaseCell cell) {
        // This makes the cell itself the click listener. postBindView replaces it with its own
        // listener, so once a cell is bound, clicks go through the keyword routing instead.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The cell must carry a RelateElementDatasBean under "bean"; any other type makes this
        // cast throw.
        final HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean datasBean = (HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean) cell.optParam("bean");

        titleTextView.setText(datasBean.name);

        // The icon_new drawable is the image that ImageLoader is given alongside the URL.
        ImageLoader.loadImage(context, datasBean.imgUrl, icon, R.drawable.icon_new);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datasBean != null) {
                    String name = datasBean.name;
                    // This stays empty when no keyword matches, and the tracking event below is
                    // still sent with the empty code.
                    String code = "";
                    // A null or empty name makes the click do nothing, not even tracking.
                    if (!TextUtils.isEmpty(name)) {
                        // The keywords are substring tests tried from top to bottom, and the first
                        // match wins. For example, a name "Top热卖" reaches the "Top" branch and
                        // gets code home_icon_006, never the "热卖" branch.
                        if (name.contains("高返")) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("title", "高返榜单");
                            JalvolorRouter.openRouteWithParams(getContext(), "channel", paramsMap);
                            code = "home_icon_004";
                        } else if (name.contains("拼团")) {
                            JalvolorRouter.openRoute(getContext(), "https://m.mall.example/group");
                            code = "home_icon_001";
                        } else if (name.contains("Top")) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("title", "Top排行榜");
                            JalvolorRouter.openRouteWithParams(getContext(), "channel", paramsMap);
                            code = "home_icon_006";
                        } else if (name.contains("热卖")) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("title", "热卖");
                            JalvolorRouter.openRouteWithMapParams("channel", paramsMap);
                            code = "home_icon_003";
                        } else if (name.contains("新品")) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("title", "上架新品");
                            JalvolorRouter.openRouteWithParams(getContext(), "channel", paramsMap);
                            code = "home_icon_007";
                        } else if (name.contains("精品")) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("title", "精品推荐");
                            JalvolorRouter.openRouteWithParams(getContext(), "channel", paramsMap);
                            code = "home_icon_005";
                        } else if (name.contains("全球购")) {
                            JalvolorRouter.openPage("global_main");
                            code = "home_icon_002";
                        } else if (name.contains("限时购")) {
                            JalvolorRouter.openRoute(getContext(), "tlp");
                            code = "home_icon_004";
                        }

                        JSONObject json = new JSONObject();
                        try {
                            // The dynamic value sent with the event holds the clicked name under
                            // "icon".
                            json.put("icon", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The event is built after navigation has been started. The same keyword
                        // code is used as both the page type and the href.
                        new TrackerEvent.Builder()
                                .setLogEvent("2")
                                .setTrackerCode("home_icon_click")
                                .setReferrer("home_bottom_001")
                                .setPageType(code)
                                .setHref(code)
                                .setDynamicValueJson(json)
                                .build()
                                .send();

                    }
                }
            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


    /**
     * Returns defaultColor's value when color cannot be parsed. For example, parseColor("#zz",
     * "#FFFFFF") gives white. If defaultColor is also invalid, its exception is not caught and
     * reaches the caller.
     */
    public static int parseColor(String color, String defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }

    public static boolean isEmpty(String str) {
        // Treats the literal text "null" in any letter case as empty, so "NULL" gives true, while
        // " " gives false.
        return str == null || str.isEmpty() || "null".equalsIgnoreCase(str);
    }
}
