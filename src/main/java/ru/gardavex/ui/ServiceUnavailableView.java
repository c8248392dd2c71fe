package ru.gardavex.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import ru.gardavex.R;

/**
 * Notice about a service outage, driven by remote config: {@link #hide()}, a closable banner
 * ({@link #show(String)}) whose text folds under the expand arrow, or a blocking message
 * ({@link #showBlockMessage}) over a dimmed screen whose button opens a link.
 */
public class ServiceUnavailableView extends FrameLayout {

    TextView messageView;
    TextView titleView;
    ImageView expandButton;
    View messageSpan;
    View background;
    Button closeButton;

    public ServiceUnavailableView(Context context) {
        this(context, null);
    }

    public ServiceUnavailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_service_unavailable, this, true);
        ButterKnife.bind(this);
        expandButton.setOnClickListener(v -> setExpanded(messageSpan.getVisibility() != VISIBLE));
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A banner the user can fold and close.
     */
    public void show(String message) {
        background.setVisibility(GONE);
        titleView.setText(R.string.service_unavailable_title);
        messageView.setText(message);
        expandButton.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        closeButton.setText(R.string.service_unavailable_close);
        closeButton.setOnClickListener(v -> hide());
        setExpanded(true);
        setClickable(false);
        setVisibility(VISIBLE);
    }

    /**
     * A message that covers the screen; its only button opens url (and stays when there is none).
     */
    public void showBlockMessage(String title, String message, String action, final String url) {
        background.setVisibility(VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        expandButton.setVisibility(GONE);
        setExpanded(true);
        closeButton.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
        closeButton.setText(action);
        closeButton.setOnClickListener(v -> open(url));
        // swallows touches so the screen below can't be used
        setClickable(true);
        setVisibility(VISIBLE);
    }

    private void setExpanded(boolean expanded) {
        messageSpan.setVisibility(expanded ? VISIBLE : GONE);
        expandButton.setRotation(expanded ? 180 : 0);
    }

    private void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignore) {
            // no browser
        }
    }
}
