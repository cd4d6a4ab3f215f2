/*
 * Lists the progress steps of an after-sales order. initView reads grfCode, asks ProgressPresenter
 * to load it and prepares a vertical list; showProgress then fills the list with a new adapter
 * built from the returned steps.
 */
package com.jalvolor.mine.aftersales;

import android.support.v7.widget.RecyclerView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesProgressAdapter;
import com.jalvolor.mine.bean.AftersalesProgressBean;
import com.jalvolor.mine.presenter.ProgressPresenter;
import com.jalvolor.mine.presenter.ProgressView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.List;

@Router(value = "after_sales_progress", stringParams = "grfCode")
public class AftersalesProgressActivity extends BaseActivity<ProgressPresenter> implements ProgressView{

    private String grfCode;//售后单号

    private RecyclerView progressRecycler;
    private AftersalesProgressAdapter progressAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalesprogress;
    }

    @Override
    public void initPresenter() {
        presenter = new ProgressPresenter(this);
    }

    @Override
    public void initView() {
        grfCode = getIntent().getStringExtra("grfCode");
        presenter.loadProgress(grfCode);

        progressRecycler = (RecyclerView) findViewById(R.id.rv_progress);
        progressRecycler.setLayoutManager( new WrapContentLinearLayoutManager(this));
    }

    @Override
    public void initData() {

    }

    /**
     * Does nothing here; the list is driven by showProgress alone.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void showProgress(List<AftersalesProgressBean> dataList) {

        // Each call replaces the adapter, so a repeated load shows only the newest list.
        progressAdapter = new AftersalesProgressAdapter(dataList);
        progressRecycler.setAdapter(progressAdapter);
    }
}
