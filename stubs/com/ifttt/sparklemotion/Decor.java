// Stand-in for SparkleMotion's Decor: a view laid over or behind the ViewPager and animated across pages.
package com.ifttt.sparklemotion;

import android.view.View;

import java.util.ArrayList;

public class Decor {

    final View contentView;
    final int startPage;
    final int endPage;
    final boolean layoutBehindViewPage;
    final boolean withLayer;
    final ArrayList<Animation> animations = new ArrayList<>();

    private Decor(Builder builder) {
        contentView = builder.mContentView;
        startPage = builder.mPage.start;
        endPage = builder.mPage.end;
        layoutBehindViewPage = builder.mLayoutBehindViewPage;
        withLayer = builder.mWithLayer;
    }

    public static class Builder {
        private final View mContentView;
        private Page mPage = Page.allPages();
        private boolean mLayoutBehindViewPage;
        private boolean mWithLayer;

        public Builder(View contentView) {
            if (contentView == null) {
                throw new NullPointerException("Content View cannot be null");
            }
            mContentView = contentView;
        }

        public Builder setPage(Page page) {
            mPage = page;
            return this;
        }

        /** Draws the Decor behind the ViewPager instead of over it. */
        public Builder behindViewPage() {
            mLayoutBehindViewPage = true;
            return this;
        }

        /** Uses a hardware layer for the content view while the ViewPager scrolls. */
        public Builder withLayer() {
            mWithLayer = true;
            return this;
        }

        public Decor build() {
            return new Decor(this);
        }
    }
}
