/*
 * Runs a state machine over received signal strength readings to decide when the car should lock
 * or unlock itself as the key moves away or comes near. It starts in UNKNOWN and ignores every
 * reading until setCarArmed sets DISARM or ARM. From DISARM a single reading beyond the arm
 * threshold moves it to the pending P_ARM state, and from ARM a reading beyond the disarm
 * threshold moves it to P_DISARM. Pending states collect batches of ten readings and then commit,
 * go back or keep waiting. setState keeps the RssiReader polling fast only while a decision is
 * pending, and the Listener hears each commit.
 */
package ru.gardavex.ble.w5.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.gardavex.ble.w5.RssiReader;
import ru.gardavex.ble.w5.SettingsManager;
import ru.gardavex.core.IntArray;

public class KeylessDetector {

    private static final String TAG = KeylessDetector.class.getSimpleName();
    private static final int RSSI_KEY_LESS_OFFSET = -7;
    /**
     * Floor for the arm threshold: a stored arm setting below this value is raised to it, so
     * arming never needs a weaker signal than this.
     */
    private static final int RSSI_KEY_LESS_AUTO_ARM_RSSI;
    /**
     * Ceiling for the disarm threshold: a stored disarm setting above this value is lowered to it,
     * so disarming never needs a stronger signal than this.
     */
    private static final int RSSI_KEY_LESS_AUTO_DISARM_RSSI;

    static {
        RSSI_KEY_LESS_AUTO_ARM_RSSI = -85;
        RSSI_KEY_LESS_AUTO_DISARM_RSSI = -58;
    }

    private final RssiReader rssiReader;
    private final Listener listener;

    private final Context context;
    /**
     * Holds one batch of readings for a pending state; it is cleared whenever a batch is judged or
     * a pending state is left, so it is empty on entering P_ARM or P_DISARM.
     */
    private final IntArray rssiBuf = new IntArray(10);

    /**
     * Starts as 0, which is State.UNKNOWN, until setCarArmed is called.
     */
    private int state;
    private volatile boolean carArmed;

    private boolean logEnabled = true;

    public KeylessDetector(Context context, RssiReader rssiReader, Listener listener) {
        this.context = context;
        this.rssiReader = rssiReader;
        this.listener = listener;
    }

