/*
 * Renders each after-sales request as an item_aftersaleslist row through BaseQuickAdapter. convert
 * fills a header with the request code, the creation date and a type icon beside the status text.
 * It then chooses a body by item count: a detail row for exactly one item, or a thumbnail strip
 * built in code for any other count. All images go through the caller's Glide RequestManager with
 * one shared RequestOptions, and the detail link routes to the detail page with the request code.
 */
package com.jalvolor.mine.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesBean;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class AftersalesAdapter extends BaseQuickAdapter<AftersalesBean.ListBean, BaseViewHolder> {
    public final static int ITEM_TYPE_0 = 0;
    public final static int ITEM_TYPE_1 = 1;
    public final static int ITEM_TYPE_2 = 2;
    public final static int ITEM_TYPE_3 = 3;
    public final static int ITEM_TYPE_4 = 4;
    public final static int ITEM_TYPE_5 = 5;

    public final static int ITEM_TYPE_6 = 6;
    public final static int ITEM_TYPE_7 = 7;
    public final static int ITEM_TYPE_8 = 8;
    public final static int ITEM_TYPE_9 = 9;
    public final static int ITEM_TYPE_10 = 10;
    public final static int ITEM_TYPE_11 = 11;

    /**
     * Built once and reused for every image: each is decoded at 300x300 pixels, with loading_bg03
     * shown while loading and on failure.
     */
    private RequestOptions imageOptions;
    private RequestManager imageLoader;

    /**
     * The caller's RequestManager is kept and used for every load, so its lifecycle governs these
     * requests.
     */
    public AftersalesAdapter(RequestManager imageLoader, List<AftersalesBean.ListBean> data) {
        super(R.layout.item_aftersaleslist, data);
        this.imageLoader = imageLoader;
        imageOptions = new RequestOptions()
                .override(300, 300)
                .error(R.drawable.loading_bg03)
                .placeholder(R.drawable.loading_bg03);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AftersalesBean.ListBean bean) {
        //售后编码
        TextView tvNo = helper.getView(R.id.tv_No);
        //申请日期
        TextView tvDate = helper.getView(R.id.tv_date);
        //商品图片
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        //商品名称
        TextView tvName = helper.getView(R.id.tv_name);
        //商品数量
        TextView tvNum = helper.getView(R.id.tv_num);
        //售后状态
        TextView tvStatus = helper.getView(R.id.tv_status);
        //查看详情
        TextView tvDetail = helper.getView(R.id.tv_detail);
        //商品数量为1种时的容器
        RelativeLayout layout1 = helper.getView(R.id.rl_type01);
        //商品数量大于1种时的容器
        LinearLayout layout2 = helper.getView(R.id.ll_type02);

        tvNo.setText(mContext.getString(R.string.after_sales_No) + bean.getGrfCode());
        tvDate.setText(mContext.getString(R.string.after_sales_apply_date) + DateUtils.formatDate(bean.getCreateTime()));
        // Only grfType 1 gets icon_tui; every other value falls to icon_huan.
        if (bean.getGrfType() == 1) {//退货
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_tui);
            // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
            // minimum size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvStatus.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_huan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvStatus.setCompoundDrawables(drawable, null, null, null);
        }
        tvStatus.setText(bean.getGrfStatusDesc());
        // Exactly one item shows the detail row; a null list, an empty list or two or more items
        // take the strip, and a null or empty list leaves the strip blank.
        if (bean.getGrfItemList() != null && bean.getGrfItemList().size() == 1) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            this.imageLoader.load(bean.getGrfItemList().get(0).getPicPath())
                    .apply(this.imageOptions)
                    .into(ivIcon);
            tvName.setText(bean.getGrfItemList().get(0).getProductName());
            tvNum.setText("X " + bean.getGrfItemList().get(0).getGrfNum());
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            // Rows are recycled, so thumbnails from an earlier bind are removed first; otherwise a
            // reused row would append to its old strip.
            layout2.removeAllViews();
            if (bean.getGrfItemList() != null) {
                for (int i = 0; i < bean.getGrfItemList().size(); i++) {
                    ImageView itemIcon = new ImageView(mContext);
                    // Each thumbnail is a dp_72 square with a dp_12 left margin, the first
                    // included, and FIT_XY stretches the image to fill it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(R.dimen.dp_72),
                            (int) mContext.getResources().getDimension(R.dimen.dp_72));
                    params.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_12), 0, 0, 0);
                    itemIcon.setLayoutParams(params);
                    itemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.imageLoader.load(bean.getGrfItemList().get(i).getPicPath())
                            .apply(this.imageOptions)
                            .into(itemIcon);
                    layout2.addView(itemIcon);

                }
            }

        }
        // A new listener capturing this bean is set on every bind, so a recycled row opens the
        // request it now shows, passed under the key grfCode.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("grfCode", bean.getGrfCode());
                JalvolorRouter.openRouteWithParams(mContext, "after_sales_detail", map);
            }
        });
        helper.getView(R.id.ll_aftersales)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }
}
