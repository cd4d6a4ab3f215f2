/*
 * Runs the search screen. Route extras set the input's hint and text. The newest ten stored
 * history keywords and the hot words are shown as tags, and typing asks SearchPresenter for
 * autocomplete words. The presenter answers through onSuggestionsLoaded with a type code: 0 for
 * suggestions, 1 for a hint word, 2 for hot words. Every way of choosing a keyword (IME search,
 * tag tap, suggestion row) ends in searchKeyword. It makes that keyword the newest history row,
 * opens route "202" with the keyword and the add-goods flag, and finishes. initData relies on the
 * views bound in initView.
 */
package com.jalvolor.search.searchkey;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.search.R;
import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.search.searchkey.adapter.HistoryTagAdapter;
import com.jalvolor.search.searchkey.adapter.HotTagAdapter;
import com.jalvolor.search.searchkey.adapter.SimpleFlowAdapter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.dao.SearchRiCiEntityDao;
import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.FlowTagLayout.OnTagClickListener;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc：页面描述：搜索页面
 */
@Router(value = "search"//跳转地址
        , stringParams = {"keyword", "search_word", "last_page_id"}//可接收的参数
        , booleanParams = "is_add_goods_to_shop"  //是否是添加商品到店铺的搜索页面
)
public class SearchActivity extends BaseActivity<SearchPresenter>
        implements TextWatcher, View.OnClickListener
        , SearchCallback, OnTagClickListener {

    // The text of this input drives the autocomplete requests, and its hint doubles as the
    // fallback keyword when the user searches with empty input.
    private EditText searchInput;//输入框
    private ImageView clearButton;//清除按钮
    private TextView closeView;//关闭按钮

    private RecyclerView suggestionList;//联想词列表
    private ScrollView scrollContainer;
    private RelativeLayout hotTitleLayout;
    private FlowTagLayout hotFlowLayout;
    private FlowTagLayout historyFlowLayout;
    private RelativeLayout titleLayout;
    private TextView clearHistoryView;
    private RecyclerView historyList;

    // Local history table, read in initData. searchKeyword keeps one row per keyword in it.
    private SearchRiCiEntityDao searchHistoryDao;

    private HistoryTagAdapter historyAdapter;
    private List<SearchRiCiEntity> historyEntities;
    private HotTagAdapter hotAdapter;


    private SimpleFlowAdapter suggestionAdapter;

    private ImageView deleteHistoryButton;
    private LinearLayout historyPanel;

    // Passed unchanged to the results route as is_add_goods_to_shop.
    private boolean addGoodsToShop = false;//是否是添加商品到店铺的搜索
    // Overwritten in initView by the extra. getStringExtra gives null when the extra is absent,
    // and then neither tracking branch in the hot-tag click matches.
    private String lastPageId = "home_search_001";   // 页面来源id

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        presenter = new SearchPresenter(this);
    }

    @Override
    public void initView() {
        searchInput = (EditText) findViewById(R.id.search_et_keywords);
        // keyword only becomes a hint, so it is searched only on an empty IME search. search_word
        // is real text, with the cursor placed after its last character.
        String keyword = getIntent().getStringExtra("keyword");
        String searchWord = getIntent().getStringExtra("search_word");
        addGoodsToShop = getIntent().getBooleanExtra("is_add_goods_to_shop", false);
        lastPageId = getIntent().getStringExtra("last_page_id");

        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setHint(keyword);
        }
        if (!TextUtils.isEmpty(searchWord)) {
            searchInput.setText(searchWord);
            searchInput.setSelection(searchWord.length());
        }

        clearButton = (ImageView) findViewById(R.id.search_iv_cha);

        deleteHistoryButton = (ImageView) findViewById(R.id.iv_history_del_btn);
        deleteHistoryButton.setOnClickListener(this);

        closeView = (TextView) findViewById(R.id.search_tv_close);
        suggestionList = (RecyclerView) findViewById(R.id.search_think_list);
        scrollContainer = (ScrollView) findViewById(R.id.search_scroll_view);
        hotTitleLayout = (RelativeLayout) findViewById(R.id.search_rl_hot_title);
        hotFlowLayout = (FlowTagLayout) findViewById(R.id.search_flow_hot);
        historyFlowLayout = (FlowTagLayout) findViewById(R.id.search_flow_history);
        titleLayout = (RelativeLayout) findViewById(R.id.search_rl_title);
        clearHistoryView = (TextView) findViewById(R.id.search_clear_history);
        historyList = (RecyclerView) findViewById(R.id.search_list_history);
        historyPanel = (LinearLayout) findViewById(R.id.ll_history_pannel);
        clearButton.setOnClickListener(this);

        // The suggestion list is vertical. The adapter gets this activity twice: as SearchCallback
        // for row clicks and as Context.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suggestionList.setLayoutManager(linearLayoutManager);
        suggestionAdapter = new SimpleFlowAdapter(new ArrayList<>(), this, this);
        suggestionList.setAdapter(suggestionAdapter);

        clearHistoryView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Both listeners are replaced in initData by anonymous ones, so the activity's own empty
        // onTagClick has no effect after that.
        hotFlowLayout.setOnTagClickListener(this);
        historyFlowLayout.setOnTagClickListener(this);

        // Registered after the search_word prefill, so setting that text does not fire
        // afterTextChanged or a suggestion request.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed input wins. If it is empty (for example "   "), the hint is searched
                // instead, unless the hint is empty or equals the default prompt string. Returning
                // false leaves the IME's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        searchKeyword(input);
                    } else {
                        String hotWord = searchInput.getHint().toString().trim();
                        if (TextUtils.isEmpty(hotWord) || getResources().getString(R.string.please_input_keyword).equals(hotWord)) {
                            ToastUtil.show("请输入关键词");
                            return false;
                        } else {
                            searchKeyword(hotWord);
                        }

                    }
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {

        searchHistoryDao = UserManager.getInstance().daoSession.getSearchRiCiEntityDao();
        // Newest ten rows by descending id. A re-searched keyword is reinserted with a fresh id,
        // so it moves to the front here.
        historyEntities = searchHistoryDao.queryBuilder().orderDesc(SearchRiCiEntityDao.Properties.Id).limit(10).build().list();//限制条数10条

        hotAdapter = new HotTagAdapter<>(this);
        historyAdapter = new HistoryTagAdapter<>(this);
        hotFlowLayout.setAdapter(hotAdapter);
        historyFlowLayout.setAdapter(historyAdapter);
        // The panel is made visible only when rows exist. With no history it keeps the visibility
        // from the layout.
        if (historyEntities.size() > 0) {
            historyPanel.setVisibility(View.VISIBLE);
            historyAdapter.addItems(historyEntities);
        }
        historyFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The keyword is the entity's toString, the same text getView puts on the tag.
                searchKeyword(historyAdapter.getItems().get(position).toString());

            }
        });

        hotFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                String hotKeyword = hotAdapter.getItems().get(position).toString();
                searchKeyword(hotKeyword);

                //添加埋点
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("keyword", hotKeyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A tracking event is sent only for these two source ids. Any other value,
                // including null, sends nothing. The tapped keyword is carried in the dynamic
                // JSON.
                if ("home_search_001".equals(lastPageId)) {
                    new TrackerEvent.Builder()
                            .setLogEvent("2")
                            .setTrackerCode("home_search")
                            .setReferrer("home_search_001")
                            .setPageType("home_search_002")
                            .setHref("home_search_002")
                            .setDynamicValueJson(jsObj)
                            .build()
                            .send();
                } else if ("ctg_search".equals(lastPageId)) {
                    new TrackerEvent.Builder()
                            .setLogEvent("2")
                            .setTrackerCode("ctg_class3_search")
                            .setReferrer("ctg_class3_search_001")
                            .setPageType("ctg_class3_search_002")
                            .setHref("ctg_class3_search_002")
                            .setDynamicValueJson(jsObj)
                            .build()
                            .send();
                }
            }
        });

        // Type 2 asks for hot words. The reply reaches onSuggestionsLoaded case 2.
        presenter.loadWordsByType(2);//2热搜词
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_iv_cha) {
            searchInput.setText("");
        } else if (v.getId() == R.id.iv_history_del_btn) {  //删除历史记录
            // Clears the stored rows, then the displayed tags, then hides the panel, so the screen
            // matches the table.
            searchHistoryDao.deleteAll();
            historyAdapter.replaceItems(new ArrayList());
            historyPanel.setVisibility(View.GONE);
            ToastUtil.show("清空成功!");
        } else if (v.getId() == R.id.search_tv_close) {
            finish();
        }
    }

    //添加历史记录并跳转搜索结果
    private void searchKeyword(String keyword) {
        // unique() expects at most one match. That holds because every insert below first deletes
        // an existing row with the same keyword. Example: rows (5,"a"),(6,"b"); searching "a"
        // deletes id 5 and inserts "a" with a new id, so "a" lists first.
        SearchRiCiEntity historyEntity = searchHistoryDao.queryBuilder()
                .where(SearchRiCiEntityDao.Properties.Keyword.eq(keyword))
                .build()
                .unique();
        if (historyEntity != null) {
            searchHistoryDao.deleteByKey(historyEntity.getId());
        }
        historyEntity = new SearchRiCiEntity();
        historyEntity.setKeyword(keyword);
        // A null id lets the DAO assign a new key on insert rather than reuse the deleted one.
        historyEntity.setId((Long) null);
        searchHistoryDao.insert(historyEntity);

        HashMap<String, Object> params = new HashMap<>();
        // A null keyword is sent as "". The history insert above has already used the raw value.
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("is_add_goods_to_shop", addGoodsToShop);
        JalvolorRouter.openRouteWithParams(this, "202", params);
        // Finishing removes this page, so going back from the results skips it.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows the history/hot scroll area and hides the suggestions and the clear
        // button, without any request.
        if (TextUtils.isEmpty(s.toString())) {
            scrollContainer.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            return;
        }
        clearButton.setVisibility(View.VISIBLE);
        // Every non-empty edit sends a request. The results come back as type 0 and replace the
        // suggestion rows.
        presenter.loadSuggestions(s.toString());
    }


    @Override
    public void onSuggestionsLoaded(int type, ArrayList<AutoSearchBean> words) {
        // A null or empty list collapses the matching area: suggestions are hidden, the hint gets
        // a literal prompt, or the hot section is hidden.
        if (words != null && words.size() > 0) {
            switch (type) {
                case 0: //自动完成词
                    showSuggestionList(true);
                    // setDatas replaces the rows with this reply, unlike the hot adapter below,
                    // which appends.
                    suggestionAdapter.setDatas(words);
                    break;

                case 1: //普通词,设为输入框提示
                    // Only the first word is used as a hint, and only if it has a non-empty
                    // keyword.
                    if (words.get(0) != null && words.get(0).keyword != null && words.get(0).keyword.length() > 0)
                        searchInput.setHint(words.get(0).keyword);
                    break;

                case 2: //热搜词
                    showHotSection(true);
                    // addItems appends, so each type-2 reply adds to the hot tags already shown.
                    hotAdapter.addItems(words);
                    break;
            }

        } else {
            if (type == 0) {//没有自动完成词
                showSuggestionList(false);
            } else if (type == 1) {
                searchInput.setHint("请输入搜索词");
            } else if (type == 2) {
                showHotSection(false);
            }
        }
    }

    private void showHotSection(boolean show) {
        hotTitleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        hotFlowLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // The suggestion list and the scroll area are shown one at a time: whichever is visible hides
    // the other.
    private void showSuggestionList(boolean show) {
        scrollContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        suggestionList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTagClick(FlowTagLayout parent, View view, int position) {
    }

    @Override
    public void onHistoryRemoved(SearchRiCiEntity history) {
        // Called from the close icon of a suggestion row. The row is removed from the adapter's
        // list after this returns.
        searchHistoryDao.deleteByKey(history.getId());
    }

    @Override
    public void onKeywordPicked(String word) {
        // Suggestion rows reuse the same path as tags: record in history, open results, finish.
        searchKeyword(word);
    }
}
