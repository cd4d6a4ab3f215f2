/*
 * Binds one row per attribute series: a label and a flow of value tags in check mode 1. On each
 * bind, values whose ids match an entry in selectedAttrs are checked and announced, and later tag
 * selections are announced too. Each announcement is an ATTR_VALUE_SELECTED message on the default
 * EventBus, carrying an AttrListBean with the attribute id, value id and value label.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.bean.AttrListBean;
import com.jalvolor.shopdetails.group.bean.SerialAttrListBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.TagAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.OnTagSelectListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GoodsInfoAttrsAdapter extends BaseAdapter {

    /**
     * Preselected values from the caller, matched against each row's values by value id; this
     * adapter only reads the list.
     */
    private List<AttrListBean> selectedAttrs;

    public GoodsInfoAttrsAdapter(Context mContext, List<SerialAttrListBean> data, List<AttrListBean> selectedAttrs) {
        super(data, mContext);
        this.selectedAttrs = selectedAttrs;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_goods_info_attr;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindAttrs(holder, (SerialAttrListBean) data);
    }

    protected void bindAttrs(ViewHolder holder, SerialAttrListBean attrs) {
        TextView attrNameText = (TextView) holder.findView(R.id.tv_filter_attr_name);
        attrNameText.setText(attrs.getAttrLabel());

        FlowTagLayout flowTagLayout = (FlowTagLayout) holder.findView(R.id.ftl_filter_attr);
        // 遍历数据将选中的标签设置成选中
        for (int i = 0; i < attrs.getValueList().size(); i++) {
            for (AttrListBean attrListBean : selectedAttrs) {
                if(attrs.getValueList().get(i).getAttrValueId() == attrListBean.getAttrValueId()) {
                    flowTagLayout.setTagChecked(true, i);
                    // 手动发射一次事件
                    postAttrSelected(i, attrs);
                }
            }
        }
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selecteds) {
                DataLog.log(selecteds.toString());
                // 获得ID
                if (selecteds.size() > 0) {
                    postAttrSelected(selecteds.get(0), attrs);
                }
            }
        });

        // A new tag adapter is created and filled with this series' values on each bind.
        TagAdapter<SerialAttrListBean.ValueListBean> adapter = new TagAdapter<>(mContext);
        flowTagLayout.setAdapter(adapter);

        adapter.addItems(attrs.getValueList());

    }


    /**
     * position must be a valid index into the series' value list; the message carries a new
     * AttrListBean built from that value.
     */
    private void postAttrSelected(int position, SerialAttrListBean attrs) {
        EventMessage message = new EventMessage();
        message.code = EventCodes.ATTR_VALUE_SELECTED;
        AttrListBean attr = new AttrListBean();
        attr.setAtrrId(attrs.getAttrId());
        attr.setAttrValueId(attrs.getValueList().get(position).getAttrValueId());
        attr.setAttrValueLabel(attrs.getValueList().get(position).getAttrValueLabel());
        message.params = attr;
        EventBus.getDefault().post(message);
    }

}
