package com.jalvolor.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.a.b_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.g.g;
import com.bumptech.glide.m;
import com.jalvolor.search.R;

/**
 * Banner page holder: a(Context) inflates the view once, then a(Context, int, String) binds an
 * image URL into it.
 */
public class ImageBannerHolder implements b_2<String> {
    private m glideManager;
    private View rootView;
    private ImageView imageView;

    public ImageBannerHolder(m glideManager) {
        this.glideManager = glideManager;
    }

    @Override
    public View a(Context context) {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_head_img, null);
        imageView = (ImageView) rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void a(Context context, int position, String data) {
        // If no manager was passed in, a default one is taken from the context on first bind.
        if (glideManager == null) {
            glideManager = d_2.c(context);
        }
        // The URL is trimmed before loading; a null data value throws here.
        glideManager.b(data.trim()).a(new g().u().h(R.drawable.default01).f(R.drawable.default01)).a(imageView);
    }
}
