/*
 * Keeps two kinds of tag state: a persistent set of registered tag strings in a private
 * SharedPreferences file, and an in-memory map from connected BluetoothDevice to serial string.
 * One shared instance comes from getInstance, which binds the application context. Package-level
 * static helpers store status bytes and a serial in the same preferences file but take their own
 * Context. isWorkable joins both sides: a serial must be a value in the map and an entry in the
 * registered set.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.gardavex.core.ble.Utils;

public final class TagStore {
    private static final String PREF_NAME = "ru.gardavex.ble.TAG";
    private static final String EXTRA_REGISTERED = "registered";
    private static TagStore instance;
    private Context context;
    private Map<BluetoothDevice, String> connected = new HashMap<>();

    private TagStore(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public synchronized static TagStore getInstance(Context context) {
        if (instance == null) {
            instance = new TagStore(context);
        }
        return instance;
    }

    public void clear() {
        // Wipes the whole preferences file, so saved status entries and the serial are lost along
        // with the registered set.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        connected.clear();
    }

    public void addRegistered(String tag) {
        // Copy first: the set returned by getStringSet must not be modified, and a fresh set is
        // what gets written back.
        Set<String> registered = new HashSet<>(getRegistered());
        registered.add(tag);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(EXTRA_REGISTERED, registered)
                .apply();
    }

    public Set<String> getRegistered() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getStringSet(EXTRA_REGISTERED, new HashSet<String>());
    }

    public boolean isRegistered(String tag) {
        return getRegistered().contains(tag);
    }

    public void removeRegistered(String tag) {
        Set<String> registered = new HashSet<>(getRegistered());
        registered.remove(tag);
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(EXTRA_REGISTERED, registered)
                .apply();
    }

    static void saveStatus(Context context, byte cmd, byte[] status) {
        // The byte is concatenated as a signed decimal, so cmd 0x20 gives the key status32 and
        // (byte) 0x80 gives status-128.
        String extra = "status" + cmd;
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(extra, Utils.byteArrayToHexString(status))
                .apply();
    }

    static byte[] getStatus(Context context, byte cmd) {
        String extra = "status" + cmd;
        String stored = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(extra, null);
        // Null when nothing was saved for this cmd.
        if (stored != null) {
            return Utils.hexStringToByteArray(stored);
        }
        return null;
    }

    static void saveSerial(Context context, String serial) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("serial", serial)
                .apply();
    }

    static String getSerial(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("serial", null);
    }

    public Map<BluetoothDevice, String> getConnected() {
        // Returns the live map, so callers see later puts and removals.
        return connected;
    }

    public String getConnected(BluetoothDevice device) {
        return connected.get(device);
    }

    public Collection<BluetoothDevice> getConnectedDevices() {
        return connected.keySet();
    }

    public boolean hasConnectedDevices() {
        return connected.size() > 0;
    }

    public boolean isConnected(String serial) {
        // Linear scan of the map values, since serials are stored as values, not keys.
        return connected.containsValue(serial);
    }

    public boolean isWorkable(String serial) {
        return isConnected(serial) && isRegistered(serial);
    }

    void putConnected(BluetoothDevice device, String serial) {
        connected.put(device, serial);
    }

    String removeConnected(BluetoothDevice device) {
        return connected.remove(device);
    }

    void clearConnected() {
        connected.clear();
    }

    public String getSerial(BluetoothDevice device) {
        return connected.get(device);
    }
}
