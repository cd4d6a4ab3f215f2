/*
 * Static helpers that build and show the app's dialogs, popup windows and social-share flows. The
 * AlertDialog builder helpers return a builder that the caller must still show, and
 * createTwoButtonAlert and showViewDialog return a dialog that is not yet shown. The other popup
 * and Dialog helpers show their window at once, and the popup ones return it so the caller can
 * dismiss it later. showBottomPopup, createSharePopup and showDropDownPopupWithStyle tint the
 * activity's status bar when shown through showAtLocation on API 21+, set it to transparent on
 * dismiss, and close on a tap on their root view. The share popup checks each platform button with
 * isAppInstalled and then calls shareMedia, which hands a web-link card to the Umeng ShareAction.
 * The only shared state is the static netCutDialog, which showNetCutDialog toggles.
 */
package com.jalvolor.taipulibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.listener.ShareResultListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * All members are static; apart from netCutDialog the class keeps no state between calls.
 */
public class DialogUtils {

    /**
     * Single factory for the support-library AlertDialog.Builder that every builder helper below
     * starts from, so they all produce AppCompat-styled dialogs.
     */
    public static AlertDialog.Builder newAlertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Returns the dialog unshown, so the caller must call show(). A null or empty msg leaves the
     * message unset instead of setting an empty string.
     */
    public static ProgressDialog createProgressDialog(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(msg)) {
            progressDialog.setMessage(msg);
        }
        return progressDialog;
    }

    /**
     * The positive button carries the fixed label 确定 (confirm). A null confirmListener still gives
     * a working button, because AlertDialog buttons dismiss the dialog on click by default. The
     * builder is returned so callers can add a title or more buttons before show().
     */
    public static AlertDialog.Builder createConfirmDialogBuilder(Context context, String message,
                                                                 DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = newAlertBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", confirmListener);
        return builder;
    }

    /**
     * Message-only variant that passes a null listener, so its single button merely closes the
     * dialog.
     */
    public static AlertDialog.Builder createMessageDialog(Context context, String message) {
        return createConfirmDialogBuilder(context, message, null);
    }

    /**
     * The message is parsed as HTML, so tags such as <b> render as styling and a literal '<' meant
     * as plain text must be escaped. The 取消 (cancel) button has no listener and only closes the
     * dialog.
     */
    public static AlertDialog.Builder createHtmlConfirmDialogBuilder(Context context, String message,
                                                                     DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = newAlertBuilder(context);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", confirmListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * Either listener may be null, in which case that button only dismisses.
     */
    public static AlertDialog.Builder createConfirmCancelBuilder(Context context, String message,
                                                                 DialogInterface.OnClickListener confirmListener,
                                                                 DialogInterface.OnClickListener cancelListener) {

        AlertDialog.Builder builder = newAlertBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", confirmListener);
        builder.setNegativeButton("取消", cancelListener);
        return builder;
    }

    /**
     * The cancel label sits in the positive-button slot as the only button. Tapping an item calls
     * listener with its index and, as with any setItems list, closes the dialog. A null or empty
     * title adds no title bar, which is how createUntitledListDialogBuilder gets its untitled
     * list.
     */
    public static AlertDialog.Builder createListDialogBuilder(Context context, String title, String[] items,
                                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = newAlertBuilder(context);
        builder.setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder createUntitledListDialogBuilder(Context context, String[] items,
                                                                      DialogInterface.OnClickListener listener) {
        return createListDialogBuilder(context, "", items, listener);
    }

    /**
     * defaultItem is the index checked at first, or -1 for none. Unlike setItems, tapping an entry
     * only moves the check and calls listener, so listener must dismiss the dialog itself if a
     * choice should close it. The title rule and the listener-less cancel button match
     * createListDialogBuilder.
     */
    public static AlertDialog.Builder createSingleChoiceBuilder(Context context, String title, String[] items, int defaultItem,
                                                                DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = newAlertBuilder(context);
        builder.setSingleChoiceItems(items, defaultItem, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder createUntitledSingleChoiceBuilder(Context context, String[] items, int defaultItem,
                                                                        DialogInterface.OnClickListener listener) {
        return createSingleChoiceBuilder(context, "", items, defaultItem, listener);
    }

    /**
     * Uses the framework AlertDialog, not the support one, and returns it created but unshown.
     * setCancelable(false) blocks back-key and outside-touch dismissal, so the user has to press a
     * button. The negative button dismisses explicitly, and OKListener adds behavior to the
     * positive button's default close.
     */
    public static android.app.AlertDialog createTwoButtonAlert(Context context, String title, String msg, String ok, String cancel,
                                                        DialogInterface.OnClickListener OKListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(ok, OKListener);
        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Full-screen popup placed over the activity's decor view at the given gravity, then shown and
     * returned. The anonymous subclass hooks showAtLocation so the status-bar tint is applied only
     * once the popup is actually on screen; the dismiss listener below resets the color.
     */
    public static PopupWindow showBottomPopup(final Activity activity, View view, int gravity) {
        final PopupWindow popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                super.showAtLocation(parent, gravity, x, y);
                // setStatusBarColor exists only from API 21, hence the version check; older
                // devices keep their status bar unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transp_black_50));
                }
            }
        };
        // Focusable plus outside-touchable lets the back key and touches outside the window
        // dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwindow_bottom);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Color 0 is fully transparent ARGB, so dismissing leaves the status bar
                    // transparent rather than restoring any earlier color.
                    activity.getWindow().setStatusBarColor(0);
                }
            }
        });


        // The root view fills the popup, so a tap anywhere that no clickable child consumes closes
        // it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Only the first child gets the empty listener; taps on other non-clickable direct
        // children still reach the root and close the popup.
        if (view instanceof ViewGroup) {
            View childAt = ((ViewGroup) view).getChildAt(0);
            if (childAt != null) {
                // 拦截内容区域的点击，避免点击内容时关闭弹窗
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        // Anchoring to the decor view positions the popup relative to the whole window, with no x
        // or y offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        return popupWindow;
    }

    /**
     * Popup of the given width and height, in pixels or LayoutParams constants, shown at gravity
     * over the decor view. It is neither focusable nor outside-touchable, so the back key and
     * outside taps do not close it, and the caller must keep the returned window to dismiss it.
     * The status-bar tint follows the same show and dismiss rule as showBottomPopup.
     */
    public static PopupWindow showSizedPopup(final Activity activity, int width, int height, View view, int gravity) {
        final PopupWindow mPopupWindow = new PopupWindow(view, width, height) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                super.showAtLocation(parent, gravity, x, y);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transp_black_50));
                }
            }
        };
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(0);
                }
            }
        });

        // When the activity is finishing, the popup is still created and returned but never shown.
        if (activity != null && !activity.isFinishing()) {
            mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        }
        return mPopupWindow;
    }

    /**
     * Drop-down variant that uses the default bottom-slide animation style.
     */
    public static PopupWindow showDropDownPopup(Activity activity, View view, View dropDown) {
        return showDropDownPopupWithStyle(activity, view, dropDown, R.style.popupwindow_bottom);
    }


    /**
     * Shares the root-tap dismissal, first-child guard and dismiss reset of showBottomPopup, but
     * is positioned under the dropDown anchor with a caller-chosen animation style. The tint in
     * the showAtLocation override runs only if the window is shown through showAtLocation; this
     * method uses showAsDropDown.
     */
    public static PopupWindow showDropDownPopupWithStyle(final Activity activity, View contentView, View dropDown, int styleId) {
        final PopupWindow popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                super.showAtLocation(parent, gravity, x, y);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transp_black_50));
                }
            }

            @Override
            public void showAsDropDown(View anchor) {
                // On API 24+ the height is recomputed before every drop-down show, so the popup
                // spans only from the anchor's bottom to the bottom of the display. For example, a
                // 1920-pixel-tall display with the anchor's visible bottom at 300 gives a
                // 1620-pixel popup. Older versions keep the MATCH_PARENT height from the
                // constructor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect bounds = new Rect();
                    // Uses the anchor's visible bounds in root coordinates, so a partly
                    // scrolled-off anchor is measured by the part still on screen.
                    anchor.getGlobalVisibleRect(bounds);
                    int height = anchor.getResources().getDisplayMetrics().heightPixels - bounds.bottom;
                    setHeight(height);
                }
                super.showAsDropDown(anchor);
            }
        };
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(styleId);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(0);
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (contentView instanceof ViewGroup) {
            View childAt = ((ViewGroup) contentView).getChildAt(0);
            if (childAt != null) {
                // 拦截内容区域的点击，避免点击内容时关闭弹窗
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        // Goes through the override above, so the API 24 height rule already applies on this first
        // show.
        popupWindow.showAsDropDown(dropDown);
        return popupWindow;
    }

    /**
     * 创建分享界面弹窗
     */
    public static PopupWindow createSharePopup(final Activity activity, final String url, final String title, final String text, final String thumb, final int thumbRes, String btnText, String titleText) {
        // Inflated with a null parent, so any root layout params in view_share_pop are dropped and
        // the popup's MATCH_PARENT size governs. url, title, text, thumb and thumbRes are captured
        // by every share button and passed unchanged to shareMedia.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share_pop, null);
        TextView tv_save = (TextView) view.findViewById(R.id.popup_share_save);
        TextView tv_title = (TextView) view.findViewById(R.id.popup_share_title);

        // A null or empty btnText hides the extra button, and a null or empty titleText hides the
        // heading. No click listener is attached to the extra button here; a caller can reach it
        // through the returned window's content view.
        if (!TextUtils.isEmpty(btnText)) {
            tv_save.setVisibility(View.VISIBLE);
            tv_save.setText(btnText);
        } else {
            tv_save.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(titleText);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        // Same tint-on-show and transparent-on-dismiss handling as showBottomPopup.
        final PopupWindow popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                super.showAtLocation(parent, gravity, x, y);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.setStatusBarColor(activity.getResources().getColor(R.color.transp_black_50));
                }
            }
        };
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwindow_bottom);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(0);
                }
            }
        });

        // A tap on the root closes the sheet; each share button below consumes its own taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //微信分享
        view.findViewById(R.id.share_tv_wchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the client package is missing, a toast appears and the popup stays open.
                // Otherwise the share starts and the popup closes at once, without waiting for the
                // share result.
                if (!isAppInstalled(activity, "com.tencent.mm")) {
                    ToastUtil.show("微信客户端未安装!");
                    return;
                }
                shareMedia(activity, url, title, text, thumb, thumbRes, SHARE_MEDIA.WEIXIN);
                popupWindow.dismiss();
            }
        });

        //微博分享
        view.findViewById(R.id.share_tv_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled(activity, "com.sina.weibo")) {
                    ToastUtil.show("微博客户端未安装!");
                    return;
                }
                shareMedia(activity, url, title, text, thumb, thumbRes, SHARE_MEDIA.SINA);
                popupWindow.dismiss();
            }
        });

        //QQ分享
        view.findViewById(R.id.share_tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppInstalled(activity, "com.tencent.mobileqq")) {
                    ToastUtil.show("QQ客户端未安装!");
                    return;
                }
                shareMedia(activity, url, title, text, thumb, thumbRes, SHARE_MEDIA.QQ);
                popupWindow.dismiss();
            }
        });

        //QQ空间分享
        view.findViewById(R.id.share_tv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button proceeds when either of the two packages is installed; the toast
                // appears only when both are missing.
                if (!isAppInstalled(activity, "com.qzone") && !isAppInstalled(activity, "com.tencent.mobileqq")) {
                    ToastUtil.show("QQ空间客户端未安装!");
                    return;
                }
                shareMedia(activity, url, title, text, thumb, thumbRes, SHARE_MEDIA.QZONE);
                popupWindow.dismiss();
            }
        });

        // The share sheet is placed at the bottom of the decor view whatever the caller's layout.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Flags 0 requests only basic package info. An unknown package throws
            // NameNotFoundException, which is logged and turned into false, so a missing app never
            // reaches callers as an exception.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Builds a web-link card for url with title, description text and thumbnail, then starts the
     * share on the given platform through ShareAction. The outcome only produces toasts;
     * shareMediaWithCallback also reports it to a listener.
     */
    public static void shareMedia(Activity activity, String url, String title, String text, String thumb, int thumbRes, SHARE_MEDIA type) {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);//标题
        // A null or empty thumb selects the drawable resource thumbRes; otherwise thumb is used as
        // a string image source, and thumbRes is then ignored.
        if (TextUtils.isEmpty(thumb)) {
            umWeb.setThumb(new UMImage(activity, thumbRes));//本地资源图片
        } else {
            umWeb.setThumb(new UMImage(activity, thumb));//图片
        }
        umWeb.setDescription(text);//描述

        ShareAction shareAction = new ShareAction(activity);
        // onStart is left empty, while success, error and cancel each show a toast. The error
        // toast appends the throwable's message, which reads as null when the throwable carries
        // none.
        shareAction.withMedia(umWeb).setPlatform(type).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功！");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show("分享失败" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.show("分享取消！");
            }
        }).share();
    }

    /**
     * 分享媒体,并设有回调
     */
    public static void shareMediaWithCallback(final Activity activity, String url, String title, String text, String thumb,
                                              int thumbRes, SHARE_MEDIA type, final ShareResultListener l){
        // Builds the card with the same thumbnail rule as shareMedia. The same toasts still
        // appear, and each outcome is then forwarded to l when l is non-null.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);//标题
        if (TextUtils.isEmpty(thumb)) {
            umWeb.setThumb(new UMImage(activity, thumbRes));//本地资源图片
        } else {
            umWeb.setThumb(new UMImage(activity, thumb));//图片
        }
        umWeb.setDescription(text);//描述

        ShareAction shareAction = new ShareAction(activity);
        shareAction.withMedia(umWeb).setPlatform(type).setCallback(new UMShareListener() {
            // onStart is not forwarded, so l only learns of result, error or cancel.
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show("分享成功！");
                if (l!=null){
                    l.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show("分享失败" + t.getMessage());
                if (l!=null){
                    l.onError(platform,t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.show("分享取消！");
                if (l!=null){
                    l.onCancel(platform);
                }
            }
        }).share();
    }


    /**
     * Full-screen popup whose content view windowView is pushed down by a top margin, then shown
     * as a drop-down from roomIn shifted up by the same amount, so the content lines up below
     * view. For example, view.getBottom() 200 and a measured height of 80 give a 280-pixel margin
     * and a y offset of -280. view must already be laid out, or both values are 0 and nothing
     * shifts. windowView's params must be LinearLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public static PopupWindow showDropDownWithMargin(int viewHeight, View view, Activity activity, View roomIn, final View pop, final View windowView) {
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(pop);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //添加pop窗口关闭事件


        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //按 view 的位置设置内容的上边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) windowView.getLayoutParams();
        // Both terms are read from view after layout; getBottom is in its parent's coordinates.
        layoutParams.topMargin = view.getBottom() + view.getMeasuredHeight();

        // Setting the params again requests a new layout, so the margin takes effect before the
        // popup is drawn.
        windowView.setLayoutParams(layoutParams);
        popupWindow.showAsDropDown(roomIn, 0, -view.getBottom() - view.getMeasuredHeight());
        return popupWindow;
    }


    /**
     * Wrap-content popup shown under view but raised 50 pixels, so it overlaps the anchor's lower
     * 50 pixels. Being focusable and outside-touchable, it closes on back or an outside tap. The
     * status bar is not touched.
     */
    public static PopupWindow showOffsetPopup(Activity activity, View view, View layoutView) {
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(layoutView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view, 0, -50);
        return popupWindow;
    }

    /**
     * 可以添加取消按钮的弹窗
     */
    public static void showTwoButtonDialog(Context ctx, String msg, String centerStr, String leftStr, final ConfirmListener centerListener) {
        // Shows a title-less dialog from view_normal_dialog at once. leftStr must be non-null: an
        // empty string hides the left button, which otherwise only dismisses. The center button
        // dismisses first and then calls centerListener, which must be non-null.
        final Dialog dlg = new Dialog(ctx);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        // ColorDrawable(0) is fully transparent, so it replaces the default window background and
        // only the layout's own background shows.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dlg.setContentView(R.layout.view_normal_dialog);
        TextView tvMsg = (TextView) dlg.findViewById(R.id.tv_dialog_msg_content);
        TextView tvLeft = (TextView) dlg.findViewById(R.id.tv_cancel);
        TextView tvCenter = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvMsg.setText(msg);
        if (leftStr.length() <= 0) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText(leftStr);
        }
        tvCenter.setText(centerStr);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                centerListener.onConfirm();
            }
        });

        dlg.show();
    }

    /**
     * Keeps the dialog most recently built by showNetCutDialog between calls, with the context it
     * was built from, until a later call replaces it.
     */
    private static Dialog netCutDialog;

    /**
     * Toggles rather than stacks: if the stored dialog is showing, it is dismissed and nothing new
     * appears; otherwise a fresh dialog replaces the stored one and is shown. Any exception, such
     * as a failure to add the window, is logged and swallowed.
     */
    public static void showNetCutDialog(final Context context) {
        try {
            if (netCutDialog != null && netCutDialog.isShowing()) {
                netCutDialog.dismiss();
            } else {
                netCutDialog = new Dialog(context);
                netCutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
                netCutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                netCutDialog.setContentView(R.layout.view_net_cut_dialog);
                TextView tvLeft = (TextView) netCutDialog.findViewById(R.id.tv_cancel);
                TextView tvCenter = (TextView) netCutDialog.findViewById(R.id.tv_confirm);

                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button closes the dialog and opens the system Settings screen,
                        // using the context passed to this call; the center button only closes it.
                        netCutDialog.dismiss();
                        Intent intent = new Intent(
                                Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                });
                tvCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        netCutDialog.dismiss();
                    }
                });

                netCutDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a title-less dialog from view_simple_dialog at once, with a title, an HTML message, an
     * optional left button and a center button. The left button and its divider appear only for a
     * non-empty leftStr, which also recolors the message with note_color from UserManager's
     * context; that button only dismisses. centerListener may be null.
     */
    public static void showSimpleDialog(Context ctx, String title, String msg, String leftStr, String centerStr, final ConfirmListener centerListener) {
        final Dialog dlg = new Dialog(ctx);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dlg.setContentView(R.layout.view_simple_dialog);
        TextView tvLeft = (TextView) dlg.findViewById(R.id.tv_cancel);
        View lineLeft = dlg.findViewById(R.id.view_cancel_line);
        TextView tvMsg = (TextView) dlg.findViewById(R.id.tv_dialog_msg_content);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_dialog_msg_title);
        TextView tvCenter = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(leftStr)) {
            tvMsg.setTextColor(UserManager.getContext().getResources().getColor(R.color.note_color));
            tvLeft.setVisibility(View.VISIBLE);
            lineLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftStr);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();

                }
            });
        }
        // An empty title or msg hides its view; the texts are still set, but they stay hidden.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        }

        // HTML in msg is rendered, so e.g. <br> becomes a line break.
        tvMsg.setText(Html.fromHtml(msg));
        tvCenter.setText(centerStr);

        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs.
                dlg.dismiss();
                if (centerListener != null) {
                    centerListener.onConfirm();
                }
            }
        });

        dlg.show();
    }


    /**
     * Same layout and visibility rules as showSimpleDialog, but the message color is left
     * unchanged. Each button dismisses the dialog and then reports the clicked view to its own
     * listener, which may be null.
     */
    public static void showSimpleDialogWithCallbacks(Context ctx, String title, String msg, String leftStr, String centerStr,
                                                     final CancelClickListener leftListener, final ConfirmClickListener centerListener) {
        final Dialog dlg = new Dialog(ctx);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dlg.setContentView(R.layout.view_simple_dialog);
        TextView tvLeft = (TextView) dlg.findViewById(R.id.tv_cancel);
        View lineLeft = dlg.findViewById(R.id.view_cancel_line);
        final TextView tvMsg = (TextView) dlg.findViewById(R.id.tv_dialog_msg_content);
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_dialog_msg_title);
        TextView tvCenter = (TextView) dlg.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(leftStr)) {
            tvLeft.setVisibility(View.VISIBLE);
            lineLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftStr);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    if (leftListener != null) {
                        leftListener.onCancelClick(view);
                    }
                }
            });
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        }
        // 多于两行时改为左对齐
        tvMsg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the line count is checked
                // once, after layout has wrapped the text. Returning false cancels that draw pass,
                // so the text is not drawn first with the old gravity.
                tvMsg.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvMsg.getLineCount() > 2) {
                    tvMsg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                return false;
            }
        });
        // Setting the text after the listener is registered still works, because pre-draw
        // callbacks fire only on a later frame.
        tvMsg.setText(Html.fromHtml(msg));
        tvCenter.setText(centerStr);

        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if (centerListener != null) {
                    centerListener.onConfirmClick(view);
                }
            }
        });

        dlg.show();
    }

    public static void ignoreView(View view, String activityName) {
    }

    /**
     * Center-button callback for showTwoButtonDialog and showSimpleDialog, called after the dialog
     * is dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Left-button callback for showSimpleDialogWithCallbacks; receives the clicked button view.
     */
    public interface CancelClickListener {
        void onCancelClick(View view);
    }

    /**
     * Center-button callback for showSimpleDialogWithCallbacks; receives the clicked button view.
     */
    public interface ConfirmClickListener {
        void onConfirmClick(View view);
    }

    /**
     * Wraps any view in view_dialog's fl_content frame and returns the dialog unshown, so the
     * caller must call show(). contentView must not already have a parent, since addView then
     * throws IllegalStateException. The tv_confirm button only dismisses.
     */
    public static Dialog showViewDialog(Context context, View contentView) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.view_dialog);
        FrameLayout flContent = (FrameLayout) dialog.findViewById(R.id.fl_content);
        flContent.addView(contentView);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
