/*
 * Edits one store field, the name or the description, on a single screen picked by a route string
 * parameter, and hands the edited text back to the caller as a result extra. initView splits that
 * parameter into a mode and a prefill text, wires both inputs and shows only the panel for the
 * mode. The toolbar's right button checks the text with StringHelper and finishes with a result
 * that depends on the mode. The mode field is read by both the save listener and the panel setup,
 * so it is set before either can run.
 */
package com.jalvolor.store;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;

@Router(
        value = "store_info_edit",
        stringParams = "store_info_edit_mode")
public class StoreInfoEditActivity extends BaseActivity implements View.OnClickListener {

    CommonToolBar toolBar;
    EditText nameEdit;
    TextView countView;
    EditText introEdit;

    /**
     * Holds only the first character of the route parameter; "0" selects the name, and any other
     * value is treated as the description.
     */
    private String mode = "0";
    /**
     * Passed as the result code to setResult; the values equal the request codes the settings
     * screen uses when it opens this page.
     */
    private static final int REQUEST_EDIT_NAME = 110;
    private static final int REQUEST_EDIT_INTRO = 111;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_info_edit;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // 首字符为编辑模式（0名称，1简介），其余为初始文本
        String mode = getIntent().getStringExtra("store_info_edit_mode");
        // The extra must be present and non-empty, because its first character is read without a
        // check. For "1Fresh fruit" the mode becomes "1" and the text "Fresh fruit"; for "0" alone
        // the text stays empty.
        this.mode = mode.substring(0, 1);
        String text = "";
        if (mode.length() > 1) {
            text = mode.substring(1);
        }
        findViewById(R.id.iv_clear).setOnClickListener(this);
        toolBar = (CommonToolBar)findViewById(R.id.tb_store_edit_bar);
        countView = (TextView)findViewById(R.id.tv_max_length);
        nameEdit = (EditText)findViewById(R.id.et_store_info_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing spaces calls setText, which fires this watcher again; the second pass
                // finds no space and stops. Typing "my shop" leaves "myshop" and shows one toast.
                if (s.toString().contains(" ")) {
                    nameEdit.setText(s.toString().replaceAll(" ", ""));
                    ToastUtil.show("店铺名称不能包含空格");
                }
            }
        });
        introEdit = (EditText)findViewById(R.id.et_store_info_introduce);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only displays the count against 50; the layout's maxLength stops the input
                // there.
                countView.setText(s.toString().length()+"/50");
            }
        });
        toolBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // A rejected text shows a toast and returns before any result is set, so the
                // screen stays open for correction.
                if (StoreInfoEditActivity.this.mode.equals("0")) {
                    if (StringHelper.containsInvalidChar(nameEdit.getText().toString().trim())) {
                        ToastUtil.show("不能包含特殊字符");
                        return;
                    }
                    i.putExtra("shopName", nameEdit.getText().toString().trim());
                    setResult(REQUEST_EDIT_NAME, i);
                    StoreInfoEditActivity.this.finish();
                } else {
                    if (StringHelper.containsInvalidChar(introEdit.getText().toString().trim())) {
                        ToastUtil.show("不能包含特殊字符");
                        return;
                    }
                    // Unlike the name, the description is checked in trimmed form but returned as
                    // typed, so leading and trailing whitespace survive.
                    i.putExtra("shopDes", introEdit.getText().toString());
                    setResult(REQUEST_EDIT_INTRO, i);
                    StoreInfoEditActivity.this.finish();
                }
            }
        });
        // Only the panel for the current mode is shown, so the other EditText stays empty and is
        // never read.
        if (this.mode.equals("0")) {
            toolBar.setMidTitle("店铺名称");
            nameEdit.setText(text);
            findViewById(R.id.ll_edit_name_pannel).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_edit_introduce_pannel).setVisibility(View.GONE);
        } else {
            toolBar.setMidTitle("店铺简介");
            introEdit.setText(text);
            findViewById(R.id.ll_edit_name_pannel).setVisibility(View.GONE);
            findViewById(R.id.rl_edit_introduce_pannel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clear icon empties only the name field.
        if (v.getId() == R.id.iv_clear) {
            nameEdit.setText("");
        }
    }
}
