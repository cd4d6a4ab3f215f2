/*
 * Shows a list of images, one per ViewPager page, with options read once from the launching intent
 * in onCreate. The pager adapter builds a plain ImageView for each page, loads it with Glide and
 * attaches a CloseTouchListener. That listener reads the singleFling, drag and touchSlop fields to
 * decide between a tap, a drag and a close. The page-change listener and the download button both
 * use the pager's current position, so the indicator and the saved image follow the visible page.
 */
package com.jalvolor.taipulibrary.view.photoview.previewlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：一页一张，可左右滑动；由 ImagePreviewBuilder 打开
 */
public class ImagePreviewActivity extends Activity {

    /**
     * ImagePreviewBuilder writes these keys. A missing extra falls back to the defaults below:
     * index 0, every flag false and no indicator.
     */
    static final String KEY_IMAGES = "preview_images";
    static final String KEY_INDEX = "preview_index";
    static final String KEY_SINGLE_FLING = "preview_single_fling";
    static final String KEY_DRAG = "preview_drag";
    static final String KEY_INDICATOR = "preview_indicator";
    static final String KEY_FULLSCREEN = "preview_fullscreen";
    static final String KEY_DOWNLOAD = "preview_download";

    private List<IThumbViewInfo> images;
    private boolean singleFling;
    private boolean drag;
    private int touchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(KEY_FULLSCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_preview);
        ArrayList<IThumbViewInfo> list = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        // A missing list becomes an empty one, so the adapter and the indicator never see null.
        images = list == null ? new ArrayList<IThumbViewInfo>() : list;
        singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        drag = getIntent().getBooleanExtra(KEY_DRAG, false);
        // Movement below this many pixels still counts as a tap in CloseTouchListener.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // The enum extra is compared by identity. Any other value, or none, hides the indicator.
        final boolean numberIndicator = getIntent().getSerializableExtra(KEY_INDICATOR) == ImagePreviewBuilder.IndicatorType.Number;

        final TextView indicator = (TextView) findViewById(R.id.preview_indicator);
        final ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps the requested index into the list. With 5 images, 9 becomes 4 and -2 becomes 0;
        // with no images it is 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(KEY_INDEX, 0), images.size() - 1));
        pager.setCurrentItem(index);
        // The page listener fires only on later changes, so the starting text is set here. An
        // empty list gives "1/0", but the indicator is hidden in that case.
        indicator.setText((index + 1) + "/" + images.size());
        indicator.setVisibility(numberIndicator && images.size() > 0 ? View.VISIBLE : View.GONE);

        View download = findViewById(R.id.preview_download);
        download.setVisibility(getIntent().getBooleanExtra(KEY_DOWNLOAD, false) ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the page showing at click time, not the starting index.
                FileUtils.saveRemoteImage(ImagePreviewActivity.this, images.get(pager.getCurrentItem()).getUrl(), true);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the same fade that ImagePreviewBuilder.start uses to open.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page gets its own listener, so the down position and moved flag never mix
            // between pages.
            imageView.setOnTouchListener(new CloseTouchListener());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImagePreviewActivity.this).load(images.get(position).getUrl()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A tap closes the preview when singleFling is on; a vertical drag moves the image and closes
     * the preview past a sixth of the screen when drag is on. Horizontal drags go to the pager.
     */
    private class CloseTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates are used because the view itself moves with setTranslationY,
            // and view-local coordinates would shift under the finger. The deltas are measured
            // from the last ACTION_DOWN.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once movement passes the slop in either direction, the gesture stays a drag
                    // until the next down, even if the finger comes back.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                    }
                    // Only mostly vertical movement moves the image. For example, dx 40 and dy 120
                    // follows the finger, while dx 120 and dy 40 leaves it in place.
                    if (drag && moved && Math.abs(dy) > Math.abs(dx)) {
                        v.setTranslationY(dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved && singleFling) {
                        finish();
                    } else if (drag && Math.abs(v.getTranslationY()) > v.getHeight() / 6f) {
                        finish();
                    } else {
                        v.animate().translationY(0).setDuration(150).start();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, such as one the pager takes over for a swipe, springs
                    // back without closing.
                    v.animate().translationY(0).setDuration(150).start();
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the gesture here, so the later move and up events
            // arrive.
            return true;
        }
    }
}
