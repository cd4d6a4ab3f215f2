/*
 * Base list adapter. Subclasses give one item layout and bind one item at a time, while the base
 * class owns the list and the change notifications that keep RecyclerView in step.
 */
package com.jalvolor.taipulibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局，并绑定每一条数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    protected List<T> data;
    protected Context mContext;

    public BaseAdapter(List<T> data, Context context) {
        // A null list becomes a new empty one. Otherwise the caller's list object itself is kept,
        // so outside edits change the adapter's data without any notification.
        this.data = data == null ? new ArrayList<T>() : data;
        this.mContext = context;
    }

    protected abstract int setViewLayoutId();

    protected abstract void onBindViewHolder(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(setViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Routes the position-based binding to the item-based overload, so subclasses never index
        // the list themselves.
        onBindViewHolder(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> items) {
        int start = data.size();
        data.addAll(items);
        // Only the new range is announced. With 10 items, adding 5 reports an insert at position
        // 10 with count 5. A null list throws.
        notifyItemRangeInserted(start, items.size());
    }

    public void setDatas(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked, so asking for the wrong view type fails with ClassCastException
         * at the caller.
         */
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }
    }
}
