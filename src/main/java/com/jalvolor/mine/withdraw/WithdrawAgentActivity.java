/*
 * Runs an agent withdrawal screen that pays the remaining balance to a company bank account, with
 * the amount backed by invoices picked on another route. initData loads info into agentInfo
 * through onAgentWithdraw. Tapping the invoice row opens the invoice list with the balance, the
 * maximum count and the current selection, and its result fills invoiceList, invoiceArray and the
 * amount. Submit checks the amount against the displayed balance, identity verification and the
 * payment password, then a password dialog builds a JSON body containing invoiceArray for the
 * presenter. onToast opens a status route, and a non-OK return from it reloads and clears
 * everything.
 */
package com.jalvolor.mine.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AgentWithdrawBean;
import com.jalvolor.mine.bean.AgentWithdrawSucc;
import com.jalvolor.mine.bean.InvoiceBean;
import com.jalvolor.mine.callback.AgentWithdrawCallback;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@com.github.mzule.activityrouter.annotation.Router(value = "withdraw_agent")
public class WithdrawAgentActivity extends BaseActivity<WithdrawAgentPresenter> implements View.OnClickListener, AgentWithdrawCallback {
    public static final int ROUTE_CODE_AUTH = 999;
    public static final int ROUTE_CODE_PWD = 998;
    public static final int ROUTE_CODE_WITHDRAW = 997;
    /**
     * Request code for the invoice list route. Its result is recognised by result code 104, not by
     * this value.
     */
    public static final int ROUTE_CODE_INVOICE = 996;
    private static final String TAG = "WithdrawAgentActivity";
    private TextView maxInvoice;
    private CommonToolBar toolBar;
    private TextView tvTitle;
    private TextView enableAmount;
    private TextView accountTitle;
    private TextView company;
    private TextView bank;
    private TextView invoiceSum;
    private TextView invoiceAdd;
    private TextView titleAmt;
    private TextView rmb;
    /**
     * Declared as a TextView. The code fills it from the invoice total and clears it after a
     * withdrawal.
     */
    private TextView amountInput;
    private Button submitBtn;
    private TextView rules;
    private int[] tabNames = new int[]{R.string.withdraw_tab_wechat, R.string.withdraw_tab_alipay};
    private ScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_agent;
    }

    @Override
    public void initPresenter() {
        presenter = new WithdrawAgentPresenter(this);
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.withdraw_tool_bar);
        tvTitle = findViewById(R.id.tv_title);
        enableAmount = findViewById(R.id.tv_enable_amount);

        // 收款账号
        accountTitle = findViewById(R.id.tv_account_title);
        company = findViewById(R.id.tv_company);
        bank = findViewById(R.id.tv_bank);
        invoiceSum = findViewById(R.id.tv_invoice_sum);
        invoiceAdd = findViewById(R.id.tv_invoice_add);

        titleAmt = findViewById(R.id.tv_title_amt);
        rmb = findViewById(R.id.tv_rmb);
        amountInput = findViewById(R.id.et_amount);
        submitBtn = findViewById(R.id.withdraw_submit);
        maxInvoice = findViewById(R.id.tv_max_invoice);
        rules = findViewById(R.id.tv_rules);
        scrollView = findViewById(R.id.sv);


        // Shows 9 as the invoice maximum until onAgentWithdraw replaces it with the loaded count.
        maxInvoice.setText(String.format(getString(R.string.withdraw_agent_max), 9));

        submitBtn.setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        findViewById(R.id.ll_invoice).setOnClickListener(this);
        toolBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    showReadmePopup();
                }
            }
        });
    }

    private PopupWindow popup;
    private View popupView;

    private void showReadmePopup() {
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_withdraw_readme, null);
            final TextView tvContent = popupView.findViewById(R.id.tv_content);
            // The help text and line spacing are set only when the view is first inflated; later
            // calls reuse the same view.
            tvContent.setText(R.string.agent_withdraw_help_popup);
            tvContent.setLineSpacing(1.0f, 1.0f);
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    StringHelper.copyToClipboard(tvContent.getText().toString());
                    ToastUtil.show("已复制到剪贴板");
                    return false;
                }
            });
        }
        popup = DialogUtils.showDropDownPopupWithStyle(this, popupView, toolBar.getTitleView(), R.style.popupwindow_top_right);
    }

    boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The readme popup opens automatically on the first focus gain only; firstFocus then stays
        // false.
        if (firstFocus && hasFocus) {
            showReadmePopup();
            firstFocus = false;
        }
    }

    @Override
    public void initData() {
        presenter.loadWithdrawInfo();
    }

    /**
     * Stops the password dialog's loading state first. Two specific server codes get dialogs, one
     * of which can open the payment-password setting page, and any other code is shown as the
     * default message in a toast.
     */
    @Override
    public void onDialog(String msg, String defaultMsg) {
        pwdDialog.showLoading(false);
        switch (msg) {
            case "112100067":
                DialogUtils.showSimpleDialogWithCallbacks(this, "", getString(R.string.withdraw_pwd_error), "忘记密码", "重试", new DialogUtils.CancelClickListener() {
                    @Override
                    public void onCancelClick(View v) {
                        // 重置密码
                        JalvolorRouter.openPage("setting_pay_pwd");
                    }
                }, null);
            break;
            case "112100088":
                DialogUtils.showSimpleDialog(this, "", getString(R.string.withdraw_pwd_error_5), "", "确定", (DialogUtils.ConfirmListener) null);
            break;
            default:
                ToastUtil.show(defaultMsg);
            break;
        }


    }

    private AgentWithdrawBean agentInfo;
    /**
     * invoiceArray holds one object per picked invoice, ready for the request body. invoiceList
     * keeps the raw JSON string from the invoice route, so it can be passed back when the route is
     * opened again.
     */
    private JSONArray invoiceArray;
    private String invoiceList;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.withdraw_submit) {
            // Nothing to submit until the withdrawal info has been loaded.
            if (agentInfo == null) {
                return;
            }
            String enableAmt = agentInfo.remainingAcount;
            BigDecimal enableBD = new BigDecimal(enableAmt);

            // The upper bound is the displayed balance with its first character dropped, so a text
            // "X300.00" gives 300.00.
            String txt = enableAmount.getText().toString().trim();
            txt = txt.substring(1);
            String amtStr = amountInput.getText().toString().trim();

            // An empty amount, meaning no invoices were picked yet, returns silently.
            if (TextUtils.isEmpty(amtStr)) {
                return;
            }

            BigDecimal amtBd = new BigDecimal(amtStr);
            BigDecimal max = new BigDecimal(txt);


            // An amount above the balance shows a toast and clears the input. For example,
            // invoices totalling 350 against a balance of 300.
            if (amtBd.compareTo(max) == 1) {
                ToastUtil.show(R.string.withdraw_beyond_max);
                amountInput.setText("");
                return;
            }

            UserBean user = UserManager.userInfo;
            // 判断是否已实名认证
            if (user.getIsAuthenticated() != 1) {
                DialogUtils.showSimpleDialog(this, "", getString(R.string.withdraw_verify_first), "", "去实名认证", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        JalvolorRouter.openRouteForResult(WithdrawAgentActivity.this, "account_safe_authentication", null, ROUTE_CODE_AUTH);
                    }
                });
                return;
            }

            // 判断是否设置交易密码
            if (user.getAlreadySetPaymentPwd() != 1) {
                JalvolorRouter.openRouteForResult(this, "setting_pay_pwd", null, ROUTE_CODE_PWD);
                return;
            }

            // 显示输入支付密码弹框
            pwdDialog = new PwdInputDialog();
            pwdDialog.setListener(new PwdInputDialog.OnPwdCompleteListener() {
                @Override
                public void onComplete(String transPwd) {
                    // The body carries the password, the amount text and the invoice array.
                    // org.json's put with a null value removes the key, so "list" is left out when
                    // no invoice array has been built.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("payPwd", transPwd);
                        param.put("submitMoney", WithdrawAgentActivity.this.amountInput.getText().toString().trim());
                        param.put("list", invoiceArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.submitWithdraw(param);
                }
            });
            pwdDialog.show(getFragmentManager(), "input");
        } else if (v.getId() == R.id.tv_rules) {
            // 跳转结算制度
            JalvolorRouter.openPage("https://m.mall.example/clearingform");
        } else if (v.getId() == R.id.ll_invoice) {
            // Requires the loaded info, because the invoice route receives the balance and maximum
            // count from agentInfo, together with the previous selection string.
            if (agentInfo == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("amount", agentInfo.remainingAcount);
            params.put("max_count", agentInfo.invoiceCount);
            params.put("invoice_list", invoiceList);
            JalvolorRouter.openRouteForResult(this, "invoice_list", params, ROUTE_CODE_INVOICE);
        }
    }

    private PwdInputDialog pwdDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            UserBean user = UserManager.userInfo;
            switch (requestCode) {
                case ROUTE_CODE_PWD:
                    user.setAlreadySetPaymentPwd(1);
                    break;
                case ROUTE_CODE_AUTH:
                    user.setIsAuthenticated(1);
                    break;
            }
        } else if (resultCode == 104) {
            invoiceList = data.getStringExtra("invoice_list");
            String sum = data.getStringExtra("invoice_amount");
            // Parses the picked invoices and rebuilds invoiceArray as single-entry objects mapping
            // invoice number to value, while summing the values. For example, invoices A of 100
            // and B of 50.5 give [{"A":100},{"B":50.5}] and a total of 150.5.
            List<InvoiceBean> beans = new Gson().fromJson(invoiceList, new TypeToken<List<InvoiceBean>>() {
            }.getType());
            BigDecimal totalAmt = new BigDecimal(0);
            StringBuilder jsonSB = new StringBuilder();
            jsonSB.append("[");
            invoiceArray = new JSONArray();
            try {
                for (InvoiceBean b : beans) {
                    totalAmt = totalAmt.add(new BigDecimal(b.getInvoiceValue()));
                    JSONObject obj = new JSONObject();
                    obj.put(b.getInvoiceNo(), b.getInvoiceValue());
                    invoiceArray.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The sum sent back by the route takes priority, and the computed total is used only
            // when the sum is empty. The same text goes to the invoice sum and to the amount.
            invoiceSum.setText(TextUtils.isEmpty(sum) ? totalAmt.toString() : sum);
            amountInput.setText(TextUtils.isEmpty(sum) ? totalAmt.toString() : sum);
        } else if (requestCode == ROUTE_CODE_WITHDRAW) {
            presenter.loadWithdrawInfo();
            resetAfterWithdraw();
        }
    }

    /**
     * Besides closing the dialog and clearing the amount, also clears the invoice selection, so
     * the next opening of the invoice route starts empty.
     */
    private void resetAfterWithdraw() {
        if (pwdDialog != null && pwdDialog.isVisible()) {
            pwdDialog.hideKeyboard();
            pwdDialog.dismiss();
        }
        amountInput.setText("");
        invoiceArray = null;
        invoiceSum.setText("");
        invoiceList = null;
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onAgentWithdraw(AgentWithdrawBean bean) {
        agentInfo = bean;
        enableAmount.setText(StringHelper.formatAmountWithSizes(getString(R.string.common_price), bean.remainingAcount, "", false, 18, 0));
        BigDecimal enableBD = new BigDecimal(bean.remainingAcount);
        if (enableBD.compareTo(new BigDecimal(0)) <= 0) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
        company.setText(bean.companyName);
        bank.setText(bean.cardName + " (" + bean.bankAccount + " )");
        // Falls back to 9 when no invoice count is given, as initView does.
        maxInvoice.setText(String.format(getString(R.string.withdraw_agent_max), bean.invoiceCount == null ? 9 : bean.invoiceCount));
    }

    @Override
    public void onAgentWithdrawSucc(AgentWithdrawSucc bean) {

    }

    /**
     * Opens the status route for result with the invoice count, the amount, the company, the bank
     * and the given text as detailNo. Reading invoiceArray.length() requires the array to have
     * been built from an invoice result. A non-OK return from the route reloads and resets the
     * screen.
     */
    @Override
    public void onToast(String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", invoiceArray.length() + "");
        params.put("amt", amountInput.getText().toString().trim());
        params.put("company", company.getText().toString().trim());
        params.put("bank", bank.getText().toString().trim());
        params.put("detailNo", msg);
        JalvolorRouter.openRouteForResult(this, "withdrawStatus", params, ROUTE_CODE_WITHDRAW);
    }
}
