/*
 * Builds a full-screen, dimmed popup of up to four text rows, where popupType picks the texts,
 * sizes and colours and the caller's four listeners are attached to the title, confirm,
 * second-confirm and cancel rows. A tap on view_null dismisses it without calling any caller
 * listener. Type 3 is the only type that shows tv_confirm2 and its divider; a type outside 1 to 5
 * keeps whatever the layout defines.
 */
package com.jalvolor.mine.personal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.mine.R;

/**
 * 个人信息弹窗  编辑头像  性别
 *
 */

public class PersonalPopupWindow extends PopupWindow {

    public PersonalPopupWindow(Context mContext, int popupType, View.OnClickListener titleListener,
                               View.OnClickListener confirmListener, View.OnClickListener confirmListener2,
                               View.OnClickListener cancelListener) {
        // Inflated with a null parent, so the root's XML layout params are not applied; the width
        // and height set below decide the popup's size instead.
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_setting_personal_popup,null);
        TextView tv_title =  mRootView.findViewById(R.id.tv_title);
        TextView tv_confirm =  mRootView.findViewById(R.id.tv_confirm);
        TextView tv_cancel =  mRootView.findViewById(R.id.tv_cancel);
        TextView tv_confirm2 =  mRootView.findViewById(R.id.tv_confirm2);
        View v_divide_line2 =  mRootView.findViewById(R.id.v_divide_line2);

        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置popwindow宽度填充
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置popwindow高度填充

        // Focusable so the popup receives key events, such as Back, while it is shown.
        setFocusable(true);//获取焦点
        // The background drawable is installed first, so getBackground() on the next line returns
        // this ColorDrawable and setAlpha changes its alpha.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置popwindow半透明
        getBackground().setAlpha(160);

        // Listeners are attached for every type, so a caller whose type hides a row can pass an
        // empty listener for it.
        tv_title.setOnClickListener(titleListener);
        tv_confirm.setOnClickListener(confirmListener);
        tv_confirm2.setOnClickListener(confirmListener2);
        tv_cancel.setOnClickListener(cancelListener);

        // view_null gives a way to close the popup with no choice made; only dismiss() runs.
        mRootView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Type 1 is the one style with 16sp text and three different colours; types 2 to 5 all use
        // 18sp in cart_blue.
        if (popupType == 1 ) {//删除确认
            tv_title.setText(mContext.getString(R.string.delete));
            tv_title.setTextSize(16);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.main_title_color));

            tv_confirm.setText(mContext.getString(R.string.common_confirm));
            tv_confirm.setTextSize(16);
            tv_confirm.setTextColor(mContext.getResources().getColor(R.color.theme_color));

            tv_cancel.setText(mContext.getString(R.string.cancel));
            tv_cancel.setTextSize(16);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.sub_title_color));
        } else if (popupType == 2) {   //拍照
            tv_title.setText(mContext.getString(R.string.photograph));
            tv_title.setTextSize(18);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm.setText(mContext.getString(R.string.myPhoto));
            tv_confirm.setTextSize(18);
            tv_confirm.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_cancel.setText(mContext.getString(R.string.cancel));
            tv_cancel.setTextSize(18);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
        } else if (popupType == 3) {   //性别
            tv_title.setText(mContext.getString(R.string.man));
            tv_title.setTextSize(18);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm.setText(mContext.getString(R.string.woman));
            tv_confirm.setTextSize(18);
            tv_confirm.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_cancel.setText(mContext.getString(R.string.cancel));
            tv_cancel.setTextSize(18);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm2.setText(mContext.getString(R.string.secrecy));
            tv_confirm2.setTextSize(18);
            tv_confirm2.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm2.setVisibility(View.VISIBLE);
            v_divide_line2.setVisibility(View.VISIBLE);
        } else if (popupType == 4) {   //修改密码
            tv_title.setText(mContext.getString(R.string.edit_pwd));
            tv_title.setTextSize(18);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm.setText(mContext.getString(R.string.forget_pwd));
            tv_confirm.setTextSize(18);
            tv_confirm.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_cancel.setText(mContext.getString(R.string.cancel));
            tv_cancel.setTextSize(18);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
        }

        else if (popupType == 5) {   //选择上传图片
            tv_title.setText(mContext.getString(R.string.choose_from_album));
            tv_title.setTextSize(18);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_confirm.setText(mContext.getString(R.string.choose_from_take_photo));
            tv_confirm.setTextSize(18);
            tv_confirm.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
            tv_cancel.setText(mContext.getString(R.string.cancel));
            tv_cancel.setTextSize(18);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.cart_blue));
        }
    }
}
