/*
 * Runs a withdrawal screen with two payout channels, chosen by tabs. Tab 0 pays to the account
 * name that comes with the loaded info, and tab 1 pays to an account typed into a cell. initData
 * fills tab 0 with default resource values and asks the presenter to load info; onWithdrawInfo
 * stores the result in withdrawInfo, which every submit check reads. Submit runs a fixed chain of
 * checks before it opens a password dialog, whose completion builds a WithdrawParam for the
 * presenter. A success opens a result route for result, and a non-OK return from it reloads the
 * info and clears the form.
 */
package com.jalvolor.mine.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.WithdrawParam;
import com.jalvolor.mine.bean.WithdrawSuccBean;
import com.jalvolor.mine.bean.WithdrawVo;
import com.jalvolor.mine.callback.WithdrawCallback;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.SpanUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import java.math.BigDecimal;

@com.github.mzule.activityrouter.annotation.Router(value = "withdraw")
public class WithdrawActivity extends BaseActivity<WithdrawPresenter> implements View.OnClickListener, WithdrawCallback {
    private static final String TAG = "WithdrawActivity";
    /**
     * Request codes passed to openRouteForResult and matched again in onActivityResult.
     */
    public static final int ROUTE_CODE_PWD = 998;
    public static final int ROUTE_CODE_AUTH = 999;
    public static final int ROUTE_CODE_WITHDRAW = 997;
    private CommonToolBar toolBar;
    private TextView tvTitle;
    /**
     * The order of these labels sets the tab positions that switchTab and the submit type choice
     * rely on (0 and 1).
     */
    private int[] tabNames = new int[]{R.string.withdraw_tab_wechat, R.string.withdraw_tab_alipay};
    private TabLayout tabLayout;
    private TextView enableAmount;
    private TextView balance;
    private TextView balanceTitle;
    private TextView tabTips;
    private TextView tax;
    private TextView taxTitle;
    private ImageView icon;
    private TextView accountTitle;
    private TextView account;
    private TextView titleAmt;
    private TextView rmb;
    private EditText amountInput;
    private Button btnAll;
    private Button submitBtn;
    private TextView rules;
    private SimpleCellLinearLayout alipayCell;
    private ScrollView scrollView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initPresenter() {
        presenter =new WithdrawPresenter(this);
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.withdraw_tool_bar);

        // tab
        tabLayout = findViewById(R.id.withdraw_tab_layout);
        tabTips = findViewById(R.id.tv_withdraw_tab_tips);

        tvTitle = findViewById(R.id.tv_title);
        enableAmount = findViewById(R.id.tv_enable_amount);
        balance = findViewById(R.id.tv_withdraw_balance);
        balanceTitle = findViewById(R.id.tv_withdraw_balance_title);
        tax = findViewById(R.id.tv_withdraw_tax);
        taxTitle = findViewById(R.id.tv_withdraw_tax_title);

        // 收款账号
        icon = findViewById(R.id.iv_icon);
        accountTitle = findViewById(R.id.tv_account_title);
        account = findViewById(R.id.tv_account);

        titleAmt = findViewById(R.id.tv_title_amt);
        rmb = findViewById(R.id.tv_rmb);
        amountInput = findViewById(R.id.et_amount);
        btnAll = findViewById(R.id.btn_all);
        submitBtn = findViewById(R.id.withdraw_submit);
        rules = findViewById(R.id.tv_rules);

        // 支付宝
        alipayCell = findViewById(R.id.tv_account_alipay);
        scrollView = findViewById(R.id.sv);
        limitTips = findViewById(R.id.tv_limit_tips);

        // Until info loads, the label shows only the price prefix. btn_all and submit later strip
        // the first character of this text to get a number.
        enableAmount.setText(new SpanUtils().append((CharSequence) getString(R.string.common_price)).setFontSize(18, true).create());
        btnAll.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        // The toolbar's right button toggles the readme popup: it dismisses the popup if it is
        // showing and shows it otherwise.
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

