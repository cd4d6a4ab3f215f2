/*
 * PopupWindow for long-press menus whose content layout is chosen by a mode constant. The
 * constructor stores the mode, inflates the matching layout, applies the given size and makes the
 * window focusable and closable by touching outside it.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvolor.taipulibrary.R;

/**
 * 长按弹出的popupWindow
 */

public class LongClickPopupWindow extends PopupWindow{

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;

    private LayoutInflater inflater;
    private Context context;
    private int type;
    private View contentView;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public LongClickPopupWindow(Context context, int type, int width, int height) {
        super(context);
        this.context = context;
        this.type = type;
        // initView has to run before setContentView, because it is what creates contentView.
        initView();
        this.setWidth(width);
        this.setHeight(height);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        // Only MODE_FIVE inflates a layout; every other mode leaves contentView null, and then
        // findViewById below has no view to search.
        if(type == MODE_FIVE) {
            contentView = inflater.inflate(R.layout.list_item_longclicked_img, null);
        }
    }

    /**
     * Searches the inflated content view, so callers can reach the child views of the menu.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
}
