/*
 * Contract for a widget's view layer: each method fills part of the widget's RemoteViews through
 * the given WidgetsManager and provider. WidgetPresenter decides which methods run and in what
 * order, and then commits the layout named by getLayoutRes.
 */
package ru.gardavex.app.widget;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.app.widget.services.WidgetsManager.WidgetProvider;
import ru.gardavex.slnet.model.device.Device;

public interface WidgetView {
    float DEFAULT_TRANSPARENCY = 0.9f;
    /**
     * Largest alpha value an Android drawable accepts; the range is 0 to 255.
     */
    int DRAWABLE_MAX_ALPHA = 255;

    /**
     * Called first on every presenter update, before any guard.
     */
    public void updateViews(@NonNull WidgetsManager widgetsManager, @NonNull WidgetProvider widgetProvider);

    /**
     * Called before the user and permission checks, so selectedDevice may be null here.
     */
    public void showTutorial(@NonNull WidgetsManager widgetsManager,
                             @NonNull WidgetProvider widgetProvider,
                             @Nullable Device selectedDevice,
                             boolean isStandalone,
                             boolean inProgress);

    public void showUpdateWarning(@NonNull WidgetsManager widgetsManager,
                                  @NonNull WidgetProvider widgetProvider,
                                  @Nullable Device selectedDevice,
                                  boolean inProgress);

    public void showNeedPermissionStub(@NonNull WidgetsManager widgetsManager,
                                       @NonNull WidgetProvider widgetProvider,
                                       @Nullable Device selectedDevice,
                                       boolean isStandalone);

    public void showNoUserAvailable(@NonNull WidgetsManager widgetsManager,
                                    @NonNull WidgetProvider widgetProvider);

    public void showNoDeviceSelected(@NonNull WidgetsManager widgetsManager,
                                     @NonNull WidgetProvider widgetProvider);

    public void showDeviceInfo(@NonNull WidgetsManager widgetsManager,
                               @NonNull WidgetProvider widgetProvider,
                               @NonNull Device selectedDevice,
                               boolean isStandaloneMode);

    public void showProgressStatus(@NonNull WidgetsManager widgetsManager,
                                   @NonNull WidgetProvider widgetProvider,
                                   boolean isVisible);

    /**
     * The presenter shows this only for the in-progress state and hides it for every other state.
     */
    public void showCmdProcessStatus(@NonNull WidgetsManager widgetsManager,
                                     @NonNull WidgetProvider widgetProvider,
                                     boolean isVisible);

    /**
     * The presenter passes true only for a completed command and false for any other finished
     * state.
     */
    public void showCompleteStatus(@NonNull WidgetsManager widgetsManager,
                                   @NonNull WidgetProvider widgetProvider,
                                   boolean isVisible);

    /**
     * Called from a Timer thread after the pause, with a provider newly built by WidgetsManager.
     */
    public void hideCompleteStatus(@NonNull WidgetsManager widgetsManager,
                                   @NonNull WidgetProvider widgetProvider);

    /**
     * The presenter fetches RemoteViews by this id to commit after each update.
     */
    @LayoutRes
    int getLayoutRes();

    @NonNull
    WidgetPresenter getPresenter();

    /**
     * Checked before the null-device guard, so implementations must accept a null device.
     */
    boolean hasPermission(@NonNull WidgetProvider widgetProvider, @Nullable Device selectedDevice);

    @NonNull
    Class getWidgetClass();
}
