package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g.g;
import com.bumptech.glide.m;
import com.jalvolor.shopdetails.R;

/**
 * Banner page holder: the first a() builds the page view, the second loads the URL into it.
 */
public class BannerImageHolder implements com.bigkoo.convenientbanner.a.b_2<String> {
    private m glide;
    private ImageView imageView;
    private View rootView;

    public BannerImageHolder(m glide) {
        this.glide = glide;
    }

    @Override
    public View a(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.goods_item_head_img, null);
        imageView = (ImageView) rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void a(Context context, int position, String data) {
        // If no glide instance was passed in, one is taken from the context on first bind.
        if (glide == null) {
            glide = d_2.c(context);
        }
        // Trimmed because stray whitespace in the URL would break the load; a null data throws
        // here.
        glide.b(data.trim())
                .a(new g()
                        .u()
                        .h(R.drawable.loading_bg01)
                        .f(R.drawable.loading_bg01))
                .a(imageView);

    }

}
