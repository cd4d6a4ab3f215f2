/*
 * Registers six store routes. Each maps a key to an activity class through Routers.map with a
 * fresh ExtraTypes, on which only setTransfer(null) is called. None of these routes declares
 * integer, long, boolean or double extras, so this mapping gives no type to any parameter reaching
 * them.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.store.MyStoreActivity;
import com.jalvolor.store.PlatformGoodsActivity;
import com.jalvolor.store.StoreGoodsManageActivity;
import com.jalvolor.store.StoreInfoEditActivity;
import com.jalvolor.store.StoreInfoSettingsActivity;
import com.jalvolor.store.StoreSettingsActivity;

public final class RouterMapping_store {
  public static final void map() {
    ExtraTypes extraTypes_store_settings = new ExtraTypes();
    extraTypes_store_settings.setTransfer(null);
    Routers.map("store_settings", StoreSettingsActivity.class, null, extraTypes_store_settings);
    ExtraTypes extraTypes_store_info_settings = new ExtraTypes();
    extraTypes_store_info_settings.setTransfer(null);
    Routers.map("store_info_settings", StoreInfoSettingsActivity.class, null, extraTypes_store_info_settings);
    ExtraTypes extraTypes_store_info_edit = new ExtraTypes();
    extraTypes_store_info_edit.setTransfer(null);
    Routers.map("store_info_edit", StoreInfoEditActivity.class, null, extraTypes_store_info_edit);
    ExtraTypes extraTypes_store = new ExtraTypes();
    extraTypes_store.setTransfer(null);
    // The plain key store differs from store_settings and the other prefixed keys, and it maps to
    // MyStoreActivity; each string is registered as a separate key.
    Routers.map("store", MyStoreActivity.class, null, extraTypes_store);
    ExtraTypes extraTypes_store_goods_manage = new ExtraTypes();
    extraTypes_store_goods_manage.setTransfer(null);
    Routers.map("store_goods_manage", StoreGoodsManageActivity.class, null, extraTypes_store_goods_manage);
    ExtraTypes extraTypes_platform_goods = new ExtraTypes();
    extraTypes_platform_goods.setTransfer(null);
    Routers.map("platform_goods", PlatformGoodsActivity.class, null, extraTypes_platform_goods);
  }
}
