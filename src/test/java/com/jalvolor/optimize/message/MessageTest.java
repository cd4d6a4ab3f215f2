/*
 * Checks the message centre and its channel screens, opened by route after loginAs so they load as
 * that member. The centre list is searched by channel title, and its rows start a channel screen
 * with the channel id and unread flag as extras. A channel screen pages its messages and picks a
 * card layout per message type, and opening it hides the centre's count for that channel. Items
 * are reached by adapter position after scrolling, since only bound rows have views.
 */
package com.jalvolor.optimize.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.notice.NoticeActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: channels with unread counts, one channel's messages in their cards. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Returns whatever activity the route started without checking its class; callers check it
     * where it matters.
     */
    private Activity open(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        return AppHost.follow(main);
    }

    /** The channel row showing this name. */
    private static View row(RecyclerView list, String name) {
        // Looks only at laid-out children, so the channel must be on screen; rows without the
        // title view are skipped, and no match throws an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.message_center_common_item_title);
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no channel " + name);
    }

    /** The row of this adapter position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a
        // position that has no bound view.
        list.scrollToPosition(position);
        AppHost.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCentreListsChannelsAndOpensThem() {
        server.loginAs("10002", 2);
        Activity centre = open("message_center");
        assertTrue(centre instanceof MessageCenterActivity);
        RecyclerView list = centre.findViewById(R.id.message_center_recycler_view);
        View trade = row(list, "交易物流");
        assertEquals("您的订单已发货", text(trade, R.id.message_center_common_item_subtitle));
        assertEquals("3", text(trade, R.id.message_center_common_item_count));
        View member = row(list, "会员消息");
        assertEquals("提现申请已通过", text(member, R.id.message_center_common_item_subtitle));
        assertEquals("2", text(member, R.id.message_center_common_item_count));

        trade.performClick();
        Intent channel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageCenterChannelActivity.class.getName(), channel.getComponent().getClassName());
        // The trade channel is passed as id 1, and since it has unread messages hasUnreadMsg is 1.
        assertEquals(1, channel.getIntExtra("messageChannelId", -1));
        assertEquals(1, channel.getIntExtra("hasUnreadMsg", -1));
        row(list, "平台公告").performClick();
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChannelPagesItsMessagesAndReadingThemClearsTheCount() {
        server.loginAs("10002", 2);
        Activity channel = open("message_center_channel?messageChannelId=1&hasUnreadMsg=1&messageChannelName=交易物流");
        RecyclerView list = channel.findViewById(R.id.message_center_channel_recycler_view);
        // The first page holds 10 messages; scrolling to the end below adds one more, 11 in all.
        assertEquals(10, list.getAdapter().getItemCount());
        // each trade message names its order
        assertEquals("订单编号：SO202612010001", text(item(list, 0), R.id.message_trade_single_order_code));
        assertEquals("订单编号：SO2101", text(item(list, 1), R.id.message_trade_more_order_code));
        AftersalesScreens.scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());

        // Opening the centre again reloads it, and the trade channel's count is now hidden after
        // its messages were read.
        Activity centre = open("message_center");
        View trade = row((RecyclerView) centre.findViewById(R.id.message_center_recycler_view), "交易物流");
        assertEquals(View.GONE, trade.findViewById(R.id.message_center_common_item_count).getVisibility());
    }

    @Test
    public void eachMessageTypeGetsItsOwnCard() {
        server.loginAs("10002", 2);
        Activity channel = open("message_center_channel?messageChannelId=3&hasUnreadMsg=1&messageChannelName=会员消息");
        RecyclerView list = channel.findViewById(R.id.message_center_channel_recycler_view);
        // newest first: withdrawal passed, income, withdrawal failed
        View pass = item(list, 0);
        assertEquals("预计1-3个工作日到账", text(pass, R.id.message_member_withdraw_pass_footer));
        assertEquals("¥100.00", text(pass, R.id.message_member_withdraw_pass_amount));
        assertEquals("会员权益到账", text(item(list, 1), R.id.message_activity_common_title));
        View fail = item(list, 2);
        assertEquals("¥50.00", text(fail, R.id.message_member_withdraw_pass_amount));
        assertEquals(View.GONE, fail.findViewById(R.id.message_member_withdraw_pass_footer).getVisibility());

        // Clicking the passed-withdrawal card opens a web page given in the url extra.
        item(list, 0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("https://m.shop.example/withdraw", web.getStringExtra("url"));
    }

    @Test
    public void aChannelWithoutMessagesShowsTheEmptyView() {
        // Member 10001 gets no messages in channel 1, so the empty view shows instead of a list.
        server.loginAs("10001", 1);
        Activity channel = open("message_center_channel?messageChannelId=1&hasUnreadMsg=0&messageChannelName=交易物流");
        assertEquals(View.VISIBLE, channel.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void withNotificationsOffATopRowOpensTheirSettings() {
        server.loginAs("10002", 2);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning notifications off in the shadow NotificationManager before opening makes the
        // centre's first row offer the notification setting.
        shadowOf(notifications).setNotificationsEnabled(false);
        Activity centre = open("message_center");
        RecyclerView list = centre.findViewById(R.id.message_center_recycler_view);
        list.getChildAt(0).findViewById(R.id.message_center_notification_setting_navigation).performClick();
        // The started intent is matched by action alone, the system screen for an app's
        // notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
