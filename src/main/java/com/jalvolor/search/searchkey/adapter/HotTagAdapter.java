/*
 * Supplies the hot-word tags to a FlowTagLayout and shares the tag layout used for history. Items
 * go into an owned list that starts empty and is cleared only by replaceItems. Each row reuses a
 * cached holder from the view's tag and shows the item's toString.
 */
package com.jalvolor.search.searchkey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvolor.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：页面描述-热搜词展示adapter
 */
public class HotTagAdapter<T> extends BaseAdapter {

    private Context context;
    private final List<T> items;

    public HotTagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Appends. The page calls this for each hot-word reply, so repeated replies accumulate. Null
     * or empty input still triggers a refresh.
     */
    public void addItems(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            this.items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. The page indexes it by the tapped position to get the keyword.
     */
    public List<T> getItems() {
        return items;
    }

    public void replaceItems(List<T> datas) {
        this.items.clear();
        addItems(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotTagViewHolder viewHolder;
        // A new view and holder are made only when no view is recycled; otherwise the holder comes
        // back from getTag.
        if (convertView == null) {
            viewHolder = new HotTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history_tag, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotTagViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(items.get(position).toString());
        return convertView;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class HotTagViewHolder {
        private TextView label;
    }
}
