/*
 * Fills the fields of service and worker objects (command notifications, widget sync, single
 * clicks, CAN, feedback, Firebase) from dependencies exposed by a parent AppComponent. A Builder
 * must receive the AppComponent before build creates the component. Each public inject overload
 * hands its argument to a private helper. The helper calls the target's members injector once per
 * field, fetching each value from the AppComponent at that moment. The only state held is the
 * AppComponent reference, so this component adds no caching or scoping of its own.
 */
package ru.gardavex.di;

import dagger.internal.Preconditions;

import ru.gardavex.app.cmd.CmdNotificationService;
import ru.gardavex.app.cmd.CmdNotificationService_MembersInjector;
import ru.gardavex.app.widget.services.SingleClickWorker;
import ru.gardavex.app.widget.services.SingleClickWorker_MembersInjector;
import ru.gardavex.app.widget.services.WidgetSyncWorker;
import ru.gardavex.app.widget.services.WidgetSyncWorker_MembersInjector;
import ru.gardavex.feedback.FeedbackService;
import ru.gardavex.feedback.FeedbackService_MembersInjector;
import ru.gardavex.firebase.FirebaseService;
import ru.gardavex.firebase.FirebaseService_MembersInjector;
import ru.gardavex.main.control.obd.CANService;
import ru.gardavex.main.control.obd.CANService_MembersInjector;

public final class DaggerServiceComponent implements ServiceComponent {
  private final AppComponent appComponent;

  private final DaggerServiceComponent serviceComponent = this;

  private DaggerServiceComponent(AppComponent appComponent) {

    this.appComponent = appComponent;


  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each inject overload discards the instance its helper returns; the fields are set on the
   * caller's own object.
   */
  @Override
  public void inject(CmdNotificationService cmdNotificationService) {
    injectCmdNotificationService(cmdNotificationService);
  }

  @Override
  public void inject(WidgetSyncWorker workerService) {
    injectWidgetSyncWorker(workerService);
  }

  @Override
  public void inject(SingleClickWorker singleClickWorker) {
    injectSingleClickWorker(singleClickWorker);
  }

  @Override
  public void inject(CANService canService) {
    injectCANService(canService);
  }

  @Override
  public void inject(FeedbackService feedbackService) {
    injectFeedbackService(feedbackService);
  }

  @Override
  public void inject(FirebaseService firebaseService) {
    injectFirebaseService(firebaseService);
  }

  /**
   * Sets the device interactor and then the command interactor. If the first getter returns null,
   * checkNotNullFromComponent throws and the second field is never set.
   */
  private CmdNotificationService injectCmdNotificationService(CmdNotificationService instance) {
    CmdNotificationService_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getDeviceInteractor()));
    CmdNotificationService_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getCmdInteractor()));
    return instance;
  }

  /**
   * Four fields are set in a fixed order: session, widgets manager, command interactor, device
   * interactor. A null from any getter throws at that step and leaves the later fields unset.
   * Whether two workers share the same objects depends only on what the AppComponent getters
   * return.
   */
  private WidgetSyncWorker injectWidgetSyncWorker(WidgetSyncWorker instance) {
    WidgetSyncWorker_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getSession()));
    WidgetSyncWorker_MembersInjector.injectWidgetsManager(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getWidgetsManager()));
    WidgetSyncWorker_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getCmdInteractor()));
    WidgetSyncWorker_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getDeviceInteractor()));
    return instance;
  }

  private SingleClickWorker injectSingleClickWorker(SingleClickWorker instance) {
    SingleClickWorker_MembersInjector.injectWidgetsManager(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getWidgetsManager()));
    return instance;
  }

  /**
   * Sets the device interactor first, then the SlnetClient. A null from either getter ends
   * injection at that point.
   */
  private CANService injectCANService(CANService instance) {
    CANService_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getDeviceInteractor()));
    CANService_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getSlnetClient()));
    return instance;
  }

  private FeedbackService injectFeedbackService(FeedbackService instance) {
    FeedbackService_MembersInjector.injectFeedbackInteractor(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getFeedbackInteractor()));
    return instance;
  }

  /**
   * As with the other helpers, the value is null-checked before it is stored, so a null from
   * getFirebaseManager throws instead of being assigned.
   */
  private FirebaseService injectFirebaseService(FirebaseService instance) {
    FirebaseService_MembersInjector.injectFirebaseManager(instance, Preconditions.checkNotNullFromComponent(
        appComponent.getFirebaseManager()));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected at once by checkNotNull, so a null argument fails here and never reaches
      // build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ServiceComponent build() {
      // Throws IllegalStateException if appComponent was never supplied, which prevents a
      // component whose getter calls would all fail.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerServiceComponent(appComponent);
    }
  }
}
