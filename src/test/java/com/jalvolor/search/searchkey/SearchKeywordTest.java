/*
 * Robolectric tests for the keyword screen: each opens the search route from a fresh main screen,
 * reads the hot and history tag flows by their tv_tag texts, and searches by sending the IME
 * search action to the box, then follows to whatever it started. History lives in the
 * SearchRiCiEntity table, which one test fills and checks directly through the DAO.
 */
package com.jalvolor.search.searchkey;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.search.R;
import com.jalvolor.search.result.SearchResultActivity;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.dao.SearchRiCiEntityDao;
import com.jalvolor.taipulibrary.dao.entity.SearchRiCiEntity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyword screen (route search): hot words, suggestions, history, searching. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static Activity open(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        Activity screen = AppHost.follow(main);
        assertTrue(screen instanceof SearchActivity);
        return screen;
    }

    private static List<String> tags(Activity screen, int flowId) {
        ViewGroup flow = screen.findViewById(flowId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each child of the flow layout wraps a tv_tag text view; the list keeps the flow's
            // order.
            out.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        }
        return out;
    }

    private static Activity search(Activity screen) {
        EditText input = screen.findViewById(R.id.search_et_keywords);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // follow hands back the screen itself when the search starts nothing, as the empty-box
        // test asserts.
        return AppHost.follow(screen);
    }

    @Test
    public void typingSuggestsAndSearchingOpensResultsAndKeepsHistory() {
        Activity screen = open("search");
        assertEquals("[T恤, 保温杯, 燕麦片, 面膜, 进口]", tags(screen, R.id.search_flow_hot).toString());

        ((EditText) screen.findViewById(R.id.search_et_keywords)).setText("燕麦");
        // Settling lets the suggestion request answer; the suggestion list then replaces the
        // scroll view holding hot words and history.
        AppHost.settle();
        RecyclerView suggestions = screen.findViewById(R.id.search_think_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_scroll_view).getVisibility());
        assertEquals("燕麦片", ((TextView) suggestions.getChildAt(0).findViewById(R.id.item_flow_tv)).getText().toString());

        // Picking a suggestion searches that word: the keyword screen finishes and the results get
        // it in the "keyword" extra.
        suggestions.getChildAt(0).performClick();
        Activity results = AppHost.follow(screen);
        assertTrue(screen.isFinishing());
        assertTrue(results instanceof SearchResultActivity);
        assertEquals("燕麦片", results.getIntent().getStringExtra("keyword"));

        Activity again = open("search");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history_pannel).getVisibility());
        // The searched word is now in history, so a fresh keyword screen shows the history panel.
        assertEquals("[燕麦片]", tags(again, R.id.search_flow_history).toString());
    }

    @Test
    public void historyShowsTheTenNewestAndASearchMovesItsWordFirst() {
        Activity main = AppHost.launch();
        SearchRiCiEntityDao dao = UserManager.getInstance().daoSession.getSearchRiCiEntityDao();
        for (int i = 1; i <= 12; i++) {
            // A null id lets the DAO assign one; the words go in as 词1 to 词12, in that order.
            dao.insert(new SearchRiCiEntity(null, "词" + i));
        }
        JalvolorRouter.openRoute(main, "search");
        Activity screen = AppHost.follow(main);
        // Only the ten newest show, newest first, so 词1 and 词2 are left out.
        assertEquals("[词12, 词11, 词10, 词9, 词8, 词7, 词6, 词5, 词4, 词3]", tags(screen, R.id.search_flow_history).toString());

        ((ViewGroup) screen.findViewById(R.id.search_flow_history)).getChildAt(4).performClick();
        assertEquals("词8", AppHost.follow(screen).getIntent().getStringExtra("keyword"));
        Activity again = open("search");
        assertEquals("[词8, 词12, 词11, 词10, 词9, 词7, 词6, 词5, 词4, 词3]", tags(again, R.id.search_flow_history).toString());

        // Deleting history hides the panel and empties the table as well.
        again.findViewById(R.id.iv_history_del_btn).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history_pannel).getVisibility());
        assertEquals(0, dao.count());
    }

    @Test
    public void anEmptyBoxSearchesTheHintOrAsksForAKeyword() {
        Activity screen = open("search");
        // With an empty box and no hint nothing starts, and a toast asks for a keyword.
        Activity same = search(screen);
        assertTrue(same == screen);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A keyword in the route becomes the box's hint, and searching with the box empty searches
        // that word.
        Activity hinted = open("search?keyword=面膜");
        Activity results = search(hinted);
        assertTrue(results instanceof SearchResultActivity);
        assertEquals("面膜", results.getIntent().getStringExtra("keyword"));
    }
}
