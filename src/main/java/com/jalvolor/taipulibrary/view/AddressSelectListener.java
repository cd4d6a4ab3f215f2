package com.jalvolor.taipulibrary.view;

import com.jalvolor.taipulibrary.bean.AddrBean;

/**
 * 地址选择监听事件
 */

public interface AddressSelectListener {

    //firstLevel-1级地址 secondLevel-2级地址 threeLevel-3级地址 fourthLevel-4级地址
    void onAddressSelected(AddrBean firstLevel, AddrBean secondLevel,
                           AddrBean threeLevel, AddrBean fourthLevel);

}
