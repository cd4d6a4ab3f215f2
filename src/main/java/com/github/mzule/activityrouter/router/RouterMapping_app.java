/*
 * Registers eleven route names, each mapped to an activity class through Routers.map with a null
 * third argument and a freshly built ExtraTypes. Every ExtraTypes here has setTransfer(null)
 * called before it is registered. Only the main and message_center_channel routes also declare
 * integer extras; the other routes declare no typed names, and no ExtraTypes object is shared
 * between two routes.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.optimize.MainActivity;
import com.jalvolor.optimize.WelcomeActivity;
import com.jalvolor.optimize.global.GlobalListActivity;
import com.jalvolor.optimize.global.GlobalMainActivity;
import com.jalvolor.optimize.home.channel.ChannelActivity;
import com.jalvolor.optimize.message.MessageCenterActivity;
import com.jalvolor.optimize.message.MessageCenterChannelActivity;
import com.jalvolor.optimize.mine.JalvolorAboutUsActivity;
import com.jalvolor.optimize.mine.JalvolorSetActivity;
import com.jalvolor.optimize.notice.NoticeActivity;
import com.jalvolor.optimize.store.BecomeMakerActivity;

public final class RouterMapping_app {
  public static final void map() {
    ExtraTypes extraTypes_channel = new ExtraTypes();
    extraTypes_channel.setTransfer(null);
    Routers.map("channel", ChannelActivity.class, null, extraTypes_channel);
    ExtraTypes extraTypes_welcome = new ExtraTypes();
    extraTypes_welcome.setTransfer(null);
    Routers.map("welcome", WelcomeActivity.class, null, extraTypes_welcome);
    ExtraTypes extraTypes_main = new ExtraTypes();
    extraTypes_main.setTransfer(null);
    // The comma split turns the single name main_index into a one-element array, so only that
    // extra is declared as an integer for the main route.
    extraTypes_main.setIntExtra("main_index".split(","));
    Routers.map("main", MainActivity.class, null, extraTypes_main);
    ExtraTypes extraTypes_message_center_channel = new ExtraTypes();
    extraTypes_message_center_channel.setTransfer(null);
    // Splitting on commas yields the two names messageChannelId and hasUnreadMsg. A name added
    // here must be joined with a bare comma, because split keeps any spaces as part of the name.
    extraTypes_message_center_channel.setIntExtra("messageChannelId,hasUnreadMsg".split(","));
    Routers.map("message_center_channel", MessageCenterChannelActivity.class, null, extraTypes_message_center_channel);
    ExtraTypes extraTypes_message_center = new ExtraTypes();
    extraTypes_message_center.setTransfer(null);
    Routers.map("message_center", MessageCenterActivity.class, null, extraTypes_message_center);
    ExtraTypes extraTypes_notice = new ExtraTypes();
    extraTypes_notice.setTransfer(null);
    Routers.map("notice", NoticeActivity.class, null, extraTypes_notice);
    ExtraTypes extraTypes_about_us = new ExtraTypes();
    extraTypes_about_us.setTransfer(null);
    Routers.map("about_us", JalvolorAboutUsActivity.class, null, extraTypes_about_us);
    ExtraTypes extraTypes_setting = new ExtraTypes();
    extraTypes_setting.setTransfer(null);
    Routers.map("setting", JalvolorSetActivity.class, null, extraTypes_setting);
    ExtraTypes extraTypes_global_main = new ExtraTypes();
    extraTypes_global_main.setTransfer(null);
    Routers.map("global_main", GlobalMainActivity.class, null, extraTypes_global_main);
    ExtraTypes extraTypes_global_list = new ExtraTypes();
    extraTypes_global_list.setTransfer(null);
    Routers.map("global_list", GlobalListActivity.class, null, extraTypes_global_list);
    ExtraTypes extraTypes_toMaker = new ExtraTypes();
    extraTypes_toMaker.setTransfer(null);
    // This key is written in camel case, unlike the underscore-separated keys above, and it is
    // passed to Routers.map exactly as spelled.
    Routers.map("toMaker", BecomeMakerActivity.class, null, extraTypes_toMaker);
  }
}
