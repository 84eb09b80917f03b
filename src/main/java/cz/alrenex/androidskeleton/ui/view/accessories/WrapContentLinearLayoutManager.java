/*
 * Layout manager that sizes a RecyclerView to its content by measuring every adapter item in
 * onMeasure. Each item is fetched from the recycler, bound, measured with the parent padding and
 * its own layout params, and then recycled. Sizes along the orientation are summed, and the cross
 * size is taken from the first item. Exact specs keep their given size, and the width is capped at
 * the spec's width.
 */
package cz.alrenex.androidskeleton.ui.view.accessories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    protected WrapContentLinearLayoutManager() {
        super(null, HORIZONTAL, false);
    }

    /**
     * Scratch buffer shared by all children: each measureChild call overwrites the width at index
     * 0 and the height at index 1.
     */
    public int[] measuredSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if(getOrientation() == RecyclerView.HORIZONTAL) {
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), heightSpec, measuredSize);
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // Example: three horizontal items 100 px wide give a width of 300, and with an AT_MOST
        // width of 250 the final width is 250. With no items both sums stay 0, so every non-exact
        // dimension measures 0.
        int a = heightSize;
        if (heightMode != View.MeasureSpec.EXACTLY) {
            a = height;
        }
        int b = widthSize;
        if (widthMode != View.MeasureSpec.EXACTLY){
            b = width;
        }
        setMeasuredDimension(Math.min(b, widthSize), a);
    }

    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        final View view = recycler.getViewForPosition(position);
        recycler.bindViewToPosition(view, position);

        if (view == null) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthPadding, p.width);
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightPadding, p.height);

        view.measure(childWidthSpec, childHeightSpec);

        // Margins are added so that the sums in onMeasure include the space around each item.
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        recycler.recycleView(view);
    }
}
