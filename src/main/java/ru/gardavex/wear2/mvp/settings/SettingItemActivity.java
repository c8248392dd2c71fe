/*
 * Opens a page for one setting and passes its title and optional description as string resource
 * ids in the intent. The presenter reads them back and calls showItem, which builds the layout.
 * The confirm button hands the activity to the presenter's onConfirm. The presenter's close or the
 * back button finishes the page.
 */
package ru.gardavex.wear2.mvp.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wear2.app.SLWear2Activity;

/**
 * One setting on a page of its own (started with createActivity): its title, its description and,
 * for the sign-out item, a confirm button.
 */
public class SettingItemActivity extends SLWear2Activity<SettingItemPresenter.View, SettingItemPresenter>
        implements SettingItemPresenter.View {

    /**
     * createPresenter reads both keys with 0 as the default, so a page started without them gets
     * ids of 0.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DESCRIPTION = "description";

    public static void createActivity(Context context, int title) {
        // A description of 0 means none: the presenter then passes a null text, and the
        // description view is hidden.
        createActivity(context, title, 0);
    }

    public static void createActivity(Context context, int title, int description) {
        Intent intent = new Intent(context, SettingItemActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application or a service.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public SettingItemPresenter createPresenter() {
        return new SettingItemPresenter(getIntent().getIntExtra(EXTRA_TITLE, 0),
                getIntent().getIntExtra(EXTRA_DESCRIPTION, 0));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showItem(int title, String description, boolean confirm) {
        // Called when the presenter attaches (in onCreate), as VoiceInfoActivity sets its layout.
        setContentView(R.layout.wear2_setting_item);
        ((TextView) findViewById(R.id.wear2_setting_title)).setText(title);
        TextView descriptionView = findViewById(R.id.wear2_setting_description);
        descriptionView.setText(description);
        // Null comes from a description id of 0. The sign-out item shows the username here
        // instead.
        descriptionView.setVisibility(description != null ? View.VISIBLE : View.GONE);
        View confirmView = findViewById(R.id.wear2_setting_confirm);
        confirmView.setVisibility(confirm ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(v -> getPresenter().onConfirm(this));
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
    }

    @Override
    public void close() {
        finish();
    }
}
