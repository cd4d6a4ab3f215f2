/*
 * Shows a fixed number of item_my_creater_view rows, each opening the creater_user_info page
 * through JalvolorRouter when tapped; row contents are not filled from the data list.
 */
package com.jalvolor.mine.adapter;

import android.content.Context;
import android.view.View;

import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.List;

public class CreaterAdapter extends BaseAdapter<Object>{
    public CreaterAdapter(List<Object> data, Context context) {
        super(data, context);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {

    }

    /**
     * Overrides the position-based bind, so every row gets only the same click action.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openPage("creater_user_info");
            }
        });
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_my_creater_view;
    }

    /**
     * The count is fixed at 10 whatever the size of the data list.
     */
    @Override
    public int getItemCount() {
        return 10;
    }
}
