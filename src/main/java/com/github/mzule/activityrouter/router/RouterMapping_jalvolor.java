/*
 * Registers two routes, qrcode for CaptureActivity and web for WebActivity. Each has its own
 * ExtraTypes, on which only setTransfer(null) is called, and neither declares typed extra names.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.taipulibrary.jsbridge.WebActivity;
import com.jalvolor.taipulibrary.util.zxing.activity.CaptureActivity;

public final class RouterMapping_jalvolor {
  public static final void map() {
    ExtraTypes extraTypes_qrcode = new ExtraTypes();
    extraTypes_qrcode.setTransfer(null);
    Routers.map("qrcode", CaptureActivity.class, null, extraTypes_qrcode);
    ExtraTypes extraTypes_web = new ExtraTypes();
    extraTypes_web.setTransfer(null);
    Routers.map("web", WebActivity.class, null, extraTypes_web);
  }
}
