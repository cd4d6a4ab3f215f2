/*
 * Static shortcuts for loading an image URL or resource into an ImageView with Glide, optionally
 * with a placeholder, rounded corners or no caching.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide wrapper. A placeholder is also used as the error image.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * radius in dp
     */
    public static void loadRounded(Context context, String url, ImageView imageView, int placeholder, int radius) {
        // bitmapTransform makes the rounding the only transformation; RoundedCornersTransformation
        // converts the radius from dp to px.
        load(context, url, imageView, RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius))
                .placeholder(placeholder).error(placeholder));
    }

    /**
     * Skips the memory and disk caches, so a changed picture behind the same URL (e.g. an avatar)
     * is fetched again.
     */
    public static void loadWithoutCache(Context context, String url, ImageView imageView, int placeholder) {
        // Both caches are bypassed for this request only, so every call loads from the network.
        load(context, url, imageView, new RequestOptions().placeholder(placeholder).error(placeholder)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        // Glide.with(context) ties the request to that context's lifecycle, so it stops when an
        // activity context is destroyed.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
