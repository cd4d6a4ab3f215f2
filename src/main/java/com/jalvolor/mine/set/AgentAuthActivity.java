/*
 * Lets a user fill in, validate and submit an agent qualification form, or view a submitted one
 * read-only, depending on the "editable" flag read from the launching intent. In edit mode every
 * text change, the agreement checkbox, address picks and upload results call updateSubmitButton,
 * which enables submit only when all fields, the region, the three uploaded documents and the
 * agreement are in place. A multi-level region picker is driven by shared state: pickerLevel is
 * set before each address load so that onAddresses can route the reply into the matching column.
 * Deeper levels are requested through EventBus messages, and the finished pick is stored in
 * provinceId, cityId, townId and streetId. Uploaded documents round-trip as JSON through a
 * separate upload screen opened for a result.
 */
package com.jalvolor.mine.set;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.reflect.TypeToken;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.mine.presenter.QualificationPresenter;
import com.jalvolor.mine.bean.AgentQualificationOut;
import com.jalvolor.mine.bean.QualificationOut;
import com.jalvolor.mine.callback.AgentCallback;
import com.jalvolor.mine.withdraw.LengthInputFilter;
import com.jalvolor.mine.withdraw.SimpleTextWatcher;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.GsonUtils;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.SpanUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.AddressPickerDialog;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.AddressSelectListener;
import com.jalvolor.taipulibrary.view.AddressSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Routed as "agent_auth", with "editable" parsed as a boolean extra. The class serves as its own
 * click, presenter callback, address-selection and picker-dismiss listener.
 */
@Router(value = "agent_auth", booleanParams = "editable")
public class AgentAuthActivity extends BaseActivity<QualificationPresenter> implements View.OnClickListener, AgentCallback, AddressSelector.OnAddressSelectedListener, AddressSelector.OnPositionChangedListener, AddressSelectListener {
    /**
     * Ties the upload screen opened in onClick to the result handled in onActivityResult; both
     * sides must use this same value.
     */
    public static final int UPLOAD_REQUEST_CODE = 123;

    private CommonToolBar toolBar;
    private ImageView clearTipsIcon;
    private LinearLayout tipsLayout;
    private TextView nameView;
    private TextView identityCardView;

    private EditText companyNameEdit;
    private EditText licenceEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private TextView companyAddressView;
    private LinearLayout companyAddressLayout;
    private EditText addressDetailEdit;
    private TextView companyUploadView;
    private LinearLayout companyUploadLayout;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private EditText bankAccountNameEdit;
    private EditText linkBankNumEdit;

    private CheckBox agreeCheckBox;
    private TextView linkView;
    private Button submitButton;
    private ScrollView scrollView;
    private LinearLayout agreeLayout;

    /**
     * Rebuilt on each showAddressPicker call, so it stays null until the address row is first
     * tapped; dismissRegionPicker and onAddressSelected check for that.
     */
    private AddressPickerDialog addressDialog;
    // picker level codes: -82 province, -81 city, -80 county, -79 street
    private int pickerLevel = EventCodes.REGION_LOAD_PROVINCES;

    /**
     * Region values shared by the picker, the form and submitAuth: picker ids turned into strings,
     * or the stored name fields of a loaded qualification; "" for a level the picker left empty.
     */
    private String provinceId;
    private String cityId;
    private String townId;
    private String streetId;
    /**
     * True only while the form accepts input; onRefresh and onQualification clear it, which also
     * stops onActivityResult from taking new uploads.
     */
    private boolean editable;

