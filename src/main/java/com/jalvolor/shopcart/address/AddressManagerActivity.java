/*
 * Lists the user's delivery addresses and carries out the actions that list rows post on the
 * EventBus. initView registers for events and wires both add buttons, and initData sets up a
 * single-column list. onResume reloads through the presenter each time the screen becomes visible,
 * so changes made on the add or edit screen appear on return. Delete and set-default events go to
 * presenter.operateAddress, whose showResult reloads the list. A selection returns the address to
 * the caller, or is ignored when the screen was opened with isminelink.
 */
package com.jalvolor.shopcart.address;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.presenter.UserAddressPresenter;
import com.jalvolor.shopcart.callback.UserAddressView;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理页面
 */
@Router(value = "address_manager",booleanParams = "isminelink")
public class AddressManagerActivity extends BaseActivity<UserAddressPresenter> implements  View.OnClickListener, UserAddressView
{
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private LinearLayout emptyPanel;
    private TextView addAddressView;
    private TextView addAddressBottomView;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_address_manager;
    }

    @Override
    public void initPresenter()
    {
        presenter = new UserAddressPresenter(this);
    }

    @Override
    public void initView()
    {
        // Registered here and unregistered only in onDestroy, so events keep arriving while
        // another screen is on top.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.address_list);
        emptyPanel=(LinearLayout) findViewById(R.id.ll_addr_empty_pannel);
        addAddressView = (TextView) findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(this);
        addAddressBottomView = (TextView) findViewById(R.id.tv_add_address_bottom);
        addAddressBottomView.setOnClickListener(this);
    }
    /**
     * Handles the events posted by AddressAdapter rows; messages with any other code pass through
     * every check with no effect.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message)
    {
        //删除地址
        if(message.code==EventCodes.ADDRESS_DELETE)
        {
            // A bean carrying only the id is enough for this call, which uses operation "3".
            UserAddressBean address = new UserAddressBean();
            address.setId(message.target);
            presenter.operateAddress("3", address);
        }
        //选择地址
        if(message.code==EventCodes.ADDRESS_SELECTED)
        {
            //如果是个人中心跳转
            boolean isMineLink=getIntent().getBooleanExtra("isminelink",false);
            if(isMineLink)
            {
                return;
            }
            UserAddressBean address = (UserAddressBean) message.params;
            Intent intent = new Intent();
            intent.putExtra("addr_info", address);
            // The caller receives the bean under "addr_info" with result code 101, and this screen
            // closes.
            setResult(101, intent);
            finish();
        }
        //设为默认地址
        if(message.code==EventCodes.ADDRESS_SET_DEFAULT)
        {
            UserAddressBean address= (UserAddressBean) message.params;
            // This bean is the adapter's own list item, so its flag changes in the list data
            // before the request goes out. Operation "2" is the same code NewAddressActivity uses
            // to save an edited address.
            address.setIsDefault("1");
            presenter.operateAddress("2", address);
        }
    }
    @Override
    public void initData()
    {
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 1,1,false));
        GridItemDeccoration itemDeccoration = new GridItemDeccoration( 0,1);
        // Ten dp between rows, converted to pixels for the current screen density.
        itemDeccoration.spacing = DensityUtil.dp2px(10.0F);
        recyclerView.addItemDecoration(itemDeccoration);
        this.adapter = new AddressAdapter(new ArrayList(), this);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The loading indicator is shown before every reload; showUserAddresses receives the
        // result.
        showLoading();
        presenter.loadUserAddresses();
    }

    @Override
    public void showUserAddresses(ArrayList<UserAddressBean> list)
    {
        // For an empty list the adapter's data is left unchanged and only the panels swap
        // visibility.
        if(list.size()>0)
        {
            emptyPanel.setVisibility(View.GONE);
            addAddressBottomView.setVisibility(View.VISIBLE);
            adapter.setDatas(list);
        }else{
            addAddressBottomView.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResult(ApiResponse response)
    {
        // Any completed operation triggers a full reload instead of editing the list locally.
        presenter.loadUserAddresses();
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open the same route without addr_info, so NewAddressActivity starts in
        // new-address mode.
        if (view.getId() == R.id.tv_add_address) {
            JalvolorRouter.openRoute(this, "operate_address");
        }
        if (view.getId() == R.id.tv_add_address_bottom) {
            JalvolorRouter.openRoute(this, "operate_address");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this);
    }
}