    /**
     * Entry point for each reading; the keyless settings are read again on every call, so turning
     * a feature off takes effect on the next reading.
     */
    public void handle(int rssi) {
        if (state != State.UNKNOWN) {
            // Readings of zero or above are dropped before they can reach a threshold comparison
            // or the batch buffer.
            if (rssi >= 0) {
                Log.w(TAG, "Incorrect rssi: " + rssi);
                return;
            }

            switch (state) {
                case State.DISARM:
                    if (SettingsManager.getKeylessArm(context)) {
                        handleOnDisarm(rssi);
                    }
                    break;
                case State.P_ARM:
                    handleOnPArm(rssi);
                    break;
                case State.ARM:
                    if (SettingsManager.getKeylessDisarm(context)) {
                        handleOnArm(rssi);
                    }
                    break;
                case State.P_DISARM:
                    handleOnPDisarm(rssi);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Judges ten readings at a time: 8 to 10 hits arm the car and notify the listener, 0 to 4 hits
     * return to DISARM, and 5 to 7 clear the batch and wait for ten more.
     */
    private void handleOnPArm(int rssi) {
        if (SettingsManager.getKeylessArm(context)) {
            rssiBuf.add(rssi);

            if (rssiBuf.size() == 10) {
                final int aHitCount = armHitCount(rssiBuf);

                if (logEnabled) {
                    log("onPArm: aHitCount=" + aHitCount);
                }

                if (aHitCount >= 8) {
                    if (logEnabled) {
                        log("onPArm: hit");
                    }
                    setState(State.ARM);
                    if (listener != null) {
                        listener.onKeylessArm();
                    }
                } else if (aHitCount < 5) {
                    if (logEnabled) {
                        log("onPArm: miss");
                    }
                    setState(State.DISARM);
                } else {
                    if (logEnabled) {
                        log("onPArm: continue");
                    }
                }

                rssiBuf.clear();
            }
        } else {
            rssiBuf.clear();
            setState(State.DISARM);
        }
    }

    /**
     * Mirrors handleOnPArm for unlocking: 8 or more hits out of ten disarm and notify, fewer than
     * 5 return to ARM, and anything else starts a new batch.
     */
    private void handleOnPDisarm(int rssi) {
        if (SettingsManager.getKeylessDisarm(context)) {
            rssiBuf.add(rssi);

            if (rssiBuf.size() == 10) {
                final int dHitCount = disarmHitCount(rssiBuf);

                if (logEnabled) {
                    log("onPDisarm: dHitCount=" + dHitCount);
                }

                if (dHitCount >= 8) {
                    if (logEnabled) {
                        log("onPDisarm: hit");
                    }
                    setState(State.DISARM);
                    if (listener != null) {
                        listener.onKeylessDisarm();
                    }
                } else if (dHitCount < 5) {
                    if (logEnabled) {
                        log("onPDisarm: miss");
                    }
                    setState(State.ARM);
                } else {
                    if (logEnabled) {
                        log("onPDisarm: continue");
                    }
                }

                rssiBuf.clear();
            }
        } else {
            rssiBuf.clear();
            setState(State.ARM);
        }
    }

    private void handleOnDisarm(int rssi) {
        // Example: a stored threshold of -90 gives max(-90, -85) = -85, so a reading of -88 counts
        // as far enough away; a stored -80 is kept as -80.
        final int armThreshold = Math.max(SettingsManager.getKeyLessArmThreshold(context), RSSI_KEY_LESS_AUTO_ARM_RSSI);
        if (rssi < armThreshold) {
            if (logEnabled) {
                log("onDisarm_hit:  aT=" + armThreshold + ", rssi=" + rssi);
            }
            setState(State.P_ARM);
        } else {
            if (logEnabled) {
                log("onDisarm_miss: aT=" + armThreshold + ", rssi=" + rssi);
            }
        }
    }

    private void handleOnArm(int rssi) {
        // Example: a stored threshold of -50 gives min(-50, -58) = -58, so a reading of -55 counts
        // as close enough; a stored -65 is kept as -65.
        final int disarmThreshold = Math.min(SettingsManager.getKeyLessDisarmThreshold(context), RSSI_KEY_LESS_AUTO_DISARM_RSSI);
        if (rssi > disarmThreshold) {
            if (logEnabled) {
                log("onArm_hit:  rssi=" + rssi + ", dT=" + disarmThreshold);
            }
            setState(State.P_DISARM);
        } else {
            if (logEnabled) {
                log("onArm_miss: rssi=" + rssi + ", dT=" + disarmThreshold);
            }
        }
    }

    /**
     * Counts the readings above the disarm threshold. It uses the same formula as handleOnArm, so
     * one reading is judged the same way in both places.
     */
    private int disarmHitCount(IntArray buf) {
        int dHitCount = 0;

        final int disarmThreshold = Math.min(SettingsManager.getKeyLessDisarmThreshold(context), RSSI_KEY_LESS_AUTO_DISARM_RSSI);
        for (int i = 0; i < buf.size(); i++) {
            if (buf.get(i) > disarmThreshold) {
                dHitCount++;
            }
        }

        return dHitCount;
    }

    private int armHitCount(IntArray buf) {
        int aHitCount = 0;

        final int armThreshold = Math.max(SettingsManager.getKeyLessArmThreshold(context), RSSI_KEY_LESS_AUTO_ARM_RSSI);
        for (int i = 0; i < buf.size(); i++) {
            if (buf.get(i) < armThreshold) {
                aHitCount++;
            }
        }

        return aHitCount;
    }

    /**
     * The mode is set on every call, even if the state has not changed; UNKNOWN leaves the
     * reader's mode as it was.
     */
    private void setState(int state) {
        this.state = state;
        switch (this.state) {
            case State.DISARM:
                rssiReader.startNormalMode();
                break;
            case State.ARM:
                rssiReader.startNormalMode();
                break;
            case State.P_DISARM:
                rssiReader.startFastMode();
                break;
            case State.P_ARM:
                rssiReader.startFastMode();
                break;
            default:
                break;
        }
        if (logEnabled) {
            log("setState: state=" + getStateDesc(this.state));
        }
    }

    /**
     * Drops any batch in progress and restarts the machine from the car's reported state, which
     * also ends a pending decision.
     */
    public void setCarArmed(boolean carArmed) {
        this.carArmed = carArmed;
        rssiBuf.clear();
        setState(carArmed ? State.ARM : State.DISARM);
    }

    private String getStateDesc(int state) {
        switch (state) {
            case State.DISARM:
                return "DISARM";
            case State.ARM:
                return "ARM";
            case State.P_ARM:
                return "P_ARM";
            case State.P_DISARM:
                return "P_DISARM";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Sends each message to logcat and also as a broadcast, so other components can show the
     * detector's decisions.
     */
    private void log(String log) {
        Log.d(TAG, log);
        notifyLog(log);
    }

    private void notifyLog(String log) {
        Intent intent = new Intent("ru.gardavex.core.log.action.LOG");
        intent.putExtra("ru.gardavex.core.log.extra.LOG", log);
        context.sendBroadcast(intent);
    }

    public interface State {
        int UNKNOWN = 0;
        int DISARM = 1;
        int ARM = 2;
        int P_DISARM = 3;//предварительное автооткрытие
        int P_ARM = 4;//предварительное автозакрытие
    }

    public interface Listener {
        void onKeylessArm();

        void onKeylessDisarm();
    }
}
