/*
 * Supplies tag views for a flow layout from an internal list that callers append to with addItems
 * or reset with replaceItems. Each tag shows its item's toString(), so the item type decides the
 * label text.
 */
package com.jalvolor.search.result.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvolor.search.R;

import java.util.ArrayList;
import java.util.List;

public class FilterTagAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<T>();

    private Context context;

    public FilterTagAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null or empty input adds nothing, but the change notification still fires.
     */
    public void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the live internal list, so edits made through it change what the adapter holds
     * without any notification.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Passing null or an empty list leaves the adapter empty.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TagViewHolder holder = null;
        // For a new view, the TextView is inflated and cached in a holder; a reused view gets it
        // back from its tag.
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_attr_tag, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_filter_attr);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        holder.tagText.setText(items.get(position).toString());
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
        // The position is used as the id, so ids follow list order and change after replaceItems.
        return position;
    }


    public class TagViewHolder {
        private TextView tagText;
    }
}
