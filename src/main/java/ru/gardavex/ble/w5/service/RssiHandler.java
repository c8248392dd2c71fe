/*
 * Routes each GATT signal strength reading either to keyless tuning or to the KeylessDetector.
 * Only successful negative readings are used. While tuning, recordRssi feeds a ring buffer of ten
 * raw readings, stores its average in a second ring buffer of ten averages, and averages that
 * again into avgRssi. Once every average slot is written, stability is checked at most once per
 * second; after five stable checks in a row, tuning stops and the listener receives the final
 * average. Outside tuning, readings go to the detector only while a keyless feature is on and the
 * device is connected. The reset methods must run before tuning, because the ring buffers start as
 * null.
 */
package ru.gardavex.ble.w5.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import ru.gardavex.ble.w5.SettingsManager;
import ru.gardavex.ble.w5.api.Wintec5API;
import ru.gardavex.ble.w5.util.ArrayUtil;

public class RssiHandler {

    private static final String TAG = RssiHandler.class.getSimpleName();

    private static final int CONNECTION_RSSI_THRESHOLD = -82;
    private static final int RSSI_REAL_TIME_RECORD_NUMBER = 10;//кол-во последних замеров
    private static final int RSSI_AVERAGE_RECORD_NUMBER = 10;//кол-во последних средних значений

    private static final int RSSI_STABLE_RECORD_NUMBER = 10;//кол-во замеров, по которым расчитывается медиана для автовскрытия и автозакрытия
    private static final int RSSI_TUNING_STABLE_THRESHOLD = 5;//кол-во стабильных проверок подряд для завершения тюннинга

    private static final int RSSI_MAX_TOLERANCE = 2;//максимально допустимый разброс значений

    private static final int RSSI_KEY_LESS_OFFSET = -10;
    private static final int RSSI_KEY_LESS_AUTO_ARM_RSSI = -85;
    private static final int RSSI_KEY_LESS_AUTO_DISARM_RSSI = -58;

    private final KeylessDetector detector;
    private final Wintec5API api;
    private final Context context;
    private final Listener listener;

    private int rssiIndex = 0;
    private int avgRssiIndex = 0;
    private int stableRssiIndex = 0;

    private int stableRssiCount = 0;

    /**
     * Average of the stored averages; it is set to 0 by resetAvgRssiRecord and holds a negative
     * value once any reading is recorded.
     */
    private int avgRssi = 0;   //средние значения RSSI

    /**
     * Starting at -1 means the first time check passes at once.
     */
    private long lastStableRssiBufferTime = -1;
    private long lastTimeTuning = -1;

    private int[] rssiBuffer = null;//кольцевой буффер на 10 значений rssi
    private int[] avgRssiBuffer = null;//кольцевой буффер на 10 средних значений rssi
    private int[] stableRssiBuffer = null;//кольцевой буффер для расчета медианы уровней сигналов

    private boolean keyLessTuning;
    private volatile boolean carArmed;

    private int[] rssiBuf = new int[10];
    private int[] disarmThresholdBuf = new int[2];
    private int[] armThresholdBuf = new int[2];
    private int index = 0;

    /**
     * Stores the application context rather than the caller's context.
     */
    public RssiHandler(Context context, Wintec5API api, KeylessDetector detector, Listener listener) {
        this.detector = detector;
        this.context = context.getApplicationContext();
        this.api = api;
        this.listener = listener;
    }

    public boolean isKeyLessTuning() {
        return keyLessTuning;
    }

    public void setKeyLessTuning(boolean keyLessTuning) {
        this.keyLessTuning = keyLessTuning;
    }

