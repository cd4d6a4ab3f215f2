/*
 * Runs a four-level tab strip over one shared ListView using three pieces of state: level is the
 * tab in view, lists holds each level's items, and selected holds the chosen index per level.
 * Choosing a row records it and clears every deeper level. At the town level that finishes the
 * selection; otherwise the selector moves to the next tab and asks for its data. The reply comes
 * back through onLevelLoaded, which fills that level's list and shows it. refresh brings the tabs,
 * the list and the indicator into line with the state.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 省、市、区县、街道四级地址选择
 * <p>
 * Choosing a province, city or county posts EventMessage -81, -80 or -79 with the chosen addrId
 * as params; the screen loads that level's children and hands them back with setCities,
 * setCounties or setTowns. A town, or a level that comes back empty, ends the selection with
 * onAddressSelected (null for the levels not reached).
 */
public class AddressSelector extends LinearLayout {

    public interface OnAddressSelectedListener extends AddressSelectListener {
    }

    /**
     * 选中位置变化；关闭按钮也回调到这里
     */
    public interface OnPositionChangedListener {
        /** 未选的级别为 -1 */
        void onPositionChanged(int provinceIndex, int cityIndex, int countyIndex, int townIndex);

        void dismissRegionPicker();
    }

    private static final int LEVELS = 4;

    private final TextView[] tabs = new TextView[LEVELS];
    private final View indicator;
    private final LevelAdapter adapter = new LevelAdapter();
    /**
     * Java cannot create a generic array, so a raw List array is used. Slot i stays null until
     * level i has loaded.
     */
    @SuppressWarnings("unchecked")
    private final List<AddrBean>[] lists = new List[LEVELS];
    /**
     * Each entry is an index into lists[i], or -1 when nothing is chosen at that level. Choosing
     * at a shallower level resets it, so chosen(i) stays null for levels not reached.
     */
    private final int[] selected = {-1, -1, -1, -1};
    /**
     * Ranges from 0 (province) to 3 (town). LevelAdapter reads lists[level] and selected[level],
     * so changing this field and calling refresh swaps what the list shows.
     */
    private int level;

    private OnAddressSelectedListener addressSelectedListener;
    private OnPositionChangedListener positionChangedListener;
    private OnPositionChangedListener closeListener;
    private float textSize = 14;
    private int textColor;
    private int selectedTextColor;

