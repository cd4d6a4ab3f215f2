// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which no registry this project can
// reach serves. Only the members the project calls are here.
package q.rorbin.verticaltablayout.widget;

import android.view.View;

/** A tab of a VerticalTabLayout, and the descriptions of what it shows. */
public interface ITabView {

    ITabView setTitle(TabTitle title);

    ITabView setBackground(int resId);

    TabTitle getTitle();

    View getTabView();

    /** A count shown on the tab; no caller builds one, so it carries nothing. */
    final class TabBadge {
        /**
         * Unlike the library's TabBadge, which is made through a Builder that sets the badge
         * number and colours, this one has no Builder, and nothing here makes one.
         */
        private TabBadge() {
        }
    }

    /** An icon shown on the tab; no caller builds one, so it carries nothing. */
    final class TabIcon {
        /**
         * Unlike the library's TabIcon, which is made through a Builder that sets the selected and
         * normal icons, this one has no Builder.
         */
        private TabIcon() {
        }
    }

    /** The tab's text, its size in sp, and its colours when selected and when not. */
    final class TabTitle {
        private final int colorSelected;
        private final int colorNormal;
        private final int textSize;
        private final String content;

        private TabTitle(Builder builder) {
            this.colorSelected = builder.colorSelected;
            this.colorNormal = builder.colorNormal;
            this.textSize = builder.textSize;
            this.content = builder.content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTitleTextSize() {
            return textSize;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private int colorSelected = 0xFF49B2E8;
            private int colorNormal = 0xFF757575;
            private int textSize = 16;
            private String content = "";

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.textSize = sizeSp;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
