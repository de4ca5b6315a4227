/*
 * Draws a centred row of dots, one per pager page, and paints the selected dot darker.
 * setViewPager reads the page count from the adapter and copies the pager's current item. A
 * page-change listener then moves the selection and records the scroll state, which is saved but
 * never drawn. Each selection change calls invalidate, so onDraw repaints the row.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.state.PageIndicatorSavedState;

/**
 * A row of dots for a ViewPager, the current page's dot filled dark. The page, page count and
 * scroll state are kept across a save and restore.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private int scrollState;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // The count is read only here, so pages added to the adapter later are not drawn. The
        // adapter must already be set on the pager, or getAdapter() returns null.
        count = pager.getAdapter().getCount();
        setSelection(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes come from the view's height: the radius is a quarter of it, and dot centres
        // sit three radii apart, leaving a gap of one radius. For example, with height 40, width
        // 200 and count 3, the radius is 10, the step is 30, start is (200 - 60) / 2 = 70, and the
        // centres fall at 70, 100 and 130.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The view's own state is wrapped, and the indicator's three values are stored beside it.
        PageIndicatorSavedState state = new PageIndicatorSavedState(super.onSaveInstanceState());
        state.setCurrentPage(selection);
        state.setPageCount(count);
        state.setScrollState(scrollState);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        PageIndicatorSavedState savedState = (PageIndicatorSavedState) state;
        // View receives only the unwrapped super state, and the indicator's own fields are
        // restored after it.
        super.onRestoreInstanceState(savedState.getSuperState());
        selection = savedState.getCurrentPage();
        count = savedState.getPageCount();
        scrollState = savedState.getScrollState();
        invalidate();
    }
}
