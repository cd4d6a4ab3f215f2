/*
 * Inflates a fixed title bar layout into itself and fills the title, the right text and an
 * optional right image from XML attributes. After that, code can change the bar through the
 * setters or the title views it exposes. The right image keeps the visibility its layout gives it
 * unless toolbarRightImg names a resource.
 */
package com.jalvolor.taipulibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 通用标题栏：左侧返回按钮，中间标题，右侧文字或图片按钮
 * <p>
 * XML: toolbarTitle, toolbarRightTitle, toolbarRightImg. The back button finishes the activity
 * until setLeftListener replaces that.
 */
public class CommonToolBar extends RelativeLayout {

    private ImageView leftButton;
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView rightImageView;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_tool_bar, this);
        leftButton = (ImageView) findViewById(R.id.common_iv_back);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        rightTitleView = (TextView) findViewById(R.id.common_title_right_tv);
        rightImageView = (ImageView) findViewById(R.id.common_title_right_img);

        // attrs is null when the bar is built from code with the one-argument constructor. Every
        // attribute then reads as its default, so both texts are empty and no image is set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonToolBar);
        titleView.setText(array.getString(R.styleable.CommonToolBar_toolbarTitle));
        rightTitleView.setText(array.getString(R.styleable.CommonToolBar_toolbarRightTitle));
        // A missing attribute reads as 0, and 0 is never a valid resource id, so 0 here means
        // there is no right image.
        int rightImg = array.getResourceId(R.styleable.CommonToolBar_toolbarRightImg, 0);
        if (rightImg != 0) {
            rightImageView.setImageResource(rightImg);
            rightImageView.setVisibility(VISIBLE);
        }
        // A TypedArray must be recycled once it has been read, because the framework reuses these
        // arrays.
        array.recycle();

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not itself an Activity, for example a wrapper around
                // one, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    public void setMidTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener replaces the default finish entirely, so it must call finish itself if the
     * screen should still close.
     */
    public void setLeftListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * 右侧文字和右侧图片共用同一个点击事件
     */
    public void setRightListener(OnClickListener listener) {
        // Only one of the two views is usually visible. Giving both the same listener keeps the
        // click working whichever one the layout or XML shows.
        rightTitleView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    public void setLeftImg(int resId) {
        leftButton.setImageResource(resId);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(GONE);
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }
}
