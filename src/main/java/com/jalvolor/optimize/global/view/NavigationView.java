/*
 * Tangram cell view that turns the cell's "navigationList" into scrollable tabs titled by
 * categoryName. selectedPosition survives rebinds: the tab listener records each selection, and
 * every bind rebuilds the tabs and reselects the stored index, so the highlighted tab stays put
 * when the list is bound again. Tab taps only update that field; no route or callback is triggered
 * here.
 */
package com.jalvolor.optimize.global.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends FrameLayout implements ITangramViewLifeCycle{
    BaseCell cell;
    TabLayout tabLayout;
    /**
     * Index of the last selected tab, kept across binds; it starts at the first tab.
     */
    int selectedPosition=0;

    public NavigationView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.view_navigationview,this);
        tabLayout=findViewById(R.id.tl_navigation);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.black));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.black));
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Unlike the other cell views, no click listener is attached to the frame.
        this.cell=cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Titles are collected in list order, so tab i matches navigationList item i.
        List<String> mTitles=new ArrayList<>();
        ArrayList<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean> navigationlist=(ArrayList<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean>)cell.optParam("navigationList");
        for(int i=0;i<navigationlist.size();i++){
            String title=navigationlist.get(i).categoryName;
            mTitles.add(title);
        }
        // The listener is detached before the tabs are rebuilt, so the automatic selection of the
        // first added tab cannot reset selectedPosition to 0.
        tabLayout.setOnTabSelectedListener(null);
        tabLayout.removeAllTabs();
        for (int i=0;i<mTitles.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(i)));
        }
        // Attached only after the tabs exist; from here on, each user selection updates
        // selectedPosition.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition=tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // If the new list is shorter than selectedPosition, or empty, getTabAt returns null and
        // nothing is selected here.
        TabLayout.Tab selectedTab=tabLayout.getTabAt(selectedPosition);
        if(selectedTab!=null){
            selectedTab.select();
        }
        ViewUtils.setTabMargins(getContext(),tabLayout,0,0);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
