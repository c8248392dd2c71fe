/* Stand-in for the Wearable Support Library's CurvedChildLayoutManager (not served): a vertical list; the
 * host draws no curve, so children keep their positions. */
package android.support.wearable.view;

import android.content.Context;
import android.view.View;

public class CurvedChildLayoutManager extends WearableRecyclerView.ChildLayoutManager {

    public CurvedChildLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
    }
}
