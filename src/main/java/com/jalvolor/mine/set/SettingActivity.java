/*
 * Shows the settings screen: a cache-size label, a logout entry shown only when a token is stored,
 * and a list built from three parallel arrays. initData pairs titles, icons and urls by index into
 * ListCellBean rows for SetAdapter. onClick opens the about-us route or asks for confirmation
 * before logout, which clears the cache, posts two events and overwrites the saved user.
 */
package com.jalvolor.mine.set;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.SetAdapter;
import com.jalvolor.mine.bean.ListCellBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.SureDialog;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout pushLayout,clearCacheLayout,commentLayout,aboutUsLayout;
    private ImageView pushIcon;
    private TextView cacheSizeText;
    private TextView quitText;
    private AlertDialog quitDialog;
    private RecyclerView settingList;
    private String[] titles;
    /**
     * One icon per row, in the same order as the titles in initData and the urls below; the three
     * arrays each hold six entries and must stay aligned, since initData reads them with one
     * index.
     */
    private Integer[] icons={R.drawable.set_personage,
            R.drawable.set_address,
            R.drawable.set_account_safe,
            R.drawable.set_feedback,
            R.drawable.set_about,
            R.drawable.set_delete_cache};
    /**
     * One route per row; the feedback and clear-cache rows have empty strings.
     */
    private String[] urls={
            "personal",
            "address_manager?isminelink=true",
            "account_manager",
            "",
            "about_us",
            ""
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        pushLayout=(LinearLayout)findViewById(R.id.set_ll_message_push);
        pushIcon=(ImageView) findViewById(R.id.set_tv_message_push);
        clearCacheLayout=(LinearLayout)findViewById(R.id.set_ll_clear_cache);
        settingList=(RecyclerView)findViewById(R.id.set_list);
        commentLayout=(LinearLayout)findViewById(R.id.set_ll_comment);
        cacheSizeText=(TextView) findViewById(R.id.set_tv_cache);
        aboutUsLayout=(LinearLayout)findViewById(R.id.set_ll_about_us);
        quitText=(TextView) findViewById(R.id.set_quit);

        // The cache size is read once, when the view is set up.
        cacheSizeText.setText(FileUtils.getCacheSize(this));
        clearCacheLayout.setOnClickListener(this);
        quitText.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titles=new String[]{
                getString(R.string.personal),
                getString(R.string.address_manager),
                getString(R.string.accound_safe),
                getString(R.string.feedback),
                getString(R.string.about_us),
                getString(R.string.clear_cache)
        };
        // An empty or missing token hides the logout entry.
        if(TextUtils.isEmpty(UserManager.getInstance().getToken())){
            quitText.setVisibility(View.GONE);
        }
        List<ListCellBean> listBeans=new ArrayList<>();

        for(int i=0;i<titles.length;i++){
            ListCellBean bean=new ListCellBean();
            // Rows are matched by their localized title: account safety and clear cache get
            // isHighLine, and clear cache also shows the current cache size as its subtitle.
            if(titles[i].equals(getString(R.string.accound_safe))||titles[i].equals(getString(R.string.clear_cache))){
                bean.isHighLine=true;
            }
            if(titles[i].equals(getString(R.string.clear_cache))){
                bean.subTitle=FileUtils.getCacheSize(this);
            }
            bean.resId=icons[i];
            bean.title=titles[i];
            bean.toUrl=urls[i];
            listBeans.add(bean);
        }
        // setHasFixedSize tells RecyclerView that adapter changes will not change its own size,
        // and nested scrolling is turned off.
        settingList.setHasFixedSize(true);
        settingList.setNestedScrollingEnabled(false);
        settingList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        settingList.setAdapter(new SetAdapter(listBeans,this));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.set_quit){
            SureDialog.SureDialogBuilder builder=new SureDialog.SureDialogBuilder(this);
            // Confirming runs the logout steps in order: clear the cache, post CART_COUNT_CHANGED
            // with an empty target, post LOGGED_OUT, overwrite the saved user with empty values,
            // then show a toast and close the screen.
            builder.setContent(getString(R.string.app_exit)).setLeftText("取消").setRightText("确定").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.clearCache(SettingActivity.this);
                    EventMessage message = new EventMessage();
                    message.code = EventCodes.CART_COUNT_CHANGED;
                    message.target = "";
                    EventBus.getDefault().post(message);
                    EventMessage message2 = new EventMessage();
                    message2.code = EventCodes.LOGGED_OUT;
                    EventBus.getDefault().post(message2);
                    UserManager.getInstance().saveUser("", "", 10);
                    ToastUtil.show(getString(R.string.quit_login));
                    finish();
                }
            }).build().show();
        }else if(v.getId()==R.id.set_ll_about_us){
            // Opens the same route name that the about-us row carries in urls.
            JalvolorRouter.openRoute(this, "about_us");
        }
    }
}
