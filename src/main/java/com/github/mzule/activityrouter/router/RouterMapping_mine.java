/*
 * Registers the routes for the personal-account area: profile, coupons, after-sales, agent and
 * identity authentication, payment password, withdrawal, invoices and team pages. Each route gets
 * its own ExtraTypes with setTransfer(null) called first, and is passed to Routers.map with a null
 * third argument. Only agent_auth, pay_pwd_set and invoice_list declare typed extras; every other
 * route here declares none. No ExtraTypes object is shared between routes in this file, so
 * changing one route's extras here leaves the others unchanged.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.mine.aftersales.AftersalesActivity;
import com.jalvolor.mine.aftersales.AftersalesApplyActivity;
import com.jalvolor.mine.aftersales.AftersalesCompanyActivity;
import com.jalvolor.mine.aftersales.AftersalesDetailActivity;
import com.jalvolor.mine.aftersales.AftersalesExpressageActivity;
import com.jalvolor.mine.aftersales.AftersalesExpressageDetailActivity;
import com.jalvolor.mine.aftersales.AftersalesProgressActivity;
import com.jalvolor.mine.aftersales.PhotoViewActivity;
import com.jalvolor.mine.common.MyCouponActivity;
import com.jalvolor.mine.create.myteam.CreaterUserInfoActivity;
import com.jalvolor.mine.create.myteam.MyRecommendCreatActivity;
import com.jalvolor.mine.create.myteam.MyTeamActivity;
import com.jalvolor.mine.create.myteam.SetRemarkActivity;
import com.jalvolor.mine.create.myteather.MyTeatherActivity;
import com.jalvolor.mine.personal.PersonalActivity;
import com.jalvolor.mine.set.AccountAuthorActivity;
import com.jalvolor.mine.set.AccountManagerActivity;
import com.jalvolor.mine.set.AccountSafeVerifyActivity;
import com.jalvolor.mine.set.AgentAuthActivity;
import com.jalvolor.mine.set.AgentUploadActivity;
import com.jalvolor.mine.set.GlobalgoAuthorActivity;
import com.jalvolor.mine.set.IdentityAuthenticationActivity;
import com.jalvolor.mine.set.PayPwdSettingActivity;
import com.jalvolor.mine.set.about.PrivateFunctionActivity;
import com.jalvolor.mine.set.setpwd.PayPwdSetActivity;
import com.jalvolor.mine.withdraw.AddInvoiceActivity;
import com.jalvolor.mine.withdraw.InvoiceListActivity;
import com.jalvolor.mine.withdraw.WithdrawActivity;
import com.jalvolor.mine.withdraw.WithdrawAgentActivity;
import com.jalvolor.mine.withdraw.WithdrawStatusActivity;
import com.jalvolor.mine.withdraw.WithdrawSuccesActivity;

public final class RouterMapping_mine {
  public static final void map() {
    // Every setter call for a route sits between its constructor and its Routers.map call, so each
    // object is configured before it is registered.
    ExtraTypes extraTypes_personal = new ExtraTypes();
    extraTypes_personal.setTransfer(null);
    Routers.map("personal", PersonalActivity.class, null, extraTypes_personal);
    ExtraTypes extraTypes_my_coupons = new ExtraTypes();
    extraTypes_my_coupons.setTransfer(null);
    Routers.map("my_coupons", MyCouponActivity.class, null, extraTypes_my_coupons);
    ExtraTypes extraTypes_after_sales_expressage_detail = new ExtraTypes();
    extraTypes_after_sales_expressage_detail.setTransfer(null);
    Routers.map("after_sales_expressage_detail", AftersalesExpressageDetailActivity.class, null, extraTypes_after_sales_expressage_detail);
    ExtraTypes extraTypes_after_sales_expressage = new ExtraTypes();
    extraTypes_after_sales_expressage.setTransfer(null);
    Routers.map("after_sales_expressage", AftersalesExpressageActivity.class, null, extraTypes_after_sales_expressage);
    ExtraTypes extraTypes_after_sales_detail = new ExtraTypes();
    extraTypes_after_sales_detail.setTransfer(null);
    Routers.map("after_sales_detail", AftersalesDetailActivity.class, null, extraTypes_after_sales_detail);
    // customService is camel case, not underscore-separated like the after_sales keys around it.
    // It maps to AftersalesApplyActivity, so the apply screen is reached through this key and not
    // through an after_sales_ name.
    ExtraTypes extraTypes_customService = new ExtraTypes();
    extraTypes_customService.setTransfer(null);
    Routers.map("customService", AftersalesApplyActivity.class, null, extraTypes_customService);
    ExtraTypes extraTypes_after_sales = new ExtraTypes();
    extraTypes_after_sales.setTransfer(null);
    Routers.map("after_sales", AftersalesActivity.class, null, extraTypes_after_sales);
    ExtraTypes extraTypes_after_sales_progress = new ExtraTypes();
    extraTypes_after_sales_progress.setTransfer(null);
    Routers.map("after_sales_progress", AftersalesProgressActivity.class, null, extraTypes_after_sales_progress);
    ExtraTypes extraTypes_after_sales_expressage_company = new ExtraTypes();
    extraTypes_after_sales_expressage_company.setTransfer(null);
    Routers.map("after_sales_expressage_company", AftersalesCompanyActivity.class, null, extraTypes_after_sales_expressage_company);
    ExtraTypes extraTypes_photo_view = new ExtraTypes();
    extraTypes_photo_view.setTransfer(null);
    Routers.map("photo_view", PhotoViewActivity.class, null, extraTypes_photo_view);
    ExtraTypes extraTypes_agent_auth = new ExtraTypes();
    extraTypes_agent_auth.setTransfer(null);
    // editable is the one boolean extra for agent_auth; the comma split of a name with no comma
    // gives the one-element array {"editable"}.
    extraTypes_agent_auth.setBooleanExtra("editable".split(","));
    Routers.map("agent_auth", AgentAuthActivity.class, null, extraTypes_agent_auth);
    ExtraTypes extraTypes_agent_upload = new ExtraTypes();
    extraTypes_agent_upload.setTransfer(null);
    Routers.map("agent_upload", AgentUploadActivity.class, null, extraTypes_agent_upload);
    ExtraTypes extraTypes_globalgo_authentication = new ExtraTypes();
    extraTypes_globalgo_authentication.setTransfer(null);
    Routers.map("globalgo_authentication", GlobalgoAuthorActivity.class, null, extraTypes_globalgo_authentication);
    // setting_pay_pwd and pay_pwd_set, further down, are separate keys for two different
    // activities, PayPwdSettingActivity and PayPwdSetActivity. Only pay_pwd_set declares typed
    // extras.
    ExtraTypes extraTypes_setting_pay_pwd = new ExtraTypes();
    extraTypes_setting_pay_pwd.setTransfer(null);
    Routers.map("setting_pay_pwd", PayPwdSettingActivity.class, null, extraTypes_setting_pay_pwd);
    ExtraTypes extraTypes_private_function = new ExtraTypes();
    extraTypes_private_function.setTransfer(null);
    Routers.map("private_function", PrivateFunctionActivity.class, null, extraTypes_private_function);
    ExtraTypes extraTypes_account_safe_authentication = new ExtraTypes();
    extraTypes_account_safe_authentication.setTransfer(null);
    Routers.map("account_safe_authentication", AccountSafeVerifyActivity.class, null, extraTypes_account_safe_authentication);
    ExtraTypes extraTypes_pay_pwd_set = new ExtraTypes();
    extraTypes_pay_pwd_set.setTransfer(null);
    // The split gives {"pwd_page_type", "pwd_type"}, and both are declared integer extras. A third
    // name would be appended after another comma with no surrounding spaces, because split keeps
    // spaces inside the names it returns.
    extraTypes_pay_pwd_set.setIntExtra("pwd_page_type,pwd_type".split(","));
    Routers.map("pay_pwd_set", PayPwdSetActivity.class, null, extraTypes_pay_pwd_set);
    ExtraTypes extraTypes_account_manager = new ExtraTypes();
    extraTypes_account_manager.setTransfer(null);
    Routers.map("account_manager", AccountManagerActivity.class, null, extraTypes_account_manager);
    ExtraTypes extraTypes_account_authentication = new ExtraTypes();
    extraTypes_account_authentication.setTransfer(null);
    Routers.map("account_authentication", AccountAuthorActivity.class, null, extraTypes_account_authentication);
    ExtraTypes extraTypes_identity_authentication = new ExtraTypes();
    extraTypes_identity_authentication.setTransfer(null);
    Routers.map("identity_authentication", IdentityAuthenticationActivity.class, null, extraTypes_identity_authentication);
    ExtraTypes extraTypes_withdraw_agent = new ExtraTypes();
    extraTypes_withdraw_agent.setTransfer(null);
    Routers.map("withdraw_agent", WithdrawAgentActivity.class, null, extraTypes_withdraw_agent);
    ExtraTypes extraTypes_withdraw_success = new ExtraTypes();
    extraTypes_withdraw_success.setTransfer(null);
    Routers.map("withdraw_success", WithdrawSuccesActivity.class, null, extraTypes_withdraw_success);
    ExtraTypes extraTypes_invoice_list = new ExtraTypes();
    extraTypes_invoice_list.setTransfer(null);
    // invoice_list is the only route in this file with two typed groups: max_count as an integer
    // and, on the next line, amount as a double. Each setter gets its own one-element array.
    extraTypes_invoice_list.setIntExtra("max_count".split(","));
    extraTypes_invoice_list.setDoubleExtra("amount".split(","));
    Routers.map("invoice_list", InvoiceListActivity.class, null, extraTypes_invoice_list);
    ExtraTypes extraTypes_add_invoice = new ExtraTypes();
    extraTypes_add_invoice.setTransfer(null);
    Routers.map("add_invoice", AddInvoiceActivity.class, null, extraTypes_add_invoice);
    ExtraTypes extraTypes_withdrawStatus = new ExtraTypes();
    extraTypes_withdrawStatus.setTransfer(null);
    // withdrawStatus is camel case, unlike withdraw_agent and withdraw_success above, and withdraw
    // below is a single word. Each is registered as its own key.
    Routers.map("withdrawStatus", WithdrawStatusActivity.class, null, extraTypes_withdrawStatus);
    ExtraTypes extraTypes_withdraw = new ExtraTypes();
    extraTypes_withdraw.setTransfer(null);
    Routers.map("withdraw", WithdrawActivity.class, null, extraTypes_withdraw);
    ExtraTypes extraTypes_my_recommend_create = new ExtraTypes();
    extraTypes_my_recommend_create.setTransfer(null);
    Routers.map("my_recommend_create", MyRecommendCreatActivity.class, null, extraTypes_my_recommend_create);
    ExtraTypes extraTypes_creater_user_info = new ExtraTypes();
    extraTypes_creater_user_info.setTransfer(null);
    Routers.map("creater_user_info", CreaterUserInfoActivity.class, null, extraTypes_creater_user_info);
    ExtraTypes extraTypes_my_team_member_list = new ExtraTypes();
    extraTypes_my_team_member_list.setTransfer(null);
    // This key, my-team/member-list, contains a slash and hyphens, unlike the underscore keys
    // elsewhere, and is passed to Routers.map as written. The variable name uses underscores in
    // their place because Java identifiers cannot contain those characters.
    Routers.map("my-team/member-list", MyTeamActivity.class, null, extraTypes_my_team_member_list);
    ExtraTypes extraTypes_set_remark = new ExtraTypes();
    extraTypes_set_remark.setTransfer(null);
    Routers.map("set_remark", SetRemarkActivity.class, null, extraTypes_set_remark);
    ExtraTypes extraTypes_my_teather = new ExtraTypes();
    extraTypes_my_teather.setTransfer(null);
    // The final block, like most here, declares no typed extras, so this mapping gives no integer,
    // long, boolean or double type to parameters bound for MyTeatherActivity.
    Routers.map("my_teather", MyTeatherActivity.class, null, extraTypes_my_teather);
  }
}
