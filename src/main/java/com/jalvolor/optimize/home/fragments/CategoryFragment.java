package com.jalvolor.optimize.home.fragments;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.CategoryBean;
import com.jalvolor.optimize.home.fragments.adapter.CategoryTabAdapter;
import com.jalvolor.optimize.home.fragments.adapter.SubCateAdapter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class CategoryFragment extends BaseFragment<BaseFragment> implements View.OnClickListener {

    private VerticalTabLayout tabLayout;
    private EditText searchEditText;
    private RecyclerView goodsRecyclerView;

    private SubCateAdapter goodsAdapter;
    private ViewPager viewPager;

    private RadioGroup radioGroup;

    private ImageView messageButton;

    private TextView messageCountView;

    private CategoryTabAdapter tabAdapter;

    private List<CategoryBean> categories;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        messageCountView = (TextView) findView(R.id.tv_message_count);
        tabLayout = (VerticalTabLayout) findView(R.id.vtl_category);
        // Tab positions must map one-to-one onto categories; a tab count larger than the list
        // would throw here.
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                selectCategory(categories.get(position));
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
        goodsRecyclerView = (RecyclerView) findView(R.id.category_goods_list);
        DividerLine line = new DividerLine(1);
        line.setColor(ContextCompat.getColor(activity, R.color.main_bg));
        line.setSize(1);
        goodsRecyclerView.addItemDecoration(line);
        goodsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));


        searchEditText = (EditText) findView(R.id.category_et_keywords);
        searchEditText.setOnClickListener(this);

        messageButton = (ImageView) findView(R.id.iv_cate_message_btn);
        messageButton.setOnClickListener(this);

        goodsAdapter = new SubCateAdapter(Glide.with(this), new ArrayList<>(), getActivity(), false);
        goodsRecyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public void initListener() {
        // Loads only when nothing is cached, so re-entering the view reuses the first response.
        if (categories == null || categories.size() <= 0) {
            loadCategories("1");
        }
    }

    private void updateMessageCount() {
        ApiRequests.getInstance().countUnReadMsg(new ResponseObserver<Integer>() {
            @Override
            protected void onData(Integer unReadCountBean) {
                super.onData(unReadCountBean);
                // Null or non-positive counts hide the badge.
                if (unReadCountBean != null && unReadCountBean > 0) {
                    String countStr = String.valueOf(unReadCountBean);
                    messageCountView.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped as text, e.g. 150 shows "99+", with a wider
                    // background.
                    if (unReadCountBean > 99) {
                        countStr = "99+";
                        messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_99plus_no_stroke);
                    } else {
                        messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_no_stroke);
                    }
                    messageCountView.setText(countStr);
                } else {
                    messageCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMessageCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled by show/hide do not get onResume, so the load and badge refresh are
        // repeated here.
        if (!hidden ) {
            if (categories == null || categories.size() <= 0) {
                loadCategories("1");
            }
            updateMessageCount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_et_keywords:
                new TrackerEvent.Builder()
                        .setLogEvent("2")
                        .setTrackerCode("ctg_search")
                        .setReferrer("home_bottom_002")
                        .setPageType("ctg_search")
                        .setHref("ctg_search")
                        .build()
                        .send();
                HashMap<String, Object> map = new HashMap<>();
                map.put("last_page_id", "ctg_search");
                JalvolorRouter.openRouteWithParams(activity, "search", map);
                break;
            case R.id.iv_cate_message_btn:
                // Without a login the button press does nothing.
                if (UserManager.getInstance().isLogin()) {
                    JalvolorRouter.openRoute(activity, "message_center");
                }
                break;
        }
    }

    /**
     * Tab labels are a fixed list of 14 entries, the first seven repeated once; tabLayout uses
     * CategoryTabAdapter instead.
     */
    private class TabTitleAdapter implements TabAdapter {
        List<String> categoryNames = new ArrayList<>();

        public TabTitleAdapter() {
            Collections.addAll(categoryNames, "品牌", "数码家电", "保健品", "居家日用", "美妆个护", "内衣配饰", "箱包手袋", "品牌", "数码家电", "保健品", "居家日用", "美妆个护", "内衣配饰", "箱包手袋");
        }

        @Override
        public int getCount() {
            return categoryNames.size();
        }

        @Override
        public ITabView.TabTitle getTitle(int position) {
            String title = categoryNames.get(position);
            return new ITabView.TabTitle.Builder()
                    .setContent(title)
                    .setTextSize(14)
                    .setTextColor(getResources().getColor(R.color.login_send_code), getResources().getColor(R.color.black))
                    .build();
        }

        @Override
        public ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }
    }

    private void loadCategories(String categoryType) {
        showLoading();
        OptimizeRepository.getInstance().loadCategoryAreaInfo(categoryType, new ResponseObserver<List<CategoryBean>>() {
            @Override
            protected void onData(List<CategoryBean> categoryBeans) {
                // A null response is stored as-is; the guard below then skips the initial
                // selection.
                categories = categoryBeans;
                tabAdapter = new CategoryTabAdapter(activity, categories);
                tabLayout.setTabAdapter(tabAdapter);
                if (categories != null && categories.size() > 0) {
                    selectCategory(categories.get(0));
                }
            }
        });
    }


    /**
     * Looks the category up again by id in categories and fills the list from the first match that
     * has elements; categories without elements leave the list empty.
     */
    private void selectCategory(CategoryBean category) {
        if (category == null) {
            return;
        }
        long id = category.getId();
        // The loading shown in loadCategories is dismissed here, so it stays up when no first
        // category is selected.
        dismissLoading();
        goodsAdapter.setDatas(new ArrayList<CategoryBean.ElementVoListBean>());
        for (CategoryBean cbl : categories) {
            if (cbl != null && cbl.getId() == id) {
                if (cbl.getElementVoList() != null && cbl.getElementVoList().size() > 0) {
                    // Categories whose name contains 品牌 get an adapter built with the true flag
                    // and no banner row.
                    if (cbl.getCategoryName() != null && cbl.getCategoryName().contains("品牌")) {
                        goodsAdapter = new SubCateAdapter(Glide.with(this), new ArrayList<CategoryBean.ElementVoListBean>(), getActivity(), true);
                        goodsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
                        goodsRecyclerView.setAdapter(goodsAdapter);

                        List<CategoryBean.ElementVoListBean> list = cbl.getElementVoList();
                        goodsAdapter.setDatas(list);
                    } else {
                        goodsAdapter = new SubCateAdapter(Glide.with(this), new ArrayList<CategoryBean.ElementVoListBean>(), getActivity(), false);
                        goodsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
                        goodsRecyclerView.setAdapter(goodsAdapter);
                        // subList over the full range is a view backed by the category's own list,
                        // so the add below inserts into cbl's data too.
                        List<CategoryBean.ElementVoListBean> list = cbl.getElementVoList().subList(0, cbl.getElementVoList().size());

                        // Put the category banner in front of the items
                        if (cbl.getBannerVo() != null) {
                            CategoryBean.ElementVoListBean bannerItem = new CategoryBean.ElementVoListBean();
                            bannerItem.itemType = 0;
                            // getToUrl() is trimmed without a null check.
                            bannerItem.setToUrl(cbl.getBannerVo().getToUrl().trim());
                            bannerItem.setNavigationImg(cbl.getBannerVo().getImgUrl());
                            // The banner is inserted only while the first item has a positive
                            // itemType; after one insert the head is the banner with itemType 0,
                            // so a later reselect does not add a second one.
                            if (list.get(0).itemType > 0) {
                                list.add(0, bannerItem);
                            }
                        }

                        goodsAdapter.setDatas(list);
                    }
                    break;
                }
            }
        }

        // The tracker event is sent on every selection, even when no matching category held items.
        JSONObject json = new JSONObject();
        try {
            json.put("spu", category.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new TrackerEvent.Builder()
                .setLogEvent("2")
                .setTrackerCode("ctg_class1")
                .setReferrer("home_bottom_002")
                .setPageType("ctg_class1_001")
                .setHref("ctg_class1_001")
                .setDynamicValueJson(json)
                .build()
                .send();
    }
}
