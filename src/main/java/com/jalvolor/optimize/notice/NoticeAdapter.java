/*
 * Binds each announcement to the item_notice_view row: time, title and the bk2 text go into three
 * text views. When bk1 holds an image URL it loads through the shared Glide RequestManager;
 * otherwise the image view is hidden. A tap on the row opens a detail page through JalvolorRouter,
 * with the item's id added as a query value.
 */
package com.jalvolor.optimize.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.NoticeBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    private RequestManager requestManager;

    public NoticeAdapter(RequestManager manager, List<NoticeBean> noticeBeen) {
        // The given list is passed to BaseQuickAdapter, which holds it as the adapter's data.
        super(R.layout.item_notice_view, noticeBeen);
        requestManager = manager;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeBean item) {
        helper.setText(R.id.item_notice_tv_time, item.getTimeShow())
                .setText(R.id.item_notice_tv_title, item.getTitle())
                .setText(R.id.item_notice_tv_content, item.getBk2());
        ImageView imageView = helper.getView(R.id.item_notice_iv_pic);
        // Rows are recycled, so visibility is set in both branches; setting it only to GONE would
        // leave a later row with a URL still hidden.
        if (TextUtils.isEmpty(item.getBk1())){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            // The same banner drawable is used as the placeholder while loading and as the
            // fallback when the load fails.
            requestManager.load(item.getBk1()).apply(new RequestOptions().error(R.drawable.img_brandbanner).placeholder(R.drawable.img_brandbanner)).into(imageView);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind, replacing the one from the row's
                // previous item, so the id always matches the item now shown.
                JalvolorRouter.openPage("https://m.shop.example/home/notice-detail?id=" + item.getId());
            }
        });
    }
}
