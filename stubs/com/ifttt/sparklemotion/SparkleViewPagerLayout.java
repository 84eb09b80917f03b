// Stand-in for SparkleMotion's SparkleViewPagerLayout: a FrameLayout holding a ViewPager whose scrolling drives the Decors.
package com.ifttt.sparklemotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SparkleViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mViewPagerIndex;
    private final ArrayList<Decor> mDecors = new ArrayList<>();

    public SparkleViewPagerLayout(Context context) {
        super(context);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkleViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof ViewPager && mViewPager == null) {
            mViewPager = (ViewPager) child;
            mViewPagerIndex = index < 0 ? getChildCount() : index;
            mViewPager.addOnPageChangeListener(this);
        }
        super.addView(child, index, params);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    void addDecor(Decor decor) {
        if (mViewPager == null) {
            throw new IllegalStateException("SparkleViewPagerLayout has no ViewPager");
        }
        if (mDecors.contains(decor)) {
            return;
        }
        mDecors.add(decor);
        if (decor.layoutBehindViewPage) {
            addView(decor.contentView, mViewPagerIndex++);
        } else {
            addView(decor.contentView);
        }
        layoutDecors(mViewPager.getCurrentItem() + 0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        layoutDecors(position + positionOffset);
        for (Decor decor : mDecors) {
            for (Animation animation : decor.animations) {
                animation.animate(decor.contentView, position, positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (Decor decor : mDecors) {
            if (decor.withLayer) {
                decor.contentView.setLayerType(state != ViewPager.SCROLL_STATE_IDLE ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
            }
        }
    }

    /** Shows each Decor only while the pager is within its pages. */
    private void layoutDecors(float currentPage) {
        for (Decor decor : mDecors) {
            boolean shown = decor.startPage <= currentPage && currentPage <= decor.endPage;
            decor.contentView.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }
}
