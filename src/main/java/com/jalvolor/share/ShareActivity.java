/*
 * Lets the user pick images of a goods, group buy, shop or invite and share them. initParams reads
 * the route extras and turns the picUrls string into picture items that all start selected.
 * initView shows the name and price and hands that list to SharePicAdapter, whose data later
 * decides which URLs count as chosen. When the share button is pressed, share() either opens the
 * share sheet at once with a group link or asks the server for a poster. In the poster case,
 * PosterObserver opens the sheet once the poster URL arrives.
 */
package com.jalvolor.share;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.share.adapter.SharePicAdapter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分享页：展示要分享的商品/店铺，勾选要分享的图片，点分享后生成海报或链接并打开分享面板。
 * shareType：0 店铺，1 拼团，2 商品，5 邀请，9 限时购
 */
@Router(value = "share", intParams = "shareType", doubleParams = {"saveprice", "goodsPrice"})
public class ShareActivity extends BaseActivity {
    // Values of the shareType route param that share() switches on. Any value without its own
    // case, goods and TYPE_TLP included, takes the default poster branch.
    public static final int TYPE_SHOP = 0;
    public static final int TYPE_GROUPON = 1;
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_INVITE = 5;
    public static final int TYPE_TLP = 9;

    private int shareType;
    /**
     * 分享可赚的佣金
     */
    private double savePrice;
    private double goodsPrice;
    /**
     * 商品为 sku，拼团为拼团活动 id，店铺为店铺 id，邀请为空
     */
    private String id;
    private String goodsName;
    private String nickname;
    private String tlp;
    // Filled once in initParams and passed to SharePicAdapter. Its emptiness decides whether the
    // picture grid is shown and whether share() insists on a selection.
    private final List<SharePicAdapter.PicItem> pictures = new ArrayList<>();

