/*
 * Lists company names as plain strings in item_aftersalescompany rows; tapping one sends the name
 * back to the calling activity and closes the screen.
 */
package com.jalvolor.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseAdapter;

import java.util.List;

public class AftersalesCompanyAdapter extends BaseAdapter {
    public AftersalesCompanyAdapter(List dataList, Context context) {
        super(dataList, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_aftersalescompany;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        // The list is raw, so every element must be a String or this cast throws
        // ClassCastException.
        bindCompany(holder, (String) data);
    }

    protected void bindCompany(ViewHolder viewHolder, final String company) {
        TextView tvCompany = (TextView) viewHolder.findView(R.id.tv_company);
        tvCompany.setText(company);
        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("company", company);
                intent.putExtras(bundle);
                ((Activity) mContext).setResult(10003, intent);
                ((Activity) mContext).finish();
            }
        });
    }
}
