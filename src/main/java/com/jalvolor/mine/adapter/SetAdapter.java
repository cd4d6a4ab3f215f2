/*
 * Binds settings rows from ListCellBean items into item_set layouts, each with an icon, title,
 * optional subtitle, divider style and right arrow. A row tap is matched on its title text. The
 * share title does nothing here. The clear-cache title asks for confirmation, then clears the
 * cache and shows the new size. Any other title opens its toUrl page.
 */
package com.jalvolor.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.ListCellBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SureDialog;

import java.util.List;

public class SetAdapter extends com.jalvolor.taipulibrary.base.BaseAdapter {


    public SetAdapter(List datas, Context context) {
        super(datas, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_set;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        bindSetItem(holder,(ListCellBean)item);
    }

    protected void bindSetItem(ViewHolder holder, final ListCellBean item) {
        ImageView ivIcon = (ImageView) holder.findView(R.id.set_item_icon);
        final TextView tvTitle = (TextView) holder.findView(R.id.set_item_tv);
        final TextView tvSubTitle = (TextView) holder.findView(R.id.set_item_sub_title);
        // The subtitle is hidden at the start of every bind and shown only when the item has one,
        // so a reused row never shows an old subtitle.
        tvSubTitle.setVisibility(View.INVISIBLE);
        // isHighLine picks which of the two bottom dividers is shown; exactly one is visible.
        if(item.isHighLine){
            holder.findView(R.id.set_item_bottom_line_hight).setVisibility(View.VISIBLE);
            holder.findView(R.id.set_item_bottom_line).setVisibility(View.GONE);

        }else{
            holder.findView(R.id.set_item_bottom_line_hight).setVisibility(View.GONE);
            holder.findView(R.id.set_item_bottom_line).setVisibility(View.VISIBLE);

        }
        holder.findView(R.id.set_item_right).setVisibility(item.showRightImg?View.VISIBLE:View.GONE);
        ivIcon.setImageResource(item.resId);
        tvTitle.setText(item.title);

        if(!TextUtils.isEmpty(item.subTitle)){
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(item.subTitle);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions are chosen by comparing the title with string resources, so changing
                // those strings or the titles changes which action runs.
                if(!mContext.getString(R.string.share_jalvolor).equals(item.title)){
                    if(mContext.getString(R.string.clear_cache).equals(item.title)){
                        // The cache is cleared only from the right-hand 确定 button. The subtitle
                        // then shows the size read back after clearing.
                        new SureDialog.SureDialogBuilder(mContext)
                                .setContent(mContext.getString(R.string.confirm_clear_cache))
                                .setLeftText("取消")
                                .setRightText("确定")
                                .setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //确定清理缓存
                                        FileUtils.clearCache(mContext);
                                        //更新布局
                                        tvSubTitle.setText(FileUtils.getCacheSize(mContext));
                                    }
                                }).build().show();
                    }else{
                        // Every other title is routed through its toUrl.
                        JalvolorRouter.openPage(item.toUrl);
                    }
                }
            }
        });
    }
}
