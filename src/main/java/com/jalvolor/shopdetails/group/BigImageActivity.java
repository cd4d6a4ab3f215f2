/*
 * Shows a list of images full screen in a swipeable banner, with a "current/total" page counter
 * and a start page taken from the intent. The image URLs arrive as one string extra that is split
 * into a list. That list drives both the banner pages and the counter. Tapping an image or the
 * root view closes the screen.
 */
package com.jalvolor.shopdetails.group;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.adapter.BannerImageHolder;
import com.jalvolor.taipulibrary.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 图片全屏查看类
 */
@Router(value = "big_images", intParams = "currentPosition")
public class BigImageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initPresenter() {

    }

    private TextView pageText;
    private ConvenientBanner banner;
    private List<String> urls;

    @Override
    public void initView() {
        banner = (ConvenientBanner) findViewById(R.id.big_banner);
        pageText = (TextView) findViewById(R.id.big_tv_page);
        String url = getIntent().getStringExtra("urls");
        // Drops the first and last characters and splits the rest on commas, so "[a.jpg,b.jpg]"
        // yields two URLs. The "urls" extra must be present and at least two characters long.
        urls = Arrays.asList(url.substring(1, url.length() - 1).split(","));
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        //初始化banner
        pageText.setText("1/" + urls.size());
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each page holder loads its image with a Glide request manager tied to this
                // activity.
                return new BannerImageHolder(Glide.with(BigImageActivity.this));
            }
        }, urls);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions are zero-based, so the first of three pages shows "1/3".
                pageText.setText((position + 1) + "/" + urls.size());
            }
        });
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        findViewById(R.id.big_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens on the page from the "currentPosition" extra, which defaults to 0 when absent.
        banner.setcurrentitem(currentPosition);
    }

    @Override
    public void initListener() {

    }
}
