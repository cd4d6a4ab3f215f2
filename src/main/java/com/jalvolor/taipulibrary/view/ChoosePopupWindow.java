/*
 * Bottom-docked list picker configured through ChoosePopupBuilder. The builder holds texts, colour
 * resource ids, flags and listeners with defaults, and build() passes it to the constructor, which
 * copies every value and calls show straight away. show inflates the layout, fills an optional
 * title, a RecyclerView of items through ChoosePopupAdapter and an optional cancel row, then shows
 * the window at the bottom and dims the activity with the builder's alpha. Item and cancel clicks
 * dismiss the window before calling the caller's listener. The dismiss listener restores the
 * activity alpha to 1 and then notifies the caller.
 */
package com.jalvolor.taipulibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.taipulibrary.R;

import java.util.Arrays;
import java.util.List;

/**
 * 从底部弹出的选择列表PopupWindow
 */

public class ChoosePopupWindow {
    /**
     * A new window is created on each show; showAtLocation and dismissAndShow reuse the most
     * recent one, so they depend on show having run, which the constructor does.
     */
    private PopupWindow popupWindow;

    private List<String> items;
    private String cancelText;
    private String title;
    private Activity activity;

    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private View.OnClickListener cancelClickListener;

    private PopupWindow.OnDismissListener dismissListener;

    private boolean showTitle;
    private boolean showCancel;
    private boolean focusable;

    /**
     * showAtLocation takes its window token from this view, so it has to be supplied through
     * setCustomView before build.
     */
    private View anchorView;

    /**
     * Applied to the activity window while the popup is open and reset to 1 when it is dismissed.
     */
    private float alpha;


    private int itemTextColor;
    private int titleTextColor;
    private int cancelTextColor;
    /**
     * Colour resource ids, one per item; they are used only when the list is exactly as long as
     * items, otherwise every row gets itemTextColor.
     */
    private List<Integer> itemColors;
    private int animStyle;
    private boolean titleBold;
    private boolean cancelBold;


    /**
     * Building is also showing: the constructor ends by calling show, so every option must be set
     * on the builder beforehand.
     */
    public ChoosePopupWindow(ChoosePopupBuilder builder) {
        animStyle = builder.animStyle;
        title = builder.title;
        anchorView = builder.customView;
        showTitle = builder.showTitle;
        showCancel = builder.showCancel;
        focusable = builder.focusable;
        cancelText = builder.cancelText;
        alpha = builder.alpha;
        items = builder.items;
        activity = builder.activity;
        itemTextColor = builder.itemColor;
        titleTextColor = builder.titleColor;
        cancelTextColor = builder.cancelColor;
        itemColors = builder.itemColors;
        itemClickListener = builder.itemClickListener;
        dismissListener = builder.dismissListener;
        cancelClickListener = builder.cancelClickListener;
        titleBold = builder.titleBold;
        cancelBold = builder.cancelBold;

        show(activity);
    }

