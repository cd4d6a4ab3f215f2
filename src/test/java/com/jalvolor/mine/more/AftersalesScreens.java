/*
 * Helpers that open screens by route, optionally after the profile tab has loaded the user. They
 * turn an activity a screen has just started into a running screen. They also lay out
 * RecyclerViews so rows can be read and tapped, pick popup rows by text, and feed an
 * album-and-crop photo back to a screen. Most helpers settle the AppHost before returning, so
 * callers see answered requests.
 */
package com.jalvolor.mine.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Steps the after-sales, coupon, withdraw and tutor tests share. */
public final class AftersalesScreens {
    private AftersalesScreens() {
    }

    /** Launches the app and opens the route as a link would; returns the screen it opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        // The cast is unchecked, so a route that opens a different screen than the caller expects
        // fails with ClassCastException at the caller's assignment.
        return (T) AppHost.follow(main);
    }

    /** Launches the app, taps the personal tab (the profile loads the user), then opens the route. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromProfile(String route) {
        Activity main = AppHost.launch();
        android.view.ViewGroup bar = main.findViewById(com.jalvolor.optimize.R.id.main_tab_bar);
        String title = main.getString(com.jalvolor.optimize.R.string.main_tab_personal);
        // This is the same tab search as MineScreens.openProfile: every child whose text equals
        // the personal title is clicked. The route is opened only after settle, so the user has
        // loaded first.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && title.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
            }
        }
        AppHost.settle();
        JalvolorRouter.openRoute(main, route);
        return (T) AppHost.follow(main);
    }

    /** The screen the app opened last (by route or for a result), started and settled; older ones are dropped. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // Settling first lets pending callbacks start their screens before the started-intent
        // queue is drained.
        AppHost.settle();
        Intent last = null;
        // Drains every started intent and keeps the first one that names a component, discarding
        // the rest, so later calls see an empty queue. If no intent names a component, last stays
        // null and the lookup below throws NullPointerException.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && last == null) last = i;
        }
        try {
            Class<? extends Activity> screen = Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class);
            // The kept intent is passed to a freshly built activity of the named class, so the new
            // screen receives its extras as a real start would give them.
            return (T) AppHost.follow(Robolectric.buildActivity(screen, last).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the list out so its rows exist, and returns row i. */
    static View row(RecyclerView list, int i) {
        // An exact width of 1080 and a height of up to 20000 let a long list bind most rows.
        // findViewByPosition returns null for any position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Scrolls a list to its end, as a swipe up does: the refresh layout loads more. A list that
     * cannot scroll at its size (not laid out at a screen's height) is made screen-high first.
     */
    public static void scrollToEnd(RecyclerView list) {
        // A list measured only to its content cannot scroll, so it is fixed at 800 high. The
        // 100000-pixel scroll then reaches the end from any position, and settle lets the
        // load-more request answer.
        if (!list.canScrollVertically(1)) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 800);
        }
        list.scrollBy(0, 100000);
        AppHost.settle();
    }

    static String text(Activity screen, int id) {
        // Looks the id up from the decor view, so views anywhere in the window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row of the latest popup list (ChoosePopupWindow) that shows the text. */
    static void choose(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(com.jalvolor.taipulibrary.R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The ternary binds last. A TextView row must equal the text exactly. Any other row
            // matches if its toString contains the text or a descendant TextView equals it.
            if (row instanceof TextView ? text.contentEquals(((TextView) row).getText()) : row.toString().contains(text)
                    || containsText(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Picks a photo from the album for the screen's open chooser: album, crop, then the upload. */
    static void attachPhoto(Activity screen) throws Exception {
        // Expects the photo chooser popup to be open already and the permissions granted. The pick
        // is answered with a content URI, and the crop with no data once small.jpg has been
        // written. settle then lets the upload finish.
        choose("我的相册");
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        File cropped = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        AppHost.settle();
    }
}
