/*
 * Choice popup for the pay-password settings screen: it inflates pay_pwd_set_popup, fills the
 * screen width and wraps its content height. Its single item goes to the caller's click listener,
 * while its own cancel entry only dismisses it. The popup does not dismiss itself when the item is
 * clicked, so the caller's listener decides that.
 */
package com.jalvolor.mine.set.setpwd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.mine.R;

/**
 * @Description: 设置支付密码页面选择框
 */

public class PayPwdPopupWindow extends PopupWindow {
    public PayPwdPopupWindow(Context context, View.OnClickListener onClickListener) {
        // The layout is inflated with no parent, so the root's layout width and height are not
        // applied; the size is set on the window below instead.
        final View viewPop = LayoutInflater.from(context).inflate(R.layout.pay_pwd_set_popup, null);

        TextView item1 = viewPop.findViewById(R.id.item_tv1);
        TextView cancelTv = viewPop.findViewById(R.id.tv_cancel);

        //将布局设置给PopupWindow
        setContentView(viewPop);
        //设置PopupWindow的宽高属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置具有获得焦点的能力
        setFocusable(true);

        setFocusable(true);
        //设置点击外部区域可取消PopupWindow
        setOutsideTouchable(true);

        // item点击事件
        item1.setOnClickListener(onClickListener);

        // 取消事件
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only entry this class dismisses itself; item1 leaves any closing
                // to the listener passed in.
                dismiss();
            }
        });
    }
}
