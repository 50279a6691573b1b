/*
 * Places adapter views side by side in one row, each moved left by scrollX pixels, and uses a
 * GestureDetector to turn drags into scrolling and taps into item clicks. Every adapter change
 * rebuilds all the children from scratch, with no view recycling; setAdapter also scrolls back to
 * the start. Measuring gives each child its natural width and at most the row's height, and layout
 * then places them end to end.
 */
package com.project.free.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its items out in one row and scrolls sideways; a tap on an item is
 * reported to the OnItemClickListener with this view as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollX;
    /**
     * Registered on the adapter by setAdapter; both a change and an invalidation rebuild every
     * child.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };
    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is needed, or the detector drops the rest of the gesture and
                // neither scrolls nor taps are seen.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance moved since the previous scroll event and is positive when
                // the finger moves left, so dragging left shows items further along the row.
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only x is tested, since each child spans the full row height; child index equals
                // adapter position because fillViews adds one child per position, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its data changes from rebuilding this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // The scroll resets so that a new data set starts at its first item.
        scrollX = 0;
        fillViews();
    }

    private void fillViews() {
        // The in-layout add and remove calls skip a layout request per view; the single
        // requestLayout at the end lays them all out at once.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is null, so the adapter builds a fresh view for every position on
                // each rebuild.
                View child = adapter.getView(i, null, this);
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** Scrolls by dx pixels, within the row's ends. */
    public void scrollBy(int dx) {
        // The last child's right edge is already shifted by the scroll, so adding scrollX gives
        // the full row width. For example, scrollX 100 and a right edge of 900 give 1000; with a
        // width of 400 the maximum is 600, so scrollBy(700) clamps to 600 and scrollBy(-200)
        // clamps to 0.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + scrollX;
        scrollX = Math.max(0, Math.min(scrollX + dx, Math.max(0, contentWidth - getWidth())));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // AT_MOST lets a child be shorter than the row. The bare UNSPECIFIED width is a spec of
        // size 0 in that mode, so each child takes its natural width.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.UNSPECIFIED, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit back to back starting at -scrollX; three children 300 wide with scrollX 450
        // put the second at -150..150 and the third at 150..450.
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result tells the system whether this view
        // keeps the gesture.
        return gestures.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so setSelection below does nothing either.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