    private TextView nameText;
    private TextView priceText;
    private TextView countText;
    private View picsLayout;
    private RecyclerView picsView;
    private Button shareButton;
    private SharePicAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initParams() {
        shareType = getIntent().getIntExtra("shareType", TYPE_GOODS);
        savePrice = getIntent().getDoubleExtra("saveprice", 0);
        goodsPrice = getIntent().getDoubleExtra("goodsPrice", 0);
        id = getIntent().getStringExtra("id");
        goodsName = getIntent().getStringExtra("goodsName");
        nickname = getIntent().getStringExtra("nickname");
        tlp = getIntent().getStringExtra("tlp");
        // 图片地址以逗号分隔，调用方用 List.toString() 拼成，逗号后可能带空格
        String picUrls = getIntent().getStringExtra("picUrls");
        // For "a.jpg, b.jpg," split drops the trailing empty piece and trim removes the space,
        // leaving two selected items. Blank pieces, such as those from ",,", are skipped.
        if (!TextUtils.isEmpty(picUrls)) {
            for (String url : picUrls.split(",")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    pictures.add(new SharePicAdapter.PicItem(url.trim(), true));
                }
            }
        }
    }

    @Override
    protected void initView() {
        nameText = (TextView) findViewById(R.id.share_tv_name);
        priceText = (TextView) findViewById(R.id.share_tv_price);
        countText = (TextView) findViewById(R.id.share_tv_count);
        picsLayout = findViewById(R.id.share_ll_pics);
        picsView = (RecyclerView) findViewById(R.id.share_rv_pics);
        shareButton = (Button) findViewById(R.id.share_btn);

        nameText.setText(goodsName);
        StringBuilder price = new StringBuilder();
        // With goodsPrice 12.5 and savePrice 1 the text is "¥12.50  分享赚 ¥1.00". The two spaces are
        // added only when a price is already there, and Locale.ROOT keeps the dot as the decimal
        // sign.
        if (goodsPrice > 0) {
            price.append(String.format(Locale.ROOT, "¥%.2f", goodsPrice));
        }
        if (savePrice > 0) {
            price.append(price.length() > 0 ? "  " : "").append(String.format(Locale.ROOT, "分享赚 ¥%.2f", savePrice));
        }
        priceText.setText(price);
        // When neither amount is positive the builder stays empty, and the row is hidden rather
        // than shown blank.
        priceText.setVisibility(price.length() > 0 ? View.VISIBLE : View.GONE);

        picsView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        adapter = new SharePicAdapter(Glide.with(this), this, pictures, countText);
        picsView.setAdapter(adapter);
        // 店铺和邀请没有商品图片，分享的是服务端生成的海报
        picsLayout.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    // Reads the adapter's data, not the pictures field, and returns the URLs still marked
    // selected, in adapter order. The list is empty when there are no pictures or none are ticked.
    private List<String> selectedUrls() {
        List<String> urls = new ArrayList<>();
        for (SharePicAdapter.PicItem item : adapter.getData()) {
            if (item.selected) {
                urls.add(item.url);
            }
        }
        return urls;
    }

    private Long shopId() {
        // Returns null when no user info is held, so callers must accept a missing shop id.
        return UserManager.userInfo == null ? null : UserManager.userInfo.getShopId();
    }

    private void share() {
        final List<String> urls = selectedUrls();
        // Only blocks when there were pictures to choose from. Shop and invite shares without
        // pictures go on with an empty list.
        if (!pictures.isEmpty() && urls.isEmpty()) {
            ToastUtil.show("请至少选择一张图片");
            return;
        }
        // The first selected image becomes the thumbnail. A null thumb makes PosterObserver use
        // the poster itself.
        final String thumb = urls.isEmpty() ? null : urls.get(0);
        switch (shareType) {
            case TYPE_GROUPON:
                // 拼团分享拼团页链接，与 H5 的拼团分享一致
                Long ownShopId = shopId();
                // The shopId query part is added only when the user's shop id is known. No request
                // is made here, so no loading is shown.
                openShareSheet("https://m.shop.example/group/info?id=" + id + (ownShopId == null ? "" : "&shopId=" + ownShopId),
                        "拼团！" + goodsName, getString(R.string.share_subtitle), thumb);
                break;
            case TYPE_SHOP:
                showLoading();
                ApiRequests.getInstance().shareMerchant(id, new PosterObserver(thumb));
                break;
            case TYPE_INVITE:
                showLoading();
                ApiRequests.getInstance().inviteMerchant(new PosterObserver(thumb));
                break;
            default:
                // 商品、限时购：所选图片与商品二维码合成海报
                showLoading();
                // tlp is sent only for TYPE_TLP and is null for goods and any other type. shopId()
                // may also be null.
                ApiRequests.getInstance().shareSku(id, shopId(), shareType == TYPE_TLP ? tlp : null, urls, new PosterObserver(thumb));
                break;
        }
    }

    /**
     * 分享描述：有价格时为价格，否则为昵称
     */
    private String shareText() {
        // A goodsPrice of 9.9 gives "¥9.90". Without a price, a null nickname becomes "" so the
        // sheet never gets null text.
        if (goodsPrice > 0) {
            return String.format(Locale.ROOT, "¥%.2f", goodsPrice);
        }
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    private void openShareSheet(String url, String title, String text, String thumb) {
        // Poster results arrive asynchronously and can come after the page has started finishing,
        // when no popup should open.
        if (isFinishing()) {
            return;
        }
        DialogUtils.createSharePopup(this, url, title, text, thumb, R.drawable.ic_launcher, "", "");
    }

    /**
     * 海报生成后分享海报地址
     */
    private class PosterObserver extends ResponseObserver<String> {
        /**
         * The thumbnail chosen when the button was pressed. Later selection changes don't affect
         * this share.
         */
        private final String thumb;

        PosterObserver(String thumb) {
            this.thumb = thumb;
        }

        @Override
        protected void onData(String posterUrl) {
            // An empty poster URL counts as failure, so a toast is shown and no sheet opens.
            if (TextUtils.isEmpty(posterUrl)) {
                ToastUtil.show("分享失败，请稍后重试");
                return;
            }
            openShareSheet(posterUrl, goodsName, shareText(), TextUtils.isEmpty(thumb) ? posterUrl : thumb);
        }

        @Override
        protected void showMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(message);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The base class handles the error first, then the generic failure toast is shown.
            super.onError(e);
            ToastUtil.show("分享失败，请稍后重试");
        }
    }
}
