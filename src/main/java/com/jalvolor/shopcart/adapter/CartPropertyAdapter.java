/*
 * Binds each attribute group of a cart item into an item_goods_info_attr row: the attribute label,
 * plus a FlowTagLayout of its values. Picking a value builds an AttrListBean from the attribute id
 * and the chosen value's id and label. It then posts that bean on the default EventBus under
 * CART_ATTR_VALUE_SELECTED, so subscribers learn of the choice. The adapter itself keeps no record
 * of what was selected.
 */
package com.jalvolor.shopcart.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.TagAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.OnTagSelectListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartPropertyAdapter extends BaseAdapter {
    public CartPropertyAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_goods_info_attr;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        // Assumes the list holds only SerialAttrListBean items. Any other type fails here with a
        // ClassCastException.
        bindAttr(holder, (CartProperTyBean.SerialAttrListBean) item);
    }

    // 绑定规格
    protected void bindAttr(ViewHolder holder, final CartProperTyBean.SerialAttrListBean attr) {
        TextView tvAttrName = (TextView) holder.findView(R.id.tv_filter_attr_name);
        tvAttrName.setText(attr.getAttrLabel());
        FlowTagLayout ftlAttrValues = (FlowTagLayout) holder.findView(R.id.ftl_filter_attr);
        // single selection mode
        ftlAttrValues.setTagCheckedMode(1);
        // Set on every bind, so a recycled row's listener always refers to the attribute currently
        // bound to it.
        ftlAttrValues.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                DataLog.log(selectedList.toString());
                // A deselect that leaves the list empty posts nothing. Only the first index is
                // used, as a position in getValueList(); e.g. [2] picks the third value.
                if (selectedList.size() > 0) {
                    EventMessage message = new EventMessage();
                    message.code = EventCodes.CART_ATTR_VALUE_SELECTED;
                    CartProperTyBean.SkuListBean.AttrListBean attrListBean = new CartProperTyBean.SkuListBean.AttrListBean();
                    attrListBean.setAtrrId(attr.getAttrId());
                    attrListBean.setAttrValueId(attr.getValueList()
                            .get(selectedList.get(0)).getAttrValueId());
                    attrListBean.setAttrValueLabel(attr.getValueList()
                            .get(selectedList.get(0)).getAttrValueLabel());
                    // Each selection posts a fresh EventMessage whose params is the AttrListBean,
                    // so subscribers must cast params back to that type.
                    message.params = attrListBean;
                    EventBus.getDefault().post(message);
                }
            }
        });

        // A new TagAdapter is created on each bind and filled with the attribute's value list. The
        // index lookup in the listener depends on tags keeping that list's order.
        TagAdapter tAdapter = new TagAdapter<CartProperTyBean.SerialAttrListBean.ValueListBean>(mContext);
        ftlAttrValues.setAdapter(tAdapter);
        tAdapter.addItems(attr.getValueList());

    }
}
