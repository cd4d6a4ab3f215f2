/*
 * Shows each comment picture URL as a rounded thumbnail in a grid cell and, on a tap, opens a
 * full-screen preview of all pictures in the adapter. The click handler rebuilds the preview data
 * from the adapter's current data each time, pairing every URL with the on-screen bounds of its
 * cell so the preview can start from where the image sits. The Glide request manager and activity
 * passed in are kept for these loads and for launching the preview.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.util.RoundedCornersTransformation;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品 评论区图片展示
 */
public class CommentsPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private RequestManager requestManager;
    private Activity activity;

    public CommentsPicAdapter(RequestManager requestManager, List<String> data, Activity activity) {
        super(R.layout.item_simple_img, data);
        this.requestManager = requestManager;
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder holder, String picUrlStr) {
        ImageView imageView = holder.getView(R.id.iv_commments_pic);
        RequestBuilder<Drawable> builder = requestManager.load(picUrlStr);
        new RequestOptions().override(300, 300).error(R.drawable.loading_bg03).placeholder(R.drawable.loading_bg03).dontAnimate();
        // Rounded corners of radius 5 are applied as a bitmap transform before the image goes into
        // the cell's view.
        builder.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(5))).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<UserViewInfo> list = new ArrayList<>();
                // One entry is added per URL, even for cells with no view, so list indexes line up
                // with adapter positions and the tapped position selects the right picture.
                for (int i = 0; i < getData().size(); i++) {
                    Rect rect = new Rect();
                    View picView = getViewByPosition(i, R.id.iv_commments_pic);
                    // When no view is found for a position, its Rect stays empty (all zeros) and
                    // the entry still carries the URL.
                    if (picView != null) {
                        picView.getGlobalVisibleRect(rect);
                    }
                    list.add(new UserViewInfo(getData().get(i), rect));
                }

                // The preview opens at the tapped cell's adapter position, with download and drag
                // turned off and a numeric page indicator.
                ImagePreviewBuilder
                        .from(activity)
                        .setData(list)
                        .setCurrentIndex(holder.getAdapterPosition())
                        .setShowDownload(false)
                        .setDrag(false)
                        .setType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }
}
