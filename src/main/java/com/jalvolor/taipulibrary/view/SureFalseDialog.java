/*
 * Dialog built on BaseDialog that, in every constructor, inflates the dialog_sure_false layout and
 * keeps references to its title, content, left and right text views and one extra view. The
 * getters hand these views out, and SureDialog fills them in before showing the dialog.
 */
package com.jalvolor.taipulibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 自定义Dialog
 */

public class SureFalseDialog extends BaseDialog{

    private TextView contentView;
    private TextView rightView;
    private TextView leftView;
    private TextView titleView;
    private View extraView;

    public TextView getContentView() {
        return contentView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }


    /**
     * Each constructor calls initView after super, because initView needs getContext, which the
     * super constructor provides.
     */
    public SureFalseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SureFalseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public SureFalseDialog(Context context) {
        super(context);
        initView();
    }

    public SureFalseDialog(Activity fromActivity) {
        super(fromActivity);
        initView();
    }

    public SureFalseDialog(Context context, float dim, int layoutResId) {
        super(context, dim, layoutResId);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_sure_false, null);
        leftView = view.findViewById(R.id.tv_left);
        rightView= view.findViewById(R.id.tv_right);
        contentView = view.findViewById(R.id.tv_content);
        // The content text can be selected, so the user can copy the message.
        contentView.setTextIsSelectable(true);
        titleView = view.findViewById(R.id.tv_title);
        extraView = view.findViewById(R.id.textView10);
        // The inflated view is installed as the dialog's content here, in every constructor.
        setContentView(view);
    }

    public View getExtraView() {
        return extraView;
    }
}
