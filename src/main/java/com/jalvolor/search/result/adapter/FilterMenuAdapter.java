/*
 * Binds each filter attribute row: the attribute name fills a label and its values become tags in
 * a flow layout. A tag tap is posted on the default EventBus rather than returned to a caller. The
 * message carries SEARCH_FILTER_TAG_CLICKED, a target of "brand" or "attr", and the tapped value's
 * id.
 */
package com.jalvolor.search.result.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.search.R;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.OnTagClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterMenuAdapter extends BaseAdapter {
    public FilterMenuAdapter(List mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object obj) {
        // The cast requires every list item to be an AttributesBean.
        bindAttribute(holder, (SearchResultBean.AttributesBean) obj);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_filter_attr;
    }

    protected void bindAttribute(ViewHolder holder, final SearchResultBean.AttributesBean attribute) {
        ((TextView) holder.findView(R.id.tv_filter_attr_name)).setText(attribute.getName());

        FlowLayout filterLayout = (FlowLayout) holder.findView(R.id.ftl_filter_attr);
        filterLayout.setTagCheckedMode(2);
        filterLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                EventMessage message = new EventMessage();
                // The choice is a substring match on the name, so any attribute name containing
                // that literal is sent with the "brand" target.
                if (attribute.getName().contains("品牌")) {
                    message.target = "brand";
                } else {
                    message.target = "attr";
                }
                message.code = EventCodes.SEARCH_FILTER_TAG_CLICKED;
                // The tag position indexes getAttributeValues() directly, which holds because the
                // tag adapter below is filled from the same list in the same order.
                message.params = attribute.getAttributeValues().get(position).getId();
                EventBus.getDefault().post(message);
            }
        });

        // A new tag adapter is made on every bind, so a reused row cannot keep the previous
        // attribute's tags.
        FilterTagAdapter tagAdapter = new FilterTagAdapter<SearchResultBean.AttributesBean.AttributeValuesBean>(mContext);
        filterLayout.setAdapter(tagAdapter);
        tagAdapter.addItems(attribute.getAttributeValues());

    }
}
