/*
 * Connects TrackPickerHolder's view fields to views found under a source view, and disconnects
 * them. The constructor looks up each id, checks it against the field's type and assigns the
 * field. unbind sets every field back to null. A required view that is missing, or has the wrong
 * type, stops binding with an error that names the field.
 */
package ru.gardavex.main.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;
import ru.gardavex.ui.SectionsView;

public class TrackPickerHolder_ViewBinding implements Unbinder {
    private TrackPickerHolder target;

    public TrackPickerHolder_ViewBinding(TrackPickerHolder target, View source) {
        this.target = target;

        // The quoted description is used only in the error message when the lookup or the type
        // check fails.
        this.target.trackPicker = Utils.findRequiredViewAsType(source, R.id.track_picker, "field 'trackPicker'", LinearLayout.class);
        this.target.trackPickerHeader = Utils.findRequiredViewAsType(source, R.id.track_picker_header, "field 'trackPickerHeader'", ImageView.class);
        this.target.trackPickerScroller = Utils.findRequiredViewAsType(source, R.id.track_picker_scroller, "field 'trackPickerScroller'", LinearLayout.class);
        this.target.trackSections = Utils.findRequiredViewAsType(source, R.id.track_sections, "field 'trackSections'", SectionsView.class);
        this.target.trackSectionsInfo = Utils.findRequiredViewAsType(source, R.id.track_sections_info, "field 'trackSectionsInfo'", RelativeLayout.class);
        this.target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceView'", TextView.class);
        this.target.leftDateView = Utils.findRequiredViewAsType(source, R.id.date_left, "field 'leftDateView'", TextView.class);
        this.target.leftTimeView = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'leftTimeView'", TextView.class);
        this.target.rightDateView = Utils.findRequiredViewAsType(source, R.id.date_right, "field 'rightDateView'", TextView.class);
        this.target.rightTimeView = Utils.findRequiredViewAsType(source, R.id.time_right, "field 'rightTimeView'", TextView.class);
        // The progress field is declared as plain View, so no type check is needed.
        this.target.trackPickerProgress = Utils.findRequiredView(source, R.id.track_picker_progress, "field 'trackPickerProgress'");
        this.target.trackPickerEmpty = Utils.findRequiredViewAsType(source, R.id.track_picker_empty, "field 'trackPickerEmpty'", TextView.class);
        this.target.trackPickerTime = Utils.findRequiredViewAsType(source, R.id.track_picker_time, "field 'trackPickerTime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first, so a second unbind call sees null and
        // throws instead of clearing the fields again.
        TrackPickerHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // After this, the holder's view fields are null. isSectionVisible checks trackSections
            // for null, but the other methods use the fields without that check.
            target.trackPicker = null;
            target.trackPickerHeader = null;
            target.trackPickerScroller = null;
            target.trackSections = null;
            target.trackSectionsInfo = null;
            target.distanceView = null;
            target.leftDateView = null;
            target.leftTimeView = null;
            target.rightDateView = null;
            target.rightTimeView = null;
            target.trackPickerProgress = null;
            target.trackPickerEmpty = null;
            target.trackPickerTime = null;
        }
    }
}
