/*
 * Polls the server for one device. start schedules a tick every PERIOD seconds: the first tick
 * fetches the full device and every later tick fetches only its state. Results equal to the
 * previous one are dropped, new ones go to the device or state subject, and failures are sent as
 * values to the error subject. The updating subject is true while a request is subscribed, and
 * ticks that arrive then are skipped. start, stop, the interval and the response handling are all
 * scheduled on one looper thread.
 */
package ru.gardavex.sdk.device.data;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.gardavex.core.ThreadFactoryBuilder;
import ru.gardavex.core.rx.RxAsync;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.v2.device.GetDeviceResult;
import ru.gardavex.slnet.api.v2.device.GetStateResult;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.StateAssigned;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class DeviceLooperImpl implements DeviceLooper {

  /**
   * Per-subscriber buffer size used by every observe method.
   */
  private static final int CAPACITY = 30;
  /**
   * Tick period in seconds; DELAY 0 makes the first tick, and so the device fetch, immediate.
   */
  private static final long PERIOD = 3;
  private static final long TIMEOUT = 2950;
  private static final long DELAY = 0;

  /**
   * Keys under which each kind of subscription is added to Subscriptions.
   */
  private static final int ID_INTERVAL = 1;
  private static final int ID_GET_DEVICE = 2;
  private static final int ID_GET_STATE = 3;

  /**
   * Static, so every DeviceLooperImpl instance shares this one thread.
   */
  private static final ScheduledExecutorService EXECUTOR =
    Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
      .setAlias("looper")
      .build());

  private final PublishSubject<Device> deviceObservable;
  private final PublishSubject<StateAssigned> stateObservable;
  private final PublishSubject<Throwable> errorObservable;
  private final BehaviorSubject<Boolean> updatingObservable;
  private final SlnetClient slnetClient;
  private final Subscriptions subscriptions;
  private final Scheduler scheduler;

  /**
   * Last value let through each stream, compared with equals to drop repeats. stop() and any error
   * reset it, so the next result is published even if unchanged.
   */
  private final AtomicReference<Device> prevDevice = new AtomicReference<>();
  private final AtomicReference<StateAssigned> prevState = new AtomicReference<>();

  public DeviceLooperImpl(final SlnetClient slnetClient) {
    this.deviceObservable = PublishSubject.create();
    this.stateObservable = PublishSubject.create();
    this.errorObservable = PublishSubject.create();
    this.updatingObservable = BehaviorSubject.create(false);
    this.slnetClient = slnetClient;
    this.subscriptions = new Subscriptions();
    this.scheduler = Schedulers.from(EXECUTOR);
  }

  @Override
  public void start(final long deviceId) {
    RxAsync.with(scheduler).run(() -> {
      SLog.d(TAG, "[start] deviceId: %s", deviceId);
      subscriptions.init();
      subscriptions.add(ID_INTERVAL, Observable.interval(DELAY, PERIOD, TimeUnit.SECONDS, scheduler)
        .subscribe(tick -> {

          // Skipping while updating is true keeps a slow request from having another one started
          // alongside it.
          if (updatingObservable.getValue()) {
            SLog.w(TAG, "[start] skip[%s]: %s", tick, deviceId);
            return;
          }

          // Ticks count from 0. With a 3-second period the device is fetched at 0 s and the state
          // at 3 s, 6 s, and so on.
          if (tick == 0) {
            doGetDevice(deviceId);
          } else {
            doGetState(deviceId);
          }
        }, e -> {
          SLog.e(TAG, "[start] failed: %s", e);
        }));
    });
  }

  @Override
  public void stop() {
    RxAsync.with(scheduler).run(() -> {
      SLog.d(TAG, "[stop] no args");
      // Resetting the previous values makes the first device and state after the next start
      // publish even if they equal the old ones.
      subscriptions.release();
      prevDevice.set(null);
      prevState.set(null);
    });
  }

  @Override
  public Observable<Device> observeDevice() {
    return deviceObservable.onBackpressureBuffer(CAPACITY);
  }

  @Override
  public Observable<StateAssigned> observeState() {
    return stateObservable.onBackpressureBuffer(CAPACITY);
  }

  @Override
  public Observable<Throwable> observeError() {
    return errorObservable.onBackpressureBuffer(CAPACITY);
  }

  @Override
  public Observable<Boolean> observeUpdating() {
    return updatingObservable.onBackpressureBuffer(CAPACITY);
  }

  private void doGetDevice(final Long deviceId) {

    SLog.v(TAG, "[doGetDevice] deviceId: %s", deviceId);

    // doOnSubscribe and doOnUnsubscribe bracket the request, so updating stays true until the
    // chain is unsubscribed. filterDuplicate also drops a null device. Errors are passed to
    // errorObservable.onNext, so that subject never terminates.
    subscriptions.add(ID_GET_DEVICE, slnetClient.device().obtain(deviceId)
      .observeOn(scheduler)
      .map(GetDeviceResult::getDevice)
      .doOnSubscribe(this::onBegin)
      .doOnUnsubscribe(this::onEnd)
      .filter(this::filterDuplicate)
      .doOnNext(device -> SLog.d(TAG, "[doGetDevice] next: %s", device))
      .doOnError(e -> SLog.e(TAG, "[doGetDevice] failed: %s", e))
      .doOnError(e -> prevDevice.set(null))
      .subscribe(deviceObservable::onNext, errorObservable::onNext));
  }

  private void doGetState(final Long deviceId) {

    SLog.v(TAG, "[doGetState] deviceId: %s", deviceId);

    // Same chain as doGetDevice for the state. The state is wrapped with deviceId before
    // deduplication, so filterDuplicate compares StateAssigned values.
    subscriptions.add(ID_GET_STATE, slnetClient.device().obtainState(deviceId)
      .observeOn(scheduler)
      .map(GetStateResult::getState)
      .map(state -> new StateAssigned(deviceId, state))
      .doOnSubscribe(this::onBegin)
      .doOnUnsubscribe(this::onEnd)
      .filter(this::filterDuplicate)
      .doOnNext(assigned -> SLog.d(TAG, "[doGetState] next: %s", assigned))
      .doOnError(e -> SLog.e(TAG, "[doGetState] failed: %s", e))
      .doOnError(e -> prevState.set(null))
      .subscribe(stateObservable::onNext, errorObservable::onNext));
  }

  private void onBegin() {
    updatingObservable.onNext(true);
  }

  private void onEnd() {
    updatingObservable.onNext(false);
  }

  private boolean filterDuplicate(final Device device) {
    if (device == null || device.equals(prevDevice.get())) {
      return false;
    }
    prevDevice.set(device);
    return true;
  }

  private boolean filterDuplicate(final StateAssigned stateAssigned) {
    if (stateAssigned == null || stateAssigned.equals(prevState.get())) {
      return false;
    }
    prevState.set(stateAssigned);
    return true;
  }
}
