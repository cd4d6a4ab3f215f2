/*
 * Registers the share route for ShareActivity, declaring shareType as an integer extra and
 * saveprice and goodsPrice as double extras.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.share.ShareActivity;

public final class RouterMapping_share {
  public static final void map() {
    ExtraTypes extraTypes_share = new ExtraTypes();
    extraTypes_share.setTransfer(null);
    extraTypes_share.setIntExtra("shareType".split(","));
    extraTypes_share.setDoubleExtra("saveprice,goodsPrice".split(","));
    Routers.map("share", ShareActivity.class, null, extraTypes_share);
  }
}
