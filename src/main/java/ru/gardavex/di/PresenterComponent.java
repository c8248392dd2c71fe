/*
 * Declares the Dagger component that fills the injectable members of presenter objects, using the
 * bindings exposed by AppComponent, its declared dependency. A caller builds one component
 * instance and passes each presenter to the matching inject overload. Dagger then sets that
 * presenter's @Inject fields and calls its @Inject methods. Bindings marked @PresenterScope are
 * created once per component instance, so presenters injected through the same instance share
 * them.
 */
package ru.gardavex.di;

import dagger.Component;

import ru.gardavex.auth.LoginPresenter;
import ru.gardavex.auth.OtpAuthPresenter;
import ru.gardavex.diagnostics.DiagnosticsPresenter;
import ru.gardavex.feedback.FeedbackComposePresenter;
import ru.gardavex.feedback.FeedbackInboxPresenter;
import ru.gardavex.feedback.FeedbackPresenter;
import ru.gardavex.feedback.FeedbackReplyPresenter;
import ru.gardavex.main.ControlsPresenter;
import ru.gardavex.main.MainPresenter;
import ru.gardavex.main.control.ControlPresenter;
import ru.gardavex.main.control.obd.OBDErrorsPresenter;
import ru.gardavex.main.control.obd.OBDInfoPresenter;
import ru.gardavex.main.control.scoring.ScoringHistoryPresenter;
import ru.gardavex.main.control.scoring.ScoringQualityPresenter;
import ru.gardavex.main.history.HistoryPresenter;
import ru.gardavex.main.map.MapPresenter;
import ru.gardavex.phones.PhonesPresenter;
import ru.gardavex.settings.device.AutostartSettingsPresenter;
import ru.gardavex.settings.device.ControlSettingsPresenter;
import ru.gardavex.settings.device.ControlsSettingsPresenter;
import ru.gardavex.settings.device.DeviceSettingsPresenter;
import ru.gardavex.settings.device.GeneralSettingsPresenter;
import ru.gardavex.settings.device.NotificationsSettingsPresenter;
import ru.gardavex.settings.device.SensorsSettingsPresenter;
import ru.gardavex.settings.device.ble.TurboBluetoothPresenter;
import ru.gardavex.settings.device.bles6.RegBleS6Presenter;
import ru.gardavex.settings.device.blew5.BleW5ActivationPresenter;
import ru.gardavex.settings.device.blew5.BleW5KeylessSettingsPresenter;
import ru.gardavex.settings.device.blew5.BleW5SettingsPresenter;
import ru.gardavex.settings.device.gen6.Gen6FormsPresenter;
import ru.gardavex.settings.device.gen6.Gen6GroupPresenter;
import ru.gardavex.settings.device.gen6.Gen6MultiSelectBoxPresenter;
import ru.gardavex.settings.device.gen6.Gen6SettingsPresenter;
import ru.gardavex.sidebar.SidebarPresenter;

@PresenterScope
@Component(dependencies = AppComponent.class)
public interface PresenterComponent {

	/**
	 * Dagger picks an overload by the argument's static type. Pass each presenter as its own
	 * class: a subclass passed through a parent type only gets the parent's members.
	 */
	void inject(LoginPresenter presenter);
	void inject(OtpAuthPresenter presenter);
	void inject(DiagnosticsPresenter presenter);
	void inject(FeedbackComposePresenter presenter);
	void inject(FeedbackInboxPresenter presenter);
	void inject(FeedbackPresenter presenter);
	void inject(FeedbackReplyPresenter presenter);
	void inject(ControlsPresenter presenter);
	void inject(MainPresenter presenter);
	void inject(ControlPresenter presenter);
	/**
	 * Each presenter needs its own overload. Two related presenters such as OBDErrorsPresenter and
	 * OBDInfoPresenter do not share one.
	 */
	void inject(OBDErrorsPresenter presenter);
	void inject(OBDInfoPresenter presenter);
	void inject(ScoringHistoryPresenter presenter);
	void inject(ScoringQualityPresenter presenter);
	void inject(HistoryPresenter presenter);
	void inject(MapPresenter presenter);
	void inject(PhonesPresenter presenter);
	void inject(AutostartSettingsPresenter presenter);
	void inject(ControlSettingsPresenter presenter);
	void inject(ControlsSettingsPresenter presenter);
	void inject(DeviceSettingsPresenter presenter);
	void inject(GeneralSettingsPresenter presenter);
	void inject(NotificationsSettingsPresenter presenter);
	void inject(SensorsSettingsPresenter presenter);
	void inject(TurboBluetoothPresenter presenter);
	void inject(RegBleS6Presenter presenter);
	void inject(BleW5ActivationPresenter presenter);
	void inject(BleW5KeylessSettingsPresenter presenter);
	void inject(BleW5SettingsPresenter presenter);
	/**
	 * The same overload rule applies to Gen6 presenters: a presenter class without an overload
	 * here cannot be injected by this component.
	 */
	void inject(Gen6FormsPresenter presenter);
	void inject(Gen6GroupPresenter presenter);
	void inject(Gen6MultiSelectBoxPresenter presenter);
	void inject(Gen6SettingsPresenter presenter);
	void inject(SidebarPresenter presenter);
}
