/*
 * Shows and edits the invoices attached to a withdrawal. It starts from a JSON list, a maximum
 * count and a commission ceiling passed by the opener, and hands the edited list and its rounded
 * total back when the user leaves. The bottom button adds an invoice through the add_invoice page
 * or, in edit mode, deletes the selected ones. Selection changes arrive as INVOICE_CHECK_CHANGED
 * events over EventBus, so the activity registers in initView and unregisters in onDestroy.
 * invoiceTotal is recomputed from the whole list after every change instead of being adjusted step
 * by step.
 */
package com.jalvolor.mine.withdraw;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.InvoiceListAdapter;
import com.jalvolor.mine.bean.InvoiceBean;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发票列表页面
 */
@Router(value = "invoice_list", stringParams = "invoice_list", intParams = "max_count", doubleParams = "amount")
public class InvoiceListActivity extends BaseActivity<WeakHolder> implements View.OnClickListener {
    private CommonToolBar toolBar;
    private TextView addInvoiceTv;
    private TextView maxCountTv;
    private TextView ruleTv;
    private RecyclerView invoiceRv;
    private InvoiceListAdapter adapter;

    /**
     * This list is only ever changed in place (clear, addAll, add) and is never reassigned after
     * initView.
     */
    private List<InvoiceBean> invoices;
    // 是否为删除状态
    private boolean isEditing = false;

    /**
     * Defaults to 0 when max_count is absent, and a value of 0 blocks adding any invoice.
     */
    private int maxCount = 0;

    // 已添加发票总额
    private double invoiceTotal = 0;

    // 最多可提现佣金
    private double amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        invoices = new ArrayList<>();
        maxCount = getIntent().getIntExtra("max_count", 0);
        amount = getIntent().getDoubleExtra("amount", 0);
        String invoice_list = getIntent().getStringExtra("invoice_list");
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, hence the null check; the list then stays
        // empty.
        List<InvoiceBean> invoiceBeans = gson.fromJson(invoice_list,
                new TypeToken<List<InvoiceBean>>() {
                }.getType());
        if (invoiceBeans != null && invoiceBeans.size() > 0) {
            invoices.addAll(invoiceBeans);
        }

        EventBus.getDefault().register(this);

        toolBar = findViewById(R.id.title_invoice_list);
        addInvoiceTv = findViewById(R.id.tv_add_invoice);
        maxCountTv = findViewById(R.id.tv_max_count);
        ruleTv = findViewById(R.id.tv_invoice_rule);
        invoiceRv = findViewById(R.id.rv_invoice);

        maxCountTv.setText(String.format("最多可添加%s张发票", maxCount));

