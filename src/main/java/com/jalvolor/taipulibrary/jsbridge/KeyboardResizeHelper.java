/*
 * Keeps the first child of the activity's content frame as tall as the visible part of the window.
 * A global layout listener re-reads the visible frame after every layout pass and sets the child's
 * height when that value has changed. The listener holds the only reference to the helper, so one
 * call to assist wires it up for the life of that view tree.
 */
package com.jalvolor.taipulibrary.jsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据窗口可见区域调整内容高度
 */

public class KeyboardResizeHelper {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void assist(Activity activity) {
        // The instance is not stored anywhere; it stays alive only because the listener registered
        // in the constructor refers to it.
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {

        super();

        FrameLayout content = activity.findViewById(android.R.id.content);
        // The activity must already have set its content view, or there is no child at index 0 to
        // observe.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        // The same params object is changed in place on each resize; the cast holds because the
        // parent is a FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 判断键盘打开与否
     */
    private void resizeContent() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass always writes a height.
        if (visibleHeight != lastVisibleHeight) {
            int totalHeight = contentView.getRootView().getHeight();

            // The expression reduces to visibleHeight: with a root height of 2000 and a visible
            // bottom of 1200, it gives 2000 - 800 = 1200.
            contentLayoutParams.height = totalHeight - (totalHeight - visibleHeight);
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // This is the bottom edge of the visible frame, not its height, so any area above the
        // frame's top (such as a status bar) is counted in the result.
        return rect.bottom;
    }
}
