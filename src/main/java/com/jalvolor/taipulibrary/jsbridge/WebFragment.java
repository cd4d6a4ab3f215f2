package com.jalvolor.taipulibrary.jsbridge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.FileDownloader;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.FileUtils2;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.ChoosePopupWindow;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.LongClickPopupWindow;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose setup methods depend on each other: initListener reads webView, which initData
 * assigns, and initData uses the toolBar that wrapWithStatusBar looks up, so they must run in that
 * order.
 */
public class WebFragment extends BaseFragment<WeakHolder> {

    /** Hosts of the app's own pages, the only ones the login token is handed to. */
    private static final List<String> TOKEN_HOSTS = Arrays.asList("m.shop.example", "m.mall.example", "m.store.example");

    /**
     * Found by id in initData and null before that, which is why loadUrl checks it.
     */
    private BridgeWebView webView;

    /**
     * Looked up in wrapWithStatusBar; setTitle and showRightButton check it for null because they
     * may be called before the view exists.
     */
    private CommonToolBar toolBar;

    /**
     * Hidden once progress reaches 100 and not made visible again in this class.
     */
    private ProgressBar progressBar;

    /**
     * Pending result callback from onShowFileChooser. A denied permission, a cancelled picker and
     * handleFileResult each deliver a value, possibly null, and then clear this field, so the page
     * learns that the chooser closed.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Loaded at the end of initListener; loadUrl stores it so that a URL set before the view
     * exists still takes effect then.
     */
    private String url;

    /**
     * Read only in wrapWithStatusBar, so it must be set before the view is built.
     */
    private boolean hideToolBar = false;

    /**
     * When true, the toolbar's left button stays hidden until the page has history (see
     * onPageFinished).
     */
    private boolean rightButtonShown = false;

    /**
     * The WebView's original user agent, read in initListener before appendPlatformUserAgent
     * changes it; the tag is always built from this value, so calling that method again produces
     * the same string rather than a doubled tag.
     */
    private String userAgent;

    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    private boolean hidden;

    /**
     * Set to true when onPageFinished runs.
     */
    private boolean pageFinished;

    /**
     * Null until initListener runs; appendPlatformUserAgent checks it before writing.
     */
    private WebSettings webSettings;

    /**
     * A title set before initData is applied there; after that setTitle applies it directly.
     */
    private String title;

    /**
     * Last touch position inside the WebView, updated on every touch and used to place the
     * long-press popup.
     */
    private int touchX;

    private int touchY;

    /**
     * Takes effect only if called before wrapWithStatusBar, which reads the flag once.
     */
    public void setHideToolBar(boolean hideToolBar) {
        this.hideToolBar = hideToolBar;
    }

    /**
     * The layout must contain web_tool_bar, web_progress and web_view, since they are looked up by
     * id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }


    /**
     * The toolbar is found here, before initData, so that hideToolBar can set hideStatusSpacer and
     * remove the toolbar before the base implementation wraps the view.
     */
    @Override
    public View wrapWithStatusBar() {
        toolBar = findView(R.id.web_tool_bar);
        if (hideToolBar) {
            hideStatusSpacer = true;
            toolBar.setVisibility(View.GONE);
        }
        return super.wrapWithStatusBar();
    }

