/*
 * Registers the login route for LoginActivity2, with phone_check_page declared as its single
 * integer extra after setTransfer(null).
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.login.LoginActivity2;

public final class RouterMapping_login {
  public static final void map() {
    ExtraTypes extraTypes_login = new ExtraTypes();
    extraTypes_login.setTransfer(null);
    extraTypes_login.setIntExtra("phone_check_page".split(","));
    Routers.map("login", LoginActivity2.class, null, extraTypes_login);
  }
}
