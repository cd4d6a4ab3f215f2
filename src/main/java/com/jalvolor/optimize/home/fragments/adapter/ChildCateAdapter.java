/*
 * Shows third-level child categories in a grid on the quick-adapter base, loading each image
 * through the Glide request manager passed in by the caller. A click does two things in order: it
 * opens route "202" with the category id and a fixed last_page_id, then builds and sends a tracker
 * event whose dynamic value carries the same id under "spu". SubCateAdapter creates one of these
 * for each section row and hands it its own request manager.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CategoryBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildCateAdapter extends BaseQuickAdapter<CategoryBean.ElementVoListBean.ChildCategoryListBean, BaseViewHolder> {

    /**
     * Kept from the constructor, so image loads are tied to the lifecycle of whoever created the
     * manager.
     */
    private RequestManager requestManager;

    public ChildCateAdapter(RequestManager requestManager, List<CategoryBean.ElementVoListBean.ChildCategoryListBean> list) {
        super(R.layout.item_image_text, list);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryBean.ElementVoListBean.ChildCategoryListBean item) {
        helper.setText(R.id.item_cate_txt, item.getNavigationCategoryName());
        // Images are requested at 200 by 200 pixels, whatever the size of the source.
        requestManager.load(item.getNavigationImg())
                .apply(new RequestOptions().override(200, 200)).into((ImageView) helper.getView(R.id.item_cate_img));

        helper.getView(R.id.ll_cate_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("navCatId", item.getCategoryId());
                map.put("last_page_id", "ctg_class3_001");
                JalvolorRouter.openRouteWithParams(mContext, "202", map);

                //点击事件
                JSONObject object = new JSONObject();
                try {
                    // If put throws, the exception is printed and the event still goes out with an
                    // empty object.
                    object.put("spu", item.getCategoryId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page type and the href both reuse the last_page_id value put into the route
                // map above.
                TrackerEvent trackerEvent = new TrackerEvent.Builder()
                        .setLogEvent("2")
                        .setTrackerCode("ctg_class3")
                        .setReferrer("home_bottom_002")
                        .setPageType("ctg_class3_001")
                        .setHref("ctg_class3_001")
                        .setDynamicValueJson(object)
                        .build();
                trackerEvent.send();

            }
        });
    }
}
