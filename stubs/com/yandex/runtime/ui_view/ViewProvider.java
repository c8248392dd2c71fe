/* Stand-in for Yandex MapKit (com.yandex.mapkit / com.yandex.runtime), not served by any registry:
 * only the members the app calls. It keeps the objects, camera and listeners the code sets and draws nothing. */
package com.yandex.runtime.ui_view;

import android.view.View;

public class ViewProvider {
    private final View view;
    public ViewProvider(View view) { this.view = view; }
    public View getView() { return view; }
    public void snapshot() { }
}
