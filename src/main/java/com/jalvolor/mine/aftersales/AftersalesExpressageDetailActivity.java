/*
 * Shows the return shipment of an after-sales order, split into packages. initView binds the views
 * and asks ExpressPresenter for the data by grfCode. showExpress then builds one tab per package
 * and hooks each tab's view to show that package's trackers, picture, courier and item count;
 * finally it shows the first package. The trackers list gets a new adapter on every tab click.
 */
package com.jalvolor.mine.aftersales;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesExpressageAdapter;
import com.jalvolor.mine.adapter.AftersalesExpressageProgressAdapter;
import com.jalvolor.mine.bean.AftersalesExpressageBean;
import com.jalvolor.mine.presenter.ExpressPresenter;
import com.jalvolor.mine.presenter.ExpressView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Router(value = "after_sales_expressage_detail", stringParams = "grfCode")
public class AftersalesExpressageDetailActivity extends BaseActivity<ExpressPresenter> implements ExpressView{

    private AftersalesExpressageAdapter trackerAdapter;
    private AftersalesExpressageProgressAdapter progressAdapter;

    RecyclerView expressageRecycler,progressRecycler;
    TabLayout tabLayout;
    AftersalesExpressageBean expressageBean;

    private TextView tipText;
    private ImageView productIcon;
    private TextView countText;
    private TextView statusText;
    private TextView companyText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalesexpressagedetail;
    }

    @Override
    public void initPresenter() {
        presenter = new ExpressPresenter(this);
    }

    @Override
    public void initView() {
        // The request starts before the views below are looked up; showExpress uses those views,
        // so they must be bound by the time it runs.
        presenter.loadExpress(getIntent().getStringExtra("grfCode"));

        tipText = (TextView) findViewById(R.id.tv_expressage_tip);
        productIcon = (ImageView) findViewById(R.id.iv_icon);
        countText = (TextView) findViewById(R.id.tv_count);
        statusText = (TextView) findViewById(R.id.tv_status);
        companyText = (TextView) findViewById(R.id.tv_company);

        expressageRecycler = (RecyclerView) findViewById(R.id.rv_expressage);
        expressageRecycler.setLayoutManager( new WrapContentLinearLayoutManager(this));

        progressRecycler = (RecyclerView) findViewById(R.id.rv_expressage_progress);
        // Lays out the progress steps four to a row.
        progressRecycler.setLayoutManager( new GridLayoutManager(this,4));

        List<AftersalesExpressageBean.PackagesBean.TrackersBean> progressList = new ArrayList<>();
        progressList.add(new AftersalesExpressageBean.PackagesBean.TrackersBean());
        progressList.add(new AftersalesExpressageBean.PackagesBean.TrackersBean());
        progressList.add(new AftersalesExpressageBean.PackagesBean.TrackersBean());
        progressList.add(new AftersalesExpressageBean.PackagesBean.TrackersBean());
        progressAdapter = new AftersalesExpressageProgressAdapter(null);
        progressRecycler.setAdapter(progressAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tl_expressage);

        // Scrollable mode lets any number of package tabs fit in one row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }


    @Override
    public void initData() {

    }

    @Override
    public void showExpress(final AftersalesExpressageBean bean) {
        // Kept as the latest result; the tab listeners use the final parameter bean rather than
        // this field.
        expressageBean = bean;
        // Without packages the screen stays blank.
        if(expressageBean == null || expressageBean.getPackages()==null || expressageBean.getPackages().isEmpty()){
            return;
        }
        // With three packages the tip shows a count of 3, and the tabs are labelled 包裹0, 包裹1 and
        // 包裹2, since the label uses the zero-based index.
        tipText.setText("您的订单被拆成"+bean.getPackages().size()+"个包裹，请注意查收");
        for (int i = 0; i <bean.getPackages().size() ; i++) {
            tabLayout.addTab(tabLayout.newTab().setText("包裹"+i));
        }
        for(int i = 0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab or tab view returns from the whole method, which also skips showing
            // the first package below.
            if(tab == null){
                return;
            }
            final Class<?> tabClass = tab.getClass();
            try {
                // TabLayout.Tab 未公开其视图，通过反射取得以设置点击事件
                final Field tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View mView = (View) tabView.get(tab);
                if(mView == null){
                    return;
                }
                // The tag carries the package index into the click listener, which reads it back
                // to index bean.getPackages().
                mView.setTag(i);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) mView.getTag();
                        trackerAdapter = new AftersalesExpressageAdapter(bean.getPackages().get(position).getTrackers(),AftersalesExpressageDetailActivity.this);
                        expressageRecycler.setAdapter(trackerAdapter);
                        ImageLoader.loadImage(AftersalesExpressageDetailActivity.this,bean.getPackages().get(position).getProductPicUrl(),productIcon);
                        // The status text is the same fixed string for every package; only the
                        // picture, courier name, unit count and trackers change per tab.
                        statusText.setText("已签收");
                        companyText.setText(bean.getPackages().get(position).getDeliveryCompanyName());
                        countText.setText("共"+bean.getPackages().get(position).getUnitNum()+"件商品");
                    }
                });

            }catch(Exception e){
                // A reflection failure is printed, and that tab gets no listener of its own.
                e.printStackTrace();
            }

        }


        // The first package is shown before any tab is clicked, using the same fields the tab
        // listener sets.
        ImageLoader.loadImage(this,bean.getPackages().get(0).getProductPicUrl(),productIcon);
        statusText.setText("已签收");
        companyText.setText(bean.getPackages().get(0).getDeliveryCompanyName());
        countText.setText("共"+bean.getPackages().get(0).getUnitNum()+"件商品");

        trackerAdapter = new AftersalesExpressageAdapter(bean.getPackages().get(0).getTrackers(),this);
        expressageRecycler.setAdapter(trackerAdapter);

    }


}
