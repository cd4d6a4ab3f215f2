/*
 * Adapter for the message center's channel list, with two kinds of row. A channel whose id is -1
 * becomes a push-notification row that opens the system notification settings. Every other channel
 * becomes a common row showing its icon, its optional large image, an unread badge, a title and a
 * subtitle. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * bindItem fills the views and attaches a click handler. The click handler routes to a page
 * according to the channel id.
 */
package com.jalvolor.optimize.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.MessageChannelBeen;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    /**
     * View-type codes returned by getItemViewType and read back by onCreateViewHolder to pick a
     * layout.
     */
    private static final int TYPE_NORMAL = 0x1;
    private static final int TYPE_PUSH = 0x2;

    public MessageCenterAdapter(List mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public int getItemViewType(int position) {
        if (data != null
                && position < data.size()) {
            // Assumes every item is a MessageChannelBeen. A null channel id counts as a normal
            // row.
            MessageChannelBeen been = (MessageChannelBeen) data.get(position);
            if (been.getMessageChannel() != null
                    && (-1 == been.getMessageChannel())) {
                return TYPE_PUSH;
            } else {
                return TYPE_NORMAL;
            }
        }

        // A null list or an out-of-range position falls back to the base class's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected int setViewLayoutId() {
        // onCreateViewHolder is overridden to inflate a layout per view type, so no single layout
        // id is supplied here.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_PUSH == viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_center_push_notification, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_center_common, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        bindItem(holder, (MessageChannelBeen) data);
    }

    /**
     * The five views are looked up before the id check. Only common rows use them; push rows touch
     * only their settings-navigation view.
     */
    protected void bindItem(ViewHolder holder, MessageChannelBeen messageChannelBeen) {
        ImageView itemIcon = (ImageView) holder.findView(R.id.message_center_common_item_icon);
        ImageView itemBigImg = (ImageView) holder.findView(R.id.message_center_common_item_big_img);
        TextView itemCount = (TextView) holder.findView(R.id.message_center_common_item_count);
        TextView itemTitle = (TextView) holder.findView(R.id.message_center_common_item_title);
        TextView itemSubTitle = (TextView) holder.findView(R.id.message_center_common_item_subtitle);

        if (messageChannelBeen != null) {
            if (messageChannelBeen.getMessageChannel() != null) {
                if (-1 == messageChannelBeen.getMessageChannel()) {
                    // A push row only wires its settings link and skips every other binding step.
                    holder.findView(R.id.message_center_notification_setting_navigation).setOnClickListener(v -> openNotificationSettings());
                } else {
                    // Icon source in priority order: a non-empty URL, then a resource id, and
                    // otherwise the icon is hidden. INVISIBLE keeps the icon's space in the
                    // layout.
                    if ((messageChannelBeen.getIconUrl() != null)
                            && (messageChannelBeen.getIconUrl().length() > 0)) {
                        itemIcon.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mContext, messageChannelBeen.getIconUrl(), itemIcon);
                    } else if(messageChannelBeen.getIconResId() != null) {
                        itemIcon.setVisibility(View.VISIBLE);
                        ImageLoader.loadResource(mContext, messageChannelBeen.getIconResId(), itemIcon);
                    }else{
                        itemIcon.setVisibility(View.INVISIBLE);
                    }

                    if ((messageChannelBeen.getImgUrl() != null)
                            && (messageChannelBeen.getImgUrl().length() > 0)) {
                        ImageLoader.loadImage(mContext, messageChannelBeen.getImgUrl(), itemBigImg);
                        itemBigImg.setVisibility(View.VISIBLE);
                    } else {
                        // Each branch sets visibility explicitly, so a recycled holder never keeps
                        // the image of an earlier row.
                        itemBigImg.setVisibility(View.GONE);
                    }

                    // For example, 150 shows "99+" on the wide background and 7 shows "7" on the
                    // oval one. A null count or a count of zero or less hides the badge.
                    if (messageChannelBeen.getUnreadCount() != null
                            && messageChannelBeen.getUnreadCount() > 0) {
                        if (messageChannelBeen.getUnreadCount() > 99) {
                            itemCount.setText("99+");
                            itemCount.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_99plus_red));
                        } else {
                            itemCount.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_oval_red));
                            itemCount.setText(messageChannelBeen.getUnreadCount() + "");
                        }

                        itemCount.setVisibility(View.VISIBLE);
                    } else {
                        itemCount.setVisibility(View.GONE);
                    }

                    if (messageChannelBeen.getMessageChannelName() != null) {
                        itemTitle.setText(messageChannelBeen.getMessageChannelName());
                    } else {
                        // Null text is cleared rather than skipped, so recycled rows do not show
                        // another channel's title or subtitle.
                        itemTitle.setText("");
                    }

                    if (messageChannelBeen.getMessageTittle() != null) {
                        itemSubTitle.setText(messageChannelBeen.getMessageTittle());
                    } else {
                        itemSubTitle.setText("");
                    }

                    // A new listener is set on each bind and replaces the previous one, so the
                    // click always acts on the channel bound last.
                    holder.itemView.setOnClickListener(v -> {
                        if (messageChannelBeen != null && messageChannelBeen.getMessageChannel() != null) {
                            HashMap<String, Object> params = new HashMap<>();
                            // Channel ids 1, 2, 3 and 5 share the generic channel screen. Any id
                            // not listed here does nothing on click.
                            switch (messageChannelBeen.getMessageChannel()) {

                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                    params.put("messageChannelId", messageChannelBeen.getMessageChannel());
                                    params.put("messageChannelName", messageChannelBeen.getMessageChannelName());
                                    // Sent as an int flag: for example, an unread count of 3 gives
                                    // 1, and a null or zero count gives 0.
                                    params.put("hasUnreadMsg", ((messageChannelBeen.getUnreadCount() != null && messageChannelBeen.getUnreadCount() != 0) ? 1 : 0));
                                    // These three keys match the string and int params declared on
                                    // the "message_center_channel" route of
                                    // MessageCenterChannelActivity.
                                    JalvolorRouter.openRouteWithMapParams("message_center_channel", params);
                                    break;

                                case 4://系统公告
                                    JalvolorRouter.openPage("notice");
                                    break;

                                case 6://在线咨询
                                    // Opens a web URL through the same router used for named
                                    // pages.
                                    JalvolorRouter.openPage("https://m.shop.example/webchat");
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds a settings intent for the running API level and starts it from the adapter's context.
     */
    private void openNotificationSettings() {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when mContext is not an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26, the app is identified by Settings.EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= 26) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // On API 21 to 25, the notification screen is given the app through the "app_package"
            // and "app_uid" extras.
            localIntent.putExtra("app_package", mContext.getPackageName());
            localIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        } else {
            // Below API 21, the app's details settings page is opened, addressed by a package:
            // URI.
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
        }

        mContext.startActivity(localIntent);
    }
}
