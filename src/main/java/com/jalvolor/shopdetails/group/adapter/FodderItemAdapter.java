/*
 * Shows user comments with avatar, nickname, text and a nested three-column picture grid, each
 * grid backed by its own CommentsPicAdapter. In display mode 1 at most three rows are shown; any
 * other mode shows every item. A save-all button downloads each non-empty picture URL and copies
 * the comment text to the clipboard. The request manager and activity passed in are shared with
 * the nested picture adapters, so their loads and previews use the same instances.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.taipulibrary.util.CircleTransform;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;

import java.util.List;

public class FodderItemAdapter extends BaseQuickAdapter<CommentsBean.PageBean.ListBean, BaseViewHolder> {
    private RequestManager requestManager;
    /**
     * Avatar options: circle-cropped, with the launcher icon as placeholder and error image.
     */
    private RequestOptions imageOptions;

    private int displayMode = 1; // 展示模式 1-最多显示3条 其他-全部展示
    private Activity activity;


    public FodderItemAdapter(RequestManager requestManager, List<CommentsBean.PageBean.ListBean> data, int displayMode, Activity activity) {
        super(R.layout.item_fodder, data);
        this.displayMode = displayMode;
        this.requestManager = requestManager;
        this.activity = activity;

        new RequestOptions();
        imageOptions = RequestOptions.bitmapTransform(new CircleTransform(activity)).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher);
    }

    public FodderItemAdapter(RequestManager requestManager, int displayMode, Activity activity) {
        // Starts without a data list; items are supplied later through the base adapter.
        this(requestManager, null, displayMode, activity);
    }

    @Override
    public int getItemCount() {
        // Example: in mode 1, five comments give a count of 3 and two comments give 2; in mode 2,
        // five comments give 5.
        if (displayMode == 1) {
            if (getData().size() < 3) {
                return getData().size();
            }
            return 3;
        }

        return getData().size();
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentsBean.PageBean.ListBean fodderContent) {
        RecyclerView recyclerView = holder.getView(R.id.fodder_img_list);

        if (fodderContent.getPicUrls() != null && fodderContent.getPicUrls().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager is set on every bind, replacing the one left by a previous item
            // in a recycled row.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

            // The spacing decoration is added only once, so recycled rows keep the same spacing.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridItemDeccoration(DensityUtil.dp2px(4), 3));
            }

            // A new picture adapter is made per bind, and bindToRecyclerView attaches it to the
            // grid so its getViewByPosition can find cell views when measuring preview bounds.
            CommentsPicAdapter adapter = new CommentsPicAdapter(requestManager, fodderContent.getPicUrls(), activity);
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
        } else {
            // The grid is hidden when picture URLs are null or empty.
            recyclerView.setVisibility(View.GONE);
        }

        ImageView fodderView = holder.getView(R.id.iv_comment_header_img);
        requestManager.load(fodderContent.getAvatar()).apply(imageOptions).into(fodderView);

        holder.setText(R.id.item_fodder_tv_name, fodderContent.getNickName())
                .setText(R.id.item_fodder_tv_content, fodderContent.getComment());

        // Saves each non-empty URL and copies the comment; the success toast is shown even when
        // there are no pictures.
        holder.getView(R.id.ll_save_all).setOnClickListener(view -> {
            if (fodderContent.getPicUrls() != null) {
                for (String url : fodderContent.getPicUrls()) {
                    if (!TextUtils.isEmpty(url)) {
                        FileUtils.saveRemoteImage(mContext, url, false);
                    }
                }
            }

            StringHelper.copyToClipboard(fodderContent.getComment());
            ToastUtil.show("图片保存成功，文案也帮您复制了哦");
        });
    }
}
