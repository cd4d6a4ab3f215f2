/*
 * Adds the SKU attribute picker to the cart. When the presenter delivers a product's property
 * data, showProperties opens a bottom popup listing its attribute groups, and each choice comes
 * back as a CART_ATTR_VALUE_SELECTED event. The event handler keeps one chosen value per attribute
 * id and looks for the SKU whose attribute list matches the chosen set exactly; confirm then asks
 * the presenter to swap the item to that SKU. The popup and the handler share propertyBean,
 * selectedAttrs and selectedSku, so showProperties must run before any selection event.
 */
package com.jalvolor.shopcart;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvolor.shopcart.adapter.CartPropertyAdapter;
import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TpCartFragment extends CartFragment {
    private CartPropertyAdapter propertyAdapter;
    private String selectedSku;
    private CartProperTyBean propertyBean;
    /**
     * Cleared each time a popup opens, so choices from an earlier popup do not carry into the
     * next match.
     */
    private List<CartProperTyBean.SkuListBean.AttrListBean> selectedAttrs = new ArrayList<>();

    @Override
    public void showProperties(CartProperTyBean bean) {
        super.showProperties(bean);
        propertyBean = bean;
        selectedAttrs.clear();
        selectedSku = "";
        //加载sku 属性选择界面
        LayoutInflater inflater= LayoutInflater.from(activity);
        View popupRoot = inflater.inflate(R.layout.view_attr_select_pannel,null);
        PopupWindow popupWindow = DialogUtils.showBottomPopup(activity,popupRoot, Gravity.BOTTOM);
        popupRoot.findViewById(R.id.tv_attr_selec_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selectedSku, meaning no exact match or nothing chosen, only shows a
                // toast; the popup closes either way.
                if(TextUtils.isEmpty(selectedSku)){
                    ToastUtil.show("无效的商品属性");
                }else{
                    //切换sku
                    data.changeSku(bean.getSku(),selectedSku);
                }
                popupWindow.dismiss();
            }
        });
        RecyclerView attrList = (RecyclerView) popupRoot.findViewById(R.id.rv_groupon_attr_list);
        attrList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        propertyAdapter = new CartPropertyAdapter(bean.getSerialAttrList(),activity);
        attrList.setAdapter(propertyAdapter);

    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if(msg.code == EventCodes.CART_ATTR_VALUE_SELECTED){
            CartProperTyBean.SkuListBean.AttrListBean subBean = (CartProperTyBean.SkuListBean.AttrListBean)msg.params;
            DataLog.log(subBean.getAtrrId() + " " + subBean.getAttrValueId() + " " + subBean.getAttrValueLabel());
            boolean found = false;
            // Replaces the value of an attribute already chosen, or appends a new one. For
            // example, color=red followed by color=blue leaves only color=blue, and a later size=M
            // is appended.
            for(int i=0;i<selectedAttrs.size();i++){
                if(selectedAttrs.get(i).getAtrrId() == subBean.getAtrrId()){
                    selectedAttrs.get(i).setAttrValueId(subBean.getAttrValueId());
                    selectedAttrs.get(i).setAttrValueLabel(subBean.getAttrValueLabel());
                    found = true;
                }
            }
            if(!found){
                selectedAttrs.add(subBean);
            }
            // Reset before the search so a failed match cannot leave an older SKU. containsAll
            // both ways means the same set in any order, so color=blue plus size=M matches a SKU
            // listing size=M then color=blue, and the first such SKU wins.
            selectedSku = "";
            for(CartProperTyBean.SkuListBean skuBean : propertyBean.getSkuList()){
                if(selectedAttrs.containsAll(skuBean.getAttrList()) && skuBean.getAttrList().containsAll(selectedAttrs)){
                    selectedSku = skuBean.getSku();
                    break;
                }
            }
            DataLog.log(selectedSku);
        }
    }
}
