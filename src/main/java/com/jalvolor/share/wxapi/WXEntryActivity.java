/*
 * Receives WeChat SDK callbacks: it creates an IWXAPI and passes each incoming intent to
 * handleIntent, which calls back onReq or onResp. Requests just close the page. A successful login
 * authorization posts the response on EventBus and calls fetchAccessToken with its code, and every
 * response closes the page. A Handler on the main thread can copy openid and access_token from a
 * JSONObject message into fields.
 */
package com.jalvolor.share.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    String accessToken;
    String openId;
    String code;
    private IWXAPI wxApi;
    Context appContext;
    Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back onReq or onResp on this activity for the intent that started it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent to the newest intent, then reuses the API object from onCreate to
        // dispatch it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every outcome closes this page once handled, so no blank screen stays behind.
        switch (resp.errCode) {
            // 分享成功
            case BaseResp.ErrCode.ERR_OK:
                // 授权成功
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // 授权结果交给等待微信登录的页面（-67）
                    EventMessage message = new EventMessage();
                    // Subscribers recognise the result by this code, and params carries the whole
                    // SendAuth.Resp so they can read its fields.
                    message.code = EventCodes.WECHAT_AUTH_RESULT;
                    message.params = resp;
                    EventBus.getDefault().post(message);
                    fetchAccessToken(((SendAuth.Resp) resp).code);
                }
                break;
                // 分享被取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 分享被拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Cancel and denial add nothing; they, like any other error code, fall through to
                // finish.
                break;
        }
        finish();
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages on the main
     * looper. msg.obj must be a JSONObject. If a key is missing, the JSONException is caught after
     * openId may already be updated, leaving the old accessToken in place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (msg.what == 1) {
                try {
                    openId = jsonObject.getString("openid");
                    accessToken = jsonObject.getString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public void fetchAccessToken(final String code) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

}