    /**
     * Tuning takes priority, so the detector receives no readings while keyLessTuning is set.
     */
    public void handleRssi(int rssi, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS && rssi < 0) {
            final boolean hasKeyless = SettingsManager.getKeylessArm(context) || SettingsManager.getKeylessDisarm(context);

            if (keyLessTuning) {
                recordRssi(rssi);
            } else if (hasKeyless) {
                // Readings taken while the link is not connected never reach the detector.
                if (api.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                    detector.handle(rssi);
                }
            }
        }
    }

    /**
     * Needs rssiBuffer and avgRssiBuffer to have been created by resetRssiRecord and
     * resetAvgRssiRecord.
     */
    private void recordRssi(int rssi) {//вызывается, только когда мы тюним кейлес

        if (rssi >= 0) {
            Log.w(TAG, "Incorrect rssi: " + rssi);
            return;
        }

        //заполняем текущий буфер
        rssiBuffer[rssiIndex++] = rssi;//отдельный кольцевой буфер
        if (rssiIndex == rssiBuffer.length) {
            rssiIndex = 0;
        }

        //расчитываем средний уровень сигнала
        final int instAvgRssi = calcAverage(rssiBuffer);//среднее значение rssi

        //заполняем буфер средних значений
        avgRssiBuffer[avgRssiIndex++] = instAvgRssi;//циклический блок средних значений
        if (avgRssiIndex == avgRssiBuffer.length) {
            avgRssiIndex = 0;
        }

        //расчитываем текущий средний уровень сигнала
        avgRssi = calcAverage(avgRssiBuffer);//усредненное значение рсси

        // Each stored average is at most -1, so this becomes true after the tenth reading since
        // resetAvgRssiRecord.
        if (isFilled(avgRssiBuffer)) {
            if (keyLessTuning) {
                if (tuneRssi(avgRssi, avgRssiBuffer)) {
                    keyLessTuning = false;

                    //notify tuning complete
                    if (listener != null) {
                        listener.onTuningFinished(avgRssi);
                    }

                    // Status 1 is sent only on the call that completes tuning, and the status 0
                    // update below is sent on that call as well.
                    UINotifier.notifyTuningResult(
                            context, 1,
                            rssiBuffer, avgRssiBuffer,
                            avgRssi, rssiIndex, avgRssiIndex);
                }
            } else if (!SettingsManager.getKeylessArm(context) && SettingsManager.getKeylessDisarm(context)) {
            }
        }

        // Status 0 carries the buffers and write indices after every recorded reading.
        UINotifier.notifyTuningResult(
                context, 0,
                rssiBuffer, avgRssiBuffer,
                avgRssi, rssiIndex, avgRssiIndex);
    }

    private boolean isFilled(int[] buf) {
        for (int aBuffer : buf) {
            if (aBuffer == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Averages only the negative slots, so slots still zero after a reset are left out. Example:
     * -60, -62, -64 and seven zeros give -186 / 3 = -62. Integer division rounds toward zero, so
     * -185 / 3 gives -61. The caller has always written at least one negative value first, so
     * count is never zero here.
     */
    private int calcAverage(int[] buffer) {
        int sum = 0;
        int count = 0;
        for (int aBuffer : buffer) {
            if (aBuffer < 0) {
                sum += aBuffer;
                count++;
            }
        }
        return sum / count;
    }

    private void handleKeyLess(int instAvgRssi, int avgRssi) {
        // Adds to stableRssiBuffer at most once per second, however often readings arrive.
        if (System.currentTimeMillis() - lastStableRssiBufferTime > 1000) {//когда разница хотя бы 1 секунда, заносим уровень сигнала в память
            //записываем значение в циклический буфер
            stableRssiBuffer[stableRssiIndex++] = avgRssi;//отдельный кольцевой буфер для медианного значения
            if (stableRssiIndex == stableRssiBuffer.length) {
                stableRssiIndex = 0;
            }

            lastStableRssiBufferTime = System.currentTimeMillis();
        }
        //находим медиану таблицы
        final int[] sortedStableRssiBuffer = ArrayUtil.sortArray(stableRssiBuffer, stableRssiIndex);
        UINotifier.notifyStableRssiRecord(context, sortedStableRssiBuffer);
        final int[] sortedAvgRssiBuffer = ArrayUtil.sortArray(avgRssiBuffer, avgRssiIndex);
        final int[] sortedRssiBuffer = ArrayUtil.sortArray(rssiBuffer, rssiIndex);

        //тут проверяются значения скользящим средним значением
        if (api.isPrepared()) {
            analyzeKeyLessBehavior(sortedRssiBuffer, sortedAvgRssiBuffer, sortedStableRssiBuffer);
        }
    }

    /**
     * @param rssiBuffer        Rssi
     * @param avgRssiBuffer     Average rssi
     * @param stableRssiBuffer  Stable rssi
     */
    private void analyzeKeyLessBehavior(int[] rssiBuffer, int[] avgRssiBuffer, int[] stableRssiBuffer) {

        final int keyLessThreshold = SettingsManager.getKeyLessThreshold(context);
        final int disarmThreshold = keyLessThreshold + RSSI_KEY_LESS_OFFSET;
        final int armThreshold = keyLessThreshold;

        /** Авторазблокировка */
        if ((SettingsManager.getKeylessDisarm(context) &&
                avgRssi > Math.max(RSSI_KEY_LESS_AUTO_DISARM_RSSI, disarmThreshold))) {
            if (carArmed) {
            }
        } else if (SettingsManager.getKeylessArm(context)) {
            /** Автозакрытие */
            boolean shouldLock = armThreshold - avgRssiBuffer[0] > 0
                                 && armThreshold - avgRssiBuffer[1] > 0
                                 && armThreshold - avgRssiBuffer[2] > 0
                                 && avgRssiBuffer[0] < avgRssiBuffer[1]
                                 && avgRssiBuffer[1] < avgRssiBuffer[2]
                                 && avgRssiBuffer[2] < avgRssiBuffer[3]
                                 && stableRssiBuffer[0] < stableRssiBuffer[1]
                                 && stableRssiBuffer[1] < stableRssiBuffer[2]
                                 || avgRssi <= armThreshold - 10;
            if (shouldLock) {
                if (!carArmed) {
                }
            }
        }

    }

    /**
     * Returns true only on the check that brings the streak to exactly
     * RSSI_TUNING_STABLE_THRESHOLD. The first and fifth stable checks are therefore more than four
     * seconds apart. Any unstable check resets the streak to zero.
     */
    private boolean tuneRssi(int avgRssi, int[] avgRssiBuffer) {
        boolean tuningComplete = false;
        if (System.currentTimeMillis() - lastTimeTuning > 1000) {//когда разница хотя бы 1 секунда, смотрим на стабильность
            boolean avgStable = isAvgStable(avgRssi, avgRssiBuffer);
            if (avgStable) {
                stableRssiCount++;
            } else {
                stableRssiCount = 0;
            }
            // The test is an equality, so the streak must be set back with
            // resetRssiTuningStableCounter before another tuning run can finish.
            if (stableRssiCount == RSSI_TUNING_STABLE_THRESHOLD) {
                tuningComplete = true;
            } else {
                lastTimeTuning = System.currentTimeMillis();
            }
        }
        return tuningComplete;
    }

    /**
     * Example: with avgRssi -70, the values -72 to -68 are stable, but a single stored -73 breaks
     * stability.
     */
    private boolean isAvgStable(int avgRssi, int[] avgRssiBuffer) {
        for (int a : avgRssiBuffer) {
            if (Math.abs(avgRssi - a) > RSSI_MAX_TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new array has all slots set to zero, which calcAverage and isFilled treat as never
     * written.
     */
    public void resetRssiRecord() {
        rssiIndex = 0;
        rssiBuffer = new int[RSSI_REAL_TIME_RECORD_NUMBER];
    }

    public void resetAvgRssiRecord() {
        avgRssiIndex = 0;
        avgRssi = 0;
        avgRssiBuffer = new int[RSSI_AVERAGE_RECORD_NUMBER];
    }

    public void resetStableRssiRecord() {
        stableRssiIndex = 0;
        stableRssiBuffer = new int[RSSI_STABLE_RECORD_NUMBER];
    }

    public void resetRssiTuningStableCounter() {
        stableRssiCount = 0;
    }

    /**
     * Also resets the detector's state machine to match the car.
     */
    public void setCarArmed(boolean carArmed) {
        this.carArmed = carArmed;
        detector.setCarArmed(carArmed);
    }

    public interface Listener {
        void onTuningFinished(int avgRssi);
    }
}
