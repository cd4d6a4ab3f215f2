/*
 * Checks the tutor screen and the chain of team screens for seeded user 10002, each opened by
 * route through AftersalesScreens and driven with plain clicks. The tutor test reads the shown
 * WeChat id, copies it and long-presses the QR code; the team test walks from the member list to
 * the recommended creators, one creator and the remark form, each screen taken as the one its
 * predecessor started.
 */
package com.jalvolor.mine.more;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.jalvolor.mine.R;
import com.jalvolor.mine.create.myteam.CreaterUserInfoActivity;
import com.jalvolor.mine.create.myteam.MyRecommendCreatActivity;
import com.jalvolor.mine.create.myteam.MyTeamActivity;
import com.jalvolor.mine.create.myteam.SetRemarkActivity;
import com.jalvolor.mine.create.myteather.MyTeatherActivity;
import com.jalvolor.optimize.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutor (route my_teather) and the team pages. */
@RunWith(RobolectricTestRunner.class)
public class TutorTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void tutorIsShownAndHisWeChatCopied() {
        server.loginAs("10002", 2);
        MyTeatherActivity tutor = AftersalesScreens.open("my_teather");
        assertEquals("导师小李", AftersalesScreens.text(tutor, R.id.teather_tv_nick_name));
        assertEquals("微信号：tutor_li", AftersalesScreens.text(tutor, R.id.teather_tv_wchat));
        tutor.findViewById(R.id.tv_copy_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) tutor.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label shows a prefix before the id, but only the bare id is expected on the
        // clipboard.
        assertEquals("tutor_li", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        tutor.findViewById(R.id.iv_tutor_qrcode).performLongClick();
        // The save choice is looked up as the latest popup on the application shadow, so it must
        // be the last popup shown.
        PopupWindow save = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(save.isShowing());
        assertNotNull(save.getContentView().findViewById(R.id.tv_save_pic));
    }

    @Test
    public void teamPagesOpenOneAnother() {
        server.loginAs("10002", 2);
        MyTeamActivity team = AftersalesScreens.open("my-team/member-list");
        team.findViewById(R.id.team_my_recommend_creat).performClick();
        MyRecommendCreatActivity creators = AftersalesScreens.next(team);
        RecyclerView list = creators.findViewById(R.id.my_creater_list);
        // Ten rows is the first page of creators; the first row is clicked to open that creator.
        assertEquals(10, list.getAdapter().getItemCount());
        AftersalesScreens.row(list, 0).performClick();
        CreaterUserInfoActivity creator = AftersalesScreens.next(creators);
        creator.findViewById(R.id.creater_tv_remark).performClick();
        SetRemarkActivity remark = AftersalesScreens.next(creator);
        assertNotNull(remark.findViewById(R.id.remark_cell));
    }
}
