/*
 * Renders the price-and-countdown banner for a group or limited-time deal. Each constructor
 * inflates a fixed layout and caches its child views before returning, so both public calls can be
 * made on any constructed instance. bindGroupData fills in the count tag, prices, commission and
 * timer. setPannelState restyles the right-hand panel and the time label for one of four states.
 * How the commission is shown depends on whether UserManager reports the current user as a
 * distributor at bind time.
 */
package com.jalvolor.shopdetails.group.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.jalvolor.taipulibrary.view.TimerView3;

public class GrouponPriceTimeView extends RelativeLayout {
  private TimerView3 timerView;
  private RelativeLayout leftPanel;
  private LinearLayout rightPanel;
  private ImageView ivLeftTimeConner;
  private TextView tvCountTag;
  private TextView tvLeftTime;
  private TextView tvCutOffPrice;
  private TextView tvNormalPrice;
  private TextView tvCommision;
  private TextView tvMinimumNo;

  /**
   * Kept for resource, drawable and dialog lookups; it is whichever context was passed to the
   * constructor that ran.
   */
  private Context context;

  /**
   * These are the values setPannelState checks; any int other than the first three is styled the
   * same as STATE_ENDED.
   */
  public static final int STATE_PENDING = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_SOLD_OUT = 2;
  public static final int STATE_ENDED = 3;


  public GrouponPriceTimeView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public GrouponPriceTimeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  private void initViews() {
    // Inflating with this view as root attaches the layout's children directly to it, so the
    // findViewById calls below search those children.
    LayoutInflater.from(context).inflate(R.layout.view_groupon_price_time_pannel, this);
    timerView = (TimerView3) findViewById(R.id.tv_goods_detail_timer);
    leftPanel = (RelativeLayout) findViewById(R.id.rl_groupon_time_panel_left);
    rightPanel = (LinearLayout) findViewById(R.id.ll_groupon_time_panel_right);
    ivLeftTimeConner = (ImageView) findViewById(R.id.iv_lefttime_conner);
    tvCountTag = (TextView) findViewById(R.id.tv_count_tag);
    tvLeftTime = (TextView) findViewById(R.id.tv_left_time);
    tvCutOffPrice = (TextView) findViewById(R.id.tv_cutoff_price);
    tvNormalPrice = (TextView) findViewById(R.id.tv_normal_price);
    tvCommision = (TextView) findViewById(R.id.tv_commision);
    tvMinimumNo = (TextView) findViewById(R.id.tv_minimum_no);

    // The strike-through is set once here, so every later setText on this view keeps the line.
    tvCutOffPrice.setPaintFlags(Paint. STRIKE_THRU_TEXT_FLAG);
    // Starts the countdown at zero so it shows a defined value before bindGroupData supplies a
    // positive time.
    timerView.setTime(0L);
  }

  public void bindGroupData(int currentNum, String marketPrice, String currentPrice, String commision, long timeDiff, int groupType, int minimumNo) {
    // The count digits are sized at 12dp and the rest keeps the layout's size; for example
    // currentNum 12 gives a span over indices 0 to 2, covering "12".
    SpannableString spannableString = new SpannableString(currentNum + "人成团");
    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12.0F)), 0, ("" + currentNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Type 2 replaces the count text with a fixed label and swaps the left panel background; the
    // 12dp span built above is discarded in that case.
    if (groupType == 2){
      spannableString = new SpannableString("限时购");
      leftPanel.setBackground(context.getDrawable(R.drawable.shape_tlp_left));
    }
    tvCountTag.setText(spannableString);

    SpannableString priceSpan = new SpannableString(context.getString(R.string.common_price) + currentPrice);
    // Only the first character, the start of the currency string, is set to 12dp.
    priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvCutOffPrice.setText(priceSpan);
    // The label is made visible only when the minimum is above one; otherwise its visibility is
    // left as it was.
    if (minimumNo > 1){
      tvMinimumNo.setVisibility(VISIBLE);
      tvMinimumNo.setText(String.format("/ %s件起售", minimumNo + ""));
    }


    // Both branches build the same text, the prefix character, the currency string and the amount,
    // with 11dp from index 2 to the end. Type 2 also hides the struck-through cut-off price. For
    // commision "8" and a one-character currency string, the text is three characters and the span
    // covers only "8".
    SpannableString commisionSpan;
    if (groupType == 2){
      commisionSpan = new SpannableString("赚" + context.getString(R.string.common_price) + commision);
      commisionSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(11.0F)), "赚¥".length(), commisionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvCutOffPrice.setVisibility(GONE);
    }else{
      commisionSpan = new SpannableString("赚" + context.getString(R.string.common_price) + commision);
      commisionSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(11.0F)), "赚¥".length(), commisionSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Distributors see the commission, and tapping it opens an explanatory dialog whose confirm
    // does nothing. Other users see the current price in the same view, struck through, with its
    // compound drawables removed.
    if (UserManager.getInstance().isDistributor()) {
      tvCommision.setVisibility(VISIBLE);
      tvCommision.setText(commisionSpan);
      tvCommision.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          DialogUtils.showTwoButtonDialog(context, "分享赚：分享此商品链接给他人，对方通过此链接下单付款，您即可在个人中心查看到到您的销售收益", context.getString(R.string.common_confirm), "", new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
          });
        }
      });
    } else {
      tvCommision.setVisibility(VISIBLE);
      tvCommision.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
      tvCommision.setText(context.getString(R.string.common_price) + currentPrice);
      tvCommision.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    tvNormalPrice.setText(context.getString(R.string.common_price) + marketPrice);

    // A zero or negative difference leaves the timer at whatever value it last held.
    if (timeDiff > 0) {
      timerView.setTime(timeDiff);
    }

    UserManager.getInstance().refresh();
  }

  /**
   * Each branch sets the panel background, count-tag colour, timer visibility and the label's size
   * and text, then returns. Pending and running show the timer with a 12sp label, while sold out
   * and ended hide it and use 16sp. The count-tag colour is the same in every state.
   */
  public void setPannelState(int state) {
    if (state == STATE_PENDING) {
      rightPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.c_f5ad2b));
      tvCountTag.setTextColor(ContextCompat.getColor(context, R.color.c_ff7500));
      timerView.setVisibility(VISIBLE);
      tvLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
      tvLeftTime.setText(getResources().getString(R.string.str_time_to_begin));
      return;
    }

    if (state == STATE_RUNNING) {
      rightPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.c_4dd63a39));
      tvCountTag.setTextColor(ContextCompat.getColor(context, R.color.c_ff7500));
      timerView.setVisibility(VISIBLE);
      tvLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
      tvLeftTime.setText(getResources().getString(R.string.str_left_time));
      return;
    }

    if (state == STATE_SOLD_OUT) {
      rightPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.c_666666));
      tvCountTag.setTextColor(ContextCompat.getColor(context, R.color.c_ff7500));
      timerView.setVisibility(GONE);
      tvLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
      tvLeftTime.setText(getResources().getString(R.string.str_groupon_sold_out));
      return;
    }

    // Reached for STATE_ENDED and for any unrecognised state value.
    rightPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.c_666666));
    tvCountTag.setTextColor(ContextCompat.getColor(context, R.color.c_ff7500));
    timerView.setVisibility(GONE);
    tvLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_16));
    tvLeftTime.setText(getResources().getString(R.string.str_groupon_finished));
  }
}
