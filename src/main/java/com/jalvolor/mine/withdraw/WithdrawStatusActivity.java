/*
 * Shows a submitted agent withdrawal: the amount, invoice count, company and bank come straight
 * from the router's string extras, and the progress is fetched by detail number. The response
 * becomes one text block with a line for each step that has a date, in the order submit, review,
 * paying, paid, then rejection with its reason.
 */
package com.jalvolor.mine.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AgentWithdrawSucc;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.StringHelper;

/**
 * 代言人提现进度：提交的金额、发票张数、收款公司和银行，以及按提现单号查到的审核、打款进度
 */
@Router(value = "withdrawStatus", stringParams = {"count", "amt", "company", "bank", "detailNo"})
public class WithdrawStatusActivity extends BaseActivity {

    private TextView statusView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_status;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_status_amt)).setText(getString(R.string.common_price) + getIntent().getStringExtra("amt"));
        ((TextView) findViewById(R.id.tv_status_count)).setText(String.format(getString(R.string.withdraw_status_count), getIntent().getStringExtra("count")));
        ((TextView) findViewById(R.id.tv_status_company)).setText(getIntent().getStringExtra("company"));
        ((TextView) findViewById(R.id.tv_status_bank)).setText(getIntent().getStringExtra("bank"));
        statusView = findViewById(R.id.tv_status_progress);
        findViewById(R.id.tv_status_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // When the response has no data, nothing is shown and the progress text stays as laid out.
        MemberRepository.getInstance().queryAgentWithdrawStatus(getIntent().getStringExtra("detailNo"), new ResponseObserver<AgentWithdrawSucc>() {
            @Override
            protected void onData(AgentWithdrawSucc data) {
                if (data != null) {
                    showStatus(data);
                }
            }
        });
    }

    private void showStatus(AgentWithdrawSucc data) {
        StringBuilder text = new StringBuilder();
        appendStep(text, R.string.withdraw_status_submit, data.dailyDate);
        appendStep(text, R.string.withdraw_status_review, data.reviewDate);
        appendStep(text, R.string.withdraw_status_paying, data.payMoneyDate);
        appendStep(text, R.string.withdraw_status_paid, data.paySuccessDate);
        // Rejection is checked here, not only in appendStep, so the reason can follow the date; a
        // null reason goes through StringHelper.nullToEmpty first.
        if (!TextUtils.isEmpty(data.rejectDate)) {
            appendStep(text, R.string.withdraw_status_reject, data.rejectDate + " " + StringHelper.nullToEmpty(data.rejectReason));
        }
        // trim removes the newline left by the last step.
        statusView.setText(text.toString().trim());
    }

    // Steps with a null or empty date are skipped, so a withdrawal that has only been reviewed
    // shows two lines: submit and review.
    private void appendStep(StringBuilder text, int label, String date) {
        if (!TextUtils.isEmpty(date)) {
            text.append(getString(label)).append("  ").append(date).append('\n');
        }
    }
}
