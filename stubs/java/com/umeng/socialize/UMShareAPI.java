// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs the user in on a platform. No platform app is reached: getPlatformInfo answers as the
 * real SDK does after the user agrees, with an identity made here. The user's id on each
 * platform is a random UUID kept in the app's preferences, so the same install signs in as the
 * same user every time; the access token is new on each sign-in.
 */
public class UMShareAPI {
    private static final String TAG = "UMShareAPI";
    private static final String PREFS = "umeng_socialize_standin";
    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Every platform app counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Calls onStart, then on the main thread onComplete with openid, uid, access_token and name. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> data = identity(platform);
        Log.i(TAG, "signed in on " + platform + " as " + data.get("openid"));
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    private Map<String, String> identity(SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + platform.name();
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, openId).apply();
        }
        // Only openid, uid, access_token and name are filled; profile fields that the SDK also
        // returns, such as iconurl and gender, come back as null from this map.
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", openId);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("name", "user_" + openId.substring(0, 8));
        return data;
    }
}
