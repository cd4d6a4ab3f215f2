/*
 * Robolectric steps shared by the mine tests. openProfile launches the app and selects the
 * personal tab. start builds one screen directly and lets its first requests finish. choose taps a
 * row of the newest popup list, matched by its text. Each step ends in AppHost.settle or a click,
 * so the caller's next assertion sees finished work.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps the mine tests share: the profile tab, a screen started as its route starts it, popups. */
final class MineScreens {
    private MineScreens() {
    }

    /** Launches the app and taps the bottom bar's personal tab; the profile loads the user. */
    static Activity openProfile() {
        Activity main = AppHost.launch();
        ViewGroup bar = main.findViewById(com.jalvolor.optimize.R.id.main_tab_bar);
        String title = main.getString(com.jalvolor.optimize.R.string.main_tab_personal);
        // Every bar child whose text equals the personal tab title is clicked, because the loop
        // has no break. A bar with no such child leaves the first tab selected and does not fail.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && title.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
            }
        }
        AppHost.settle();
        return main;
    }

    /** Starts the screen with the extras its route hands on, and lets its first requests answer. */
    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        // A null extras is replaced by an empty Intent before the activity is built. setup() takes
        // the screen through creation up to resumed and visible before settle runs.
        T activity = Robolectric.buildActivity(screen, extras == null ? new Intent() : extras).setup().get();
        AppHost.settle();
        return activity;
    }

    /** Taps the row of the latest popup list (ChoosePopupWindow) that shows the text. */
    static void choose(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(com.jalvolor.taipulibrary.R.id.recyclerView);
        // No window lays this list out, so it is measured 1000 wide and at most 2000 high. Only
        // rows that fit become children, and only those can be matched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (containsText(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    /**
     * This is a depth-first search. A TextView matches only on exactly equal text, and a ViewGroup
     * matches if any descendant does. Any other view never matches.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
