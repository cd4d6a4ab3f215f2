/*
 * Binds attribute rows the same way FilterMenuAdapter does, but as a BaseQuickAdapter typed to
 * AttributesBean. convert sets the name label, fills a flow layout with value tags, and posts each
 * tag tap to the default EventBus. The Context is kept in its own field because the tag adapter
 * needs it to inflate tag views.
 */
package com.jalvolor.search.result.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.search.R;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.OnTagClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterMenuAdapter2 extends BaseQuickAdapter<SearchResultBean.AttributesBean, BaseViewHolder> {

    private Context context;

    public FilterMenuAdapter2(Context context, @Nullable List<SearchResultBean.AttributesBean> data) {
        super(R.layout.item_filter_attr, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchResultBean.AttributesBean attribute) {
        holder.setText(R.id.tv_filter_attr_name, attribute.getName());

        FlowLayout filterLayout = holder.getView(R.id.ftl_filter_attr);
        filterLayout.setTagCheckedMode(2);
        filterLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                EventMessage message = new EventMessage();
                // Any name containing that literal sends the tap as "brand"; all other names send
                // it as "attr".
                if (attribute.getName().contains("品牌")) {
                    message.target = "brand";
                } else {
                    message.target = "attr";
                }
                message.code = EventCodes.SEARCH_FILTER_TAG_CLICKED;
                // The position must match the order that addItems receives below, since it indexes
                // the value list directly.
                message.params = attribute.getAttributeValues().get(position).getId();
                EventBus.getDefault().post(message);
            }
        });

        // This is rebuilt on each convert, so tags from an attribute bound earlier cannot carry
        // over into a recycled row.
        FilterTagAdapter tagAdapter = new FilterTagAdapter<SearchResultBean.AttributesBean.AttributeValuesBean>(context);
        filterLayout.setAdapter(tagAdapter);
        tagAdapter.addItems(attribute.getAttributeValues());

    }
}
