/*
 * Shows gift-pool items as checkable rows with a name, an image and a no-stock label, and lets the
 * user tick gifts up to a limit. The count of selected gifts and the limit are adapter-wide state
 * shared by every row, seeded by setCartItem from the cart item's gift numbers. Each accepted tap
 * moves that count by one, flips the bean's selected flag and reports the new count and limit to
 * the listener. The listener is reached as a GiftChoiceListener or a ConfirmOrderPresenter
 * depending on the mode. setCartItem has to be called before taps matter, because until then both
 * numbers are 0 and nothing can be toggled.
 */
package com.jalvolor.shopcart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.presenter.ConfirmOrderPresenter;
import com.jalvolor.shopcart.presenter.GiftChoiceListener;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.List;

public class ChooseGiftAdapter extends BaseAdapter {
    private ShopCartV2Bean.ShoppingCartItemVOsBean cartItem;
    /**
     * Running number of ticked gifts across all rows, seeded from the cart item's gift number and
     * changed by exactly one per accepted tap.
     */
    private int selectedCount;
    /**
     * Upper bound for selectedCount. While it is 0, either because no cart item was set or because
     * the cart item allows none, a select tap only shows the limit toast (0 >= 0) and a deselect
     * tap is ignored.
     */
    private int maxCount;

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    // TYPE_SINGLE or TYPE_MULTI, decides which presenter the listener is cast to
    private int mode = 1;
    /**
     * Cast at click time rather than at construction, so the object passed in must implement the
     * type that matches mode or the first accepted tap fails with a cast error.
     */
    private WeakHolder listener;

    public ChooseGiftAdapter(Context context,
                             List<GiftPoolBean.GiftPoolItemBean> beans,
                             WeakHolder listener,
                             int mode) {
        super(beans, context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_choose_gift;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        bindItem(holder, (GiftPoolBean.GiftPoolItemBean) item);
    }

    @SuppressWarnings("CheckResult")
    protected void bindItem(ViewHolder holder, GiftPoolBean.GiftPoolItemBean bean) {
        final ImageView mCheckBox = (ImageView) holder.findView(R.id.item_choose_gift_checkbox_button);
        final ImageView mIcon = (ImageView) holder.findView(R.id.item_choose_gift_icon);
        final ImageView mLabel = (ImageView) holder.findView(R.id.item_choose_gift_no_stock);
        final TextView mName = (TextView) holder.findView(R.id.item_choose_gift_name);

        if (bean != null) {
            // Selected is a nullable Integer; only the value 1 shows the ticked image, and null or
            // any other value shows the empty box.
            if (bean.getSelected() != null && bean.getSelected() == 1) {
                mCheckBox.setImageResource(R.drawable.choice);
            } else {
                mCheckBox.setImageResource(R.drawable.choice_no);
            }

            if (bean.getSkuName() != null && bean.getSkuName().length() > 0) {
                mName.setText(bean.getSkuName());
            } else {
                mName.setText("");
            }
            // Glide loads the image asynchronously, center-cropped, showing the default drawable
            // both while loading and when the URL fails or is null.
            Glide.with(mContext)
                    .load(bean.getSkuImgUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default01)
                            .error(R.drawable.default01))
                    .into(mIcon);

            // no stock label
            if (bean.getStockAvailable() != null && bean.getStockAvailable() <= 0) {
                mLabel.setVisibility(View.VISIBLE);
            } else {
                mLabel.setVisibility(View.GONE);
            }
        } else {
            // With a null bean the icon and the sold-out label keep whatever they showed before.
            mCheckBox.setImageResource(R.drawable.choice_no);
            mName.setText("");
        }

        mCheckBox.setOnClickListener((view) -> {
            // 1）若是选择：只有购物车有礼品时才会生效
            // 2）若是确认订单：只有购物车有礼品时才会生效
            if (bean == null) {
                return;
            }

            // The stock check runs before the toggle, so a sold-out gift that is already ticked
            // cannot be unticked by a tap either.
            if (bean.getStockAvailable() != null && bean.getStockAvailable() <= 0) {
                //库存 <= 0 时
                ToastUtil.show("该商品已抢光！");
                return;
            }

            // 目前选择
            if (bean.getSelected() != null && bean.getSelected() == 1) {
                // 是已经选择了的，要取消选择
                if (TYPE_SINGLE == mode) {
                    // The count is lowered before the listener is called so it receives the new
                    // value, e.g. 2 of 3 ticked becomes updateCounts(1, 3).
                    if (null != cartItem && maxCount > 0) {
                        selectedCount--;
                        ((GiftChoiceListener)listener).updateCounts(selectedCount, maxCount);
                        bean.setSelected(0);
                        mCheckBox.setImageResource(R.drawable.choice_no);
                    }
                } else if (TYPE_MULTI == mode) {
                    if (null != cartItem && maxCount > 0) {
                        selectedCount--;
                        ((ConfirmOrderPresenter)listener).notifyChanged(selectedCount, maxCount);
                        bean.setSelected(0);
                        mCheckBox.setImageResource(R.drawable.choice_no);
                    }
                }
            } else {
                // 选择礼品，目前没有选的多
                if (TYPE_SINGLE == mode) {
                    // Example: with maxCount 3 and selectedCount 3 the tap only shows the limit
                    // toast; at 2 the count becomes 3 and the listener receives (3, 3).
                    if (selectedCount >= maxCount) {
                        ToastUtil.show("最多能选择" + maxCount + "件");
                    } else {
                        if (null != cartItem && maxCount > 0) {
                            selectedCount++;
                            ((GiftChoiceListener)listener).updateCounts(selectedCount, maxCount);
                            bean.setSelected(1);
                            mCheckBox.setImageResource(R.drawable.choice);
                        }
                    }
                } else if (TYPE_MULTI == mode) {
                    // Same rules as the single mode, but the change is reported through
                    // notifyChanged on the presenter.
                    if (selectedCount >= maxCount) {
                        ToastUtil.show("最多能选择" + maxCount + "件");
                    } else {
                        if (null != cartItem && maxCount > 0) {
                            selectedCount++;
                            ((ConfirmOrderPresenter)listener).notifyChanged(selectedCount, maxCount);
                            bean.setSelected(1);
                            mCheckBox.setImageResource(R.drawable.choice);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passing null clears cartItem, which blocks every toggle, but leaves selectedCount and
     * maxCount at their previous values.
     */
    public void setCartItem(ShopCartV2Bean.ShoppingCartItemVOsBean cartItem) {
        this.cartItem = cartItem;
        if (null != cartItem) {
            selectedCount = cartItem.getGiftNum();
            maxCount = cartItem.getMaxGiftNum();
        }
    }
}
