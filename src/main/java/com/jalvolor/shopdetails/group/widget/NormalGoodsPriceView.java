/*
 * Shows the price block of a regular product. The constructors inflate a layout, cache its views
 * and wire a show-more/collapse toggle for the explanation text. bindPriceInfo fills in the price,
 * rebate, referral reward and minimum quantity. bindTaxInfo reveals the cross-border row with the
 * origin country and tax. Taps on the share button go to whatever listener the caller passes to
 * setShareClick.
 */
package com.jalvolor.shopdetails.group.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;

public class NormalGoodsPriceView extends RelativeLayout {

  private TextView tvPrice;
  private TextView tvRebate;
  private TextView tvShareCommision;
  private TextView tvShare;
  private TextView tvMinimum;
  private RelativeLayout rlSharePannel;
  private LinearLayout llRebatePannel;
  private ImageView ivCountry;
  private TextView tvCountry;
  private TextView tvTax;
  private LinearLayout llCrossBorderPannel;
  private View linePrice;
  private TextView tvExplain;
  private TextView tvMore;
  private TextView tvShrink;

  public static final int MODE_REBATE = 100;
  public static final int MODE_SHARE = 101;
  public static final int MODE_CROSS_BORDER = 102;

  private Context context;

  public NormalGoodsPriceView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public NormalGoodsPriceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(context).inflate(R.layout.view_normal_goods_price_pannel, this);
    tvPrice = (TextView) findViewById(R.id.tv_normal_goods_price);
    tvRebate = (TextView) findViewById(R.id.tv_normal_goods_rebate);
    tvShareCommision = (TextView) findViewById(R.id.tv_normal_goods_share_commision);
    tvShare = (TextView) findViewById(R.id.tv_normal_goods_share);
    tvMinimum = (TextView) findViewById(R.id.tv_normal_goods_minimum);

    rlSharePannel = (RelativeLayout) findViewById(R.id.rl_goods_detail_share_pannel);
    llRebatePannel = (LinearLayout) findViewById(R.id.ll_rebate_pannel);
    llCrossBorderPannel = (LinearLayout) findViewById(R.id.ll_cross_border_pannel);
    tvCountry = (TextView) findViewById(R.id.tv_country);
    tvTax = (TextView) findViewById(R.id.tv_tax);
    ivCountry = (ImageView) findViewById(R.id.iv_country);
    linePrice = findViewById(R.id.line_price);
    tvExplain = (TextView) findViewById(R.id.tv_explain);
    tvMore = (TextView) findViewById(R.id.tv_more);
    tvShrink = (TextView) findViewById(R.id.tv_shrink);

    // The two buttons swap visibility, so after any tap only one of them is shown. Raising the
    // line limit to Integer.MAX_VALUE shows the whole explanation, and the collapse button
    // restores two lines. The starting state comes from the layout.
    tvMore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        tvExplain.setMaxLines(Integer.MAX_VALUE);
        tvExplain.requestLayout();
        tvShrink.setVisibility(VISIBLE);
        tvMore.setVisibility(GONE);
      }
    });

    tvShrink.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        tvExplain.setMaxLines(2);
        tvExplain.requestLayout();
        tvShrink.setVisibility(GONE);
        tvMore.setVisibility(VISIBLE);
      }
    });
  }

  /**
   * Each call replaces the listener previously set on the share button.
   */
  public void setShareClick(OnClickListener onClickListener) {
    tvShare.setOnClickListener(onClickListener);
  }

  public void bindPriceInfo(String currentPrice, String commision, String shareCommision, int minimumNo) {
    // A space separates the currency string from the amount here, unlike in the rebate and reward
    // texts below.
    tvPrice.setText(context.getString(R.string.common_price) + " " + currentPrice);
    SpannableString spannableString = new SpannableString("赚 " + context.getString(R.string.common_price) + commision);
    // The 14dp span covers the prefix, the character, a space and the currency string, while the
    // amount keeps the layout size. With a one-character currency string the span runs over
    // indices 0 to 3.
    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F)), 0, ("赚 " + context.getString(R.string.common_price)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvRebate.setText(spannableString);
    // Tapping the rebate opens an explanatory dialog with an empty second-button label and a
    // confirm callback that does nothing.
    tvRebate.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        DialogUtils.showTwoButtonDialog(context, "分享赚：分享此商品链接给他人，对方通过此链接下单付款，您即可在个人中心查看到到您的销售收益", context.getString(R.string.common_confirm), "", new DialogUtils.ConfirmListener() {
          @Override
          public void onConfirm() {

          }
        });
      }
    });

    SpannableString shareSpan = new SpannableString("推荐奖励 " + context.getString(R.string.common_price) + shareCommision);
    // Uses the same prefix sizing as the rebate: the label, its trailing space and the currency
    // string are 14dp.
    shareSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(14.0F)), 0, ("推荐奖励 " + context.getString(R.string.common_price)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvShareCommision.setText(shareSpan);

    // The label is explicitly hidden for a minimum of one or less, so rebinding a product with a
    // smaller minimum clears an earlier label.
    if (minimumNo > 1){
      tvMinimum.setVisibility(VISIBLE);
      tvMinimum.setText(minimumNo + "件起售");
    }else{
      tvMinimum.setVisibility(GONE);
    }

    // Only distributors see the rebate text; the rebate panel is hidden in both branches.
    if (UserManager.getInstance().isDistributor()) {
      tvRebate.setVisibility(VISIBLE);
      llRebatePannel.setVisibility(GONE);
    } else {
      tvRebate.setVisibility(GONE);
      llRebatePannel.setVisibility(GONE);
    }
  }

  /**
   * Calling this makes the cross-border row and its divider visible; nothing in this class hides
   * them again.
   */
  public void bindTaxInfo(String countryImage, String countryName, String taxValue, final String taxLink) {
    llCrossBorderPannel.setVisibility(VISIBLE);
    linePrice.setVisibility(VISIBLE);
    tvCountry.setText(countryName);
    ImageLoader.loadImage(context, countryImage, ivCountry);
    // A null or empty tax value hides the tax text and attaches no click listener.
    if (TextUtils.isEmpty(taxValue)) {
      tvTax.setVisibility(GONE);
    } else {
      tvTax.setVisibility(VISIBLE);
      tvTax.setText("税费：" + taxValue);
      tvTax.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The tax link string itself becomes the dialog message; if it is empty, the tap does
          // nothing.
          if (TextUtils.isEmpty(taxLink)) return;
          DialogUtils.showTwoButtonDialog(context, taxLink, context.getString(R.string.common_confirm), "", new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
          });
        }
      });
    }
  }
}
