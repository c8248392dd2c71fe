/*
 * Process-wide cache of the device brief list, stored as one JSON array string in a private
 * SharedPreferences file. Until init is called, preferences is null, so reads return only what is
 * already in memory (initially null) and writes change memory alone. Reads load and parse the
 * stored string lazily into the volatile field; the update methods fetch that same list through
 * getAllInner, change it in place, then write the whole list back with a synchronous commit. Every
 * public method is synchronized on the one instance that getInstance returns.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;

public class DeviceBriefsStore {

    public static final String STARLINE_DEVICE_BRIEFS = "starline_device_briefs";
    public static final String STARLINE_DEVICE_BRIEFS_LIST = "starline_device_briefs_list";

    private volatile List<DeviceBrief> deviceBriefs;
    private SharedPreferences preferences;

    private DeviceBriefsStore() {
    }

    /**
     * Only replaces the preferences file; a list already cached in memory is kept rather than
     * reloaded from the new file.
     */
    public synchronized void init(Context context) {
        preferences = context.getSharedPreferences(STARLINE_DEVICE_BRIEFS, Context.MODE_PRIVATE);
    }

    public synchronized List<DeviceBrief> getAll() {
        return getAllInner();
    }

    /**
     * Keeps the caller's list object as the cache, so later changes the caller makes to that list
     * show up in reads until the next reload.
     */
    public synchronized void save(List<DeviceBrief> deviceBriefs) {
        persistDeviceBriefs(deviceBriefs);
    }

    /**
     * A null id or name, or no stored list, makes this a no-op. Only the first brief with a
     * matching id is renamed, and the list is written back only when a match is found; since
     * getAllInner returns the cached list itself, setName changes the cache before the write.
     */
    public synchronized void updateName(Long deviceId, String name) {
        if (deviceId == null || name == null) return;

        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return;

        for (DeviceBrief deviceBrief : deviceBriefs) {
            if (deviceBrief != null) {
                if (deviceId.equals(deviceBrief.getDeviceId())) {
                    deviceBrief.setName(name);
                    persistDeviceBriefs(deviceBriefs);
                    break;
                }
            }
        }
    }

    /**
     * Same rules as updateName, applied to the phone number.
     */
    public synchronized void updateTel(Long deviceId, String tel) {
        if (deviceId == null || tel == null) return;

        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return;

        for (DeviceBrief deviceBrief : deviceBriefs) {
            if (deviceBrief != null) {
                if (deviceId.equals(deviceBrief.getDeviceId())) {
                    deviceBrief.setTel(tel);
                    persistDeviceBriefs(deviceBriefs);
                    break;
                }
            }
        }
    }

    /**
     * Same rules as updateName, applied to the online flag; only a null id ends the call early.
     */
    public synchronized void setOnline(Long deviceId, boolean online) {
        if (deviceId == null) return;

        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return;

        for (DeviceBrief deviceBrief : deviceBriefs) {
            if (deviceBrief != null) {
                if (deviceId.equals(deviceBrief.getDeviceId())) {
                    deviceBrief.setOnline(online);
                    persistDeviceBriefs(deviceBriefs);
                    break;
                }
            }
        }
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException during the loop, and
     * the break leaves any later duplicate with the same id in the list.
     */
    public synchronized void remove(Long deviceId) {
        if (deviceId == null) return;

        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return;

        Iterator<DeviceBrief> iterator = deviceBriefs.iterator();
        while (iterator.hasNext()) {
            DeviceBrief deviceBrief = iterator.next();
            if (deviceBrief != null) {
                if (deviceId.equals(deviceBrief.getDeviceId())) {
                    iterator.remove();
                    persistDeviceBriefs(deviceBriefs);
                    break;
                }
            }
        }
    }

    public synchronized boolean contains(Long deviceId) {
        if (deviceId == null) return false;
        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return false;

        for (DeviceBrief deviceBrief : deviceBriefs) {
            if (deviceBrief != null) {
                if (deviceBrief.getDeviceId() != null && deviceBrief.getDeviceId().equals(deviceId))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached object itself, so changes the caller makes to it alter the cache without
     * being saved until some later write persists the list.
     */
    public synchronized DeviceBrief findById(Long deviceId) {
        if (deviceId == null) return null;
        List<DeviceBrief> deviceBriefs = getAllInner();
        if (deviceBriefs == null) return null;

        for (DeviceBrief deviceBrief : deviceBriefs) {
            if (deviceBrief != null) {
                if (deviceBrief.getDeviceId() != null && deviceBrief.getDeviceId().equals(deviceId))
                    return deviceBrief;
            }
        }
        return null;
    }

    /**
     * The cache is reset to null so the next read goes back to the now-empty preferences and
     * returns null.
     */
    public synchronized void clear() {
        if (preferences != null) {
            preferences.edit().clear().commit();
        }
        deviceBriefs = null;
    }

    /**
     * Parses only while nothing is cached; a missing key or a JSONException leaves the cache null,
     * so every later call reads and tries to parse the stored string again.
     */
    private List<DeviceBrief> getAllInner() {
        if (deviceBriefs == null && preferences != null) {
            String jsonArrayStr = preferences.getString(STARLINE_DEVICE_BRIEFS_LIST, null);
            if (jsonArrayStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonArrayStr);
                    deviceBriefs = GetDevicesResponse.toList(jsonArray);
                } catch (JSONException ignored) {
                    deviceBriefs = null;
                }
            }
        }
        return deviceBriefs;
    }

    /**
     * Memory is updated before disk. If toJSONArray returns null, putString with a null value
     * removes the key, so the next fresh load yields null.
     */
    private void persistDeviceBriefs(List<DeviceBrief> deviceBriefs) {
        this.deviceBriefs = deviceBriefs;
        JSONArray jsonArray = GetDevicesResponse.toJSONArray(deviceBriefs);
        String jsonString = jsonArray != null ? jsonArray.toString() : null;

        if (preferences != null) {
            preferences.edit().putString(STARLINE_DEVICE_BRIEFS_LIST, jsonString).commit();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation rules create INSTANCE exactly once across threads.
     */
    private static class InstanceHolder {
        private static final DeviceBriefsStore INSTANCE = new DeviceBriefsStore();
    }

    public static DeviceBriefsStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
