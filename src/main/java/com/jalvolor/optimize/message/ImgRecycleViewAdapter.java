/*
 * Binds each item, a URL string, into the rounded-image item layout by handing the URL and a
 * default drawable to ImageLoader.
 */
package com.jalvolor.optimize.message;

import android.content.Context;
import android.widget.ImageView;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;

import java.util.List;

public class ImgRecycleViewAdapter extends BaseAdapter {
    public ImgRecycleViewAdapter(List mData, Context mContext) {
        super(mData, mContext);
    }

    protected void bindImage(BaseAdapter.ViewHolder holder, String imgUrl) {
        ImageView imageView = (ImageView) holder.findView(R.id.single_rounded_img);
        ImageLoader.loadImage(mContext, imgUrl, imageView, R.drawable.default01);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        // The cast assumes every data item is a String; any other type throws ClassCastException
        // here.
        bindImage(holder, (String) data);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_single_rounded_img;
    }
}
