/*
 * Shows a Gen6 device's settings as a list: each form becomes a category header followed by one
 * item per group, and an item is marked modified when the context reports its group dirty. The
 * device id comes from the arguments on first creation and from saved state after that, and it
 * must be set before createPresenter, which rejects the -1 default. When the view is created it
 * asks the presenter to load the settings; tapping an item hides this fragment and adds a group
 * screen for that item's title on the back stack.
 */
package ru.gardavex.settings.device.gen6;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evernote.android.state.StateSaver;

import java.util.Iterator;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;

import rx.android.schedulers.AndroidSchedulers;

public class Gen6FormsFragment extends MvpPreferenceFragment<Gen6FormsView, Gen6FormsPresenter> implements Gen6FormsView {

    private static final String EXTRA_DEVICE_ID = "ru.gardavex.settings.device.gen6.extra.DEVICE_ID";
    /**
     * -1 stands for "no device id", so a device whose id really is -1 would also be rejected.
     */
    private static final long NULL = -1;

    long deviceId = NULL;

    public static Fragment newInstance(long deviceId) {

        Fragment fragment = new Gen6FormsFragment();

        Bundle args = new Bundle();
        args.putLong(EXTRA_DEVICE_ID, deviceId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On first creation the id is read from the arguments, and a missing key gives -1. On
        // re-creation it is restored from saved state instead, before super.onCreate runs.
        if (savedInstanceState == null) {
            deviceId = getArguments().getLong(EXTRA_DEVICE_ID, NULL);
        } else {
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.settings_advanced);

        // getPresenter() must already return a presenter here, since settings are requested every
        // time the view is created.
        getPresenter().loadSettings();
    }

    @Override
    public Gen6FormsPresenter createPresenter() {

        if (deviceId == NULL) {
            throw new IllegalArgumentException("Invalid deviceId: " + deviceId);
        }

        return new Gen6FormsPresenter(deviceId, AndroidSchedulers.mainThread());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restoreInstanceState call in onCreate, which brings deviceId back.
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void showSettings(Gen6Settings settings) {

        SLog.d(TAG, "[showSettings] settings: %s", settings);

        Gen6Context context = settings.getContext();

        Iterator<Form> formIterator = context.getForms().forms.iterator();

        // The whole list is rebuilt on each emission, so a new settings value replaces the rows
        // instead of adding to them.
        getAdapter().clear();

        // Example: forms A with two groups and B with one give category A, item, divider, item,
        // divider, category divider, category B, item, divider.
        while (formIterator.hasNext()) {

            Form form = formIterator.next();
            getAdapter().addItem(new PreferenceFragment.CategoryItem(form.getId(), form.getName()));

            for (Group group : form.getGroups()) {

                PreferenceFragment.PreferenceItem item = new PreferenceFragment.PreferenceItem();
                item.setTitle(group.getName());

                boolean isDirty = context.isDirty(group);
                item.setModified(isDirty);

                getAdapter().addItem(item);

                getAdapter().addPreferenceDivider();
            }

            // A category divider is added only between forms and never after the last one.
            if (formIterator.hasNext()) {
                getAdapter().addCategoryDivider();
            }
        }
    }

    @Override
    public void showError(Throwable e) {
        SLog.e(TAG, "[showError] e: %s", e);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        if (!hidden) {
            // When the back stack pops the group screen, this fragment is shown again and gets its
            // title back.
            getActivity().setTitle(R.string.settings_advanced);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The group screen is opened by the item's title, which is the group name, so two groups
        // with the same name cannot be told apart there.
        String name = ((PreferenceFragment.PreferenceItem) getAdapter().getItem(position)).getTitle();
        Gen6GroupFragment fragment = Gen6GroupFragment.newInstance(deviceId, name);

        // Hiding this fragment instead of replacing it keeps it and its presenter alive; the
        // second pair of animations plays when the back stack reverses the transaction.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .hide(this)
                .add(R.id.activity_settings_gen6, fragment, "Gen6GroupView")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the full title in a short toast and returns true, so the long click is consumed.
        PreferenceFragment.PreferenceItem item = (PreferenceFragment.PreferenceItem) getAdapter().getItem(position);
        Toast.makeText(getActivity(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
