/*
 * Shows one Tangram goods cell with a name, image and price tag. postBindView sets the name from
 * the cell's "name" param and sizes the image and sets the tag text from the parent's id. Only the
 * two ids checked below change the image size and tag.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class GoodView extends FrameLayout implements ITangramViewLifeCycle {
    private BaseCell cell;

    private ImageView mGoodImage;
    private TextView mGoodName;
    private TextView mGoodPriceTag;

    public GoodView(@NonNull Context context) {
        super(context);
        init();
    }

    public GoodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_item_good_view, this);
        mGoodImage = (ImageView) findViewById(R.id.item_good_img);
        mGoodName = (TextView) findViewById(R.id.item_good_name);
        mGoodPriceTag = (TextView) findViewById(R.id.item_good_price_tag);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Clicks on the whole view go to the Tangram cell.
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        String s = cell.optStringParam("name");

        mGoodName.setText(s);
        // The recommend-list parent gets a 167dp square image with the share tag text. The
        // activity parent's three goods get a 108dp square and the shorter tag.
        if ("为您推荐下的商品列表".equals(cell.parent.optStringParam("id"))) {
            ViewGroup.LayoutParams layoutParams = mGoodImage.getLayoutParams();
            layoutParams.height = Style.dp2px(167);
            layoutParams.width = Style.dp2px(167);
            mGoodImage.setLayoutParams(layoutParams);
            mGoodPriceTag.setText("分享赚50");
        } else if ("首页活动下三个商品".equals(cell.parent.optStringParam("id"))) {
            ViewGroup.LayoutParams layoutParams = mGoodImage.getLayoutParams();
            layoutParams.height = Style.dp2px(108);
            layoutParams.width = Style.dp2px(108);
            mGoodImage.setLayoutParams(layoutParams);
            mGoodPriceTag.setText("赚50");
        }


    }

    /**
     * Nothing is released on unbind; the name, size and tag stay until the next bind.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
