/*
 * Keeps an append-only list of items and shows each as a text tag built from item_flow_tag. Every
 * addItems call refreshes the views, and nothing here removes or replaces items.
 */
package com.jalvolor.taipulibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器,每个标签显示条目的 toString()
 */
public class TagAdapter<T> extends android.widget.BaseAdapter {

    /**
     * The adapter owns this list: addItems copies the caller's elements in, so later changes to
     * the caller's list are not seen.
     */
    private final List<T> items = new ArrayList<T>();

    private Context context;

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the items; null or empty adds nothing but still refreshes.
     */
    public void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagText;
        // A new view stores its TextView with setTag, so a recycled convertView skips
        // findViewById; this works because every convertView came from this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_tag, parent, false);
            tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(tagText);
        } else {
            tagText = (TextView) convertView.getTag();
        }
        tagText.setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
