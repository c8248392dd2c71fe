/*
 * CoordinatorLayout behavior that accepts nested scrolls only on the vertical axis and otherwise
 * defers to the base behavior. It logs when attached to layout params. The two-argument
 * constructor lets a layout file name it as a behavior.
 */
package ru.gardavex.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import ru.gardavex.log.SLog;

public class HistoryScrollingViewBehavior extends CoordinatorLayout.Behavior {

  public HistoryScrollingViewBehavior() {
  }

  public HistoryScrollingViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
    SLog.i("HistoryScrollingViewBehavior", "[onAttachedToLayoutParams] ");
    super.onAttachedToLayoutParams(params);
  }

  @Override public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
  }

  @Override public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
    // Returning true for vertical scrolls makes CoordinatorLayout send the later nested-scroll
    // callbacks, such as onNestedPreScroll, to this behavior. Purely horizontal scrolls are
    // ignored.
    return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }
}