    /**
     * The content view is inflated once and reused, but each call asks DialogUtils for a new popup
     * and replaces the popup field, so the toggle checks the latest one. The long-press handler
     * returns false, so the long click is not marked as consumed.
     */
    private void showReadmePopup() {
        if (popupView == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popup_withdraw_readme, null);
            final TextView tvContent = popupView.findViewById(R.id.tv_content);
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

    /**
     * Cleared after the first focus gain, so the readme opens automatically only once per activity
     * instance.
     */
    boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A popup needs an attached window token, which exists by the time focus first arrives, so
        // it is shown here and not in initView.
        if (firstFocus && hasFocus) {
            showReadmePopup();
            firstFocus = false;
        }
    }

    @Override
    public void initData() {
        // The tab listener is attached only after the tabs are added, so selecting the first tab
        // fires no callback. This explicit call fills in the tab-0 texts.
        switchTab(0);
        for (int name : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(name)));
        }
        ViewUtils.setTabMargins(this, tabLayout, 20, 20);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switchTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //控制提现金额必须为两位小数
        amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(100, 2)});

        // The loaded info arrives in onWithdrawInfo. Until then withdrawInfo stays null, and
        // submit does nothing.
        presenter.loadWithdrawInfo();
    }

    private WithdrawVo withdrawInfo;
    private TextView limitTips;

    /**
     * Updates the tip, icon, account title and account views for the chosen tab, and writes the
     * limit text. If withdrawInfo is still null, the count and cap come from resources.
     * onWithdrawInfo does not call this method, so the limit text keeps the default values until
     * the user switches tabs. Positions other than 0 and 1 change nothing.
     */
    public void switchTab(int position) {
        switch (position) {
            case 0:
                tabTips.setText(getString(R.string.withdraw_tab_tips_wetchat));
                icon.setImageResource(R.drawable.mine_wechat);
                accountTitle.setText(getString(R.string.withdraw_account_title));
                account.setVisibility(View.VISIBLE);
                alipayCell.setVisibility(View.GONE);

                // The count is turned into a string and parsed back with Integer.valueOf, so the
                // format receives an Integer. A resource value of 5, for example, becomes "5" and
                // then 5.
                String count = withdrawInfo == null ? getResources().getInteger(R.integer.withdraw_limit_count) + "" : withdrawInfo.getCount() + "";
                String limit = withdrawInfo == null ? getString(R.string.withdraw_amount_max) : withdrawInfo.getLimitAccount();
                String text = String.format(getString(R.string.withdraw_limit), Integer.valueOf(count), limit);
                limitTips.setText(text);
                // Only the tab-0 branch moves focus to the scroll view. The alipay branch leaves
                // focus where it is.
                scrollView.requestFocus();
                break;
            case 1:
                tabTips.setText(getString(R.string.withdraw_tab_tips_alipay));
                icon.setImageResource(R.drawable.mine_zhifubao);
                accountTitle.setText(getString(R.string.withdraw_account_alipay));
                account.setVisibility(View.GONE);
                alipayCell.setVisibility(View.VISIBLE);

                String alipayLimitCount = withdrawInfo == null ? getResources().getInteger(R.integer.withdraw_limit_count) + "" : withdrawInfo.getCount() + "";
                text = String.format(getString(R.string.withdraw_limit_alipay), Integer.valueOf(alipayLimitCount));
                limitTips.setText(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWithdrawSuccess(WithdrawSuccBean bean) {
        // Builds the route query from the bean's amount, number and type by plain concatenation;
        // no encoding is applied.
        String url = "withdraw_success?amt=" + bean.getAmt() + "&number=" + bean.getNumber() + "&type=" + bean.getType();
        // Opened for result with ROUTE_CODE_WITHDRAW. A non-OK return from this route reloads the
        // info and clears the form in onActivityResult.
        JalvolorRouter.openRouteForResult(this, url, null, ROUTE_CODE_WITHDRAW);
    }

    @Override
    public void onWithdrawInfo(WithdrawVo vo) {
        withdrawInfo = vo;
        // The three amounts are formatted with the price label. The available amount uses size 18
        // and the balance and tax use size 12, matching the placeholder set in initView.
        enableAmount.setText(StringHelper.formatAmountWithSizes(getString(R.string.common_price), vo.getEnableAmount(), "", false, 18, 0));
        balance.setText(StringHelper.formatAmountWithSizes(getString(R.string.common_price), vo.getRemainingAcount(), "", false, 12, 0));
        tax.setText(StringHelper.formatAmountWithSizes(getString(R.string.common_price), vo.getTax(), "", false, 12, 0));
        account.setText(vo.getWeChatName());

        // Submit is enabled only when the available amount is above zero: "0.00" disables it and
        // "0.01" enables it. new BigDecimal throws on non-numeric text.
        String enableTxt = vo.getEnableAmount();
        BigDecimal enableBd = new BigDecimal(enableTxt);
        if (enableBd.compareTo(new BigDecimal(0)) <= 0) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    /**
     * Stops the password dialog's loading state first, so the dialog can accept input again. Two
     * specific server codes get dialogs: the first offers a button that opens the payment-password
     * setting page, and the second shows a plain confirm dialog. Any other code shows defaultMsg
     * as a toast.
     */
    @Override
    public void onWithdrawError(String msg, String defaultMsg) {
        pwdDialog.showLoading(false);
        switch (msg){
            case "112100067":
                DialogUtils.showSimpleDialogWithCallbacks(WithdrawActivity.this, "", getString(R.string.withdraw_pwd_error), "忘记密码", "重试", new DialogUtils.CancelClickListener() {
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

    @Override
    public void onClick(View v) {
        // Fills the input with the displayed available amount minus its first character, which
        // assumes a one-character price prefix. For example, a text "X120.50" becomes "120.50".
        // The cursor is then placed at the end.
        if (v.getId() == R.id.btn_all) {
            String amt = enableAmount.getText().toString().trim();
            amt = amt.substring(1);

            amountInput.setText(amt);
            amountInput.setSelection(amt.length());
        } else if (v.getId() == R.id.withdraw_submit) {
            // Does nothing while the withdraw info has not loaded.
            if (withdrawInfo == null) {
                return;
            }
            // If the whole available amount is below the per-withdrawal minimum, a dialog stops
            // the submit before the typed amount is looked at. For example, 30 available with a
            // minimum of 50 shows the dialog.
            String enableAmt = withdrawInfo.getEnableAmount();
            BigDecimal enableBD = new BigDecimal(enableAmt);

            String eachMoney = withdrawInfo.getEachWithDrawsl();
            if (enableBD.compareTo(new BigDecimal(eachMoney)) < 0) {
                DialogUtils.showSimpleDialog(this, "", String.format(getString(R.string.withdraw_btn_tips_50), eachMoney), "", "确定", (DialogUtils.ConfirmListener) null);
                return;
            }

            // The upper bound is parsed from the displayed text, not from withdrawInfo, using the
            // same one-character strip as btn_all.
            String txt = enableAmount.getText().toString().trim();
            txt = txt.substring(1);

            String amtStr = amountInput.getText().toString().trim();

            // An empty amount returns silently, with no message.
            if (TextUtils.isEmpty(amtStr)) {
                return;
            }

            BigDecimal amtBd = new BigDecimal(amtStr);
            BigDecimal max = new BigDecimal(txt);

            String minAmt = withdrawInfo.getMinLimitAmount();
            // BigDecimal.compareTo returns -1, 0 or 1, so -1 here means below the minimum. With a
            // minimum of 50, an entry of 20 shows a toast and keeps the input.
            if (amtBd.compareTo(new BigDecimal(minAmt)) == -1) {
                ToastUtil.show(String.format(getString(R.string.withdraw_min_50), minAmt));
                return;
            }
            // An amount above the available amount shows a toast and clears the input. For
            // example, 200 against 150.00.
            if (amtBd.compareTo(max) == 1) {
                ToastUtil.show(R.string.withdraw_beyond_max);
                amountInput.setText("");
                return;
            }

            String limitAcc = withdrawInfo.getLimitAccount();
            BigDecimal limitBd = new BigDecimal(limitAcc);
            int curPos = tabLayout.getSelectedTabPosition();
            // The per-withdrawal cap from getLimitAccount applies only on tab 0. With a cap of
            // 2000, an entry of 2500 is rejected and cleared, while the same amount on tab 1
            // passes this step.
            if(curPos == 0) {
                if (amtBd.compareTo(limitBd) == 1) {
                    ToastUtil.show(String.format(getString(R.string.withdraw_beyond_max_wechat), withdrawInfo.getLimitAccount()));
                    amountInput.setText("");
                    return;
                }
            }

            // Stops once the used count (getPayAccountTime) has reached the allowed count. For
            // example, 3 used of 3 allowed shows the count toast.
            if (withdrawInfo.getPayAccountTime() >= withdrawInfo.getCount()) {
                ToastUtil.show(String.format(getString(R.string.withdraw_beyond_counts), withdrawInfo.getCount()));
                return;
            }

            UserBean user = UserManager.userInfo;
            if (user == null) {
                return;
            }

            // 判断是否已实名认证
            if (user.getIsAuthenticated() != 1) {
                DialogUtils.showSimpleDialog(this, "", getString(R.string.withdraw_verify_first), "", "去实名认证", new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        JalvolorRouter.openRouteForResult(WithdrawActivity.this, "account_safe_authentication", null, ROUTE_CODE_AUTH);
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
                    WithdrawParam param = new WithdrawParam();
                    // The amount and the tab are read again when the password is completed, not at
                    // the moment submit was tapped.
                    param.setSubmitMoney(amountInput.getText().toString().trim());
                    param.setPayPwd(transPwd);

                    // Tab 0 sends type "101" with the displayed account name. Tab 1 sends type
                    // "100" and uses the cell's typed text as both the alipay account and the
                    // shown account. For any other position, no type is set.
                    int curPos = tabLayout.getSelectedTabPosition();
                    if (curPos == 0) {
                        param.setType("101");
                        String account = WithdrawActivity.this.account.getText().toString().trim();
                        param.setShowAccount(account);
                    } else if (curPos == 1) {
                        param.setType("100");
                        param.setAliPayAccount(alipayCell.getEtText());
                        param.setShowAccount(alipayCell.getEtText());
                    }
                    presenter.submitWithdraw(param);
                }
            });
            pwdDialog.show(getFragmentManager(), "input");
        } else if (v.getId() == R.id.tv_rules) {
            // 跳转结算制度
            JalvolorRouter.openPage("https://m.mall.example/clearingform");
        }
    }

    private PwdInputDialog pwdDialog;

    /**
     * An OK result from the password or verification route updates the cached user's flags and
     * submits nothing. The withdraw branch runs only for a non-OK result, because it is an else
     * branch of the OK test.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            UserBean user = UserManager.userInfo;
            switch (requestCode) {
                case ROUTE_CODE_PWD:
                    if (user != null) {
                        user.setAlreadySetPaymentPwd(1);
                    }
                    break;
                case ROUTE_CODE_AUTH:
                    if (user != null) {
                        user.setIsAuthenticated(1);
                    }
                    break;
            }
        } else if (requestCode == ROUTE_CODE_WITHDRAW) {
            presenter.loadWithdrawInfo();
            resetAfterWithdraw();
        }

    }

    /**
     * Closes any password dialog still showing, empties the amount and scrolls back to the top. It
     * runs after the info reload has been requested.
     */
    private void resetAfterWithdraw() {
        if (pwdDialog != null && pwdDialog.isVisible()) {
            pwdDialog.hideKeyboard();
            pwdDialog.dismiss();
        }
        amountInput.setText("");
        scrollView.scrollTo(0, 0);
    }
}
