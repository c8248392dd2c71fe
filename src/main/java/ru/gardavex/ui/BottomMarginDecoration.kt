/*
 * Adds a bottom gap below only the last RecyclerView item, and every other item gets zero offsets.
 */
package ru.gardavex.ui

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.gardavex.log.SLog
import ru.gardavex.util.AndroidUtil

class BottomMarginDecoration(context: Context, marginBottomDp: Int) : RecyclerView.ItemDecoration() {
    companion object {
        const val TAG = "BottomMarginDecoration"
    }

    /**
     * Converted from dp to pixels once, at construction, and the fractional part is dropped by
     * toInt.
     */
    private val marginBottom: Int = AndroidUtil.dpToPx(context.resources, marginBottomDp).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val curPos = parent.getChildAdapterPosition(view)
        // Null when no adapter is attached, which turns the margin off.
        val lastPos = parent.adapter?.let { adapter -> adapter.itemCount - 1 }
        SLog.v(TAG, "[getItemOffsets] curPos: %s, lastPos: %s", curPos, lastPos)
        if (lastPos != null && curPos == lastPos) {
            outRect.bottom = marginBottom
        } else {
            // Every item other than the last gets no offset on any side.
            outRect.set(0, 0, 0, 0)
        }
    }
}
