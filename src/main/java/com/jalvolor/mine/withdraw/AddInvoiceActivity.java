/*
 * Form for one withdrawal invoice, with a number field and an amount field; the save button is
 * enabled only while both are non-empty. Saving checks the fields again and requires an
 * 8-character number. It then returns both strings to the opener with result code 103 and
 * finishes.
 */
package com.jalvolor.mine.withdraw;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.ToastUtil;

/**
 * @Description: 添加提现发票
 */
@Router(value = "add_invoice")
public class AddInvoiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView saveTv;
    private EditText invoiceNoEdit;
    private EditText invoiceValueEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_invoice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        saveTv = findViewById(R.id.tv_invoice_save);
        invoiceNoEdit = findViewById(R.id.et_invoice_no);
        invoiceValueEdit = findViewById(R.id.et_invoice_value);

        saveTv.setOnClickListener(this);

        invoiceNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks its own text plus the other field's, so the button state is
                // right whichever field changes last; the two watchers must be kept in step.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(invoiceValueEdit.getText().toString())) {
                    saveTv.setBackground(getDrawable(R.drawable.shape_bg_radius5_ff1700));
                    saveTv.setEnabled(true);
                } else {
                    saveTv.setBackground(getDrawable(R.drawable.shape_bg_radius5_e2e2e2));
                    saveTv.setEnabled(false);
                }
            }
        });

        invoiceValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(invoiceNoEdit.getText().toString())) {
                    saveTv.setBackground(getDrawable(R.drawable.shape_bg_radius5_ff1700));
                    saveTv.setEnabled(true);
                } else {
                    saveTv.setBackground(getDrawable(R.drawable.shape_bg_radius5_e2e2e2));
                    saveTv.setEnabled(false);
                }
            }
        });

        // 金额只允许一位小数，首位输入"."时补为"0."
        invoiceValueEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Returning null keeps the typed text and returning a string replaces it.
                    // Deletions arrive with an empty source, so returning "" for them still
                    // deletes.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Typing "." into an empty field yields "0."; a "." typed anywhere else
                        // falls through to the check below.
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        // The substring runs from the dot to the end, so length 2 means one
                        // decimal digit already exists. With dest "3.5" (".5") every further
                        // insertion is dropped, wherever the cursor is, while "3." (".") still
                        // accepts a digit.
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            String mLength = dest.toString().substring(index);
                            if (mLength.length() == 2) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_invoice_save) {
            submitInvoice();
        }
    }

    private void submitInvoice() {
        // The checks run in order (empty number, empty amount, then length), so only the first
        // failure is shown.
        if (TextUtils.isEmpty(invoiceNoEdit.getText().toString())) {
            ToastUtil.show("请输入寄出发票的发票号码");
            return;
        }
        if (TextUtils.isEmpty(invoiceValueEdit.getText().toString())) {
            ToastUtil.show("请输入寄出发票的价税合计金额");
            return;
        }
        // Only the character count is checked here; for example, "1234567" fails and "12345678"
        // passes.
        if (invoiceNoEdit.getText().toString().length() != 8) {
            ToastUtil.show("请输入8位发票号码");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("invoice_no", invoiceNoEdit.getText().toString());
        intent.putExtra("invoice_value", invoiceValueEdit.getText().toString());
        // InvoiceListActivity opens this page with request code 103 and reads invoice_no and
        // invoice_value from this intent.
        setResult(103, intent);
        finish();
    }
}
