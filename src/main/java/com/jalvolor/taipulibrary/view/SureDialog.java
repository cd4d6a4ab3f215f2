/*
 * Message dialog with one or two buttons, configured through SureDialogBuilder. The builder holds
 * texts, colour resource ids, listeners and cancel flags; build() passes it to a constructor that
 * only copies the values. Each show call creates a new SureFalseDialog, fills its title, content
 * and buttons, and displays it. Each button cancels the dialog before calling its listener.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 通用的选择Dialog，支持单个按钮、两个按钮选择
 */

public class SureDialog {
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    private boolean singleButton;
    private String title;
    private boolean showTitle;
    private int titleColor;
    private String leftText;
    private int leftColor;
    private String rightText;
    private int rightColor;
    private String content;
    private int contentColor;

    private Context context;
    /**
     * Replaced on every show; a dialog opened by an earlier call is not closed by this class.
     */
    private SureFalseDialog dialog;
    private boolean cancelOnTouchOutside = true;
    private boolean cancelable = true;


    public SureDialog(SureDialogBuilder builder) {
        this.singleButton = builder.singleButton;
        this.title = builder.title;
        this.showTitle = builder.showTitle;
        this.titleColor = builder.titleColor;
        this.leftText = builder.leftText;
        this.leftColor = builder.leftColor;
        this.rightText = builder.rightText;
        this.rightColor = builder.rightColor;
        this.content = builder.content;
        this.contentColor = builder.contentColor;
        this.leftClickListener = builder.leftClickListener;
        this.rightClickListener = builder.rightClickListener;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.cancelable = builder.cancelable;
        this.context = builder.context;
    }

    public void show() {
        // Because a fresh dialog is built here, calling show twice puts two dialogs on screen.
        dialog = new SureFalseDialog(context);
        TextView titleView = dialog.getTitleView();
        TextView leftView = dialog.getLeftView();
        TextView rightView = dialog.getRightView();
        TextView contentView = dialog.getContentView();
        View middleView = dialog.getExtraView();
        // Both conditions are needed: showTitle defaults to false, so setTitle alone leaves the
        // title hidden, and an empty title stays hidden even with showTitle set.
        if (showTitle && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Every colour field is a resource id, resolved through the context's resources.
            titleView.setTextColor(context.getResources().getColor(titleColor));
        } else {
            titleView.setVisibility(View.GONE);
        }

        // In single-button mode the left button is the one that stays, and the extra view is
        // hidden together with the right button.
        if (singleButton) {
            rightView.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            middleView.setVisibility(View.VISIBLE);
        }

        // The left text defaults to an empty string, so the button shows no label unless
        // setLeftText is called.
        leftView.setText(leftText);
        leftView.setTextColor(context.getResources().getColor(leftColor));
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already closing.
                dialog.cancel();
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });

        // The right button is filled even when it is hidden in single-button mode.
        rightView.setText(rightText);
        rightView.setTextColor(context.getResources().getColor(rightColor));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        contentView.setText(content);
        contentView.setTextColor(context.getResources().getColor(contentColor));

        // Order matters: the framework's setCanceledOnTouchOutside(true) also turns cancelable on,
        // and calling setCancelable afterwards lets cancelable false take effect, which also stops
        // outside taps from closing the dialog.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Defaults: two buttons with empty labels in colour c_007aff, no title, content in c_333333,
     * and cancellable both by back press and by touching outside.
     */
    public static class SureDialogBuilder {
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;

        private boolean singleButton = false;
        private String title;
        private boolean showTitle = false;
        private int titleColor = R.color.c_333333;
        private String leftText = "";
        private int leftColor = R.color.c_007aff;
        private String rightText = "";
        private int rightColor = R.color.c_007aff;
        private String content;
        private int contentColor = R.color.c_333333;
        private boolean cancelOnTouchOutside = true;
        private boolean cancelable = true;
        private Context context;



        public SureDialogBuilder(Context context) {
            this.context = context;
        }

        public SureDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SureDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SureDialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public SureDialogBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public SureDialogBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;

        }

        public SureDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public SureDialogBuilder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public SureDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public SureDialogBuilder setRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        public SureDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public SureDialogBuilder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public SureDialogBuilder setLeftClickListener(View.OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        public SureDialogBuilder setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        public SureDialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public SureDialog build() {
            return new SureDialog(this);
        }
    }
}