    /**
     * Starts as a fresh object so onClick and submitAuth can read and write it before any load;
     * onQualification may replace it.
     */
    private AgentQualificationOut qualification = new AgentQualificationOut();

    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_auth;
    }

    @Override
    public void initPresenter() {
        presenter = new QualificationPresenter(this);
    }

    @Override
    public void initView() {
        // Registers for the region-level messages handled in onEventMainThread; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        findViews();
        // The tips banner stays hidden once the user has closed it, because iv_clear_tips stores
        // this preference as true.
        Boolean hide = SpUtils.getSharedPreference("hide_agent_auth_tips", false);
        tipsLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        linkView.setText(new SpanUtils()
            .append(getString(R.string.agent_link))
            .setUnderline()
            .create());
        // Length filters and change watchers are attached only in edit mode, so a read-only form
        // never recomputes the submit button state. Each filter gets a length limit (18 for the
        // licence, 100 for the address detail, 50 for the rest) plus the view's tag text, so every
        // one of these views needs a tag in the layout or toString() will throw.
        editable = getIntent().getBooleanExtra("editable", false);
        if (editable) {
            companyNameEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, companyNameEdit.getTag().toString())});
            licenceEdit.setFilters(new InputFilter[]{new LengthInputFilter(18, licenceEdit.getTag().toString())});
            contactNameEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, contactNameEdit.getTag().toString())});
            contactPhoneEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, contactPhoneEdit.getTag().toString())});
            addressDetailEdit.setFilters(new InputFilter[]{new LengthInputFilter(100, addressDetailEdit.getTag().toString())});
            bankNameEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, bankNameEdit.getTag().toString())});
            bankAccountEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, bankAccountEdit.getTag().toString())});
            bankAccountNameEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, bankAccountNameEdit.getTag().toString())});
            linkBankNumEdit.setFilters(new InputFilter[]{new LengthInputFilter(50, linkBankNumEdit.getTag().toString())});
            companyNameEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            licenceEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            contactNameEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            contactPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            addressDetailEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            bankNameEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            bankAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            bankAccountNameEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
            linkBankNumEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitButton();
                }
            });
        }
        // Pre-fills name and ID number from the logged-in user; onQualification may overwrite both
        // with the stored values.
        if (UserManager.userInfo != null) {
            nameView.setText(UserManager.userInfo.getUsername());
            identityCardView.setText(UserManager.userInfo.getCertificateNumber());
        }

    }

    @Override
    public void initData() {
        // Only the read-only mode loads an existing qualification; the edit mode starts from an
        // empty form.
        if (!editable) {
            presenter.loadQualification();
        }
    }

    public void findViews() {
        toolBar = findViewById(R.id.withdraw_tool_bar);
        clearTipsIcon = findViewById(R.id.iv_clear_tips);
        tipsLayout = findViewById(R.id.ll_tips);
        nameView = findViewById(R.id.tv_name);
        identityCardView = findViewById(R.id.tv_identity_card);
        companyNameEdit = findViewById(R.id.tv_company_name);
        licenceEdit = findViewById(R.id.tv_bussniss_licence);
        contactNameEdit = findViewById(R.id.tv_company_contact_name);
        contactPhoneEdit = findViewById(R.id.tv_company_contact_phone);
        companyAddressView = findViewById(R.id.tv_company_address);
        companyAddressLayout = findViewById(R.id.ll_company_address);
        addressDetailEdit = findViewById(R.id.et_address_detail);
        companyUploadView = findViewById(R.id.tv_company_upload);
        companyUploadLayout = findViewById(R.id.ll_company_upload);
        bankNameEdit = findViewById(R.id.tv_bank_name);
        bankAccountEdit = findViewById(R.id.tv_bank_account);
        bankAccountNameEdit = findViewById(R.id.tv_bank_account_name);
        linkBankNumEdit = findViewById(R.id.tv_link_bank_num);
        agreeCheckBox = findViewById(R.id.ck_agree);
        linkView = findViewById(R.id.tv_link);
        submitButton = findViewById(R.id.btn_submit);
        scrollView = findViewById(R.id.sv);
        agreeLayout = findViewById(R.id.ll_agree);
        // The upload row is never disabled by setFormEditable, so it still opens the upload screen
        // in read-only mode, where that screen is told editable=false.
        companyAddressLayout.setOnClickListener(this);
        companyUploadLayout.setOnClickListener(this);
        linkView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearTipsIcon.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_company_address) {
            showAddressPicker();
        } else if (id == R.id.ll_company_upload) {
            HashMap<String, Object> map = new HashMap<>();
            // The current document list is passed as JSON so the upload screen can show what is
            // already there. The same TypeToken type is used to decode the reply in
            // onActivityResult.
            map.put("list", GsonUtils.toJson(qualification.qualificationList, new TypeToken<List<QualificationOut>>() {
            }.getType()));
            map.put("editable", editable);
            JalvolorRouter.openRouteForResult(this, "agent_upload", map, UPLOAD_REQUEST_CODE);
        } else if (id == R.id.tv_link) {
            JalvolorRouter.openPage("https://m.shop.example/authentication");
        } else if (id == R.id.btn_submit) {
            // Debounces the button before submitting to guard against repeated taps sending the
            // request twice.
            ViewUtils.debounceClick(v);
            submitAuth();
        } else if (id == R.id.iv_clear_tips) {
            // Saving the flag keeps the banner hidden on later visits and in setFormEditable as
            // well.
            SpUtils.putSharedPreference("hide_agent_auth_tips", true);
            tipsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the picked region into the model first, then checks the phone number and the
     * 18-character licence code in that order, showing a toast and returning at the first failure.
     * The presenter gets the filled model only when both checks pass. Empty fields are not checked
     * here, because updateSubmitButton keeps the button disabled until they are filled.
     */
    private void submitAuth() {
        qualification.companyProvinceName = provinceId;
        qualification.companyCityName = cityId;
        qualification.companyCountyName = townId;
        qualification.companyAreaName = streetId;
        if (!StringHelper.isPhoneNumber(contactPhoneEdit.getText().toString().trim())) {
            ToastUtil.show("公司联系电话格式错误");
            return;
        }
        if (!StringHelper.isValidCode18(licenceEdit.getText().toString().trim())) {
            ToastUtil.show("营业执照编号格式错误");
            return;
        }
        qualification.companyName = companyNameEdit.getText().toString().trim();
        qualification.companyLicenseNo = licenceEdit.getText().toString().trim();
        qualification.contactName = contactNameEdit.getText().toString().trim();
        qualification.contactMobile = contactPhoneEdit.getText().toString().trim();
        qualification.companyAddress = addressDetailEdit.getText().toString().trim();
        qualification.bankName = bankNameEdit.getText().toString().trim();
        qualification.bankAccount = bankAccountEdit.getText().toString().trim();
        qualification.bankAccountName = bankAccountNameEdit.getText().toString().trim();
        qualification.bankUnionAccount = linkBankNumEdit.getText().toString().trim();
        // Name and ID number come from the read-only text views, which hold either the user's
        // profile values or the loaded ones.
        qualification.certificateNumber = identityCardView.getText().toString().trim();
        qualification.userName = nameView.getText().toString().trim();
        presenter.submitQualification(qualification);
    }

    /**
     * After a successful submit the form is locked, a one-button notice is shown, and RESULT_OK is
     * set so the screen that launched this one receives a success result when it finishes.
     */
    @Override
    public void onRefresh() {
        editable = false;
        setFormEditable(editable);
        DialogUtils.showSimpleDialogWithCallbacks(this,
                "",
                getString(R.string.agent_auth_submit),
                "",
                "知道了",
                null,
                new DialogUtils.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {

                    }
                });
        setResult(RESULT_OK);
    }

    @Override
    public void onQualification(AgentQualificationOut qualification) {
        // A null argument keeps the current model. Nothing is shown unless the model has a
        // non-empty document list, so a record with no uploads leaves the form as it is, editable
        // state included.
        if (qualification != null) {
            this.qualification = qualification;
        }
        if (this.qualification == null || this.qualification.qualificationList == null || this.qualification.qualificationList.size() == 0) {
            return;
        }
        editable = false;
        setFormEditable(editable);
        companyNameEdit.setText(qualification.companyName);
        licenceEdit.setText(qualification.companyLicenseNo);
        contactNameEdit.setText(qualification.contactName);
        contactPhoneEdit.setText(qualification.contactMobile);
        addressDetailEdit.setText(qualification.companyAddress);
        bankNameEdit.setText(qualification.bankName);
        bankAccountEdit.setText(qualification.bankAccount);
        bankAccountNameEdit.setText(qualification.bankAccountName);
        linkBankNumEdit.setText(qualification.bankUnionAccount);
        identityCardView.setText(qualification.certificateNumber);
        nameView.setText(qualification.userName);
        provinceId = qualification.companyProvinceName;
        cityId = qualification.companyCityName;
        townId = qualification.companyCountyName;
        streetId = qualification.companyAreaName;
        // Each stored region value is followed by two spaces, in the same layout onAddressSelected
        // uses for picked names; for example "A", "B", "C", "D" gives "A  B  C  D  ".
        String address = provinceId + "  " + cityId + "  " + townId + "  " + streetId + "  ";
        companyAddressView.setText(address);
        companyUploadView.setText("已上传");
    }

    /**
     * Toggles input and the submit controls together. The tips banner shows only when editing and
     * not dismissed, for example editable=true with hide=true gives GONE.
     */
    public void setFormEditable(boolean editable) {
        Boolean hide = SpUtils.getSharedPreference("hide_agent_auth_tips", false);
        tipsLayout.setVisibility(editable && !hide ? View.VISIBLE : View.GONE);
        agreeLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        companyNameEdit.setEnabled(editable);
        licenceEdit.setEnabled(editable);
        contactNameEdit.setEnabled(editable);
        contactPhoneEdit.setEnabled(editable);
        addressDetailEdit.setEnabled(editable);
        bankNameEdit.setEnabled(editable);
        bankAccountEdit.setEnabled(editable);
        bankAccountNameEdit.setEnabled(editable);
        linkBankNumEdit.setEnabled(editable);
        companyAddressLayout.setEnabled(editable);

    }

    /**
     * Called for every region load. The current pickerLevel decides which column receives the
     * list, so it must be set before loadAddress is called, as showAddressPicker and
     * onEventMainThread do.
     */
    @Override
    public void onAddresses(ArrayList<AddrBean> addrList) {
        dismissLoading();
        if (pickerLevel == EventCodes.REGION_LOAD_PROVINCES) {
            addressDialog.setProvinces(addrList);
        }
        if (pickerLevel == EventCodes.REGION_LOAD_CITIES) {
            addressDialog.setCities(addrList);
        }
        if (pickerLevel == EventCodes.REGION_LOAD_COUNTIES) {
            addressDialog.setCounties(addrList);
        }
        if (pickerLevel == EventCodes.REGION_LOAD_TOWNS) {
            addressDialog.setTowns(addrList);
        }
    }

    /**
     * Each deeper region level arrives as a message whose code names the level to fill and whose
     * params carry the parent id, which is turned into a string for the load. A code matching none
     * of the three levels is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        if (message.code == EventCodes.REGION_LOAD_CITIES) {
            pickerLevel = message.code;
            showLoading();
            presenter.loadAddress("" + message.params, "1");
        }
        if (message.code == EventCodes.REGION_LOAD_COUNTIES) {
            pickerLevel = message.code;
            showLoading();
            presenter.loadAddress("" + message.params, "1");
        }
        if (message.code == EventCodes.REGION_LOAD_TOWNS) {
            pickerLevel = message.code;
            showLoading();
            presenter.loadAddress("" + message.params, "1");
        }
    }

    /**
     * The root load with parent "0" is routed by pickerLevel. That value is set to -82 here before
     * the load, so the reply always fills the province column.
     */
    private void showAddressPicker() {
        // A new dialog is built on each tap, so the picker always starts again from the province
        // column.
        addressDialog = new AddressPickerDialog(this);
        addressDialog.setOnAddressSelectedListener(this);
        addressDialog.setDialogDismisListener(this);
        addressDialog.setTextSize(14.0F);
        addressDialog.setIndicatorColor(R.color.c_ff1700);
        addressDialog.setTextColor(R.color.c_464646);
        addressDialog.setSelectedTextColor(R.color.c_ff1700);
        addressDialog.setOnPositionChangedListener(this);
        addressDialog.show();
        // The level must be reset before the root load, or a reply could land in whatever column
        // the last session left set.
        pickerLevel = EventCodes.REGION_LOAD_PROVINCES;
        showLoading();
        presenter.loadAddress("0", "1");
    }

    /**
     * Clears the previous pick, so a fresh selection never mixes with ids from an earlier one.
     */
    private void resetAddressSelection() {
        pickerLevel = EventCodes.REGION_LOAD_PROVINCES;
        provinceId = null;
        cityId = null;
        townId = null;
        streetId = null;
    }

    @Override
    public void dismissRegionPicker() {
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }


    @Override
    public void onAddressSelected(AddrBean province, AddrBean city, AddrBean town, AddrBean addr) {
        // The reset runs first; then each level is set to its id as a string, or "" when that
        // level is null. Because TextUtils.isEmpty treats "" as empty, a pick without a province
        // leaves submit disabled.
        resetAddressSelection();
        provinceId = province == null ? "" : "" + province.getAddrId();
        cityId = city == null ? "" : "" + city.getAddrId();
        townId = town == null ? "" : "" + town.getAddrId();
        streetId = addr == null ? "" : "" + addr.getAddrId();

        DataLog.logWithTag("数据", "省份id=" + provinceId);
        DataLog.logWithTag("数据", "城市id=" + cityId);
        DataLog.logWithTag("数据", "乡镇id=" + townId);
        DataLog.logWithTag("数据", "街道id=" + streetId);
        // Each name present is followed by two spaces and missing levels are skipped, for example
        // province "P" and city "C" with no town or street gives "P  C  ".
        String address = (province == null ? "" : province.getAddrName() + "  ") +
                (city == null ? "" : city.getAddrName() + "  ") +
                (town == null ? "" : town.getAddrName() + "  ") + (addr == null ? "" : addr.getAddrName() + "  ");
        companyAddressView.setText(address);
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
        // Recomputed here because picking an address is not a text change that the watchers would
        // catch.
        updateSubmitButton();

    }

    /**
     * Required by the listener interface; position changes are not used.
     */
    @Override
    public void onPositionChanged(int provinePosition, int cityPosition, int countyPosition, int detailPosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit-mode OK result from the upload screen is taken. It replaces the whole
        // document list, and the label shows done or pending based on isQualificationComplete.
        if (editable && requestCode == UPLOAD_REQUEST_CODE && resultCode == RESULT_OK) {
            List<QualificationOut> list = (List<QualificationOut>) GsonUtils.fromJson(data.getStringExtra("list"), new TypeToken<List<QualificationOut>>() {
            }.getType());
            qualification.qualificationList = list;
            boolean success = isQualificationComplete(list);
            companyUploadView.setText(success ? "已上传" : "去上传");
            updateSubmitButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus stops delivering messages to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Submit is enabled only when all nine text fields hold non-blank text, a province is set, the
     * documents are complete and the agreement box is checked. The region check looks at
     * provinceId alone.
     */
    private void updateSubmitButton() {
        boolean enable = !companyNameEdit.getText().toString().trim().isEmpty();
        enable = enable && !licenceEdit.getText().toString().trim().isEmpty();
        enable = enable && !contactNameEdit.getText().toString().trim().isEmpty();
        enable = enable && !contactPhoneEdit.getText().toString().trim().isEmpty();
        enable = enable && !addressDetailEdit.getText().toString().trim().isEmpty();
        enable = enable && !bankNameEdit.getText().toString().trim().isEmpty();
        enable = enable && !bankAccountEdit.getText().toString().trim().isEmpty();
        enable = enable && !bankAccountNameEdit.getText().toString().trim().isEmpty();
        enable = enable && !linkBankNumEdit.getText().toString().trim().isEmpty();
        enable = enable && !TextUtils.isEmpty(provinceId);
        enable = enable && isQualificationComplete(qualification.qualificationList);
        enable = enable && agreeCheckBox.isChecked();
        submitButton.setEnabled(enable);
    }

    /**
     * Needs exactly three documents, each with a non-empty url; any missing url returns false at
     * once. The first document also needs start and end dates when validDateType is null or 2, and
     * the third always needs them; the second needs only its url. Example: first with type 1 and a
     * url, second with a url, third with a url but no end date gives false.
     */
    private boolean isQualificationComplete(List<QualificationOut> list) {
        if (list == null || list.size() != 3) {
            return false;
        }
        boolean complete = true;
        for (int i = 0; i < list.size(); i++) {
            QualificationOut out = list.get(i);
            if (TextUtils.isEmpty(out.url)) {
                return false;
            }
            // the first document needs a validity period when its type is unset or 2, the third always
            if (i == 0) {
                if (out.validDateType == null || out.validDateType == 2) {
                    complete = complete && !TextUtils.isEmpty(out.validDateStart) && !TextUtils.isEmpty(out.validDateEnd);
                }
            } else if (i == 2) {
                complete = complete && !TextUtils.isEmpty(out.validDateStart) && !TextUtils.isEmpty(out.validDateEnd);
            }
        }
        // Reached only when every url is present, so the result then depends on the date rules
        // alone.
        return complete;
    }
}
