/* Part of the Wearable Support Library stand-in (not served): reads the library's layout attributes
 * (rectLayout, roundLayout, layout_box; declared in res/values/wear_attrs.xml) by name from the app's package. */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

final class StubAttrs {

    private StubAttrs() {
    }

    static int getResourceId(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    static int getInt(Context context, AttributeSet attrs, String name, int defValue) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return defValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getInt(0, defValue);
        } finally {
            a.recycle();
        }
    }
}
