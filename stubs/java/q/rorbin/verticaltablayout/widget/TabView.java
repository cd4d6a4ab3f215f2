// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which no registry this project can
// reach serves. Only the members the project calls are here.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab: its title centred, drawn in the selected colour while the tab is checked. */
public class TabView extends FrameLayout implements ITabView, Checkable {

    private final TextView titleView;
    private TabTitle title;
    private boolean checked;

    /**
     * The library's TabView is abstract, and its tabs are QTabView instances; this stub's TabView
     * can be made directly and starts with a default title.
     */
    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        titleView.setPadding(padding / 2, padding, padding / 2, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setTitle(new TabTitle.Builder().build());
    }

    @Override
    public TabView setTitle(TabTitle title) {
        this.title = title == null ? new TabTitle.Builder().build() : title;
        titleView.setText(this.title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.title.getTitleTextSize());
        refreshColor();
        return this;
    }

    @Override
    public TabView setBackground(int resId) {
        if (resId > 0) {
            setBackgroundResource(resId);
        } else {
            setBackground(null);
        }
        return this;
    }

    @Override
    public TabTitle getTitle() {
        return title;
    }

    @Override
    public View getTabView() {
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refreshColor();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refreshColor() {
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
    }
}
