/*
 * Contract for views that display a TypedVariables set handed to them.
 */
package ru.gardavex.settings.device.gen6;

import ru.gardavex.slnet.api.device.settings.TypedVariables;

public interface HasVariables {

    void showVariables(TypedVariables variables);

}
