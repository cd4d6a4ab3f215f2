package com.jalvolor.taipulibrary.view;

import android.content.Context;

import com.jalvolor.taipulibrary.bean.AddrBean;

import java.util.List;

/**
 * AddressPickerDialog under the setter names AgentAuthActivity uses.
 */
public class AddressBottomDialog extends AddressPickerDialog {

    public AddressBottomDialog(Context context) {
        super(context);
    }

    public void setStreets(List<AddrBean> streets) {
        setTowns(streets);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        setIndicatorColor(colorRes);
    }

    public void setTextUnselectedColor(int colorRes) {
        setTextColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        setSelectedTextColor(colorRes);
    }

    public void setSelectorPositionListener(AddressSelector.OnNumberSelectedListener listener) {
        setOnPositionChangedListener(listener);
    }
}
