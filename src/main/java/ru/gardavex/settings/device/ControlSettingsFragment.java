/*
 * Lets the user choose which control is assigned to one device button, whose zero-based index
 * comes from the arguments. The presenter loads the current button-to-control list and the control
 * descriptions, and show builds one choice row per description, with a summary naming the button
 * it sits on. A click edits a copy of the list by putting that control at the edited button,
 * swapping if it was on another button. Summaries then read "old → new", and the accept menu item
 * appears once the copy differs from the original. Accept passes the copy to the presenter's save;
 * success re-shows data and pops the back stack, and load or save errors show a dialog that pops
 * it too.
 */
package ru.gardavex.settings.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.evernote.android.state.StateSaver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.slnet.model.device.Control;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Управление кнопками.
 */
public class ControlSettingsFragment extends MvpPreferenceFragment<ControlSettingsView, ControlSettingsPresenter> implements ControlSettingsView {
    /**
     * Matches the -1 that List.indexOf returns when an element is absent.
     */
    private static final int NULL = -1;

    public static final String INDEX = "index";
    public static final String DEVICE_ID = "deviceId";
    public static final String CONTROLS = "controls";
    public static final String CONTROL_DESCRIPTIONS = "controlDescriptions";

    /**
     * Zero-based index of the button being edited; left package-visible so the StateSaver
     * companion can read and write it. Titles show it plus one.
     */
    int controlBtnIndex;

    /**
     * Position i holds the control on button i+1, as findSummary reads it; onPrepareOptionsMenu
     * compares it with newControls.
     */
    private List<Control.Type> origControls;//изначально выбранные
    private List<Control.Type> newControls;//клики в приложении
    private List<ControlItem> descriptions;//подписи. названия элементов меню и вызываемое действие

