/*
 * Carries a view's current page, page count and scroll state across a save and restore of view
 * state, on top of the base view state. The view fills it through the setters when it saves. The
 * platform writes it with writeToParcel and rebuilds it through CREATOR, which calls the private
 * Parcel constructor.
 */
package com.rd.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PageIndicatorSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PageIndicatorSavedState> CREATOR = new Parcelable.Creator<PageIndicatorSavedState>() {
        @Override
        public PageIndicatorSavedState createFromParcel(final Parcel in) {
            return new PageIndicatorSavedState(in);
        }

        @Override
        public PageIndicatorSavedState[] newArray(final int size) {
            return new PageIndicatorSavedState[size];
        }
    };
    private int currentPage;
    private int scrollState;
    private int pageCount;

    public PageIndicatorSavedState(final Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the three ints in the order writeToParcel writes them: current page, page count,
     * scroll state. Swapping any two would restore values into the wrong fields.
     */
    private PageIndicatorSavedState(final Parcel in) {
        super(in);
        currentPage = in.readInt();
        pageCount = in.readInt();
        scrollState = in.readInt();
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setScrollState(final int scrollState) {
        this.scrollState = scrollState;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(currentPage);
        out.writeInt(pageCount);
        out.writeInt(scrollState);
    }
}
