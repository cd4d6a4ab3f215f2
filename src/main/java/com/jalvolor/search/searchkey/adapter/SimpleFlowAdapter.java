/*
 * Binds suggestion rows for a RecyclerView through the library BaseAdapter. AutoSearchBean items
 * show plain text. Any other item is treated as a SearchRiCiEntity with a close icon that deletes
 * it through the callback and from the list. A tap on any row sends the item's toString to the
 * callback as the chosen keyword.
 */
package com.jalvolor.search.searchkey.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.search.R;
import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.search.searchkey.SearchCallback;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;

import java.util.List;

/**
 * desc：页面描述-搜索建议adapter
 */
public class SimpleFlowAdapter<T> extends BaseAdapter<T> {
    /**
     * Set only by the three-argument constructor. Both click handlers call it.
     */
    private SearchCallback callback;

    public SimpleFlowAdapter(List<T> data, Context context) {
        super(data, context);
    }

    public SimpleFlowAdapter(List<T> data, SearchCallback callback, Context context) {
        this(data, context);
        this.callback = callback;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_simple_flow;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final T item) {
        ImageView closeView = (ImageView) holder.findView(R.id.item_flow_img);
        // AutoSearchBean rows hide the close icon. Other items must be SearchRiCiEntity, or the
        // cast in the close handler fails.
        if (item instanceof AutoSearchBean) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is told first, then the row is removed at the holder's current
                    // position in the base adapter's data list and the list is redrawn.
                    callback.onHistoryRemoved((SearchRiCiEntity) item);
                    data.remove(holder.getPosition());
                    notifyDataSetChanged();
                }
            });
        }
        ((TextView) holder.findView(R.id.item_flow_tv)).setText(item.toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's toString becomes the keyword, the same text set on the row above.
                callback.onKeywordPicked(item.toString());
            }
        });
    }
}
