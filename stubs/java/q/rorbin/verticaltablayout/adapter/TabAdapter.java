// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which no registry this project can
// reach serves. Only the members the project calls are here.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

/** Says how many tabs a VerticalTabLayout has and what each one shows. */
public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable resource for the tab's background; 0 or less leaves it without one. */
    int getBackground(int position);
}
