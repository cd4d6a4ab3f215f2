/*
 * A form that creates a delivery address, or edits one passed in through the "addr_info" route
 * parameter, with a multi-level region picker. initView fills the form from the '@'-separated
 * string when one is present and keeps its address id. submitAddress validates the fields, then
 * calls operateAddress with "2" when an id is held and with "1" otherwise. The picker loads one
 * level at a time: showRegionPicker asks for the top level, and EventBus messages ask for each
 * next level. The shared requestType field tells showAddresses which picker list the returned data
 * fills, and onAddressSelected stores the chosen ids and display text used on save.
 */
package com.jalvolor.shopcart.address;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.presenter.AddressListPresenter;
import com.jalvolor.shopcart.callback.AddressListView;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.AddressPickerDialog;
import com.jalvolor.taipulibrary.view.AddressSelectListener;
import com.jalvolor.taipulibrary.view.AddressSelector;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Router(value = "operate_address",stringParams="addr_info")
public class NewAddressActivity extends BaseActivity<AddressListPresenter> implements View.OnClickListener, AddressListView, AddressSelector.OnAddressSelectedListener, AddressSelector.OnPositionChangedListener, AddressSelectListener
{
    private TextView regionView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private CheckBox defaultCheck;
    private TextView saveView;
    private AddressPickerDialog provincePicker;
    private int level = 0;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private int townIndex;
    //-82 省份, -81 城市, -80 区县, -79 街道
    private int requestType = EventCodes.REGION_LOAD_PROVINCES;
    /**
     * Region ids sent on save. They come from the edit string or from onAddressSelected, and
     * resetRegion sets them back to null.
     */
    private String provinceId,cityId,countyId,townId;
    /**
     * Non-blank only in edit mode; submitAddress uses it to choose between update and create.
     */
    private String addressId;
    private CommonToolBar toolBar;
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_new_address;
    }

    @Override
    public void initPresenter()
    {
        presenter = new AddressListPresenter(this);
    }

    @Override
    public void initView()
    {
        EventBus.getDefault().register(this);
        regionView = (TextView) findViewById(R.id.tv_select_address);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone_no);
        detailEdit = (EditText) findViewById(R.id.et_detail_address);
        defaultCheck = (CheckBox) findViewById(R.id.cb_is_default_addr);
        saveView = (TextView) findViewById(R.id.tv_save_address);
        toolBar = (CommonToolBar) findViewById(R.id.tb_new_address);
        regionView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // The same filter guards name and detail; the phone field has none.
        nameEdit.setFilters(new InputFilter[]{validCharFilter});
        detailEdit.setFilters(new InputFilter[]{validCharFilter});

        //如果是编辑地址
        String info = getIntent().getStringExtra("addr_info");
        if (!TextUtils.isEmpty(info)) {
            // Every "$$" in the incoming text becomes '#' before the fields are split.
            if(info.contains("$$")) {
                info = info.replace("$$","#");
            }
            toolBar.setMidTitle("编辑收货地址");
            // The text must contain at least ten '@'-separated fields in AddressAdapter's order.
            // Fewer fields throw ArrayIndexOutOfBoundsException. Trailing empty ids are kept
            // as empty strings.
            String[] arr = info.split("@", -1);
            addressId = arr[0];
            nameEdit.setText(arr[1]);
            phoneEdit.setText(arr[2]);
            regionView.setText(arr[3]);
            detailEdit.setText(arr[4]);

            //是否是默认地址
            if ("1".equals(arr[5]))
                defaultCheck.setChecked(true);
            provinceId = arr[6];
            cityId = arr[7];
            countyId = arr[8];
            townId = arr[9];
        }
    }

    @Override
    public void initData() {
        // The phone focus listener is attached here, after initView has already filled the field.
        phoneEdit.setOnFocusChangeListener(focusListener);
    }

    private InputFilter validCharFilter = new InputFilter() {
        // Matches any single character outside these: letters, digits, the CJK range U+4E00 to
        // U+9FA5, underscore, hyphen, ASCII and full-width parentheses, '#' and '/'. Spaces and
        // '@' can therefore never be typed into the name or detail, so those fields cannot add
        // extra '@' separators to the edit string.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_\\-()（）#/]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int arg4, int arg5) {
            // The whole inserted chunk is tested. Pasting "ab c" contains a space, so the entire
            // paste is dropped with a toast, not only the space. Returning null keeps the input as
            // typed.
            Matcher m = pattern.matcher(source);
            if (m.find())
            {
                ToastUtil.show("只能输入汉字,英文，数字");
                return "";
            }
            return null;
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditText editText = (EditText)view;
            // Each time the phone field gains focus its text is cleared, including a number filled
            // in from the edit string.
            if(hasFocus) {
                editText.setText("");
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_address)
        {
            showRegionPicker();
        }
        if (view.getId() == R.id.tv_save_address)
        {
            // The debounce runs before the submit; the validation below still decides whether
            // anything is sent.
            ViewUtils.debounceClick(saveView);
            submitAddress();
        }
    }

    private void submitAddress()
    {
        // Name, phone, region and detail are checked in that order; the first blank one shows a
        // toast and nothing is sent.
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || nameEdit.getText().toString().trim().length() <= 0)
        {
            ToastUtil.show("请填写收货人");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().trim().length() <= 0)
        {
            ToastUtil.show("请填写手机号");
            return;
        }
        // Only the length of the untrimmed text is checked, and it must be exactly 11 characters;
        // the characters themselves are not validated.
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(regionView.getText().toString()) || regionView.getText().toString().trim().length() <= 0) {
            ToastUtil.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(detailEdit.getText().toString()) || detailEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.show("请填写详细地址");
            return;
        }
        UserAddressBean bean = new UserAddressBean();
        // The id is set only when non-blank, matching the create-or-update choice made below.
        if((addressId !=null) && (addressId.trim().length()>0)) {
            bean.setId(addressId);
        }
        bean.setConsignee(nameEdit.getText().toString());
        bean.setConsigneeMobile(phoneEdit.getText().toString());
        bean.setProvinceId(provinceId);
        bean.setCityId(cityId);
        bean.setCountyId(countyId);
        bean.setTownId(townId);
        bean.setDetailAddress(detailEdit.getText().toString());
        // The checkbox becomes the string "1" or "0".
        bean.setIsDefault(""+(defaultCheck.isChecked() ? 1 : 0));
        if((addressId !=null) && (addressId.trim().length()>0)) {
            presenter.operateAddress("2", bean);
        }else {
            presenter.operateAddress("1", bean);
        }
    }

    private void showRegionPicker()
    {
        // A new dialog is built on every tap, with this activity as its selection, dismiss and
        // position listener.
        provincePicker = new AddressPickerDialog(this);
        provincePicker.setOnAddressSelectedListener(this);
        provincePicker.setDialogDismisListener(this);
        provincePicker.setTextSize(14.0F);
        provincePicker.setIndicatorColor(R.color.c_ff1700);
        provincePicker.setTextColor(R.color.c_464646);
        provincePicker.setSelectedTextColor(R.color.c_ff1700);
        provincePicker.setOnPositionChangedListener(this);
        provincePicker.show();
        showLoading();
        // Starts at the top level, with parent "0". requestType is set back to -82 here so the
        // province list reaches the province setter.
        requestType = EventCodes.REGION_LOAD_PROVINCES;
        presenter.loadAddrInfo("0","1");
    }

    private void resetRegion() {
        requestType = EventCodes.REGION_LOAD_PROVINCES;//重置获取地区为省份
        provinceId = null;
        cityId = null;
        countyId = null;
        townId = null;
    }

    //加载下一级地区
    @Subscribe
    public void onEventMainThread(EventMessage message)
    {
        // Each level request records its level in requestType, then loads children of the parent
        // id carried in message.params. showAddresses uses that stored level to route the reply.
        if (message.code == EventCodes.REGION_LOAD_CITIES)
        {
            requestType = message.code;
            showLoading();
            presenter.loadAddrInfo("" + message.params, "1");
        }
        if (message.code == EventCodes.REGION_LOAD_COUNTIES)
        {
            requestType = message.code;
            showLoading();
            presenter.loadAddrInfo("" + message.params, "1");
        }
        if (message.code == EventCodes.REGION_LOAD_TOWNS)
        {
            requestType = message.code;
            showLoading();
            presenter.loadAddrInfo("" + message.params,"1");
        }
    }

    @Override
    public void dismissRegionPicker()
    {
        // Guards the case where the picker was never opened.
        if(provincePicker !=null)
        {
            provincePicker.dismiss();
        }
    }

    @Override
    public void onPositionChanged(int provinceIndex, int cityIndex, int countyIndex, int townIndex)
    {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.countyIndex = countyIndex;
        this.townIndex = townIndex;
    }

    @Override
    public void onAddressSelected(AddrBean provinceBean, AddrBean cityBean, AddrBean countyBean, AddrBean townBean) {

        // resetRegion also returns requestType to the province level before the new ids are
        // stored.
        resetRegion();
        // Levels with no choice are stored as "" rather than null.
        provinceId = (provinceBean == null ? "" : provinceBean.getAddrId() + "");
        cityId = (cityBean == null ? "" : cityBean.getAddrId() + "");
        countyId = (countyBean == null ? "" : countyBean.getAddrId() + "");
        townId = (townBean == null ? "" : townBean.getAddrId() + "");
        DataLog.logWithTag("数据", "省份id=" + provinceId);
        DataLog.logWithTag("数据", "城市id=" + cityId);
        DataLog.logWithTag("数据", "乡镇id=" + countyId);
        DataLog.logWithTag("数据", "街道id=" + townId);

        String region = "";//选择展示地址
        // Each chosen name is followed by two spaces. For example, P and C with no county or town
        // give "P  C  ". submitAddress only needs this text to be non-blank.
        region += (provinceBean == null ? "" : provinceBean.getAddrName() + "  ");
        region += (cityBean == null ? "" : cityBean.getAddrName() + "  ");
        region += (countyBean == null ? "" : countyBean.getAddrName() + "  ");
        region += (townBean == null ? "" : townBean.getAddrName() + "  ");
        regionView.setText(region);
        if(provincePicker !=null)
        {
                provincePicker.dismiss();
        }
    }

    @Override
    public void showAddresses(ArrayList<AddrBean> list) {
        dismissLoading();
        // Each reply fills exactly one picker level, chosen by the last stored requestType.
        // provincePicker already exists here because showRegionPicker creates it before making the
        // first load request.
        if (requestType == EventCodes.REGION_LOAD_PROVINCES)
        {
            provincePicker.setProvinces(list);
        }
        if (requestType == EventCodes.REGION_LOAD_CITIES) {
            provincePicker.setCities(list);
        }
        if (requestType == EventCodes.REGION_LOAD_COUNTIES) {
            provincePicker.setCounties(list);
        }
        if (requestType == EventCodes.REGION_LOAD_TOWNS)
        {
            provincePicker.setTowns(list);
        }
    }
    @Override
    public void showResult(ApiResponse response)
    {
        // The screen closes after a successful save; AddressManagerActivity reloads its list in
        // onResume.
        ToastUtil.show("保存成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        // Errors only show a toast; the form stays open with its values.
        ToastUtil.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this);
    }

}
