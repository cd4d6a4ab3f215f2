/*
 * Robolectric test that launches the main screen and follows the im_chat route to ChatActivity. It
 * checks that the chat list starts non-empty, then types a message and taps send. After pending
 * work settles, it expects exactly one more item in the list.
 */
package com.jalvolor.im;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void chatShowsItsMessagesAndSendsOne() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "im_chat");
        Activity chat = AppHost.follow(main);
        assertTrue(chat instanceof ChatActivity);
        RecyclerView list = chat.findViewById(R.id.recyclerview_im);
        int before = list.getAdapter().getItemCount();
        assertTrue(before > 0);

        ((EditText) chat.findViewById(R.id.chat_text)).setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        // The count is read again only after AppHost.settle, so whatever the send triggers has had
        // its turn before before+1 is compared.
        AppHost.settle();
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }
}
