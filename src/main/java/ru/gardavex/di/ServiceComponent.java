/*
 * Dagger component that fills the @Inject members of background services and workers, using
 * bindings exposed by AppComponent. Each service or worker must be passed to the overload for its
 * own class. Bindings marked @ServiceScope are then shared within one component instance.
 */
package ru.gardavex.di;

import dagger.Component;

import ru.gardavex.app.cmd.CmdNotificationService;
import ru.gardavex.app.widget.services.SingleClickWorker;
import ru.gardavex.app.widget.services.WidgetSyncWorker;
import ru.gardavex.feedback.FeedbackService;
import ru.gardavex.firebase.FirebaseService;
import ru.gardavex.main.control.obd.CANService;

@ServiceScope
@Component(dependencies = AppComponent.class)
public interface ServiceComponent {
	void inject(CmdNotificationService service);
	void inject(SingleClickWorker worker);
	void inject(WidgetSyncWorker worker);
	void inject(FeedbackService service);
	void inject(FirebaseService service);
	void inject(CANService service);

}
