/*
 * Runs the last step, showing the new maker's mentor and an optional gift popup. A MAKER_APPLIED
 * event brings the response, fills the mentor name, WeChat id and QR image, then retries on the
 * main-thread handler until the root layout has a size before showing the gift. The popup is built
 * once and closed after 3 seconds by a Timer whose task messages dismissHandler. Buttons open
 * routes or copy the mentor's WeChat id.
 */
package com.jalvolor.optimize.store;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.store.maker.StorePresenter;
import com.jalvolor.optimize.store.maker.StoreView;
import com.jalvolor.store.bean.BecomeMakerRespBean;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step3Fragment extends BaseFragment<StorePresenter> implements View.OnClickListener, StoreView {

    private TextView tutorView;
    private TextView wechatView;
    private TextView copyView;
    private ImageView qrView;
    private BecomeMakerRespBean makerResp;
    private PopupWindow giftPopup;

    @Override
    public void initView() {
        this.data = new StorePresenter(this);
    }


    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // handler is created in initData, so this event must arrive after initData.
        if (event.code == EventCodes.MAKER_APPLIED) {
            makerResp = (BecomeMakerRespBean) event.params;
            showTutorInfo();
            Runnable delayRun = new Runnable() {
                @Override
                public void run() {
                    View parentView = findView(R.id.relativelayout);
                    // Waits until the root layout is measured, since a popup needs a laid-out
                    // window to attach to.
                    if (parentView != null && parentView.getWidth() > 0 && parentView.getHeight() > 0) {
                        // The gift shows only when sendAmount is present and not "0" after
                        // trimming.
                        if (makerResp.getSendAmount() != null && !makerResp.getSendAmount().trim().equals("0")) {
                            showGiftPopup(makerResp.getSendAmount());
                        }
                        // Removes any other queued copy so the check stops once it succeeds.
                        handler.removeCallbacks(this);
                    } else {
                        // Not laid out yet, so the check runs again after retryDelay milliseconds.
                        handler.postDelayed(this, retryDelay);
                    }
                }
            };
            handler.post(delayRun);

        }
    }

    private void showGiftPopup(String amount) {
        // Later calls only re-show the popup as first built; the amount text is not updated and no
        // auto-dismiss is scheduled.
        if (giftPopup != null) {
            giftPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_gift, null);

            TextView priceView = (TextView) contentView.findViewById(R.id.tv_price);
            ImageView cancelView = (ImageView) contentView.findViewById(R.id.iv_cancel);

            priceView.setText(amount);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftPopup.dismiss();
                }
            });

            giftPopup = DialogUtils.showSizedPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, contentView, Gravity.CENTER);
            // Timer tasks run off the main thread, so it sends a message to dismissHandler rather
            // than touching the popup directly.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    dismissHandler.sendMessage(message);
                }
            }, 1000 * 3);
        }
    }

    Timer timer = new Timer();
    /**
     * Built with the thread that creates the fragment, so dismissal runs there; it only dismisses
     * a popup that is still showing.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (giftPopup != null && giftPopup.isShowing()) {
                giftPopup.dismiss();
            }
        }
    };

    private void showTutorInfo() {
        if (makerResp != null) {
            // Requires getUserMentor() to be non-null in the response.
            tutorView.setText("示例商城顾问" + makerResp.getUserMentor().getNickname());
            wechatView.setText("微信号：" + makerResp.getUserMentor().getWechat());
            ImageLoader.loadImage(activity, makerResp.getUserMentor().getQrcode(), qrView);
        }
    }

    @Override
    public void initData() {
        handler = new Handler();
        EventBus.getDefault().register(this);
        tutorView = (TextView) findView(R.id.tv_be_maker_tutor);
        wechatView = (TextView) findView(R.id.tv_be_maker_wechat_no);
        copyView = (TextView) findView(R.id.tv_cpy_wechat_no);
        qrView = (ImageView) findView(R.id.iv_tutor_qrcode);

        copyView.setOnClickListener(this);
        findView(R.id.tv_use_myself).setOnClickListener(this);
        findView(R.id.tv_learn_skills).setOnClickListener(this);


    }

    @Override
    public void initListener(){

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_become_maker_step3;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancelling drops a dismiss task that is still pending.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_use_myself) {
            JalvolorRouter.openRouteWithQuery("main", "main_index=0");
            activity.finish();
        } else if (v.getId() == R.id.tv_learn_skills) {
            JalvolorRouter.openPage("college");
        } else if (v.getId() == R.id.tv_cpy_wechat_no) {
            // Nothing to copy before the applied event has delivered a response.
            if (makerResp == null) {
                return;
            }
            StringHelper.copyToClipboard(makerResp.getUserMentor().getWechat());
            ToastUtil.show("已复制到剪贴板");
        }
    }

    private Handler handler;
    /**
     * Delay in milliseconds between layout checks.
     */
    private int retryDelay = 2;
}
