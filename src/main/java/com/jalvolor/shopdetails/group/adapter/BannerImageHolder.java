/*
 * Supplies banner pages for ConvenientBanner from image URL strings. createView inflates one page
 * layout and keeps its ImageView in a field, and UpdateUI then loads the trimmed URL into that
 * view with Glide. Both calls must therefore go to the same holder instance, with createView
 * first.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.jalvolor.shopdetails.R;

public class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
    private RequestManager glide;
    private ImageView imageView;
    private View rootView;

    public BannerImageHolder(RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.goods_item_head_img, null);
        imageView = (ImageView) rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A holder built with a null RequestManager gets one from the page context on its first
        // update, and keeps it for later updates.
        if (glide == null) {
            glide = Glide.with(context);
        }
        glide.load(data.trim())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.loading_bg01)
                        .error(R.drawable.loading_bg01))
                .into(imageView);

    }

}
