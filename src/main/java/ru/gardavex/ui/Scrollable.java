/*
 * Contract for a scrolling view that reports scroll changes to a listener and exposes its scroll
 * offsets and smooth-scroll switch.
 */
package ru.gardavex.ui;

import android.view.View;

public interface Scrollable {
    void setOnScrollChangedListener(OnScrollChangedListener listener);

    void setSmoothScrollingEnabled(boolean smoothScrollingEnabled);

    int getScrollX();

    int getScrollY();

    interface OnScrollChangedListener {
        void onScrollChanged(View source, int l, int t, int oldl, int oldt);
    }
}
