/*
 * Binds a PhonesActivity's views and click handlers from a root view, and undoes that binding in
 * unbind. The constructor looks up five required views and assigns them to the activity's fields.
 * It then finds ten clickable views, keeps each one in a private field and attaches a
 * DebouncingOnClickListener that forwards the click to the matching activity method. unbind clears
 * the activity fields, detaches every listener and drops the stored views. It works once per
 * binding: a second call throws IllegalStateException.
 */
package ru.gardavex.phones;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class PhonesActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private PhonesActivity target;

    /**
     * Each of these fields keeps one clicked view, named as it stands, only so that unbind can
     * remove the listener set on it.
     */
    private View view2131296617;
    private View view2131296611;
    private View view2131296632;
    private View view2131296626;
    private View view2131296629;
    private View view2131296623;
    private View view2131296341;
    private View view2131296347;
    private View view2131296340;
    private View view2131296338;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * window; the content view must already be set or the required lookups fail.
     */
    public PhonesActivity_ViewBinding(PhonesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhonesActivity_ViewBinding(final PhonesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also casts to TextView, and the quoted description names the
        // field in the error raised when the id is missing or has the wrong type.
        target.phoneHelpOnRoad = Utils.findRequiredViewAsType(source, R.id.phone_help_on_road, "field 'phoneHelpOnRoad'", TextView.class);
        target.phoneHelpDesk = Utils.findRequiredViewAsType(source, R.id.phone_help_desk, "field 'phoneHelpDesk'", TextView.class);
        target.phoneHelp112 = Utils.findRequiredViewAsType(source, R.id.phone_help_112, "field 'phoneHelp112'", TextView.class);
        // The divider and the Arkan layout are kept as plain View, since the activity only needs
        // them as views and not as any subtype.
        target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
        target.arkanLayout = Utils.findRequiredView(source, R.id.arkan_layout, "field 'arkanLayout'");
        // Each click binding follows the same three steps: reuse the local view, store it in its
        // field for unbind, then attach a debouncing listener that suppresses rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.starline_help_on_road, "method 'onStarlineHelpOnRoadClick'");
        view2131296617 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelpOnRoadClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.starline_help_on_road_menu, "method 'onStarlineHelpOnRoadMenuClick'");
        view2131296611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelpOnRoadMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.starline_help_desk, "method 'onStarlineHelpDeskClick'");
        view2131296632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelpDeskClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.starline_help_desk_menu, "method 'onStarlineHelpDeskMenuClick'");
        view2131296626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelpDeskMenuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.starline_help_112, "method 'onStarlineHelp112Click'");
        view2131296629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelp112Click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.starline_help_112_menu, "method 'onStarlineHelp112MenuClick'");
        view2131296623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStarlineHelp112MenuClick(v);
            }
        });
        // The four Arkan entries are bound the same way as the help-phone entries above.
        view = Utils.findRequiredView(source, R.id.arkan_msc, "method 'onArkanMscClick'");
        view2131296341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArkanMscClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arkan_spb, "method 'onArkanSpbClick'");
        view2131296347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArkanSpbClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arkan_all, "method 'onArkanAllClick'");
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArkanAllClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arkan_email, "method 'onArkanEmailClick'");
        view2131296338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onArkanEmailClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the guard and the clearing
        // both work from one value.
        PhonesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity fields drops its references to views that are about to go away.
        target.phoneHelpOnRoad = null;
        target.phoneHelpDesk = null;
        target.phoneHelp112 = null;
        target.dividerView = null;
        target.arkanLayout = null;

        // Removing each listener releases the anonymous listener, which holds the activity, before
        // the stored view is dropped.
        view2131296617.setOnClickListener(null);
        view2131296617 = null;
        view2131296611.setOnClickListener(null);
        view2131296611 = null;
        view2131296632.setOnClickListener(null);
        view2131296632 = null;
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
        view2131296629.setOnClickListener(null);
        view2131296629 = null;
        view2131296623.setOnClickListener(null);
        view2131296623 = null;
        view2131296341.setOnClickListener(null);
        view2131296341 = null;
        view2131296347.setOnClickListener(null);
        view2131296347 = null;
        view2131296340.setOnClickListener(null);
        view2131296340 = null;
        view2131296338.setOnClickListener(null);
        view2131296338 = null;
    }
}
