/*
 * Shows each saved delivery address as a list row and turns taps on that row into bus events or
 * navigation. bindAddress fills in the name, the phone and a joined address line, and marks the
 * default entry. It also attaches listeners that hold that row's own address. Setting the default,
 * deleting after a confirm dialog, and tapping the row each post an EventMessage on the default
 * EventBus for the hosting screen to handle. Editing opens the "operate_address" route with the
 * address packed into one '@'-separated string.
 */
package com.jalvolor.shopcart.address;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends BaseAdapter
{
    public AddressAdapter(List datas, Context context)
    {
        super(datas, context);
    }

    @Override
    protected int setViewLayoutId()
    {
        return R.layout.item_address_manager;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder,  Object t)
    {
        // The cast expects every item in the adapter's list to be a UserAddressBean; any other
        // type fails here with ClassCastException.
        bindAddress(holder,  (UserAddressBean) t);
    }

    /**
     * Listeners are set again on every bind, so a recycled row's handlers always refer to the
     * address it shows now, not the one it held before.
     */
    protected void bindAddress(ViewHolder holder,final UserAddressBean address)
    {
        TextView nameTv = (TextView)holder.findView(R.id.order_tv_name);
        TextView phoneTv = (TextView)holder.findView(R.id.order_tv_phone);
        TextView addressTv = (TextView)holder.findView(R.id.order_tv_address);
        ImageView default_addr_img = (ImageView)holder.findView(R.id.item_address_iv_choose);
        // The icon and the text beside it post the same event. The whole bean travels in params,
        // so the receiver can change it and send it back.
        default_addr_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设为默认地址事件
                EventMessage message = new EventMessage();
                message.code=EventCodes.ADDRESS_SET_DEFAULT;
                message.params=address;
                EventBus.getDefault().post(message);
            }
        });
        TextView default_addr_changetv  = (TextView) holder.findView(R.id.item_address_tv_choose);
        default_addr_changetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设为默认地址事件
                EventMessage message = new EventMessage();
                message.code=EventCodes.ADDRESS_SET_DEFAULT;
                message.params=address;
                EventBus.getDefault().post(message);
            }
        });
        TextView delete_addr_tv = (TextView) holder.findView(R.id.item_address_tv_del);
        TextView edit_addr_tv = (TextView) holder.findView(R.id.item_address_tv_edit);

        nameTv.setText(address.consignee);
        phoneTv.setText(address.consigneeMobile);
        // Non-empty parts are joined with no separator. For example, province "P", city "C", empty
        // county and town, and detail "D" give "PCD".
        String addr = "";
        if(!TextUtils.isEmpty(address.getProvinceName())){
            addr += address.getProvinceName();
        }
        if(!TextUtils.isEmpty(address.getCityName())){
            addr += address.getCityName();
        }
        if(!TextUtils.isEmpty(address.getCountyName())){
            addr += address.getCountyName();
        }
        if(!TextUtils.isEmpty(address.getTownName())){
            addr += address.getTownName();
        }
        if(!TextUtils.isEmpty(address.getDetailAddress())){
            addr += address.getDetailAddress();
        }
        addressTv.setText(addr);

        // Only the exact string "1" counts as default; any other value shows the unselected icon
        // and colour.
        if(address.isDefault.equals("1")){
            default_addr_img.setImageResource(R.drawable.choice);
            default_addr_changetv.setTextColor(mContext.getResources().getColor(R.color.login_send_code));
        } else {
            default_addr_img.setImageResource(R.drawable.choice_no);
            default_addr_changetv.setTextColor(mContext.getResources().getColor(R.color.note_color));
        }

        edit_addr_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转编辑地址界面
                String district = address.getId()+"@"+address.getConsignee()+"@"+address.getConsigneeMobile()+"@";
                if(!TextUtils.isEmpty(address.getProvinceName())){
                    district += address.getProvinceName() + "  ";
                }
                if(!TextUtils.isEmpty(address.getCityName())){
                    district += address.getCityName() + "  ";
                }
                if(!TextUtils.isEmpty(address.getCountyName())){
                    district += address.getCountyName() + "  ";
                }
                // The '@' after the region is added even when no town is set, so the field count
                // stays at ten.
                if(!TextUtils.isEmpty(address.getTownName())){
                    district += address.getTownName() + "@";
                } else {
                    district += "@";
                }
                if(!TextUtils.isEmpty(address.getDetailAddress())){
                    // An empty detail still yields its own empty field, which keeps the flag and
                    // the ids in their places.
                    district += address.getDetailAddress() + "@";
                } else {
                    district += "@";
                }
                // The string ends with the town id and no trailing '@', so that id is the tenth
                // field.
                district += address.getIsDefault() + "@" + address.getProvinceId() + "@" + address.getCityId() + "@" + address.getCountyId() + "@" + address.getTownId();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("addr_info", district);
                // The district text is URL-encoded, so a '&', '#', '+' or '%' in a name or an
                // address reaches the edit screen unchanged. An '@' inside a name or a detail
                // address would still shift every later field there.
                JalvolorRouter.openPage("operate_address?addr_info=" + Uri.encode(district));
            }
        });

        delete_addr_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The delete event is posted only from the dialog's confirm callback; cancelling
                // posts nothing.
                DialogUtils.showTwoButtonDialog(mContext,mContext.getString(R.string.confirm_delete_address),mContext.getString(R.string.common_confirm),mContext.getString(R.string.cancel),new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //删除地址事件
                        EventMessage message = new EventMessage();
                        message.code=EventCodes.ADDRESS_DELETE;
                        // Only the id is sent, in target rather than params; the receiver builds a
                        // new bean from it.
                        message.target=address.getId();
                        EventBus.getDefault().post(message);
                    }
                });
            }
        });

        // Tapping anywhere on the row posts the full bean. Whether that selects the address or
        // does nothing is left to the receiver.
        holder.findView(R.id.ll_address_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果从个人中心转发过来,直接点击不执行操作
                //选择地址界面
                EventMessage message = new EventMessage();
                message.code=EventCodes.ADDRESS_SELECTED;
                message.params=address;
                EventBus.getDefault().post(message);
            }
        });


    }


}