    public void show(final Activity activity) {
        // Kept so that the dismiss listener checks and restores the same activity that this call
        // dimmed.
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_popwindow_layout, null);
        // The window itself supplies full width and content height.
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView title = (TextView) view.findViewById(R.id.popup_title);
        View line = view.findViewById(R.id.popup_title_line);
        // Text and colour are applied only when the title is shown; the bold setting below is
        // applied in both cases.
        if (showTitle) {
            title.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            title.setText(this.title);
            // titleTextColor is a colour resource id, resolved here through the activity's
            // resources.
            title.setTextColor(activity.getResources().getColor(titleTextColor));
        } else {
            title.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (titleBold) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.addItemDecoration(new PopupWindowDecoration(this.activity, LinearLayoutManager.VERTICAL, R.drawable.divider_item_bg, 0));
        ChoosePopupAdapter adapter;
        // Example: three items with three colours uses per-row colours; three items with two
        // colours falls back to the single itemTextColor.
        if (itemColors != null && itemColors.size() == items.size()) {
            adapter = new ChoosePopupAdapter(this.items, itemColors, showTitle);
        } else {
            adapter = new ChoosePopupAdapter(this.items, this.itemTextColor, showTitle);
        }

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes before the caller's listener runs, so the listener cannot rely
                // on the popup still showing.
                popupWindow.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, position);
                }
            }
        });

        View spaceView = view.findViewById(R.id.cancel_space);
        TextView cancel = (TextView)view.findViewById(R.id.cancel_tv);

        // The spacer above the cancel button is shown or hidden together with the button.
        if (showCancel) {
            spaceView.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelText);
            cancel.setTextColor(activity.getResources().getColor(cancelTextColor));
        } else {
            spaceView.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }

        if (cancelBold) {
            cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            cancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The listener is attached even when the cancel row is hidden; it has no effect then
        // because the view cannot be tapped.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The alpha is not restored when the activity is finishing, since its window is
                // being torn down.
                if (!ChoosePopupWindow.this.activity.isFinishing()) {
                    setActivityAlpha(ChoosePopupWindow.this.activity, (float)1.0);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Focus and outside touch are switched together, so tapping outside closes the popup only
        // in focusable mode.
        if (focusable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setAnimationStyle(animStyle);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // Dimming is applied after the window is shown; the builder default is 0.5.
        setActivityAlpha(activity, alpha);
    }

    /**
     * Shows the existing window again at the bottom with zero offsets; it does not call dismiss
     * itself.
     */
    public void dismissAndShow() {
        showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    public void showAtLocation(int gravity, int x, int y) {
        popupWindow.showAtLocation(anchorView, gravity, x, y);
    }

    /**
     * The float is compared exactly: only 1 clears FLAG_DIM_BEHIND, so a value such as 0.99 still
     * keeps the dim flag set.
     */
    private void setActivityAlpha(Activity activity, float alpha) {
        //修改透明度
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Binds each string to a row and picks its colour and its background by position so that the
     * outer rows of the block get rounded ends.
     */
    static class ChoosePopupAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

        private List<Integer> itemColors = null;
        private int itemColor;
        private boolean hasTitle = false;

        public ChoosePopupAdapter(List<String> data, int itemColor, boolean hasTitle) {
            super(R.layout.choose_popupwindow_item, data);
            this.itemColor = itemColor;
            this.hasTitle = hasTitle;
        }

        public ChoosePopupAdapter(List<String> data, List<Integer> itemColors, boolean hasTitle) {
            super(R.layout.choose_popupwindow_item, data);
            this.itemColors = itemColors;
            this.hasTitle = hasTitle;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item, item);
            if (itemColors != null && itemColors.size() == getItemCount()) {
                //使用个性化item颜色
                int color = itemColors.get(helper.getAdapterPosition());
                helper.setTextColor(R.id.item, mContext.getResources().getColor(color));
            } else {
                helper.setTextColor(R.id.item, mContext.getResources().getColor(itemColor));
            }

            // Example: with no title, a single item gets the fully rounded background; with three
            // items, row 0 gets the top background, row 2 the bottom one and row 1 plain white.
            // With a title, row 0 is never top-rounded, and a single row counts as the last row
            // and gets the bottom background.
            if (!hasTitle && helper.getAdapterPosition() == 0) {
                //设置选项的背景
                if (getData().size() == 1) {
                    helper.setBackgroundRes(R.id.item, R.drawable.popupwindow_item_bg);
                } else {
                    helper.setBackgroundRes(R.id.item, R.drawable.popupwindow_item_top_bg);
                }
            } else if (helper.getAdapterPosition() == getItemCount() - 1) {
                helper.setBackgroundRes(R.id.item, R.drawable.popupwindow_item_bottom_bg);
            } else {
                helper.setBackgroundRes(R.id.item, R.color.white);
            }
        }
    }


    /**
     * Defaults: no title, a cancel button labelled 取消, focusable, blue text everywhere, not bold,
     * the library's animation style and 0.5 background alpha.
     */
    public static class ChoosePopupBuilder {
        private boolean showTitle = false;
        private boolean showCancel = true;
        private boolean focusable = true;
        private String title = "选择";
        private String cancelText = "取消";
        private List<String> items;
        private BaseQuickAdapter.OnItemClickListener itemClickListener;
        private View.OnClickListener cancelClickListener;
        private View customView;
        private Activity activity;
        private int itemColor = R.color.normal_blue;
        private int titleColor = R.color.normal_blue;
        private int cancelColor = R.color.normal_blue;
        private List<Integer> itemColors = null;
        private boolean titleBold = false;
        private boolean cancelBold = false;
        private PopupWindow.OnDismissListener dismissListener;
        private int animStyle = R.style.mypopwindow_anim_style;
        /** 窗口下方背景设置透明度，透明度在[0.0-1.0]之间 */
        private float alpha = 0.5f;


        public ChoosePopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public ChoosePopupBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The string is resolved immediately through the activity given to the builder.
         */
        public ChoosePopupBuilder setTitleRes(int titleId) {
            this.title = activity.getString(titleId);
            return this;
        }

        public ChoosePopupBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ChoosePopupBuilder setCancelTextRes(int cancelTextId) {
            this.cancelText = activity.getString(cancelTextId);
            return this;
        }

        public ChoosePopupBuilder setAnimStyle(int style) {
            this.animStyle = style;
            return this;
        }

        public ChoosePopupBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public ChoosePopupBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the array, so later changes to the array
         * show up in the items.
         */
        public ChoosePopupBuilder setItems(String[] items) {
            this.items = Arrays.asList(items);
            return this;
        }

        public ChoosePopupBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public ChoosePopupBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public ChoosePopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public ChoosePopupBuilder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }


        public ChoosePopupBuilder setItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }



        public ChoosePopupBuilder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public ChoosePopupBuilder setDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Takes a colour resource id, not an ARGB value, because show resolves it with getColor.
         */
        public ChoosePopupBuilder setItemColor(int color) {
            this.itemColor = color;
            return this;
        }

        public ChoosePopupBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public ChoosePopupBuilder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public ChoosePopupBuilder setItemColors(List<Integer> itemColors) {
            this.itemColors = itemColors;
            return this;
        }

        public ChoosePopupBuilder setItemColors(Integer[] itemColors) {
            this.itemColors = Arrays.asList(itemColors);
            return this;
        }

        public ChoosePopupBuilder setCancelBold(boolean bold) {
            this.cancelBold = bold;
            return this;
        }

        public ChoosePopupBuilder setTitleBold(boolean bold) {
            this.titleBold = bold;
            return this;
        }

        /**
         * Creates the popup and shows it immediately; see the constructor.
         */
        public ChoosePopupWindow build() {
            return new ChoosePopupWindow(this);
        }
    }
}
