/*
 * Checks the full-screen image pager opened through the router: it lands on the requested picture,
 * and one tap on its root view closes it.
 */
package com.jalvolor.shopdetails.group;

import android.app.Activity;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvolor.shopdetails.group.DetailsGoodsTest.click;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Big images (route big_images): a full-screen pager at the given picture; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class DetailsBigImageTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void showsTheGivenPictureAndATapCloses() {
        Activity main = AppHost.launch();
        String url = server.get().url();
        // The urls value is a bracketed, comma-separated list of image paths under the test
        // server's base URL, and currentPosition is a zero-based index into it.
        JalvolorRouter.openRoute(main, "big_images?currentPosition=1&urls=[" + url + "img/a.png, " + url + "img/b.png]");
        Activity images = AppHost.follow(main);
        assertTrue(images instanceof BigImageActivity);
        // The page label is one-based over the list size, so position 1 of two URLs reads 2/2.
        assertEquals("2/2", text(images, R.id.big_tv_page));
        click(images.findViewById(R.id.big_root_view));
        assertTrue(images.isFinishing());
    }
}
