/*
 * Registers the cart, order, invoice, payment and address routes. Each route gets its own
 * ExtraTypes with setTransfer(null), then any typed-extra setters, then a Routers.map call with a
 * null third argument. order_confirm declares the most typed names, spread over integer, long and
 * boolean groups, while the other routes declare one name or none.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.shopcart.CartActivity;
import com.jalvolor.shopcart.address.AddressManagerActivity;
import com.jalvolor.shopcart.address.NewAddressActivity;
import com.jalvolor.shopcart.order.OrderConfirmActivity;
import com.jalvolor.shopcart.order.info.MyGroupOrderActivity;
import com.jalvolor.shopcart.order.info.MyOrderInfoActivity;
import com.jalvolor.shopcart.order.info.OrderDetailsActivity;
import com.jalvolor.shopcart.order.invoice.CodeNoticeActivity;
import com.jalvolor.shopcart.order.invoice.InvoiceActivity;
import com.jalvolor.shopcart.order.invoice.InvoiceNoticeActivity;
import com.jalvolor.shopcart.order.store.StoreOrderActivity;
import com.jalvolor.shopcart.pay.CashierDeskActivity;
import com.jalvolor.shopcart.pay.PaySuccessActivity;

public final class RouterMapping_shopCart {
  public static final void map() {
    ExtraTypes extraTypes_order_confirm = new ExtraTypes();
    extraTypes_order_confirm.setTransfer(null);
    // The split yields four integer names: orderType, quantity, activityType and promotionType.
    // The four names ending in Id are declared long on the next line.
    extraTypes_order_confirm.setIntExtra("orderType,quantity,activityType,promotionType".split(","));
    extraTypes_order_confirm.setLongExtra("grouponActivityId,instanceId,activityId,promotionId".split(","));
    // isGroupon is the only boolean, so each of the nine names for order_confirm appears in
    // exactly one of the three groups (4 integer, 4 long, 1 boolean).
    extraTypes_order_confirm.setBooleanExtra("isGroupon".split(","));
    Routers.map("order_confirm", OrderConfirmActivity.class, null, extraTypes_order_confirm);
    ExtraTypes extraTypes_my_order = new ExtraTypes();
    extraTypes_my_order.setTransfer(null);
    // my_order declares order_status as its one integer extra.
    extraTypes_my_order.setIntExtra("order_status".split(","));
    Routers.map("my_order", MyOrderInfoActivity.class, null, extraTypes_my_order);
    ExtraTypes extraTypes_order_details = new ExtraTypes();
    extraTypes_order_details.setTransfer(null);
    Routers.map("order_details", OrderDetailsActivity.class, null, extraTypes_order_details);
    ExtraTypes extraTypes_my_group_order = new ExtraTypes();
    extraTypes_my_group_order.setTransfer(null);
    Routers.map("my_group_order", MyGroupOrderActivity.class, null, extraTypes_my_group_order);
    ExtraTypes extraTypes_store_order = new ExtraTypes();
    extraTypes_store_order.setTransfer(null);
    Routers.map("store_order", StoreOrderActivity.class, null, extraTypes_store_order);
    ExtraTypes extraTypes_invoice = new ExtraTypes();
    extraTypes_invoice.setTransfer(null);
    Routers.map("invoice", InvoiceActivity.class, null, extraTypes_invoice);
    ExtraTypes extraTypes_code_notice = new ExtraTypes();
    extraTypes_code_notice.setTransfer(null);
    Routers.map("code_notice", CodeNoticeActivity.class, null, extraTypes_code_notice);
    ExtraTypes extraTypes_invoice_notice = new ExtraTypes();
    extraTypes_invoice_notice.setTransfer(null);
    Routers.map("invoice_notice", InvoiceNoticeActivity.class, null, extraTypes_invoice_notice);
    ExtraTypes extraTypes_pay_success = new ExtraTypes();
    extraTypes_pay_success.setTransfer(null);
    Routers.map("pay_success", PaySuccessActivity.class, null, extraTypes_pay_success);
    ExtraTypes extraTypes_cashier_desk = new ExtraTypes();
    extraTypes_cashier_desk.setTransfer(null);
    // cashier_desk declares orderType as an integer, the same type it has in order_confirm. It
    // does so through a separate ExtraTypes object, so the two declarations can change
    // independently.
    extraTypes_cashier_desk.setIntExtra("orderType".split(","));
    Routers.map("cashier_desk", CashierDeskActivity.class, null, extraTypes_cashier_desk);
    ExtraTypes extraTypes_shop_cart = new ExtraTypes();
    extraTypes_shop_cart.setTransfer(null);
    Routers.map("shop_cart", CartActivity.class, null, extraTypes_shop_cart);
    ExtraTypes extraTypes_operate_address = new ExtraTypes();
    extraTypes_operate_address.setTransfer(null);
    // The key operate_address is registered for NewAddressActivity, so here the key does not echo
    // the class name.
    Routers.map("operate_address", NewAddressActivity.class, null, extraTypes_operate_address);
    ExtraTypes extraTypes_address_manager = new ExtraTypes();
    extraTypes_address_manager.setTransfer(null);
    // isminelink is the boolean extra declared for address_manager, the last route in this file.
    extraTypes_address_manager.setBooleanExtra("isminelink".split(","));
    Routers.map("address_manager", AddressManagerActivity.class, null, extraTypes_address_manager);
  }
}