    /**
     * The index travels in the arguments under INDEX; onCreate reads it only on first creation.
     */
    public static ControlSettingsFragment newInstance(final int index) {
        final ControlSettingsFragment fragment = new ControlSettingsFragment();
        final Bundle args = new Bundle();
        args.putInt(ControlSettingsFragment.INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public ControlSettingsFragment() {
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        //**************************
        // Чтобы работал OptionsMenu
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //**************************
        // Получение данных
        if (savedInstanceState == null)//Новые данные
        {
            // Only on first creation; after recreation the index comes from the saved bundle, so
            // the arguments are not read again.
            controlBtnIndex = this.getArguments().getInt(ControlSettingsFragment.INDEX);
        } else //Восстанавливаем сохраненные данные
        {
            StateSaver.restoreInstanceState(this, savedInstanceState);
        }
    }

    @NonNull
    @Override
    public ControlSettingsPresenter createPresenter() {
        // The presenter delivers its results on the main thread, so the view callbacks may touch
        // the UI.
        return new ControlSettingsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Title shows controlBtnIndex + 1, for example index 0 shows button 1; a fresh load starts
        // every time the view is created.
        super.onViewCreated(view, savedInstanceState);
        //**************************
        // Заголовок
        this.getActivity().setTitle(this.getString(R.string.settings_device_control_button, controlBtnIndex + 1));

        //**************************
        // Загрузка данных
        getPresenter().getControls();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //**************************
        // Сохранение данных
        StateSaver.saveInstanceState(this, outState);
    }

    //**************************************************************************
    // region    Получение данных

    private String findSummary(final Control.Type controlClass, List<Control.Type> controls) {
        // Returns the button label for the type's position in the list. Example: controls [A, B,
        // C] and B give idx 1, so "button 2"; a null argument or a missing type gives the "not
        // assigned" text.
        if (controlClass != null && controls != null) {
            final int idx = controls.indexOf(controlClass);
            if (idx != ControlSettingsFragment.NULL) {
                final int num = idx + 1;
                if (num > 0) {
                    return this.getString(R.string.settings_device_control_button, num);
                }
            }
        }
        return this.getString(R.string.settings_device_control_not_assigned);
    }

    private int findIconByName(Control.Type controlClass) {
        // 0 stands for "no icon" when the type is null.
        if (controlClass == null)
            return 0;
        return SLResources.getInstance().findIconEnabled(getActivity(), controlClass);
    }

    // endregion Получение данных
    //**************************************************************************

    //**************************************************************************
    // region    Методы фрагмента

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_device_control, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // This only ever makes accept visible: both lists must exist and differ.
        // onOptionsItemSelected hides it again.
        final boolean menuEnabled = (origControls != null && newControls != null);
        if (menuEnabled) {
            if (!origControls.equals(newControls)) {
                menu.findItem(R.id.action_accept).setVisible(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_accept:
                // Hidden at once so the same change is not sent again while the save runs.
                item.setVisible(false);
                this.getPresenter().save(newControls);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion Методы фрагмента
    //**************************************************************************

    //**************************************************************************
    // region    MVP

    @Override
    public void showSavingProgress() {
        this.showProgress(R.string.saving);
    }

    @Override
    public void goBack() {
        // Removes the top back stack entry, returning from this screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void showLoadingProgress() {
        this.showProgress(R.string.data_loading);
    }

    @Override
    public void showData(Data data) {
        show(data.controls, data.descriptions);
    }

    @Override
    public void showSaveError(Throwable e) {
        // Dismissing the dialog leaves the screen, so the user never stays on a half-saved state.
        ErrorDialogs.showSettingsSaveError(getContext(), dialog -> goBack());
    }

    @Override
    public void showGetError(Throwable e) {
        ErrorDialogs.showSettingsGetError(getContext(), dialog -> goBack());
    }

    private void show(final List<Control.Type> savedControls, final List<ControlItem> descriptions
    ) {
        // newControls is a separate copy, so clicks never change origControls, and the comparison
        // in onPrepareOptionsMenu can detect edits.
        this.origControls = savedControls;
        if (this.origControls != null)
            newControls = new ArrayList<>(this.origControls);
        else
            newControls = null;
        this.descriptions = descriptions;

        //**************************
        // Создание пунктов
        this.getAdapter().clear();
        // Rows are rebuilt from an emptied adapter, so showing data again after a save does not
        // duplicate them. Each row's key is the control's name, which swapControls maps back with
        // Control.Type.find.
        for (ControlItem description : descriptions) {
            if (description == null)
                continue;

            ChoicePreferenceItem item = new ChoicePreferenceItem();
            item.setIcon(this.findIconByName(description.control));
            item.setKey(description.control.getName());
            item.setTitle(description.title);
            // Summaries start from the original list; updateSummaries adds the pending change
            // later.
            item.setSummary(this.findSummary(description.control, origControls));
            this.getAdapter().addItem(item);
            this.getAdapter().addPreferenceDivider();
        }
    }

    // endregion MVP
    //**************************************************************************

    //**************************************************************************
    // region    События

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        final Item item = (Item) this.getAdapter().getItem(pos);
        //**************************
        // Если уже есть сохраненный маркер, то убираем его
        for (final Item i : this.getAdapter().getItems()) {
            // Clears the chosen mark on every other choice row, comparing keys without case; the
            // clicked row's own mark is not changed here.
            if (i instanceof ChoicePreferenceItem) {
                if (i.getKey() == null)
                    continue;

                if (!i.getKey().equalsIgnoreCase(item.getKey())) {
                    ((ChoicePreferenceItem) i).setChosen(false);
                }
            }
        }

        // List, summaries and menu are refreshed only when the clicked key maps to a Control.Type.
        if (swapControls(item)) {
            updateSummaries();
            this.getAdapter().notifyDataSetChanged();
            // Makes onPrepareOptionsMenu run again, so accept can appear.
            this.getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void updateSummaries() {
        for (ControlItem cd : descriptions) {
            if (cd == null)
                continue;

            final PreferenceItem item = (PreferenceItem) this.getAdapter().findItem(cd.control.getName());
            if (item != null) {
                // Example: origControls [A, B] and newControls [B, A] give row A "button 1 →
                // button 2"; unchanged rows show only the original summary.
                final String origSummary = findSummary(cd.control, origControls);
                final String newSummary = findSummary(cd.control, newControls);
                if (origSummary.equalsIgnoreCase(newSummary)) {
                    item.setSummary(origSummary);
                } else {
                    item.setSummary(origSummary + " → " + newSummary);
                }
            }
        }
    }

    private boolean swapControls(Item item) {
        final Control.Type controlType = Control.Type.find(item.getKey());
        if (controlType != null) {
            // Example: with controlBtnIndex 0 and newControls [A, B, C], clicking C gives idx 2,
            // and the swap yields [C, B, A]. Clicking D, which is absent, sets index 0 and yields
            // [D, B, C], dropping A. controlBtnIndex must be within the list size.
            final int idx = newControls.indexOf(controlType);//Уже установлена
            if (idx != -1) {
                Collections.swap(newControls, idx, controlBtnIndex);
            } else {
                newControls.set(controlBtnIndex, controlType);
            }
            // True whenever the type resolves, even if the list is left as it was, as when the
            // control already sits on this button.
            return true;
        }
        return false;
    }

    // endregion События
    //**************************************************************************
}