    public AddressSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_address_selector, this);
        tabs[0] = (TextView) findViewById(R.id.address_tab_province);
        tabs[1] = (TextView) findViewById(R.id.address_tab_city);
        tabs[2] = (TextView) findViewById(R.id.address_tab_county);
        tabs[3] = (TextView) findViewById(R.id.address_tab_town);
        indicator = findViewById(R.id.address_indicator);
        ListView listView = (ListView) findViewById(R.id.address_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        // Tapping a tab only changes the level shown. Loaded lists and choices are kept, so the
        // user can go back to an earlier level and pick again.
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
        }
        findViewById(R.id.address_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.dismissRegionPicker();
                }
            }
        });
        textColor = ContextCompat.getColor(context, R.color.c_333333);
        selectedTextColor = ContextCompat.getColor(context, R.color.c_ff1700);
        // Opens on the province tab with an empty list until setProvinces supplies data.
        showLevel(0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    public void setDialogDismisListener(OnPositionChangedListener listener) {
        this.closeListener = listener;
    }

    /**
     * 文字大小 sp
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        refresh();
    }

    /**
     * @param colorRes 颜色资源
     */
    public void setIndicatorColor(int colorRes) {
        indicator.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTextColor(int colorRes) {
        this.textColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    public void setSelectedTextColor(int colorRes) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    /**
     * Resets every level first, so using the selector again after a finished choice starts fresh
     * instead of keeping old cities or towns.
     */
    public void setProvinces(List<AddrBean> provinces) {
        for (int i = 0; i < LEVELS; i++) {
            lists[i] = null;
            selected[i] = -1;
        }
        onLevelLoaded(0, provinces);
    }

    public void setCities(List<AddrBean> cities) {
        onLevelLoaded(1, cities);
    }

    public void setCounties(List<AddrBean> counties) {
        onLevelLoaded(2, counties);
    }

    public void setTowns(List<AddrBean> towns) {
        onLevelLoaded(3, towns);
    }

    private void onLevelLoaded(int loadedLevel, List<AddrBean> list) {
        // A null or empty child list means the chosen place has no deeper level, so the selection
        // ends there and the deeper levels report null. Level 0 is exempt: an empty province list
        // just shows an empty tab.
        if (loadedLevel > 0 && (list == null || list.isEmpty())) {
            finishSelection();
            return;
        }
        lists[loadedLevel] = list;
        showLevel(loadedLevel);
    }

    private void choose(int position) {
        // Deeper levels are cleared before the listener fires. Picking city 5 of province 3
        // therefore reports (3, 5, -1, -1), even if a county had been chosen before.
        selected[level] = position;
        for (int i = level + 1; i < LEVELS; i++) {
            lists[i] = null;
            selected[i] = -1;
        }
        if (positionChangedListener != null) {
            positionChangedListener.onPositionChanged(selected[0], selected[1], selected[2], selected[3]);
        }
        // The town level has no further data to ask for, so this choice is final and all four
        // chosen beans are reported.
        if (level == LEVELS - 1) {
            refresh();
            finishSelection();
            return;
        }
        // The tab of the next level shows "请选择" while its list loads.
        level++;
        refresh();
        EventMessage message = new EventMessage();
        // After the increment, level names the level being loaded. A province choice gives
        // REGION_LOAD_CITIES, a city choice +1 and a county choice +2, so the three load codes
        // must be consecutive in that order.
        message.code = EventCodes.REGION_LOAD_CITIES + level - 1;
        // The parent id is taken from lists[level - 1], the list just chosen from. That list is
        // still intact because only deeper levels were cleared.
        message.params = lists[level - 1].get(position).getAddrId();
        EventBus.getDefault().post(message);
    }

    private void finishSelection() {
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(chosen(0), chosen(1), chosen(2), chosen(3));
        }
    }

    private AddrBean chosen(int i) {
        // A level counts as chosen only when its list is loaded and its index is set. If either is
        // missing, the result is null.
        return lists[i] == null || selected[i] < 0 ? null : lists[i].get(selected[i]);
    }

    private void showLevel(int showLevel) {
        level = showLevel;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            AddrBean bean = chosen(i);
            // Tabs up to the current level show; a chosen level shows its name.
            boolean shown = i <= level || bean != null;
            tabs[i].setVisibility(shown ? VISIBLE : GONE);
            tabs[i].setText(bean != null ? bean.getAddrName() : "请选择");
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Only the current tab uses the selected colour, whether or not a row has been chosen
            // at that level.
            tabs[i].setTextColor(i == level ? selectedTextColor : textColor);
        }
        adapter.notifyDataSetChanged();
        final TextView tab = tabs[level];
        // This waits for the next frame because the tab may not be laid out yet after its text or
        // visibility changed, and its width and left edge would still be stale.
        tab.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = tab.getWidth();
                indicator.setLayoutParams(params);
                indicator.setTranslationX(tab.getLeft());
            }
        });
    }

    /**
     * Always shows the current level's list, so switching tabs or loading data only needs
     * notifyDataSetChanged.
     */
    private class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists[level] == null ? 0 : lists[level].size();
        }

        @Override
        public Object getItem(int position) {
            return lists[level].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. The root of item_address_selector must
            // be a TextView for this cast to work.
            TextView item = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_selector, parent, false));
            item.setText(lists[level].get(position).getAddrName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Highlights the row chosen before at this level, so going back to a tab shows that
            // tab's choice.
            item.setTextColor(position == selected[level] ? selectedTextColor : textColor);
            return item;
        }
    }
}
