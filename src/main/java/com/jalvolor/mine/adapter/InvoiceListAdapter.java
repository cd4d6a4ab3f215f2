/*
 * Lists InvoiceBean rows with their number and value, showing a selection checkbox only in edit
 * mode. Each checkbox click writes the checked state back into the bean. It then posts an
 * EventMessage on the default EventBus, with code INVOICE_CHECK_CHANGED and the bean as params, so
 * subscribers can track the selection. The list given to the constructor drives both the item
 * count and the binding.
 */
package com.jalvolor.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.InvoiceBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvoiceListAdapter extends BaseAdapter{
    /**
     * The same list object given to the constructor, so items added to or removed from it change
     * getItemCount.
     */
    private List<InvoiceBean> invoices;
    /**
     * Read only when a row is bound; setEditMode triggers no rebind itself, so rows already shown
     * keep their checkbox visibility until they are bound again.
     */
    private boolean editMode = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the RecyclerView holder to the base ViewHolder so the call lands on the
        // position-based overload below.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindInvoice(holder, (InvoiceBean) data);
    }

    public InvoiceListAdapter(List data, Context context) {
        super(data, context);
        invoices = data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemCount() {
        // size() is called on the constructor's list, so that list must not be null.
        return invoices.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CheckBox checkBox = holder.findView(R.id.cb_delete_item);
        TextView tvInvoiceNo = holder.findView(R.id.tv_invoice_no);
        TextView tvInvoiceValue = holder.findView(R.id.tv_invoice_value);
        if(editMode == true) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // setChecked does not fire the OnClickListener, so restoring the state from the bean posts
        // no event; only a user click does.
        checkBox.setChecked(invoices.get(position).isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the event is posted, so a subscriber reading params
                // sees the new selected value.
                invoices.get(position).setSelected(checkBox.isChecked());
                EventMessage eventMessage = new EventMessage();
                eventMessage.code = EventCodes.INVOICE_CHECK_CHANGED;
                eventMessage.params = invoices.get(position);
                EventBus.getDefault().post(eventMessage);
            }
        });
        tvInvoiceNo.setText(invoices.get(position).getInvoiceNo());
        tvInvoiceValue.setText(invoices.get(position).getInvoiceValue());
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_invoice;
    }

    protected void bindInvoice(ViewHolder holder, final InvoiceBean bean) {

    }
}
