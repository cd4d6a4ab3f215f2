/*
 * Drives the cross-border home screen under Robolectric against the rule's server, reaching it the
 * way the app does: launch the host, open the "global_main" route, then follow the started intent.
 * One test taps a category tab and checks that the Tangram list gives way to a paged goods grid,
 * that the grid grows on pull-up, and that going back to the first tab restores the list. The
 * other test rebuilds the activity from one intent after destroying a first instance, then waits
 * for the banner indicator's image. Static helpers walk view trees and fake touch gestures, and
 * tab, tabTexts, texts and pullUp are package-visible rather than private.
 */
package com.jalvolor.optimize.global;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.bean.GlobalGoodsBean;
import com.jalvolor.optimize.global.adapter.GlobalGoodsAdapter;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cross-border home: its Tangram page, and the category tabs with their paged goods. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMainTest {
    /**
     * JUnit requires a rule field to be public and annotated, and it builds a fresh test instance,
     * so a fresh rule, for every test method.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Goes through the router rather than starting the class directly, so the route name must
     * still resolve to GlobalMainActivity; the instanceof check fails early if it does not.
     */
    private Activity openGlobalMain() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "global_main");
        Activity global = AppHost.follow(main);
        assertTrue(global instanceof GlobalMainActivity);
        return global;
    }

    /**
     * Tab 1 shows four SKUs and one pull-up appends two more (4 + 2 = 6), with the first four kept
     * in order, so the second page is added rather than swapped in.
     */
    @Test
    public void categoryTabShowsItsCrossBorderGoodsPageByPage() {
        Activity global = openGlobalMain();
        TabLayout tabs = global.findViewById(R.id.tl_navigation);
        assertEquals(Arrays.asList("精选", "食品保健", "美妆个护"), tabTexts(tabs));
        // The first tab's feed is read as text from the whole recycler tree, and contains is used
        // because that tree holds many other texts.
        assertTrue(texts(global.findViewById(R.id.global_recy_view)).contains("澳洲进口全脂奶粉 900g"));

        // Tabs are clicked through their views, as a user would, so the TabLayout's own selection
        // handling runs.
        tab(tabs, 1).performClick();
        AppHost.settle();
        assertEquals(View.GONE, global.findViewById(R.id.global_refresh).getVisibility());
        assertEquals(View.VISIBLE, global.findViewById(R.id.type_refresh).getVisibility());
        assertEquals(Arrays.asList("SKU100009", "SKU600001", "SKU600004", "SKU600005"), goods(global));

        // Four goods may not fill the grid, which is why pullUp falls back to a drag when the list
        // cannot scroll further.
        pullUp(global.findViewById(R.id.type_refresh));
        assertEquals(Arrays.asList("SKU100009", "SKU600001", "SKU600004", "SKU600005", "SKU600006", "SKU600009"),
                goods(global));

        // Checked without a settle, so switching back to the first tab must change visibility at
        // once on the click.
        tab(tabs, 0).performClick();
        assertEquals(View.VISIBLE, global.findViewById(R.id.global_refresh).getVisibility());
        assertEquals(View.GONE, global.findViewById(R.id.type_refresh).getVisibility());
    }

    /**
     * Both activities are built from the one captured intent so the second launch gets the same
     * extras, and the first runs pause, stop and destroy before the second setup.
     */
    @Test
    public void pageOpensAgainAfterAnEarlierOneClosed() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "global_main");
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<GlobalMainActivity> first = Robolectric.buildActivity(GlobalMainActivity.class, opened).setup();
        AppHost.settle();
        first.pause().stop().destroy();

        ActivityController<GlobalMainActivity> again = Robolectric.buildActivity(GlobalMainActivity.class, opened).setup();
        AppHost.settle();
        // the banner's page dots are pictures loaded through Tangram's image setter
        ViewGroup dots = (ViewGroup) find(again.get().findViewById(R.id.global_recy_view), "BannerIndicator");
        ImageView dot = (ImageView) dots.getChildAt(0);
        // The image arrives later, so this settles up to ten more times and stops as soon as the
        // first dot has a drawable; the bound keeps a load that never finishes from looping
        // forever.
        for (int i = 0; i < 10 && dot.getDrawable() == null; i++) {
            AppHost.settle();
        }
        assertTrue(dot.getDrawable() != null);
    }

    /**
     * Reads the adapter's data, not visible rows, so goods off screen count too; every item is
     * cast to GlobalGoodsBean.PageBean.ListBean and any other type throws ClassCastException.
     */
    private static List<String> goods(Activity global) {
        RecyclerView grid = global.findViewById(R.id.type_recy_view);
        List<String> skus = new ArrayList<>();
        for (Object item : ((GlobalGoodsAdapter) grid.getAdapter()).getData()) {
            skus.add(((GlobalGoodsBean.PageBean.ListBean) item).getSkuCode());
        }
        return skus;
    }

    /** The view of the tab at the index, as the user taps it. */
    static View tab(TabLayout tabs, int index) {
        // Relies on the TabLayout's first child being the strip that holds one view per tab, in
        // tab order.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /**
     * Depth-first search by simple class name, which needs no reference to the class; it returns
     * the first match in child order, or null when there is none.
     */
    private static View find(View view, String className) {
        if (view.getClass().getSimpleName().equals(className)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), className);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the tabs' own text rather than their views; String.valueOf turns a null text into
     * "null" instead of throwing.
     */
    static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    /** The texts shown in a view tree, trimmed. */
    static List<String> texts(View view) {
        // Only TextView leaves add text; a ViewGroup's texts come in depth-first child order, and
        // views of any other kind add nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Loads more as a finger does: scrolls the list to its end, or when it cannot scroll, drags it up
     * past its end; then lets the answer come.
     */
    static void pullUp(View refreshLayout) {
        // Assumes the refresh layout's first child is the list; canScrollVertically(1) asks
        // whether it can still move down.
        View list = ((ViewGroup) refreshLayout).getChildAt(0);
        if (list.canScrollVertically(1)) {
            // This branch returns at once, without the settle that ends the drag path.
            AftersalesScreens.scrollToEnd((RecyclerView) list);
            return;
        }
        // All events share one time and the layout's middle x; the finger goes down at y 600,
        // makes 25 moves from 580 to 100 in 20-pixel steps and lifts at 100, a 500-pixel pull sent
        // to the refresh layout.
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 600, 0));
        for (int y = 580; y >= 100; y -= 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
        AppHost.settle();
    }
}
