/*
 * Binds picture items into rows, each showing an image and a check mark, and keeps a selected
 * counter shown as "(selected/total)" in a TextView supplied by the caller. Tapping a row opens a
 * full-screen preview of every item, starting at that row. Tapping the check flips the item's flag
 * and updates the counter. An item's in-memory bitmap is shown when present; otherwise Glide loads
 * its URL with rounded corners.
 */
package com.jalvolor.share.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.share.R;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.util.RoundedCornersTransformation;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class SharePicAdapter extends BaseAdapter<SharePicAdapter.PicItem> {
    private RequestManager glideManager;
    private Activity activity;
    private TextView countText;
    public int previewIndex = 0;
    /**
     * Starts at the list size rather than at the number of items whose flag is set, so the counter
     * is correct only when every item starts selected.
     */
    public int selectedCount;

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_share_pic;
    }

    public SharePicAdapter(RequestManager glideManager, Activity activity, List<PicItem> dataList, TextView countText) {
        super(dataList, activity);
        this.activity = activity;
        this.glideManager = glideManager;
        this.countText = countText;
        // For example, 5 items show "(5/5)" before any toggling.
        selectedCount = dataList.size();
        this.countText.setText("(" + selectedCount + "/" + dataList.size() + ")");
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PicItem item) {
        bindPicItem(holder, item);
    }

    protected void bindPicItem(final ViewHolder holder, final PicItem item) {
        final ImageView imageView = (ImageView) holder.findView(R.id.item_share_iv);
        final ImageView checkView = (ImageView) holder.findView(R.id.item_share_check);
        if (item.selected) {
            checkView.setImageResource(R.drawable.icon_selected_red);
        } else {
            checkView.setImageResource(R.drawable.icon_unselected_alpha10);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped thumbnail's on-screen bounds are reused for every preview entry, so
                // each photo's transition starts from that one rectangle.
                Rect bounds = new Rect();
                if (imageView != null) {
                    imageView.getGlobalVisibleRect(bounds);
                }
                List<UserViewInfo> photos = new ArrayList<>();
                for (PicItem itemAll : getData()) {
                    photos.add(new UserViewInfo(itemAll.url, bounds));
                }
                ImagePreviewBuilder.from(activity)
                        .setData(photos)
                        .setCurrentIndex(holder.getAdapterPosition())
                        .setSingleFling(false)
                        .setDrag(true)
                        .setType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the item, so after a view is recycled and rebound, the check
                // icon is restored from it.
                item.selected = !item.selected;
                if (item.selected) {
                    selectedCount++;
                    checkView.setImageResource(R.drawable.icon_selected_red);
                } else {
                    selectedCount--;
                    checkView.setImageResource(R.drawable.icon_unselected_alpha10);
                }
                // The total comes from getItemCount; with 5 items, unticking one shows "(4/5)" and
                // ticking it again shows "(5/5)".
                countText.setText("(" + selectedCount + "/" + getItemCount() + ")");
            }
        });

        // A bitmap already held on the item takes priority over loading the URL.
        if (item.bitmap != null) {
            imageView.setImageBitmap(item.bitmap);
        } else {
            RequestBuilder<Drawable> load = glideManager.load(item.url);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(3));
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image loads at full source size.
            // The same drawable serves as placeholder and error image.
            load.apply(requestOptions.placeholder(R.drawable.loading_bg01).error(R.drawable.loading_bg01).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(imageView);
        }
    }

    /**
     * Mutable per-picture state shared between the adapter and its caller; bitmap is not set by
     * the constructor and stays null until assigned directly.
     */
    public static class PicItem {
        public String url;
        public boolean selected;
        public Bitmap bitmap;

        public PicItem(String url, boolean selected) {
            this.url = url;
            this.selected = selected;
        }
    }
}