        invoiceTotal = 0;
        for (InvoiceBean bean : invoices) {
            // Double.valueOf needs every invoiceValue to be a parseable number; an amount such as
            // "0." from AddInvoiceActivity parses as 0.0.
            invoiceTotal += Double.valueOf(bean.getInvoiceValue());
        }
        // Rounds the double sum to one decimal, half up; for example, 0.1 + 0.2 sums to
        // 0.30000000000000004 and becomes 0.3.
        invoiceTotal = new BigDecimal(invoiceTotal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        ruleTv.setText(String.format("已添加发票总额 ¥%s 最多可提现佣金 ¥%s", invoiceTotal, amount));

        adapter = new InvoiceListAdapter(invoices, this);

        invoiceRv.setLayoutManager(new LinearLayoutManager(this));
        invoiceRv.setAdapter(adapter);

        toolBar.getRightTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode cannot be entered while the list is empty.
                if (invoices.size() <= 0) {
                    return;
                }

                // Selections are cleared both when entering and when leaving edit mode, so
                // cancelling discards them.
                for (InvoiceBean bean : invoices) {
                    bean.setSelected(false);
                }

                if (!isEditing) {
                    isEditing = true;
                    addInvoiceTv.setBackgroundColor(getResources().getColor(R.color.c_e2e2e2));
                    addInvoiceTv.setText("删除发票");
                    // The delete button starts disabled, and the event handler enables it once
                    // something is selected.
                    addInvoiceTv.setEnabled(false);
                    toolBar.getRightTitleView().setText("取消");
                } else {
                    isEditing = false;
                    addInvoiceTv.setBackgroundColor(getResources().getColor(R.color.c_ff1700));
                    addInvoiceTv.setText("增加发票");
                    addInvoiceTv.setEnabled(true);
                    toolBar.getRightTitleView().setText("编辑");
                }
                adapter.setEditMode(isEditing);
                adapter.notifyDataSetChanged();
            }
        });

        // Toolbar back and system back both go through finishWithResult, so the opener always
        // receives the current list and total.
        toolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        addInvoiceTv.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    /**
     * Rescans the whole list instead of using the event's bean, so the button reflects whether any
     * invoice is selected. When something is selected, only the colour and enabled state change,
     * because edit mode already set the delete label.
     */
    @Subscribe
    public void onEventMainThread(EventMessage eventBusBean) {
        // 发票列表item check事件
        if (eventBusBean.code == EventCodes.INVOICE_CHECK_CHANGED) {
            InvoiceBean invoiceBean = (InvoiceBean) eventBusBean.params;
            boolean isEmpty = true;
            for (InvoiceBean bean : invoices) {
                if (bean.isSelected()) {
                    isEmpty = false;
                }
            }
            if (isEmpty) {
                addInvoiceTv.setBackgroundColor(getResources().getColor(R.color.c_e2e2e2));
                addInvoiceTv.setText("删除发票");
                addInvoiceTv.setEnabled(false);
            } else {
                addInvoiceTv.setBackgroundColor(getResources().getColor(R.color.c_ff1700));
                addInvoiceTv.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_invoice) {
            // In edit mode the button deletes: it keeps the unselected invoices, recomputes the
            // total and leaves edit mode. The background is not reset here because the button can
            // only be clicked while enabled, and the event handler enables it together with the
            // red colour.
            if (isEditing) {
                invoiceTotal = 0;
                List<InvoiceBean> newInvoices = new ArrayList<>();
                for (InvoiceBean bean : invoices) {
                    if (!bean.isSelected()) {
                        newInvoices.add(bean);
                    }
                }
                invoices.clear();
                invoices.addAll(newInvoices);

                for (InvoiceBean bean : invoices) {
                    invoiceTotal += Double.valueOf(bean.getInvoiceValue());
                }
                invoiceTotal = new BigDecimal(invoiceTotal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                ruleTv.setText(String.format("已添加发票总额 ¥%s 最多可提现佣金 ¥%s", invoiceTotal, amount));

                isEditing = false;
                addInvoiceTv.setText("增加发票");
                addInvoiceTv.setEnabled(true);
                toolBar.getRightTitleView().setText("编辑");
                adapter.setEditMode(isEditing);
                adapter.notifyDataSetChanged();
            } else {
                // With maxCount 3 and three invoices the add is refused, and a maxCount of 0
                // refuses every add.
                if (invoices.size() >= maxCount) {
                    ToastUtil.show(String.format("最多只能添加%s张发票哦", maxCount));
                    return;
                }
                // Request code 103 is the code that onActivityResult checks for.
                JalvolorRouter.openRouteForResult(this, "add_invoice", new HashMap<String, Object>(), 103);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked. A save returns an intent, while leaving the add page
        // without saving delivers null data, so nothing is added.
        if (requestCode == 103 && data != null) {
            String invoiceNo = data.getStringExtra("invoice_no");
            String invoiceValue = data.getStringExtra("invoice_value");

            InvoiceBean bean = new InvoiceBean();
            bean.setInvoiceNo(invoiceNo);
            bean.setInvoiceValue(invoiceValue);
            invoices.add(bean);

            invoiceTotal = 0;
            for (InvoiceBean b : invoices) {
                invoiceTotal += Double.valueOf(b.getInvoiceValue());
            }
            invoiceTotal = new BigDecimal(invoiceTotal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            ruleTv.setText(String.format("已添加发票总额 ¥%s 最多可提现佣金 ¥%s", invoiceTotal, amount));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Result code 104 carries the list as JSON under invoice_list and the rounded total as a
     * string under invoice_amount, for example "16.8".
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("invoice_list", new Gson().toJson(invoices));
        intent.putExtra("invoice_amount", String.valueOf(invoiceTotal));
        setResult(104, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
