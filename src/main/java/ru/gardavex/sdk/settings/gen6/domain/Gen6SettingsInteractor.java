/*
 * Declares the operations for working with a device's settings: observing them as a stream of
 * Gen6Settings, fetching structure and variables, holding user-entered values, and loading or
 * saving typed variables. The fetch and put methods return nothing.
 */
package ru.gardavex.sdk.settings.gen6.domain;

import java.util.List;

import ru.gardavex.core.rx.None;
import ru.gardavex.sdk.settings.gen6.data.context.HasType;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.slnet.api.device.settings.TypedVariables;

import rx.Observable;

public interface Gen6SettingsInteractor {

    String TAG = "Gen6SettingsInteractor";
    /**
     * These are fixed names for the forms, widgets and strings parts of the settings.
     */
    String NAME_FORMS = "forms";
    String NAME_WIDGETS = "widgets";
    String NAME_STRINGS = "strings";

    Observable<Gen6Settings> observeSettings(Long deviceId);

    void fetchStructure(Long deviceId);

    void putUserValue(Long deviceId, String id, Object value);

    void dropUserValues();

    void fetchVariables(Long deviceId, List<Field> fields, HasType typeCtx);

    Observable<TypedVariables> loadTypedVariables(Gen6Settings gen6Settings);

    Observable<None> saveVariables(Long deviceId, TypedVariables typedVariables);
}
