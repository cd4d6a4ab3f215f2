/*
 * Puts an AddressSelector in a full-width window that takes 60% of the screen height, sits at the
 * bottom and uses the popupwindow_bottom animation. Every public method passes straight through to
 * the selector, so listeners, styling and the four address lists all live there, and the dialog
 * only owns the window.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.bean.AddrBean;

import java.util.List;

/**
 * 底部弹出的地址选择对话框，内容为 AddressSelector
 */
public class AddressPickerDialog extends BaseDialog {

    private final AddressSelector selector;

    public AddressPickerDialog(Context context) {
        super(context);
        selector = new AddressSelector(context);
        setContentView(selector);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height comes from the display, not from a parent. On a 1920 px tall screen the
        // window is (int)(1920 * 0.6) = 1152 px.
        params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.popupwindow_bottom;
        getWindow().setAttributes(params);
    }

    public void setOnAddressSelectedListener(AddressSelector.OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    /**
     * 点击关闭按钮时回调 listener.dismissRegionPicker()
     */
    public void setDialogDismisListener(AddressSelector.OnPositionChangedListener listener) {
        selector.setDialogDismisListener(listener);
    }

    public void setOnPositionChangedListener(AddressSelector.OnPositionChangedListener listener) {
        selector.setOnPositionChangedListener(listener);
    }

    public void setTextSize(float textSize) {
        selector.setTextSize(textSize);
    }

    public void setIndicatorColor(int colorRes) {
        selector.setIndicatorColor(colorRes);
    }

    public void setTextColor(int colorRes) {
        selector.setTextColor(colorRes);
    }

    public void setSelectedTextColor(int colorRes) {
        selector.setSelectedTextColor(colorRes);
    }

    /**
     * This clears every level's list and choice and restarts at the province tab. The city, county
     * and town setters are the answers to the selector's load events for the row just chosen.
     */
    public void setProvinces(List<AddrBean> provinces) {
        selector.setProvinces(provinces);
    }

    public void setCities(List<AddrBean> cities) {
        selector.setCities(cities);
    }

    public void setCounties(List<AddrBean> counties) {
        selector.setCounties(counties);
    }

    public void setTowns(List<AddrBean> towns) {
        selector.setTowns(towns);
    }
}
