/*
 * Lists courier company names: initPresenter creates the presenter and asks it for the list, and
 * showList hands the result to an AftersalesCompanyAdapter on the RecyclerView set up in initView.
 */
package com.jalvolor.mine.aftersales;

import android.support.v7.widget.RecyclerView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesCompanyAdapter;
import com.jalvolor.mine.presenter.ListPresenter;
import com.jalvolor.mine.presenter.ListView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.List;

@Router(value = "after_sales_expressage_company")
public class AftersalesCompanyActivity extends BaseActivity<ListPresenter> implements ListView {

    private RecyclerView companyList;
    private AftersalesCompanyAdapter companyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalescompany;
    }

    @Override
    public void initPresenter() {
        presenter = new ListPresenter(this);
        presenter.loadList();
    }

    @Override
    public void initView() {
        companyList = findViewById(R.id.rv_aftersales_company);
        companyList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    /**
     * Each call builds a new adapter, so a later list replaces the earlier one rather than adding
     * to it.
     */
    @Override
    public void showList(List<String> listData) {
        companyAdapter = new AftersalesCompanyAdapter(listData, this);
        companyList.setAdapter(companyAdapter);
    }

    public void onEmptyState() {

    }
}
