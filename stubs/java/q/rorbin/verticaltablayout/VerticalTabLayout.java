// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which no registry this project can
// reach serves. Only the members the project calls are here.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A scrolling vertical list of tabs built from a {@link TabAdapter}. Tapping a tab selects it and
 * tells the listeners; tapping the selected tab again tells them it was reselected.
 */
public class VerticalTabLayout extends ScrollView {

    /** Told when a tab becomes selected, or is tapped again while selected. */
    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter tabAdapter;
    private TabView selectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the tabs with one per adapter position; the first is selected without a callback. */
    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        selectedTab = null;
        tabAdapter = adapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tab gets only the adapter's title and background; getIcon and getBadge are
            // never called here, whereas the library's tabs also show the icon and badge the
            // adapter gives.
            final TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            tab.setBackground(adapter.getBackground(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(tabStrip.indexOfChild(tab));
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (tabStrip.getChildCount() > 0) {
            select((TabView) tabStrip.getChildAt(0));
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Selects the tab at this position and tells the listeners. */
    public void setTabSelected(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        TabView tab = (TabView) tabStrip.getChildAt(position);
        boolean reselected = tab == selectedTab;
        select(tab);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    private void select(TabView tab) {
        if (selectedTab != null && selectedTab != tab) {
            selectedTab.setChecked(false);
        }
        selectedTab = tab;
        tab.setChecked(true);
    }
}
