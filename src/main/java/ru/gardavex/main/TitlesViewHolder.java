/*
 * Wraps the toolbar's title area. The constructor binds the title and subtitle TextViews inside
 * the given layout through ButterKnife, and the setters forward to those views. setEnabled affects
 * only the container, not the two text views.
 */
package ru.gardavex.main;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;

public class TitlesViewHolder {
    ViewGroup titlesLayout;

    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_subtitle)
    TextView subtitleView;

    public TitlesViewHolder(ViewGroup titlesLayout) {
        this.titlesLayout = titlesLayout;
        ButterKnife.bind(this, titlesLayout);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }

    /**
     * The value goes to setTextColor, so it is a color int, not a resource id.
     */
    public void setSubtitleColor(int id) {
        subtitleView.setTextColor(id);
    }

    /**
     * Places the drawable resource at the right end of the subtitle, and 0 for the other three
     * sides removes any drawables there.
     */
    public void setSubtitleIconRight(int id) {
        subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    public void setEnabled(boolean enabled) {
        titlesLayout.setEnabled(enabled);
    }
}