    @Override
    public void initData() {
        toolBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The back arrow walks back through WebView history first and closes the whole activity
        // only when there is nothing to go back to.
        toolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                      webView.goBack();
                } else {
                      activity.finish();
                }
            }
        });

        // Applies a showRightButton call made before the toolbar existed.
        if (rightButtonShown) {
            toolBar.hideLeftButton();
        }

        // A title given in advance makes the toolbar visible again, even when hideToolBar removed
        // it.
        if (!TextUtils.isEmpty(title)) {
            toolBar.setVisibility(View.VISIBLE);
            toolBar.setMidTitle(title);
        }
        progressBar = findView(R.id.web_progress);
        webView = findView(R.id.web_view);

        // Must follow the lookup of webView just above, since it attaches listeners to it.
        initLongClickHandler();

    }

    /**
     * Returns null until initData has run.
     */
    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public void initView() {

    }

    /**
     * Registers for bridge events here; onHiddenChanged and onDestroy unregister, and
     * onHiddenChanged registers again when the fragment is shown.
     */
    @Override
    public void initListener() {
        EventBus.getDefault().register(this);

        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        //设置WebView手机内存中存储密码等数据功能
        webSettings.setSavePassword(false);

        //限制使用WebView访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Removes interfaces that some older system WebViews register by default, so the page
        // cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //禁止从文件访问网络资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Captured before appendPlatformUserAgent replaces the settings value at the end of this
        // method.
        userAgent = webSettings.getUserAgentString();

        webView.setDefaultHandler(new DefaultHandler(webView));

        //内容重定向
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decode = url;
                // If decoding fails, decode keeps the raw url; UTF-8 is a charset every Java
                // platform must support.
                try {
                    decode = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                DataLog.log(decode);

                // Opens the decoded tel URI with ACTION_VIEW, which normally brings up the dialer.
                if (decode.startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decode));
                    startActivity(intent);
                } else if (decode.startsWith("http")) {
                    webView.loadUrl(url);
                }

                if (decode.startsWith("yy://return/")) {
                    webView.handleReturnUrl(decode);
                } else if (decode.startsWith("yy://")) {
                    webView.flushMessages();
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DataLog.log("onPageStarted" + System.currentTimeMillis());
                super.onPageStarted(view, url, favicon);
            }

            // Hides any loading indicator and sets the left button from history. When the page can
            // go back the button is shown; otherwise it is hidden only if showRightButton was
            // called, and left as it is in other cases.
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                pageFinished = true;
                DataLog.log("onPageFinished" + System.currentTimeMillis());
                if (webView.canGoBack()) {
                    toolBar.showLeftButton();
                } else if (rightButtonShown) {
                    toolBar.hideLeftButton();
                }

                super.onPageFinished(view, url);
            }

            /**
             * 通知应用浏览器资源加载错误
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called for any failing resource, such as an image, not just the
                // main page, so one failed subresource stops the load and blanks the whole view.
                super.onReceivedError(view, request, error);
                view.stopLoading();
                view.clearView();
            }

            /**
             * 通知应用浏览器资源加载错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older overload, which reports only main-page errors; it is handled the same
                // way.
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
            }
        });

        //h5发送button delegate进度等
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning the default result lets the WebView still show its own alert dialog
                // after the toast.
                ToastUtil.show(message);
                return super.onJsAlert(view, url, message, result);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            // Keeps the callback until the pick finishes; returning true commits to calling it
            // later. fileChooserParams is not read, so accept types and multiple selection do not
            // affect the picker.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                fileChooserCallback = filePathCallback;
                checkPermissionsThenPick();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                toolBar.setMidTitle(title);
                toolBar.getRightTitleView().setBackgroundResource(R.drawable.global_share);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than filled; smaller values only update the bar.
                DataLog.log("newProgress=" + newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        // Runs after userAgent and webSettings are set and before the first load, so the first
        // request already carries the tag.
        appendPlatformUserAgent();

        webView.loadUrl(url);
    }

    /**
     * RxPermissions emits a single Boolean for the combined request, true only when all three
     * permissions are granted.
     */
    private void checkPermissionsThenPick() {
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showImagePickerDialog();
                        } else {
                            // Delivering null lets the page's file input reset; a callback that is
                            // never answered leaves the WebView unable to open another chooser.
                            ToastUtil.show("发送图片需要使用文件读写权限、相机权限，才能正常工作!");
                            if (fileChooserCallback != null) {
                                fileChooserCallback.onReceiveValue(null);
                            }
                            fileChooserCallback = null;
                        }
                    }
                });
    }

    /**
     * Items are matched by their shown text, so the strings in setItems and in the click handler
     * must stay equal. The camera uses request code 5001 and the album uses 5002, which
     * onActivityResult and handleFileResult check for.
     */
    private void showImagePickerDialog() {
        new ChoosePopupWindow.ChoosePopupBuilder(activity)
                .setItems(new String[]{"拍照", "我的相册"})
                .setCancelText("取消").setFocusable(false)
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消时回传空结果并清空文件选择回调
                        if (fileChooserCallback != null) {
                            fileChooserCallback.onReceiveValue(null);
                        }
                        fileChooserCallback = null;
                    }
                })
                .setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter data is the String array passed to setItems, so the cast
                        // holds.
                        String data = (String) adapter.getData().get(position);
                        if ("拍照".equals(data)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 指定拍照提照片的存储路径
                            FileUtils2.imageUri = FileUtils2.createImageUri((Context) activity);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.imageUri);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(cameraIntent, 5001);
                        } else if ("我的相册".equals(data)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setType("image/*");
                            startActivityForResult(intent, 5002);
                        }
                    }
                })
                .setCustomView(activity.getWindow().getDecorView())
                .build();
    }

    @Subscribe
    public void onEventMainThread(final EventMessage event) {
        if (event.code == EventCodes.JS_BRIDGE_MESSAGE) {
            JSONObject object = null;
            try {

                String type = event.json.optString("type");
                DataLog.log("页面type=" + type);
                Map param = new HashMap();
                if ("group".equals(type)) {
                    // getString throws when "spuid" is missing, which jumps to the catch and skips
                    // the final route.
                    param.put("spuid", event.json.getString("spuid"));
                } else if ("shareThisGrouponInstance".equals(type)) {
                    toolBar.getRightTitleView().setVisibility(View.VISIBLE);
                    // The JSON fields are read only when the button is tapped, so a missing field
                    // fails at tap time and is just logged.
                    toolBar.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = event.json.getString("url");
                                String title = event.json.getString("name");
                                String imageUrl = event.json.getString("img");
                                String description = event.json.getString("text");

                                // The shop id is appended with "&", so for shop 12 a url ending in
                                // "?id=7" becomes "?id=7&shopId=12".
                                DialogUtils.createSharePopup(activity, url + "&shopId=" + UserManager.userInfo.getShopId(),
                                        title, description, imageUrl, 0, "分享", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //不显示分享
                else if ("hideGrouponInfoShareButton".equals(type)) {
                    toolBar.getRightTitleView().setVisibility(View.GONE);
                }
                //cms分享页
                else if ("cmspageurl".equals(type)) {
                    toolBar.getRightTitleView().setVisibility(View.VISIBLE);
                    toolBar.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = event.json.getString("url");
                                String title = event.json.getString("title");
                                String description = event.json.getString("text");

                                DialogUtils.createSharePopup(activity, url,
                                        title, description, "", R.drawable.ic_launcher, "分享", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if ("share".equals(type)) {
                    // For id 88 and shop 12 the shared link ends in "group/info?id=88&shopId=12",
                    // and the title is the goods name with a fixed prefix.
                    String groupOnId = event.json.getString("id");
                    String grouponTitle = event.json.getString("goodsName");
                    String url = event.json.getString("picUrls");

                    DialogUtils.createSharePopup(activity,
                            "https://m.shop.example/group/info?id=" + groupOnId + "&shopId=" + UserManager.userInfo.getShopId(),
                            "拼团！" + grouponTitle,
                            getString(R.string.share_subtitle),
                            url, 0, "分享", "");
                    return;

                } else if ("loginUserAccessToken".equals(type)) {
                    // event.target is the address of the page that sent the message. A null target
                    // becomes "", which parses with no scheme and is rejected. The token is sent
                    // only when the scheme is exactly https and the host exactly matches an entry
                    // in TOKEN_HOSTS; otherwise no reply is sent at all.
                    Uri page = Uri.parse(StringHelper.nullToEmpty(event.target));
                    if (!"https".equals(page.getScheme()) || !TOKEN_HOSTS.contains(page.getHost())) {
                        return;
                    }
                    object = new JSONObject();
                    String token = UserManager.getInstance().getToken();
                    object.put("AccessToken", token);
                    object.toString();
                    // The page receives {"AccessToken": token}.
                    event.callback.reply(object);
                    return;
                } else if ("joinGrouponInstance".equals(type)) {
                    // optString returns "" for missing keys, and Long.valueOf("") or
                    // Integer.valueOf("") throws NumberFormatException. That is caught below, so
                    // nothing is submitted; with "buyNum" equal to "2" and a numeric activity id,
                    // the order goes ahead.
                    String groupOnId = event.json.optString("grouponActivityId");
                    final String skuCode = event.json.optString("skuCode");
                    final String quantity = event.json.optString("buyNum");
                    try {
                        ApiRequests.getInstance().submitGrouponOrder(Long.valueOf(groupOnId),
                                skuCode, Integer.valueOf(quantity), new ResponseObserver<Object>() {
                            @Override
                            protected void onResponse(ApiResponse<Object> response) {
                                // After a successful submit, order confirmation opens with the
                                // groupon details; quantity and the activity id are passed as the
                                // strings received from the page.
                                super.onResponse(response);
                                Map map = new HashMap();
                                map.put("isGroupon", true);
                                map.put("quantity", quantity);
                                map.put("orderType", 5);
                                map.put("skuCode", skuCode);
                                map.put("instanceId", event.json.optString("instanceId"));
                                map.put("grouponActivityId", groupOnId);
                                JalvolorRouter.openRouteWithParams(activity, "order_confirm", map);
                            }

                            @Override
                            protected void showMessage(String msg) {
                                super.showMessage(msg);
                                // Only non-empty messages are toasted.
                                if (msg != null && msg.length() > 0) ToastUtil.show(msg);
                            }
                        });
                    } catch (NumberFormatException e) {

                    }
                    return;
                } else if ("requestUserLevel".equals(type)) {
                    object = new JSONObject();
                    int level = UserManager.getInstance().getUserLevel();
                    // The page receives {"UserLevel": level}.
                    object.put("UserLevel", level);
                    object.toString();
                    event.callback.reply(object);
                    return;
                } else if ("my-earnings".equals(type)) {
                    object = new JSONObject();
                    // Replies with the same fixed filter values whatever the message holds.
                    object.put("settleStatus", 1);
                    object.put("statementType", 4);
                    event.callback.reply(object);
                    return;
                } else if ("cmspageskiptype".equals(type)) {
                    // Each key is read in its own try, so one missing key leaves its value ""
                    // without stopping the others. activityId wins and opens route 201. Otherwise
                    // skuCode with tlpId opens 209, and skuCode alone opens 205. For
                    // {"skuCode":"A1","tlpId":"9"} route 209 gets "tlpId=9&skuCode=A1", and with
                    // none of these keys nothing opens.
                    String id = "";
                    String skuCode = "";
                    try {
                        id = event.json.getString("activityId");
                    } catch (JSONException e) {

                    }
                    try {
                        skuCode = event.json.getString("skuCode");
                    } catch (JSONException e) {

                    }

                    String businessId = "";
                    try {
                        businessId = event.json.getString("tlpId");
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(id)) {
                        JalvolorRouter.openRouteWithQuery("201", "activityId=" + id);
                    } else if (!TextUtils.isEmpty(skuCode) && !TextUtils.isEmpty(businessId)) {
                        JalvolorRouter.openRouteWithQuery("209", "tlpId=" + businessId + "&skuCode=" + skuCode);
                    } else if (!TextUtils.isEmpty(skuCode)) {
                        JalvolorRouter.openRouteWithQuery("205", "skuCode=" + skuCode);
                    }
                    return;

                } else if ("dayrecommend".equals(type)) {
                    // Same precedence as cmspageskiptype without the tlpId case: activityId opens
                    // 201, otherwise skuCode opens 205.
                    String id = "";
                    String skuCode = "";
                    try {
                        id = event.json.getString("activityId");
                    } catch (JSONException e) {

                    }
                    try {
                        skuCode = event.json.getString("skuCode");
                    } catch (JSONException e) {

                    }
                    if (!TextUtils.isEmpty(id)) {
                        JalvolorRouter.openRouteWithQuery("201", "activityId=" + id);
                    } else if (!TextUtils.isEmpty(skuCode)) {
                        JalvolorRouter.openRouteWithQuery("205", "skuCode=" + skuCode);
                    }
                    return;

                } else if ("cmspagebusinessid".equals(type)) {
                    // The page supplies both the route name ("businessId") and its query string
                    // ("toUrl").
                    String url = event.json.getString("businessId");
                    String toUrl = event.json.getString("toUrl");
                    JalvolorRouter.openRouteWithQuery(url, toUrl);
                    return;

                } else if ("copy_transport_no".equals(type)) {//复制物流信息
                    String code = event.json.getString("soCode");
                    StringHelper.copyToClipboard(code);
                    ToastUtil.show("已复制到剪贴板");
                    return;
                } else if ("invoicedown".equals(type)) {//发票下载
                    // A missing key throws and ends in the outer catch; an empty value shows a
                    // toast instead.
                    String url = event.json.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.show("无法获取发票");
                        return;
                    }
                    new RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)// 申请存储权限
                            .subscribe(isGranted -> {
                                if (isGranted) {
                                    FileDownloader.downloadAndOpenPdf(activity, url);
                                } else {
                                    ToastUtil.show("发票下载需要使用文件读写权限，才能正常工作!");
                                }
                            });
                    return;
                } else if ("h5".equals(type)) {//h5 跳转
                    String url = event.json.optString("url");
                    // One leading slash is stripped so the path joins the base with a single
                    // slash: "/a/b" and "a/b" both open ".../a/b". A missing url gives "", which
                    // opens the site root.
                    JalvolorRouter.openPage("https://m.shop.example/" + (url.startsWith("/") ? url.substring(1) : url));
                    return;
                }

                // Any type that did not return above is used as a route name, with the whole
                // message JSON as its parameters.
                JalvolorRouter.openRouteWithJson(type, event.json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden the fragment stops receiving bridge events, so a hidden page's messages are
        // not acted on until it is shown again.
        this.hidden = hidden;
        if (hidden) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to a destroyed fragment, whose toolbar and activity handlers would
        // otherwise still be called.
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    /**
     * Before the view exists only the field is set, and initListener loads it later. Afterwards
     * the URL is loaded and then reload is called.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
            webView.reload();
        }
    }

    /**
     * Sets the flag and hides the toolbar's left button at once if the toolbar exists; initData
     * and onPageFinished apply the flag again later.
     */
    public void showRightButton() {
        rightButtonShown = true;
        if (toolBar != null) {
            toolBar.hideLeftButton();
        }
    }

    /**
     * Also forces the toolbar visible, even if it was hidden.
     */
    public void setTitle(String title) {
        this.title = title;
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
            toolBar.setMidTitle(title);
        }
    }

    /**
     * Appends a JSON object between "--[" and "]--" to the original agent, giving something like
     * UA--[{"platId":"android","User-Agent":"..."}]--. Key order follows HashMap iteration, not
     * insertion. Nothing changes when the original agent already has "platId" or the settings are
     * not yet available.
     */
    public void appendPlatformUserAgent() {
        if (userAgent != null && !userAgent.contains("platId")) {
            Map headers = new HashMap<>();
            headers.put("platId", "android");
            headers.put("User-Agent", "ShopClient/1.8.23");
            Gson gson = new Gson();

            if (webSettings != null && userAgent != null) {
                String agent = userAgent + "--[" + gson.toJson(headers) + "]--";
                DataLog.log(agent);
                webSettings.setUserAgentString(agent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera (5001) and album (5002) codes are handled, and only while a chooser
        // callback is pending; any other result is ignored.
        if (requestCode == 5001) {
            if (fileChooserCallback == null) return;
            if (fileChooserCallback != null) {
                handleFileResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 5002) {
            if (fileChooserCallback == null) return;
            if (fileChooserCallback != null) {
                handleFileResult(requestCode, resultCode, data);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (fileChooserCallback == null) return;

        Uri[] results = null;
        if (requestCode == 5002) {
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri path = data.getData();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    Uri[] uris = new Uri[clip.getItemCount()];
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        ClipData.Item item = clip.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                }

                String filePath = FileUtils2.getPath(getActivity(), path);
                results = new Uri[]{Uri.parse("file://" + filePath)};
            }
        } else if (requestCode == 5001) {
            String filePath = FileUtils2.getPath(getActivity(), FileUtils2.imageUri);
            results = new Uri[]{Uri.parse("file://" + filePath)};
        }
        // The callback is answered and cleared in every case that gets this far, so the page can
        // open the chooser again.
        fileChooserCallback.onReceiveValue(results);
        fileChooserCallback = null;
    }

    /**
     * Set by a long press on an image and read later by the preview and by SaveImageTask on a
     * background thread.
     */
    private String shareImageUrl = "";

    private void initLongClickHandler() {
        // Returning false lets the WebView still handle the touch, including scrolling and
        // detecting the long press.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result) return false;

                // Types other than unknown are consumed even when no popup appears, so a long
                // press on a link or text opens no menu.
                int type = result.getType();
                //哪些类型的结果不进行处理
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }

                // A popup is built for every handled press, but only image hits show it.
                LongClickPopupWindow popup = new LongClickPopupWindow(
                        activity, 5, DensityUtil.dp2px(120.0F), DensityUtil.dp2px(90.0F));

                switch (type) {
                    //处理图片
                    case WebView.HitTestResult.IMAGE_TYPE:
                        shareImageUrl = result.getExtra();
                        // Placed 10 pixels below the last recorded touch point.
                        popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, touchX, touchY + 10);
                        break;
                }

                popup.findViewById(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();

                        List<UserViewInfo> mLFDatas = new ArrayList<>();
                        Rect mRect = new Rect();
                        // The preview animates from the menu item's screen bounds, not from the
                        // image inside the page.
                        popup.findViewById(R.id.item_longclicked_viewImage).getGlobalVisibleRect(mRect);
                        UserViewInfo info = new UserViewInfo(shareImageUrl, mRect);
                        mLFDatas.add(info);

                        ImagePreviewBuilder.from(activity) //传入当前activity
                                .setData(mLFDatas)
                                .setCurrentIndex(0)
                                .setSingleFling(false)
                                .setDrag(true)
                                .setType(ImagePreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });

                popup.findViewById(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        // A new task each time, because an AsyncTask instance can be executed only
                        // once.
                        new SaveImageTask().execute();
                    }
                });

                return true;
            }
        });
    }


    /**
     * Shows loading before the work starts. It downloads the image at full size in the background
     * and saves it to the gallery, then hides loading and toasts the result text on the main
     * thread.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return saveImage(params);
        }

        // 保存图片
        protected String saveImage(String... params) {
            if (TextUtils.isEmpty(shareImageUrl)) {
                return "保存失败";
            }

            Bitmap bitmap = null;
            try {
                // Glide's blocking get must run off the main thread, which doInBackground
                // provides; interruption or a load failure falls through to the failure text.
                bitmap = Glide.with(WebFragment.this).asBitmap().load(shareImageUrl)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                FileUtils.saveBitmapToGallery(activity, bitmap);
                return "保存成功";
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return "保存失败";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the loading indicator shows first.
            showLoading();
        }

        @Override
        protected void onPostExecute(String s) {
            // 更新保存图片的结果
            showSaveResult(s);
        }

        // 显示保存结果
        protected void showSaveResult(String result) {
            // Hides the indicator shown in onPreExecute, whether the save worked or not.
            dismissLoading();
            ToastUtil.show(result);

        }
    }
}
