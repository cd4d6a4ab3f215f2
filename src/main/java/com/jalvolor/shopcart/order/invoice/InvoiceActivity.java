/*
 * Lets the user pick an invoice type and a personal or company title, then saves the invoice and
 * returns its id to the caller. initView binds views and click handlers, and initData shows the
 * price passed in the intent and then fetches the user's saved invoices. When they arrive,
 * selectInvoice puts into invoiceBean the saved entry whose title type matches the intent default,
 * or builds a new one, and the title radio group is checked to match. The title listener calls
 * selectInvoice again on each switch. Submit sends invoiceBean with invoiceMode, which
 * selectInvoice derives from the bean's id.
 */
package com.jalvolor.shopcart.order.invoice;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import java.util.ArrayList;

@Router(value = "invoice", stringParams = {"invoice_price", "invoice_title_type_default"})
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private CommonToolBar toolBar;
    private LinearLayout codeNoticeLayout;
    private RadioGroup typeGroup;
    private RadioGroup titleGroup;
    private RadioGroup contentGroup;
    private TextView codeNoticeText;
    private RadioButton normalTypeButton;
    private RadioButton electTypeButton;
    private RadioButton privateTypeButton;
    private RadioButton personTitleButton;
    private RadioButton unitTitleButton;
    private SimpleCellLinearLayout companyNameCell;
    private LinearLayout taxLayout;
    private SimpleCellLinearLayout taxNumberCell;
    private ImageView taxNoticeImage;
    private SimpleCellLinearLayout priceCell;
    private Button submitButton;

    // Labels for the content radio buttons; a button's index in contentGroup doubles as its index
    // here.
    private ArrayList<String> contentItems = new ArrayList<>();
    private boolean noticeDismissed = false;
    // Invoice being edited. selectInvoice replaces it, and when a saved entry matches, it is that
    // same object from invoiceList, so submit also changes the list entry.
    private UserInvoiceBean invoiceBean = new UserInvoiceBean();
    // Save mode passed to saveInvoice; it starts at 1 and is recomputed by every selectInvoice
    // call.
    private int invoiceMode = 1;

    // Title type string from the intent; selectInvoice treats null as "0".
    private String defaultTitleType = null;
    // Stays null until getUserInvoices returns; selectInvoice treats null and empty alike.
    private ArrayList<UserInvoiceBean> invoiceList = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // ADJUST_PAN shifts the window so a focused input stays above the soft keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        codeNoticeLayout = (LinearLayout) findViewById(R.id.invoice_ll_code_notice);
        toolBar = (CommonToolBar) findViewById(R.id.invoice_tool_bar);
        typeGroup = (RadioGroup) findViewById(R.id.invoice_type_group);
        titleGroup = (RadioGroup) findViewById(R.id.invoice_title_group);
        contentGroup = (RadioGroup) findViewById(R.id.invoice_content_group);
        codeNoticeText = (TextView) findViewById(R.id.invoice_tv_code_notice);
        normalTypeButton = (RadioButton) findViewById(R.id.invoice_type_normal);
        electTypeButton = (RadioButton) findViewById(R.id.invoice_type_elect);
        privateTypeButton = (RadioButton) findViewById(R.id.invoice_type_private);
        personTitleButton = (RadioButton) findViewById(R.id.title_person);
        unitTitleButton = (RadioButton) findViewById(R.id.title_unit);
        companyNameCell = (SimpleCellLinearLayout) findViewById(R.id.cell_company_name);
        taxLayout = (LinearLayout) findViewById(R.id.invoice_ll_tax);
        taxNumberCell = (SimpleCellLinearLayout) findViewById(R.id.cell_tax_number);
        taxNoticeImage = (ImageView) findViewById(R.id.img_tax_notice);
        priceCell = (SimpleCellLinearLayout) findViewById(R.id.cell_invoice_price);
        submitButton = (Button) findViewById(R.id.invoice_submit);

        // Clicks on the banner's close image, the tax notice image and the submit button all go to
        // onClick, which dispatches by view id.
        findViewById(R.id.invoice_img_code_notice).setOnClickListener(this);
        toolBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens InvoiceNoticeActivity through its "invoice_notice" route.
                JalvolorRouter.openRoute(InvoiceActivity.this, "invoice_notice");
            }
        });
        taxNoticeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The price prefix is followed by the raw invoice_price extra; if the extra is missing,
        // string concatenation appends "null".
        priceCell.setEtText(getString(R.string.common_price) + getIntent().getStringExtra("invoice_price"));
        defaultTitleType = getIntent().getStringExtra("invoice_title_type_default");
        // Type choices only toast their label; the chosen type is not written into invoiceBean.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.invoice_type_normal) {
                    ToastUtil.show("普通发票");
                } else if (checkedId == R.id.invoice_type_elect) {
                    ToastUtil.show("电子发票");
                } else {
                    ToastUtil.show("专用发票");
                }
            }
        });
        // Switching the title reselects invoiceBean. Personal hides the company name and tax
        // fields, while company shows them and prefills them from the saved company entry. Only
        // non-empty saved values are written, so typed text is kept when nothing is saved.
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.title_person) {
                    companyNameCell.setVisibility(View.GONE);
                    taxLayout.setVisibility(View.GONE);
                    selectInvoice("0");
                } else {
                    companyNameCell.setVisibility(View.VISIBLE);
                    taxLayout.setVisibility(View.VISIBLE);
                    selectInvoice("1");
                    // After selectInvoice("1") the bean's type is 1, whether it came from the list
                    // or was newly built.
                    if(invoiceBean.invoiceTitleType == 1) {
                        if(!TextUtils.isEmpty(invoiceBean.invoiceTitle)) {
                            companyNameCell.setEtText(invoiceBean.invoiceTitle);
                        }
                        if(!TextUtils.isEmpty(invoiceBean.dutyparagraph)) {
                            taxNumberCell.setEtText(invoiceBean.dutyparagraph);
                        }
                    }
                }
            }
        });

        // Loads saved invoices asynchronously; until onData runs, invoiceList is null and
        // invoiceBean is the initial empty bean.
        ApiRequests.getInstance().getUserInvoices(new ResponseObserver<ArrayList<UserInvoiceBean>>() {
            @Override
            protected void onData(ArrayList<UserInvoiceBean> bean) {
                super.onData(bean);
                InvoiceActivity.this.invoiceList = bean;
                selectInvoice(defaultTitleType);
                // check() fires the title listener only when the checked id changes, and that
                // listener reruns selectInvoice with "0" or "1". If the matching radio was already
                // checked, no callback fires, so the prefill below covers the company case.
                titleGroup.check(invoiceBean.invoiceTitleType == 0 ? R.id.title_person : R.id.title_unit);
                if(invoiceBean.invoiceTitleType == 1) {
                    if(!TextUtils.isEmpty(invoiceBean.invoiceTitle)) {
                        companyNameCell.setEtText(invoiceBean.invoiceTitle);
                    }
                    if(!TextUtils.isEmpty(invoiceBean.dutyparagraph)) {
                        taxNumberCell.setEtText(invoiceBean.dutyparagraph);
                    }
                }
            }
        });
    }

    // Picks the invoice for a title type string and sets invoiceMode. It takes the first list
    // entry whose invoiceTitleType, as a string, equals the argument, or else builds a new bean of
    // that type. Example: with argument "1" and a list holding types 0 and 1, the type-1 entry is
    // chosen. A non-numeric argument never matches and makes Integer.valueOf throw
    // NumberFormatException.
    private void selectInvoice(String invoiceTitleType){
        if (invoiceTitleType == null) {
            invoiceTitleType = "0";
        }
        if (invoiceList != null && invoiceList.size() != 0) {
            boolean foundDefault = false;
            if (invoiceTitleType != null) {
                for(UserInvoiceBean bean : invoiceList) {
                    if(String.valueOf(bean.invoiceTitleType).equals(invoiceTitleType)) {
                        invoiceBean = bean;
                        foundDefault = true;
                        break;
                    }
                }
            }
            if (!foundDefault) {//找不到默认发票设置
                invoiceBean = new UserInvoiceBean();
                invoiceBean.invoiceTitleType = Integer.valueOf(invoiceTitleType);
            }
        } else {
            // An empty or not-yet-loaded list yields a new bean of the requested type.
            invoiceBean = new UserInvoiceBean();
            invoiceBean.invoiceTitleType = Integer.valueOf(invoiceTitleType);
        }
        // A personal invoice always gets the fixed personal title and an empty tax number, even
        // when it was loaded from the list.
        if (invoiceBean.invoiceTitleType == 0) {
            invoiceBean.invoiceTitle = "个人";
            invoiceBean.dutyparagraph = "";
        }
        // 2 updates an existing invoice, 1 adds a new one
        if (invoiceBean.id > 0) {
            invoiceMode = 2;
        } else {
            invoiceMode = 1;
        }
    }

    // Fills contentGroup with one radio button per label and checks the first. The listener is
    // attached after that check, so building the buttons triggers no toast. A second call would
    // append the labels to contentItems again.
    private void initContentOptions() {
        contentItems.add("明细");
        contentItems.add("耗材");
        contentItems.add("办公用品");
        contentItems.add("电脑配件");
        for (int i = 0; i < contentItems.size(); i++) {
            RadioButton contentButton = new RadioButton(this);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F));
            contentButton.setLayoutParams(params);
            contentButton.setButtonDrawable(R.drawable.select_bg_pay_type);
            contentButton.setTextColor(getResources().getColor(R.color.c_888888));
            contentButton.setPadding(DensityUtil.dp2px(7.0F), 0, 0, 0);
            contentButton.setText(contentItems.get(i));
            contentGroup.addView(contentButton);
            if (i == 0) {
                contentButton.setChecked(true);
            }
        }

        contentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked id to a child position that indexes contentItems. This holds
                // only while contentGroup contains nothing but these buttons, in insertion order.
                int position = group.indexOfChild(group.findViewById(checkedId));
                ToastUtil.show(contentItems.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Hides the code notice banner for the rest of this screen's life.
        if (v.getId() == R.id.invoice_img_code_notice) {
            codeNoticeLayout.setVisibility(View.GONE);
            noticeDismissed = true;
        } else if (v.getId() == R.id.img_tax_notice) {
            DialogUtils.showSimpleDialog(this, getString(R.string.tax_notice),
                    getString(R.string.tax_notice_content), "", getString(R.string.i_know), null);
        } else if(v.getId() == R.id.invoice_submit) {
            // Only company invoices are validated: both fields must be non-empty, or a toast shows
            // and nothing is sent. Personal invoices go out with the title set by selectInvoice.
            if(invoiceBean.invoiceTitleType == 1) {
                if(TextUtils.isEmpty(companyNameCell.getEtText())) {
                    ToastUtil.show("请输入企业名称!");
                    return;
                }
                if(TextUtils.isEmpty(taxNumberCell.getEtText())) {
                    ToastUtil.show("请输入纳税人识别号!");
                    return;
                }
                invoiceBean.invoiceTitle = companyNameCell.getEtText();
                invoiceBean.dutyparagraph = taxNumberCell.getEtText();
            }
            // Every save marks the invoice as default and sets invoicePattern to 2, whatever the
            // type radio shows.
            invoiceBean.isDefault = 1;
            invoiceBean.invoicePattern = 2;
            // The mode comes from the last selectInvoice call, so it follows the title type
            // currently shown.
            ApiRequests.getInstance().saveInvoice(invoiceMode, invoiceBean, new ResponseObserver<UserInvoiceBean>() {
                @Override
                protected void onResponse(ApiResponse<UserInvoiceBean> response) {
                    super.onResponse(response);
                    // The caller gets the saved id under "invoice_id" with result code 102.
                    Intent intent = new Intent();
                    intent.putExtra("invoice_id", response.datas.id);
                    setResult(102, intent);
                    InvoiceActivity.this.finish();
                }
            });
        }
    }
}
