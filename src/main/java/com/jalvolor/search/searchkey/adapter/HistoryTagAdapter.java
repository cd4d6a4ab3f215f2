/*
 * Supplies the history tags to a FlowTagLayout. It owns a list that starts empty: addItems
 * appends, replaceItems clears first. getView recycles views through a holder stored in the view's
 * tag and shows each item's toString.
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
 * desc：页面描述-历史记录展示adapter
 */
public class HistoryTagAdapter<T> extends BaseAdapter {

    private Context context;
    private final List<T> items;

    public HistoryTagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }

    /**
     * Null or empty input leaves the list as is but still notifies. replaceItems therefore clears
     * the list and refreshes even when given an empty list.
     */
    public void addItems(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            this.items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    public void replaceItems(List<T> datas) {
        this.items.clear();
        addItems(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryTagViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HistoryTagViewHolder();
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history_tag, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryTagViewHolder) convertView.getTag();
        }
        // Any item type works, since only toString is shown.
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
        // The id is the position, so ids shift when items are cleared or appended.
        return position;
    }

    public class HistoryTagViewHolder {
        private TextView label;
    }
}
