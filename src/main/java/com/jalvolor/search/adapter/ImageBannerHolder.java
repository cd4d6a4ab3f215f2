/*
 * Supplies each banner page view for a ConvenientBanner: createView inflates the page layout and
 * keeps its image view, then UpdateUI loads the page's image URL into that view with Glide.
 * createView must therefore run before UpdateUI on the same holder.
 */
package com.jalvolor.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.jalvolor.search.R;

public class ImageBannerHolder implements Holder<String> {
    private RequestManager glideManager;
    private View rootView;
    private ImageView imageView;

    public ImageBannerHolder(RequestManager glideManager) {
        this.glideManager = glideManager;
    }

    @Override
    public View createView(Context context) {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_head_img, null);
        imageView = (ImageView) rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null manager given to the constructor is replaced here, once, by one bound to the
        // passed context and reused afterwards.
        if (glideManager == null) {
            glideManager = Glide.with(context);
        }
        // data must be non-null; it is trimmed before loading, and one drawable serves as both
        // placeholder and error image.
        glideManager.load(data.trim()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.default01).error(R.drawable.default01)).into(imageView);
    }
}
