/*
 * Drives a four-button period picker: one button is highlighted at a time, and each change is
 * reported to a listener. Builder supplies the view holding the four TextViews, the Time for each
 * button and the plain background colour. The constructor makes each button's click call select
 * with that button's Time. select, like setSelectedPrev, repaints through clearAll and then
 * setSelected. setSelected is the only writer of selected and prevSelected apart from deselect,
 * and setSelectedPrev relies on prevSelected.
 */
package ru.gardavex.main.map.track;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.util.ThemeUtil;

public class TimeViewHolder {

    public enum Time {
        TODAY,
        YESTERDAY,
        WEEK,
        PERIOD,
        MONTH,
        YEAR;
    }

    private final TextView timeView1;
    private final TextView timeView2;
    private final TextView timeView3;
    private final TextView timeView4;
    private Context context;
    private Time time1;
    private Time time2;
    private Time time3;
    private Time time4;
    private Time selected;

    private int textBgColor;
    private Listener listener;
    /**
     * The value that selected held before the last setSelected call. It is null after the first
     * selection and after deselect.
     */
    private Time prevSelected;

    public TimeViewHolder(Builder builder) {
        context = builder.view.getContext();
        timeView1 = (TextView) builder.view.findViewById(R.id.track_picker_timeView1);
        timeView2 = (TextView) builder.view.findViewById(R.id.track_picker_timeView2);
        timeView3 = (TextView) builder.view.findViewById(R.id.track_picker_timeView3);
        timeView4 = (TextView) builder.view.findViewById(R.id.track_picker_timeView4);
        textBgColor = builder.textBgColor;
        time1 = builder.time1;
        time2 = builder.time2;
        time3 = builder.time3;
        time4 = builder.time4;

        timeView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(time1);
            }
        });
        timeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(time2);
            }
        });
        timeView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(time3);
            }
        });
        timeView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(time4);
            }
        });
    }

    /**
     * from is read before setSelected replaces selected, so the listener gets the old and new
     * values. Choosing the current value again still notifies, with from equal to to.
     */
    public void select(Time time) {
        Time from = getSelected();
        Time to = time;

        clearAll();
        setSelected(to);

        if (listener != null) {
            listener.onTimeSelected(from, to);
        }
    }

    private void deselect() {
        prevSelected = null;
        selected = null;

        clearAll();
    }

    /**
     * First paints all four buttons with the plain colour. Then it checks time1 to time4 in order,
     * and only the first button whose Time equals the argument gets the themed drawable and the
     * selected text colour: left for button 1, centre for 2 and 3, right for 4. If two buttons
     * share a Time, only the earlier is highlighted. If none matches, selected still changes but
     * no button is highlighted.
     */
    private void setSelected(Time time) {
        prevSelected = selected;
        selected = time;

        setTextBackgroundColor(textBgColor);

        if (time == time1) {
            timeView1.setBackgroundResource(getResId(context, R.attr.trackTimeLeftBg));
            timeView1.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextSelectedColor));
        } else if (time == time2) {
            timeView2.setBackgroundResource(getResId(context, R.attr.trackTimeCenterBg));
            timeView2.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextSelectedColor));
        } else if (time == time3) {
            timeView3.setBackgroundResource(getResId(context, R.attr.trackTimeCenterBg));
            timeView3.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextSelectedColor));
        } else if (time == time4) {
            timeView4.setBackgroundResource(getResId(context, R.attr.trackTimeRightBg));
            timeView4.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextSelectedColor));
        }
    }

    /**
     * This does not notify the listener. setSelected stores the replaced value,
     * so repeated calls alternate between the last two selections.
     */
    public void setSelectedPrev() {
        // After only one select, prevSelected holds the initial null, so this does nothing.
        // Example: select(WEEK) on a fresh holder sets prevSelected to null.
        if (prevSelected != null) {
            clearAll();
            setSelected(prevSelected);
        }
    }

    public Time getSelected() {
        return selected;
    }

    /**
     * Puts back the unselected text colour and removes each background. The null checks make it a
     * no-op when a view or the context is missing.
     */
    public void clearAll() {
        if (context != null) {
            if (timeView1 != null) {
                timeView1.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextColor));
                clearBackground(timeView1);
            }
            if (timeView2 != null) {
                timeView2.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextColor));
                clearBackground(timeView2);
            }
            if (timeView3 != null) {
                timeView3.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextColor));
                clearBackground(timeView3);
            }
            if (timeView4 != null) {
                timeView4.setTextColor(ThemeUtil.getColor(context, R.attr.trackTimeTextColor));
                clearBackground(timeView4);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void clearBackground(TextView textView) {
        // setBackground exists from API 16. Older devices use the deprecated call, which has the
        // same effect when given null.
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(null);
        } else {
            textView.setBackgroundDrawable(null);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Resolves the theme attribute, following references, to a resource id. Returns -1 when the
     * theme does not define the attribute.
     */
    public static int getResId(Context ctx, int attrResId) {
        TypedValue typedValue = new TypedValue();
        boolean ok = ctx.getTheme().resolveAttribute(attrResId, typedValue, true);
        return ok ? typedValue.resourceId : -1;
    }

    public void setTextBackgroundColor(int color) {
        timeView1.setBackgroundColor(color);
        timeView3.setBackgroundColor(color);
        timeView2.setBackgroundColor(color);
        timeView4.setBackgroundColor(color);
    }

    /**
     * Setters that are never called leave the Time null and the colour 0, which is fully
     * transparent as an ARGB int. setView must be called before build, because the constructor
     * calls getContext on the view.
     */
    public static class Builder {

        private View view;
        private Time time1;
        private Time time2;
        private Time time3;
        private Time time4;
        private int textBgColor;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTime1(Time time1) {
            this.time1 = time1;
            return this;
        }

        public Builder setTime2(Time time2) {
            this.time2 = time2;
            return this;
        }

        public Builder setTime3(Time time3) {
            this.time3 = time3;
            return this;
        }

        public Builder setTime4(Time time4) {
            this.time4 = time4;
            return this;
        }

        public Builder setTextBackgroundColor(int color) {
            this.textBgColor = color;
            return this;
        }

        public TimeViewHolder build() {
            return new TimeViewHolder(this);
        }
    }

    public static interface Listener {

        /**
         * from is null on the first selection.
         */
        public void onTimeSelected(Time from, Time to);
    }
}
