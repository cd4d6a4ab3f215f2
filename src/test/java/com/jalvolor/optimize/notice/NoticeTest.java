/*
 * Robolectric test that opens the notice route from the launched main screen, checks the first
 * rows of the announcement list and taps the first row to see which detail page it starts; the
 * texts it expects are those the ShopServerRule server serves.
 */
package com.jalvolor.optimize.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Platform announcements: time, title, text and picture; a tap opens the detail page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void announcementsAreListedAndOpenTheirDetail() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "notice");
        Activity notice = AppHost.follow(main);
        assertTrue(notice instanceof NoticeActivity);
        RecyclerView list = notice.findViewById(R.id.notice_list);
        View first = list.getChildAt(0);
        assertEquals("双十二活动规则说明", ((TextView) first.findViewById(R.id.item_notice_tv_title)).getText().toString());
        assertEquals("2026-12-10", ((TextView) first.findViewById(R.id.item_notice_tv_time)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_notice_iv_pic).getVisibility());
        // Only the first announcement carries a picture; the second row's image view is GONE, so
        // it takes no space in the row.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_notice_iv_pic).getVisibility());

        first.performClick();
        // getNextStartedActivity takes the intent the tap queued on the application; the detail
        // opens as a web page whose address travels in the "url" extra, with the announcement id
        // 9002 in its query.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.shop.example/home/notice-detail?id=9002", web.getStringExtra("url"));
    }
}
