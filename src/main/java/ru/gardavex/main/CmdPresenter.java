/*
 * Base presenter that turns command state from CmdInteractor into progress and error calls on a
 * CmdView. observeCmd registers two subscriptions through add, and both deliver on uiScheduler.
 * The first pairs the latest device with the latest command snapshot and picks that device's
 * state. The second reacts to each emission of the command stream alone. Both interactor fields
 * are filled by injection and must be set before observeCmd or performCmd runs.
 */
package ru.gardavex.main;

import android.util.Pair;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCancelled;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public abstract class CmdPresenter<T extends CmdView> extends BaseMvpPresenter<T> {

  private static final String TAG = "CmdPresenter";

  /**
   * Scheduler that every view update is observed on. ControlsActivity passes the Android main
   * thread.
   */
  protected final Scheduler uiScheduler;

  @Inject protected DeviceInteractor deviceInteractor;
  @Inject protected CmdInteractor cmdInteractor;

  protected CmdPresenter(Scheduler uiScheduler) {
    this.uiScheduler = uiScheduler;
  }

  /**
   * Dereferences both interactors, so subclasses call it only after injection, as
   * ControlsPresenter does in attachView.
   */
  protected void observeCmd() {
    // просматриваем устройство и связанное с ним состояние, чтобы обновить данные для текущего устройства
    add(
        Observable.combineLatest(deviceInteractor.observeDevice(), cmdInteractor.observeCmd(), Pair::new)
            .observeOn(uiScheduler)
            .subscribe(pair -> {
              final Device device = pair.first;
              // A missing device or id clears any progress indicator, so a spinner from an earlier
              // device does not linger.
              if (device == null || device.getId() == null) {
                SLog.w(TAG, "[observeCmd] skip; no device or deviceId: %s", device);
                this.getView().hideCmdProgress();
                return;
              }
              CmdSnapshot snapshot = pair.second;
              if (snapshot == null || snapshot.isEmpty()) {
                SLog.w(TAG, "[observeCmd] skip; snapshot is empty or null: %s", snapshot);
                this.getView().hideCmdProgress();
                return;
              }
              // The snapshot holds a state per device id, and only this device's state drives the
              // view, so commands running on other devices are not shown here.
              CmdState state = snapshot.getState(device.getId());
              SLog.d(TAG, "[observeCmd] state: %s", state);
              // Idle, completed and cancelled all just hide progress. A state of any other type,
              // or null from getState, leaves the view unchanged.
              if (state instanceof CmdStateIdle) {
                this.getView().hideCmdProgress();
              } else if (state instanceof CmdStateInProgress) {
                // Passes the running command's control type so the view can mark that one control.
                this.getView().showCmdProgress(((CmdStateInProgress) state).getCmd().getControl());
              } else if (state instanceof CmdStateCompleted) {
                this.getView().hideCmdProgress();
              } else if (state instanceof CmdStateFailed) {
                // On failure, progress is hidden first and then the failed state is handed to the
                // view to report.
                this.getView().hideCmdProgress();
                this.getView().showCmdError(((CmdStateFailed) state));
              } else if (state instanceof CmdStateCancelled) {
                this.getView().hideCmdProgress();
              }
            }, error -> SLog.e(TAG, "[observeCmd] failed: %s", error)));

    // просматриваем общее состояние, чтобы вывести сообщение об ошибки или очистить
    add(cmdInteractor.observeCmd()
            .observeOn(uiScheduler)
            .subscribe(snapshot -> {
              SLog.i(TAG, "[observeCmd] %s", snapshot);
              if (snapshot instanceof CmdStateInProgress) {
                this.getView().showCmdProgress(((CmdStateInProgress) snapshot).getCmd().getControl());
              } else if (snapshot instanceof CmdStateCompleted) {
                this.getView().hideCmdProgress();
              } else if (snapshot instanceof CmdStateFailed) {
                this.getView().hideCmdProgress();
                this.getView().showCmdError(((CmdStateFailed) snapshot));
              } else if (snapshot instanceof CmdStateCancelled) {
                this.getView().hideCmdProgress();
              }
            }, error -> SLog.e(TAG, "[observeCmd] failed: %s", error)));
  }

  /**
   * Forwards straight to the interactor and returns nothing. Progress and outcome reach the view
   * only through the streams subscribed in observeCmd.
   */
  protected void performCmd(Device device, Control.Type control) {
    cmdInteractor.performCmd(device, control);
  }
}
