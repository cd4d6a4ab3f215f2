/*
 * Chat screen reached through the router as "im_chat". initView finds the input and list views.
 * initData then seeds the list with one sample left-side picture message and makes the send button
 * append a message built from the typed text. MessageAdapter draws each message and picks the row
 * layout from the item's type. initView must run before initData, because initData uses
 * recyclerView and sendButton.
 */
package com.jalvolor.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.im.adapter.MessageAdapter;
import com.jalvolor.im.model.MessageListResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@Router(value = "im_chat")
public class ChatActivity extends BaseActivity {
    private RelativeLayout editLayout;
    private ImageView chatIcon;
    private EditText chatText;
    private Button sendButton;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Suffix added to the goods name of each sent message; the first press uses 9, the next 10,
     * and so on.
     */
    int counter=9;
    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        editLayout = (RelativeLayout) findViewById(R.id.ll_edit);
        chatIcon = (ImageView) findViewById(R.id.chat_icon);
        sendButton = (Button) findViewById(R.id.chat_send);
        chatText = (EditText) findViewById(R.id.chat_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_im);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public void initData() {
        List<MessageListResponse.MessageItem> items = new ArrayList<>();
        MessageListResponse.MessageItem item = new MessageListResponse.MessageItem();
        item.setText("你好！");
        // Type 2 makes the adapter show this as a left-side picture message using picUrl.
        item.setType(2);
        item.setImageUrl("http://gfs10.gomein.net.cn/T1F_KQBmVT1RCvBVdK.jpg");
        item.setAvatarUrl("http://gfs12.gomein.net.cn/T1nVY_B7hT1RCvBVdK.jpg");
        item.setPicUrl("http://gfs12.gomein.net.cn/T1nVY_B7hT1RCvBVdK.jpg");
        item.setTimestamp(System.currentTimeMillis());
        item.setGoodsName("雅诗兰黛面部精华基底液");
        item.setExtra("1343456");
        item.setGoodsPrice("345");
        item.setGoodsPicUrl("http://gfs12.gomein.net.cn/T1nVY_B7hT1RCvBVdK.jpg");
        items.add(item);
        adapter = new MessageAdapter(items, ChatActivity.this);
        recyclerView.setAdapter(adapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh one-element list carries just the new message into addData.
                List<MessageListResponse.MessageItem> items=new ArrayList<>();
                items.clear();
                MessageListResponse.MessageItem item = new MessageListResponse.MessageItem();
                item.setText(chatText.getText().toString());
                // Math.random() lies in [0, 1), so rounding its product with 7 yields 0 to 7,
                // covering every adapter type; for example 0.5 gives 3.5, which rounds to 4, a
                // right-side text row.
                item.setType((int)Math.round(Math.random()*7));
                item.setImageUrl("http://gfs10.gomein.net.cn/T1F_KQBmVT1RCvBVdK.jpg");
                item.setAvatarUrl("http://gfs12.gomein.net.cn/T1nVY_B7hT1RCvBVdK.jpg");
                item.setPicUrl("http://gfs10.gomein.net.cn/T1F_KQBmVT1RCvBVdK.jpg");
                item.setTimestamp(System.currentTimeMillis());
                item.setGoodsName("雅诗兰黛面部精华基底液"+(counter++));
                item.setExtra("1343456");
                item.setGoodsPrice("356");
                item.setGoodsPicUrl("http://gfs10.gomein.net.cn/T1F_KQBmVT1RCvBVdK.jpg");
                items.add(item);
                adapter.addData(items);
                // Scrolls to the last index so the new row is visible; with the seed and one sent
                // message the count is 2 and the position is 1.
                recyclerView.scrollToPosition(adapter.getItemCount()-1);
            }
        });
    }
}
