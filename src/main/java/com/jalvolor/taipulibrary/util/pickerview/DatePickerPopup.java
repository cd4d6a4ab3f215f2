/*
 * Full-screen popup with year, month and day wheels that reports the chosen date through a
 * listener. The Builder holds all appearance settings and the year range. show inflates the
 * layout, fills the wheels starting at today, and keeps the three wheels in fields that fillDays,
 * year and confirm read, so those work only after show. Changing the year or month rebuilds the
 * day list so it always matches the month length.
 */
package com.jalvolor.taipulibrary.util.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的年月日选择器，初始为今天
 * <p>
 * After confirm the listener runs first; the popup then closes unless the listener stored
 * SP "isClosePop" = false (a rejected date).
 */
public class DatePickerPopup {

    public interface OnDatePickedListener {
        /**
         * @param mm     月份 1-12
         * @param format yyyy-MM-dd
         */
        void onDatePicked(int yy, int mm, int dd, String format);
    }

    /**
     * Shared with the Builder that created it, so setters called after build still affect later
     * shows.
     */
    private final Builder builder;
    private PopupWindow popupWindow;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Reachable only through Builder.build.
     */
    private DatePickerPopup(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_date_picker, null);
        // Covers the whole screen, so taps outside the panel reach the root view's click listener
        // below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_bottom);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area around the panel closes the popup.
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.date_picker_panel).setBackgroundColor(builder.backgroundColor);
        TextView cancel = (TextView) view.findViewById(R.id.date_picker_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.date_picker_confirm);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(builder.buttonTextSize);
        confirm.setText(builder.confirmText);
        confirm.setTextColor(builder.confirmColor);
        confirm.setTextSize(builder.buttonTextSize);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        yearWheel = (WheelView) view.findViewById(R.id.date_picker_year);
        monthWheel = (WheelView) view.findViewById(R.id.date_picker_month);
        dayWheel = (WheelView) view.findViewById(R.id.date_picker_day);
        yearWheel.setTextSize(builder.itemTextSize);
        monthWheel.setTextSize(builder.itemTextSize);
        dayWheel.setTextSize(builder.itemTextSize);

        Calendar today = Calendar.getInstance();
        List<String> years = new ArrayList<>();
        // Years run from minYear to maxYear minus one; with the defaults that is 1900 through the
        // current year.
        for (int y = builder.minYear; y < builder.maxYear; y++) {
            years.add(y + "年");
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        // The wheel index is the year minus minYear, so minYear itself is index 0.
        yearWheel.setItems(years, today.get(Calendar.YEAR) - builder.minYear);
        // Calendar.MONTH is zero-based, matching index 0 for 1月.
        monthWheel.setItems(months, today.get(Calendar.MONTH));
        // Must come after the year and month setup because fillDays reads those wheels; today's
        // day becomes a zero-based index.
        fillDays(today.get(Calendar.DAY_OF_MONTH) - 1);
        WheelView.OnItemSelectedListener refreshDays = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                // Keeps the current day index, which fillDays clamps to the new month, e.g. day 31
                // becomes 28 when switching to a 28-day February.
                fillDays(dayWheel.getSelectedPosition());
            }
        };
        yearWheel.setOnItemSelectedListener(refreshDays);
        monthWheel.setOnItemSelectedListener(refreshDays);

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 按所选年月重建日列表，保留所选日（超出当月天数时取最后一天）
     */
    private void fillDays(int selectedDay) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only year, month and day 1 are set; day 1 keeps
        // the date from rolling into the next month.
        calendar.clear();
        calendar.set(year(), monthWheel.getSelectedPosition(), 1);
        // Days in that month, e.g. 29 for February of a leap year, 31 for 1月.
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= count; d++) {
            days.add(d + "日");
        }
        // count - 1 is the last valid index.
        dayWheel.setItems(days, Math.min(selectedDay, count - 1));
    }

    private int year() {
        // Reverses the offset used when filling the year wheel.
        return builder.minYear + yearWheel.getSelectedPosition();
    }

    private void confirm() {
        int yy = year();
        // Wheel positions are zero-based, so one is added to get 1-12 and 1-31.
        int mm = monthWheel.getSelectedPosition() + 1;
        int dd = dayWheel.getSelectedPosition() + 1;
        // Month and day are zero-padded, e.g. 3 and 5 become "03" and "05"; Locale.CHINA keeps
        // ASCII digits.
        builder.listener.onDatePicked(yy, mm, dd, String.format(Locale.CHINA, "%d-%02d-%02d", yy, mm, dd));
        // Read after the listener runs so any flag it writes is seen; defaults to true when never
        // stored.
        Boolean close = SpUtils.getSharedPreference("isClosePop", true);
        if (close) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collects appearance settings, year range and the listener; defaults apply to anything not
     * set.
     */
    public static class Builder {
        private final OnDatePickedListener listener;
        private int backgroundColor = Color.WHITE;
        private String confirmText = "确定";
        private String cancelText = "取消";
        private int confirmColor = Color.parseColor("#333333");
        private int cancelColor = Color.parseColor("#999999");
        /**
         * Passed to TextView.setTextSize, which treats the number as sp.
         */
        private int buttonTextSize = 16;
        private int itemTextSize = 18;
        /**
         * Lower bound, inclusive.
         */
        private int minYear = 1900;
        /** 不含 */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        /**
         * @param type 选择器类型，0 为年月日（唯一的一种）
         */
        public Builder(int type, Context context, OnDatePickedListener listener) {
            this.listener = listener;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * 按钮文字大小 sp
         */
        public Builder setButtonTextSize(int sp) {
            this.buttonTextSize = sp;
            return this;
        }

        /**
         * 滚轮文字大小 sp
         */
        public Builder setItemTextSize(int sp) {
            this.itemTextSize = sp;
            return this;
        }

        public Builder setMinYear(int year) {
            this.minYear = year;
            return this;
        }

        /**
         * 最大年份（不含）
         */
        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }

        public DatePickerPopup build() {
            return new DatePickerPopup(this);
        }
    }
}
