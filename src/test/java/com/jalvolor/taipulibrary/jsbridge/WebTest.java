/*
 * Robolectric tests that open a shop URL through the app router from a launched host and then
 * drive the web screen it starts. They check the loaded URL, bridge messages fed through the
 * WebViewClient the way the page's JS sends them, and replies written back by loading javascript:
 * URLs. They also cover an app route opened by a bridge command, the file chooser receiving a
 * picked photo, and the long-press image menu. Each test runs under ShopServerRule.
 */
package com.jalvolor.taipulibrary.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.jalvolor.login.LoginActivity2;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: links open in the web screen, and the page's bridge commands do what the app says. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Carries a query and a fragment, so the exact match in webLinkLoadsWholeInTheWebScreen shows
     * that neither is lost on the way through the router.
     */
    private static final String PAGE = "https://m.shop.example/a?x=1&y=2#top";

    private Activity openPage() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, PAGE);
        Activity web = AppHost.follow(main);
        assertTrue(web instanceof WebActivity);
        return web;
    }

    /** The page sends one bridge message, as its JS side does through the yy:// protocol. */
    private static void send(WebView view, JSONObject data) throws Exception {
        // A JSON array of messages, each with the data as a string and a callbackId; replies are
        // matched to the page by this cb_1.
        JSONObject message = new JSONObject().put("data", data.toString()).put("callbackId", "cb_1");
        // The array is URL-encoded in UTF-8 so its quotes and braces fit inside a single URL.
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8");
        // Giving the URL to the installed WebViewClient is how the bridge receives it;
        // AppHost.settle then runs the queued work so any reply lands before the asserts.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        AppHost.settle();
    }

    @Test
    public void webLinkLoadsWholeInTheWebScreen() {
        Activity web = openPage();
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals(PAGE, view.getLastLoadedUrl());
    }

    @Test
    public void bridgeRepliesToThePage() throws Exception {
        // Saves a logged-in user before the page opens, so token-9 and the 2 can be looked for in
        // the replies.
        UserManager.getInstance().saveUser("token-9", "10002", 2);
        Activity web = openPage();
        WebView view = web.findViewById(R.id.web_view);

        send(view, new JSONObject().put("type", "loginUserAccessToken"));
        // Replies reach the page as loaded javascript: URLs, so the last loaded URL holds the
        // latest one.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("token-9"));

        send(view, new JSONObject().put("type", "requestUserLevel"));
        String reply = shadowOf(view).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        // The reply must name the page's callbackId cb_1; the reply is also the assert message so
        // a failure shows it whole.
        assertTrue(reply, reply.contains("cb_1") && reply.contains("UserLevel") && reply.contains("2"));

        // After the view moves to another host, a token request loads nothing more, and the last
        // loaded URL stays that navigation.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/p");
        send(view, new JSONObject().put("type", "loginUserAccessToken"));
        assertEquals("https://other.example/p", shadowOf(view).getLastLoadedUrl());

        // This command puts soCode on the clipboard instead of loading a reply.
        send(view, new JSONObject().put("type", "copy_transport_no").put("soCode", "SF1234567"));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageCanOpenAnAppRoute() throws Exception {
        Activity web = openPage();
        // The started LoginActivity2 is read from the application's queue, not the web activity's.
        send((WebView) web.findViewById(R.id.web_view), new JSONObject().put("type", "login"));
        assertEquals(LoginActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileInputGetsThePickedPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity web = openPage();
        WebView view = web.findViewById(R.id.web_view);
        // One-element array so the lambda can keep the Uri[] handed back by the chooser.
        final Uri[][] picked = {null};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> picked[0] = value, null);
        AppHost.settle();

        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        // The popup's RecyclerView is measured and laid out by hand so its children exist; child 1
        // is the choice that starts an ACTION_PICK request.
        choices.measure(0, 0);
        choices.layout(0, 0, 500, 500);
        choices.getChildAt(1).performClick();
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked file's URI must reach the chooser callback as the first element of the array.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        assertEquals("file:///sdcard/DCIM/a.jpg", picked[0][0].toString());
    }

    @Test
    public void longPressOnAnImageOffersToViewIt() {
        Activity web = openPage();
        WebView view = web.findViewById(R.id.web_view);
        // An image-type hit-test result makes the long press offer the image menu.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://m.shop.example/a.png"));
        shadowOf(view).getOnLongClickListener().onLongClick(view);

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_longclicked_viewImage).performClick();
        // Choosing to view the image starts the preview screen; only the end of its class name is
        // checked.
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().endsWith("ImagePreviewActivity"));
    }
}
