/*
 * Base RecyclerView touch callback for swipe-only list items. Dragging to reorder is refused.
 * While a row is swiped it fades in proportion to how far it has moved, and ItemTouchHelper's
 * swipe handling is left to subclasses.
 */
package ru.gardavex.settings.device.alarm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xwray.groupie.TouchCallback;

public abstract class SwipeTouchCallback extends TouchCallback {
  private final Paint paint;
  private final int backgroundColor;

  public SwipeTouchCallback(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    this.paint = new Paint();
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        RecyclerView.ViewHolder target) {
    // Returning false means a drag never moves an item to a new position.
    return false;
  }

  @Override public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
    // Only swipes fade; for a drag, or for any other action state, the alpha is left as it is.
    if (ItemTouchHelper.ACTION_STATE_SWIPE == actionState) {
      final View itemView = viewHolder.itemView;
      recyclerView.getLayoutManager();
      // Fade the item out as it is swiped away
      itemView.setAlpha(1 - Math.abs(dX) / itemView.getWidth());
    }
    // The superclass then draws the row at its default translation of dX and dY.
    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }
}
