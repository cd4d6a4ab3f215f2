/*
 * Shows the user's account verification state from cached user info and a list of ID card records
 * that IdentificationPresenter loads. An empty list shows a card inviting a first record, while a
 * non-empty list shows rows that report whether ID photos were uploaded. The card and the add icon
 * open globalgo_authentication with createModel 0, and a row opens it with createModel 1 and that
 * record's fields, both under request 999. An OK result reloads the data. The account row opens
 * account_safe_authentication (request 998) only for users who are not yet verified.
 */
package com.jalvolor.mine.set;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.IdentificationBean;
import com.jalvolor.mine.presenter.IdentificationPresenter;
import com.jalvolor.mine.presenter.IdentificationView;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Router(value = "identity_authentication")
public class IdentityAuthenticationActivity extends BaseActivity<IdentificationPresenter> implements View.OnClickListener, IdentificationView {

    private TextView accountStateText;
    private TextView accountSummaryText;
    private TextView goAuthText;
    private RelativeLayout accountAuthView;
    private IdentificationAdapter identificationAdapter;
    private RecyclerView recyclerView;
    private ImageView addImage;
    private CommonToolBar toolBar;
    private CardView globalAuthCard;
    private TextView alreadyAuthText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    public void initPresenter() {
        presenter = new IdentificationPresenter(this);
    }

    @Override
    public void initData() {
        bindViews();
        // Fills the account header from the cached user before initListener fetches the records.
        refreshAccountState();
    }

    /**
     * Starts the first record load; the list arrives in showIdentification.
     */
    @Override
    public void initListener() {
        showLoading();
        presenter.loadIdentification(UserManager.getInstance().getUserId());
    }

