/*
 * Shows ListCellBean entries as service cells with a title and icon from item_mine_service.
 * Tapping a cell opens the bean's toUrl page through JalvolorRouter, except that the value
 * "search" shows a toast saying the feature is still under development.
 */
package com.jalvolor.mine.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.ListCellBean;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.List;

public class MineServiceAdapter extends BaseQuickAdapter<ListCellBean, BaseViewHolder> {

    public MineServiceAdapter(@Nullable List<ListCellBean> data) {
        super(R.layout.item_mine_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ListCellBean bean) {
        helper.setText(R.id.tv_service, bean.title).setImageResource(R.id.iv_icon_service, bean.resId);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toUrl must not be null, since equals is called on it rather than on the literal.
                if (bean.toUrl.equals("search")) {
                    ToastUtil.show("程序员正在开发中...");
                } else {
                    JalvolorRouter.openPage(bean.toUrl);
                }
            }
        });
    }
}
