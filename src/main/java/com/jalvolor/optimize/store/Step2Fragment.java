/*
 * Runs the second step, choosing who the new maker belongs to: an invitation code typed in, or a
 * member from a paged list. The BelongMakersPresenter loads pages when the fragment becomes
 * visible or on "show other", and showMakers displays them. Member rows send toggle events on
 * EventBus that set selectedMaker. Confirm checks the two mutually exclusive checkboxes and posts
 * MAKER_APPLY with a target type and its value.
 */
package com.jalvolor.optimize.store;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.store.maker.BelongMakersPresenter;
import com.jalvolor.optimize.store.maker.BelongMakersView;
import com.jalvolor.store.bean.BelongtoMakersBean;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step2Fragment extends BaseFragment<BelongMakersPresenter> implements View.OnClickListener, BelongMakersView {


    private RecyclerView makersList;
    private TextView confirmView;
    private TextView showOtherView;
    private CheckBox invitationCheck;
    private CheckBox defaultInviteCheck;
    private EditText inviteCodeEdit;
    private BelongtoMakersAdapter makersAdapter;


    /**
     * Page to request next; showMakers moves it forward and wraps it back to 1.
     */
    private int page = 1;
    /**
     * Id of the chosen member; an empty string or null means none is chosen.
     */
    private String selectedMaker;
    /**
     * True only while the last load returned at least one member; it decides whether a member must
     * be chosen.
     */
    private boolean hasMakers = false;

    @Override
    public void initView() {
        this.data = new BelongMakersPresenter(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        makersAdapter = new BelongtoMakersAdapter(new ArrayList<>(), activity);
        invitationCheck = (CheckBox) findView(R.id.cb_invitation_code);
        defaultInviteCheck = (CheckBox) findView(R.id.cb_default_invitation);
        inviteCodeEdit = (EditText) findView(R.id.et_invitation_code);
        showOtherView = (TextView) findView(R.id.tv_show_some_other);
        showOtherView.setOnClickListener(this);
        confirmView = (TextView) findView(R.id.tv_step2_confirm);
        confirmView.setOnClickListener(this);
        makersList = (RecyclerView) findView(R.id.rv_belongto_makers);
        makersList.setAdapter(makersAdapter);
        DividerLine line = new DividerLine();
        line.setColor(ContextCompat.getColor(activity, R.color.main_bg));
        line.setSize(DensityUtil.dp2px(1.0F));
        makersList.addItemDecoration(line);
        makersList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        invitationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each box sets the other to the opposite state; the echo call makes no change, so
                // the two listeners don't loop.
                defaultInviteCheck.setChecked(!isChecked);
                if (isChecked) {
                    inviteCodeEdit.setVisibility(View.VISIBLE);
                } else {
                    inviteCodeEdit.setVisibility(View.GONE);
                }
            }
        });


        defaultInviteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invitationCheck.setChecked(!isChecked);
            }
        });

    }

    @Override
    public void initListener() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 显示第二步时读取第一页归属会员
        if (isVisibleToUser && data != null) {
            data.loadBelongMakers("" + page, "4");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_become_maker_step2;
    }


    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.code == EventCodes.MAKER_BELONG_TO_TOGGLED) {
            // Toggling the selected member again clears the choice; an empty target is ignored.
            if (!TextUtils.isEmpty(event.target)) {
                if (event.target.equals(selectedMaker)) {
                    selectedMaker = "";
                } else {
                    selectedMaker = event.target;
                }
            }
        }
    }


    @Override
    public void showMakers(BelongtoMakersBean bean) {
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            // With three pages the loads go 1, 2, 3 and then back to 1, so "show other" cycles.
            if (bean.isHasNextPage()) {
                page++;
            } else {
                page = 1;
            }
            defaultInviteCheck.setVisibility(View.VISIBLE);
            defaultInviteCheck.setText("选择归属的会员");
            makersList.setVisibility(View.VISIBLE);
            showOtherView.setVisibility(View.VISIBLE);
            // Replaces the listed items with this page; an empty result hides the list but keeps
            // its old items.
            makersAdapter.setDatas(bean.getList());
            hasMakers = true;
        } else {
            defaultInviteCheck.setVisibility(View.GONE);
            makersList.setVisibility(View.GONE);
            showOtherView.setVisibility(View.GONE);
            hasMakers = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_show_some_other) {
            data.loadBelongMakers("" + page, "4");
        }
        if (v.getId() == R.id.tv_step2_confirm) {
            if (!invitationCheck.isChecked() && !defaultInviteCheck.isChecked()) {
                ToastUtil.show("至少要选一项哦");
                return;
            }
            if (invitationCheck.isChecked() && inviteCodeEdit.getText().toString().trim().length() <= 0) {
                ToastUtil.show("请填写邀请码");
                return;
            }
            // A member must be chosen only when the default option is on and members were shown.
            if (defaultInviteCheck.isChecked() && hasMakers && TextUtils.isEmpty(selectedMaker)) {
                ToastUtil.show("请选择归属的会员");
                return;
            }

            EventMessage event = new EventMessage();
            event.code = EventCodes.MAKER_APPLY;
            // Target "1" sends the code, "2" the chosen member, "3" no value when the list has no
            // items; the boxes are exclusive, so only one branch applies.
            if (invitationCheck.isChecked()) {
                event.target = "1";
                event.params = inviteCodeEdit.getText().toString().trim();
            }
            if (defaultInviteCheck.isChecked()) {
                if (makersAdapter.getItemCount() <= 0) {
                    event.target = "3";
                } else {
                    event.target = "2";
                    event.params = selectedMaker;
                }
            }
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