    /**
     * An isAuthenticated value of 1 shows the user's name and certificate number with the verified
     * label; any other value shows the not-verified texts and the link to verify. Without cached
     * user info the header keeps its layout defaults. showUserInfo applies the same rule to a
     * freshly loaded user.
     */
    private void refreshAccountState() {
        if (UserManager.userInfo == null) {
            return;
        }
        UserBean userBean = UserManager.userInfo;
        if (userBean.getIsAuthenticated() == 1) {//通过
            accountStateText.setText(userBean.getUsername());
            accountSummaryText.setText(String.valueOf(userBean.getCertificateNumber()));
            goAuthText.setVisibility(View.GONE);
            alreadyAuthText.setVisibility(View.VISIBLE);
        } else {
            accountStateText.setText(R.string.not_author);
            accountSummaryText.setText(R.string.not_author_notice);
            goAuthText.setVisibility(View.VISIBLE);
            alreadyAuthText.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        globalAuthCard = (CardView) findViewById(R.id.global_authentication_card);
        accountAuthView = (RelativeLayout) findViewById(R.id.account_authentication_view);
        accountStateText = (TextView) findViewById(R.id.account_authentication_state);
        goAuthText = (TextView) findViewById(R.id.go_account_authentication_tv);
        accountSummaryText = (TextView) findViewById(R.id.account_authentication_summary);
        alreadyAuthText = (TextView) findViewById(R.id.already_authentication_tv);
        recyclerView = (RecyclerView) findViewById(R.id.global_authentication_recycler_view);
        addImage = (ImageView) findViewById(R.id.global_add_iv);
        toolBar = (CommonToolBar) findViewById(R.id.tool_bar);

        globalAuthCard.setOnClickListener(this);
        accountAuthView.setOnClickListener(this);
        addImage.setOnClickListener(this);
        toolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; each load replaces its data through showIdentification.
        identificationAdapter = new IdentificationAdapter(null);
        identificationAdapter.bindToRecyclerView(recyclerView);
        identificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Text fields pass through nullToEmpty so the edit screen gets "" instead of null,
                // while the id is passed unchanged.
                IdentificationBean identificationBean = (IdentificationBean) adapter.getData().get(position);
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("username", nullToEmpty(identificationBean.getUsername()));
                extras.put("certificateNumber", nullToEmpty(identificationBean.getCertificateNumber()));
                extras.put("frontViewPic", nullToEmpty(identificationBean.getFrontViewPic()));
                extras.put("backViewPic", nullToEmpty(identificationBean.getBackViewPic()));
                extras.put("id", identificationBean.getId());
                extras.put("createModel", 1);
                JalvolorRouter.openRouteForResult(IdentityAuthenticationActivity.this,
                        "globalgo_authentication", extras,
                        999);
            }
        });
    }

    @Override
    public void showIdentification(List<IdentificationBean> identificationBeans) {
        identificationAdapter.setNewData(identificationBeans);
        // A null or empty list hides the RecyclerView and shows the card for adding a first
        // record.
        if (identificationBeans != null && identificationBeans.size() > 0) {
            globalAuthCard.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            globalAuthCard.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUserInfo(UserBean userBean) {
        if (userBean != null) {
            if (userBean.getIsAuthenticated() == 1) {//通过
                accountStateText.setText(userBean.getUsername());
                accountSummaryText.setText(String.valueOf(userBean.getCertificateNumber()));
                goAuthText.setVisibility(View.GONE);
                alreadyAuthText.setVisibility(View.VISIBLE);
            } else {
                accountStateText.setText(R.string.not_author);
                accountSummaryText.setText(R.string.not_author_notice);
                goAuthText.setVisibility(View.VISIBLE);
                alreadyAuthText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The empty-state card and the add icon both start a new record, marked by createModel 0.
        if (id == R.id.global_authentication_card || id == R.id.global_add_iv) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("createModel", 0);
            JalvolorRouter.openRouteForResult(this,
                    "globalgo_authentication", extras,
                    999);
        } else if (id == R.id.account_authentication_view) {
            // Does nothing without cached user info, or when the user is already verified
            // (isAuthenticated == 1).
            if (UserManager.userInfo == null) {
                return;
            }
            UserBean userBean = UserManager.userInfo;
            if (userBean.getIsAuthenticated() != 1) {
                JalvolorRouter.openRouteForResult(this,
                        "account_safe_authentication",
                        null, 998);
            }
        }
    }

    /**
     * Shows loading and requests user info for a one-element list holding the current user id; the
     * result reaches showUserInfo, which refreshes the header.
     */
    private void loadIdentifications() {
        showLoading();
        List<String> accountIds = new ArrayList<>();
        accountIds.add(UserManager.getInstance().getUserId());
        presenter.loadUserInfo(accountIds);
    }

    @Override
    public void onBackPressed() {
        // Going back always returns RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 999 (a record was created, updated or deleted) the list reloads. For 998 (account
        // verification) the list reloads and the header's user info reloads too. Non-OK results
        // change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:
                    showLoading();
                    presenter.loadIdentification(UserManager.getInstance().getUserId());
                    break;
                case 998:
                    presenter.loadIdentification(UserManager.getInstance().getUserId());
                    loadIdentifications();
                    break;
            }
        }
    }

    /**
     * Returns "" for null or empty input, otherwise the input itself.
     */
    private String nullToEmpty(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * Binds each row's name and certificate number. When both picture URLs are empty it hides
     * goto_perfect and shows a "not uploaded" label in c_ffa200; otherwise it shows goto_perfect
     * and an "uploaded" label in c_999999.
     */
    class IdentificationAdapter extends BaseQuickAdapter<IdentificationBean, BaseViewHolder> {

        public IdentificationAdapter(@Nullable List<IdentificationBean> data) {
            super(R.layout.activity_identity_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, IdentificationBean identificationBean) {
            holder.setText(R.id.user_name_tv, identificationBean.getUsername())
                    .setText(R.id.user_id_tv, identificationBean.getCertificateNumber());
            identificationBean.getIsAuthenticated();
            String frontViewPic = identificationBean.getFrontViewPic();
            String backViewPic = identificationBean.getBackViewPic();
            if (TextUtils.isEmpty(frontViewPic) && TextUtils.isEmpty(backViewPic)) {
                holder.setGone(R.id.goto_perfect, true)
                        .setText(R.id.user_id_pic_state, "未上传身份证照片")
                        .setTextColor(R.id.user_id_pic_state, getResources().getColor(R.color.c_ffa200));
            } else {
                holder.setGone(R.id.goto_perfect, false)
                        .setText(R.id.user_id_pic_state, "已上传身份证照片")
                        .setTextColor(R.id.user_id_pic_state, getResources().getColor(R.color.c_999999));
            }
        }
    }
}
