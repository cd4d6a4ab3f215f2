/*
 * Builds a bottom-anchored share panel from a layout and routes each platform button back to this
 * window's onClick. The WeChat session, WeChat moments and QQ buttons share one fixed web page
 * through Umeng ShareAction, and the other buttons only show a toast. Every button click dismisses
 * the panel. Showing the panel tints the status bar semi-transparent black on API 21 and above,
 * and dismissing it resets the bar to transparent. A tap on the layout root closes the panel,
 * while taps on its first child are consumed.
 */
package com.jalvolor.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.taipulibrary.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePopupWindow extends android.widget.PopupWindow implements View.OnClickListener {
    /**
     * Host activity: the share actions run from it, the thumbnail image is built against it, and
     * its decor view anchors the window and owns the status bar being tinted.
     */
    public Activity context;

    public SharePopupWindow(Activity activity) {
        super(activity);
        this.context = activity;
        // Runs from the constructor, so the content view, size and listeners are all in place
        // before any show call.
        initSharePopup(context);
    }

    private void initSharePopup(final Activity activity) {
        // Inflated with a null parent, so the root's XML layout params are not applied; the width
        // and height set below decide the window size.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_share_bottom, null);
        // Must run on this inflated view, because it caches the buttons and registers them before
        // the view becomes the window content.
        initShareEvent(contentView);
        contentView.findViewById(R.id.popup_share_save).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_share_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.popup_share_title)).setText("分享好物商城APP给你的好友吧~");
        // Setting the view, size, focus and outside-touch flags happens before any show, so the
        // first display already uses them.
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent but non-null background; on older platform versions a PopupWindow
        // needs a background drawable for outside touches and the back key to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x0000));
        setAnimationStyle(R.style.popupwindow_bottom);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // setStatusBarColor exists only from API 21, so the guard prevents calling a
                // missing method on older devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        });

        // The root covers the area around the panel, so a tap there closes the window.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            View child = viewGroup.getChildAt(0);
            // Guards layouts whose root has no children; only the first child is shielded from the
            // root's dismissing listener.
            if (child != null) {
                // Swallow clicks on the panel so they don't reach the dismissing background
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Button views cached by initShareEvent; findViewById fills them once per window.
     */
    private TextView shareTvWchat;
    private TextView shareTvWchatFriend;
    private TextView shareTvPost;
    private TextView shareTvQq;
    private TextView shareTvQqzone;
    private TextView shareTvWeibo;
    private LinearLayout shareLlOther;
    private TextView shareTvPic;
    private TextView shareTvPersonal;
    private TextView shareTvLink;
    private TextView popupShareSave;
    private TextView tvShareCancelBtn;
    private TextView popupShareTitle;

    /**
     * Precondition: the layout must contain all ten ids with these view types, or the cast throws
     * or the listener calls hit null. Each of the nine TextViews gets this window as its listener,
     * so all clicks funnel into onClick, which tells them apart by id.
     */
    private void initShareEvent(View view) {

        shareTvWchat = (TextView) view.findViewById(R.id.share_tv_wchat);
        shareTvWchatFriend = (TextView) view.findViewById(R.id.share_tv_wchat_friend);
        shareTvPost = (TextView) view.findViewById(R.id.share_tv_post);
        shareTvQq = (TextView) view.findViewById(R.id.share_tv_qq);
        shareTvQqzone = (TextView) view.findViewById(R.id.share_tv_qqzone);
        shareTvWeibo = (TextView) view.findViewById(R.id.share_tv_weibo);
        shareLlOther = (LinearLayout) view.findViewById(R.id.share_ll_other);
        shareTvPic = (TextView) view.findViewById(R.id.share_tv_pic);
        shareTvPersonal = (TextView) view.findViewById(R.id.share_tv_personal);
        shareTvLink = (TextView) view.findViewById(R.id.share_tv_link);


        shareTvWchat.setOnClickListener(this);
        shareTvWchatFriend.setOnClickListener(this);
        shareTvPost.setOnClickListener(this);
        shareTvQq.setOnClickListener(this);
        shareTvWeibo.setOnClickListener(this);
        shareTvQqzone.setOnClickListener(this);
        shareTvPic.setOnClickListener(this);
        shareTvPersonal.setOnClickListener(this);
        shareTvLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three sharing branches build the same UMWeb (URL, title, launcher-icon thumbnail,
        // description) and differ only in the SHARE_MEDIA value passed to setPlatform.
        if (v.getId() == R.id.share_tv_wchat) {
            UMWeb web = new UMWeb("https://m.store.example/detail?type=common&id=214");
            web.setTitle("This is web title");
            web.setThumb(new UMImage(context, R.drawable.ic_launcher));
            web.setDescription("my description");
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            new ShareAction(context)
                    .withMedia(web)
                    .setPlatform(platform)
                    .share();

        } else if (v.getId() == R.id.share_tv_wchat_friend) {
            UMWeb web = new UMWeb("https://m.store.example/detail?type=common&id=214");
            web.setTitle("This is web title");
            web.setThumb(new UMImage(context, R.drawable.ic_launcher));
            web.setDescription("my description");
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            new ShareAction(context)
                    .withMedia(web)
                    .setPlatform(platform)
                    .share();
        } else if (v.getId() == R.id.share_tv_post) {
            // The poster, QQ zone, Weibo, picture, personal and link buttons only show a toast.
            ToastUtil.show("海报");
        } else if (v.getId() == R.id.share_tv_qq) {
            UMWeb web = new UMWeb("https://m.store.example/detail?type=common&id=214");
            web.setTitle("This is web title");
            web.setThumb(new UMImage(context, R.drawable.ic_launcher));
            web.setDescription("my description");
            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
            new ShareAction(context)
                    .withMedia(web)
                    .setPlatform(platform)
                    .share();
        } else if (v.getId() == R.id.share_tv_qqzone) {
            ToastUtil.show("qq空间");
        } else if (v.getId() == R.id.share_tv_weibo) {
            ToastUtil.show("新浪微博");
        } else if (v.getId() == R.id.share_tv_pic) {
            ToastUtil.show("图片分享");
        } else if (v.getId() == R.id.share_tv_personal) {
            ToastUtil.show("个性分享");
        } else if (v.getId() == R.id.share_tv_link) {
            ToastUtil.show("链接");
        }
        // Runs after every branch, and also for an id that matches none of them, so any button
        // click closes the panel.
        dismiss();
    }

    /**
     * Shows one toast per share lifecycle stage; in onError the message is string-concatenated, so
     * a throwable with no message shows the text "null".
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtil.show("分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("取消了");
        }
    };

    /**
     * Anchors at the bottom of the decor view with zero offsets and goes through the override
     * below, so the status bar tint is applied.
     */
    public void show() {
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (Build.VERSION.SDK_INT >= 21) {
            context.getWindow().setStatusBarColor(context.getResources().getColor(R.color.transp_black_50));
        }
    }
}
