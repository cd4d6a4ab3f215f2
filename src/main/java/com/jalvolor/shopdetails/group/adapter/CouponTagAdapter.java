/*
 * Feeds a list widget with tag rows, showing each item's toString() in a TextView. The adapter
 * owns a private list that setItems and replaceItems refill and then announce with
 * notifyDataSetChanged. getView recycles rows through a ViewHolder stored as the row's tag.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvolor.shopdetails.R;

import java.util.ArrayList;
import java.util.List;

public class CouponTagAdapter<T> extends BaseAdapter {

    private Context context;
    private final List<T> items;

    public CouponTagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
    /**
     * Clears first, so null or an empty list leaves the adapter empty; otherwise the elements are
     * copied into the adapter's own list.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null&&items.size()>0){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Gives the same result as setItems, which clears the list again itself.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        setItems(items);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_tag,null);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_coupon_tag);
            convertView.setTag(holder);
        }else {
            holder  = (ViewHolder) convertView.getTag();
        }
        holder.tagText.setText(items.get(position).toString());
        return convertView;
    }

    public class ViewHolder {
        private TextView tagText;
    }
}
