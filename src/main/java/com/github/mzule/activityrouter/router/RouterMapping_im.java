/*
 * Registers one route, im_chat, for ChatActivity; it declares no typed extras and only calls
 * setTransfer(null).
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.im.ChatActivity;

public final class RouterMapping_im {
  public static final void map() {
    ExtraTypes extraTypes_im_chat = new ExtraTypes();
    extraTypes_im_chat.setTransfer(null);
    Routers.map("im_chat", ChatActivity.class, null, extraTypes_im_chat);
  }
}
