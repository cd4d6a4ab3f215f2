/*
 * Full-screen pager for the comma-joined picture URLs passed as the pics route parameter. initView
 * splits the string, creates one ImageView per URL loaded through Glide, and hands the prebuilt
 * views to ImagePager. ImagePager adds and removes those same views as pages come and go. Tapping
 * a picture closes the screen.
 */
package com.jalvolor.mine.aftersales;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Router(value = "photo_view" , stringParams= "pics")
public class PhotoViewActivity extends BaseActivity{

    private String picUrls;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photoview;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        picUrls = getIntent().getStringExtra("pics");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Splitting on commas reverses the joining done by the caller that opened this route,
        // giving one page per URL.
        String[] images = picUrls.split(",");

        List<ImageView> imageViewList = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(this).load(images[i]).into(view);
            imageViewList.add(view);
        }
        PhotoViewActivity.ImagePager pager = new PhotoViewActivity.ImagePager(imageViewList);
        viewPager.setAdapter(pager);
    }

    @Override
    public void initData() {

    }

    /**
     * The views are created once in initView and reused, so instantiateItem returns the view
     * itself and isViewFromObject can compare by identity.
     */
    public class ImagePager extends PagerAdapter {
        private List<ImageView> images;

        public ImagePager(List<ImageView> images){
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public View createPageView(final ViewGroup container, final int position) {
            ImageView iv = images.get(position);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The page is added to the container before it is returned, and destroyItem removes
            // that same view when the pager drops the page.
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }
}
