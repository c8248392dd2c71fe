/*
 * Wires the settings-storage screen. A Builder must receive an AppComponent before build, and the
 * component then creates presenters from that AppComponent's storage interactor and UI scheduler.
 */
package ru.gardavex.settings.storage;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerSettingsStorageViewComponent implements SettingsStorageViewComponent {

    private final DaggerSettingsStorageViewComponent settingsStorageViewComponent = this;
    private final AppComponent appComponent;

    private DaggerSettingsStorageViewComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static DaggerSettingsStorageViewComponent.Builder builder() {
        return new DaggerSettingsStorageViewComponent.Builder();
    }

    @Override
    public SettingsStoragePresenter buildPresenter() {
        // Creates a new presenter on each call; a null interactor or scheduler from AppComponent
        // makes the null checks throw instead of passing null on.
        return new SettingsStoragePresenter(Preconditions.checkNotNullFromComponent(this.appComponent.getStorageInteractor()), Preconditions.checkNotNullFromComponent(this.appComponent.getUIScheduler()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public DaggerSettingsStorageViewComponent.Builder appComponent(AppComponent component) {
            // Rejects a null component at once rather than at build time.
            this.appComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public SettingsStorageViewComponent build() {
            // Fails when appComponent was never set on this builder.
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerSettingsStorageViewComponent(this.appComponent);
        }
    }
}
