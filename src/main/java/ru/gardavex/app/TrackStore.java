/*
 * Keeps downloaded track slices in two places: a private SharedPreferences file holds each slice's
 * id (in an id list), version, and begin and end times, and a file in the cache directory holds
 * the slice's full JSON. init must run with a non-null Context before any other call, because it
 * is the only place that sets the preferences and context fields. saveSlice writes every piece,
 * removeSlice deletes every piece, and getSlicesInfo and hasSlice answer from the preference
 * metadata alone without reading the JSON files. A list of nodes is held only in memory, and
 * getInstance hands out one shared instance.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.device.tracks.model.Node;
import ru.gardavex.backend.api.device.tracks.model.Slice;
import ru.gardavex.core.CacheDirHelper;
import ru.gardavex.core.IOUtil;
import ru.gardavex.core.StringUtil;
import ru.gardavex.logger.Log;

public class TrackStore {

    /**
     * Sentinel default for the version preference read; any slice whose version reads back as this
     * counts as not stored.
     */
    public static final int NO_VERSION = -9;
    /**
     * Sentinel default for the begin and end time reads; the date-filtered listing skips slices
     * that have either time missing.
     */
    public static final long NO_TIME = -11;
    /**
     * Separator for the id list on devices below Honeycomb, where the ids are kept as one joined
     * string instead of a string set.
     */
    public static final String COMMA = ",";
    private static final String PREFERENCES = "starline_track";
    private static final String SLICE_IDS = "slice_ids";
    /**
     * Key prefixes are joined with the slice id, so slice 42 has its version under
     * "slice_version_42" and its times under the two date keys.
     */
    private static final String SLICE_VERSION_ = "slice_version_";
    private static final String SLICE_BEGIN_DATE_ = "slice_begin_date_";
    /**
     * Per-slice key prefix for the end time, read back by getSliceEndTime.
     */
    private static final String SLICE_END_DATE_ = "slice_end_date_";
    /**
     * Used as a file name in the cache directory, not as a preference key, e.g. file "slice_id_42"
     * holds slice 42's JSON.
     */
    private static final String SLICE_ID_ = "slice_id_";
    private SharedPreferences preferences;
    private Context context;
    /**
     * Kept only in memory and never persisted, so it is empty again after the process restarts.
     */
    private volatile List<Node> nodes;

    /**
     * A null argument leaves preferences and context unset, so the store stays unusable until it
     * is called again with a real context.
     */
    public void init(Context application) {
        if (application != null) {
            this.context = application;
            preferences = application.getSharedPreferences(
                    PREFERENCES, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns null rather than an empty list when no id list was ever saved. Ids whose version key
     * is missing are skipped, so the list only holds entries that hasSlice would also report.
     */
    public synchronized List<Slice> getSlicesInfo() {
        List<Slice> slices;
        Collection<String> sliceIds = getSliceIds();
        if (sliceIds == null) {
            slices = null;
        } else {
            slices = new ArrayList<Slice>();
            for (String slideId : sliceIds) {
                // Ids are written by saveSliceId from Long.toString, so each one parses back to
                // the same number.
                Long _sliceId = Long.parseLong(slideId);
                int _version = getSliceVersionInner(_sliceId);
                if (_version != NO_VERSION) {
                    Slice slice = new Slice(_sliceId, _version);
                    slices.add(slice);
                }
            }
        }
        return slices;
    }

    /**
     * A slice is returned only if it lies wholly inside the range, bounds included: with range
     * 1000..2000, a slice from 1000 to 2000 is kept but one from 1500 to 2500 is dropped. Null
     * dates or a missing id list give null.
     */
    public synchronized List<Slice> getSlicesInfo(Date dateBegin, Date dateEnd) {
        List<Slice> slices;
        if (dateBegin == null || dateEnd == null) {
            slices = null;
        } else {
            Collection<String> sliceIds = getSliceIds();
            if (sliceIds == null) {
                slices = null;
            } else {
                long begin = dateBegin.getTime();
                long end = dateEnd.getTime();
                slices = new ArrayList<Slice>();
                for (String slideId : sliceIds) {
                    Long _sliceId = Long.parseLong(slideId);
                    int _version = getSliceVersionInner(_sliceId);
                    long sliceBegin = getSliceBeginTime(_sliceId);
                    long sliceEnd = getSliceEndTime(_sliceId);
                    // All three metadata keys must be present, so a slice with a version but no
                    // stored times is never matched by date.
                    if (_version != NO_VERSION && sliceBegin != NO_TIME && sliceEnd != NO_TIME) {
                        if (sliceBegin >= begin && sliceEnd <= end) {
                            Slice slice = new Slice(_sliceId, _version);
                            slices.add(slice);
                        }
                    }
                }
            }
        }
        return slices;
    }

    /**
     * Looks only at the version key, so a slice whose JSON file is gone still counts as present.
     */
    public synchronized boolean hasSlice(Long sliceId) {
        boolean hasSlice;
        if (sliceId == null) {
            hasSlice = false;
        } else {
            int savedVersion = getSliceVersionInner(sliceId);
            hasSlice = (savedVersion != NO_VERSION);
        }
        return hasSlice;
    }

    /**
     * True only when the stored version equals the requested one; stored 3 and asked 4 gives
     * false.
     */
    public synchronized boolean hasSlice(Long sliceId, Integer sliceVersion) {
        boolean hasSlice;
        if (sliceId == null || sliceVersion == null) {
            hasSlice = false;
        } else {
            int savedVersion = getSliceVersionInner(sliceId);
            hasSlice = (savedVersion != NO_VERSION && savedVersion == sliceVersion);
        }
        return hasSlice;
    }

    public synchronized int getSliceVersion(Long sliceId) {
        return sliceId == null ? NO_VERSION : getSliceVersionInner(sliceId);
    }

    /**
     * Each step commits on its own, and the id leaves the list first so listings stop returning
     * the slice before its data is deleted.
     */
    public synchronized void removeSlice(Long sliceId) {
        if (sliceId != null) {
            removeSliceId(sliceId);
            removeSliceVersion(sliceId);
            removeSliceBeginTime(sliceId);
            removeSliceEndTime(sliceId);
            removeSliceJSON(sliceId);
        }
    }

    /**
     * Slices lacking data are ignored. The JSON is built before anything is written, so a
     * JSONException leaves no id, version or times behind for a slice without a file.
     */
    public synchronized void saveSlice(Slice slice) {
        if (slice != null && slice.hasAllData()) {
            JSONObject jsonSlice;
            try {
                jsonSlice = slice.toJSON();
            } catch (JSONException e) {
                Log.e(e);
                return;
            }
            saveSliceId(slice.getId());
            saveSliceVersion(slice.getId(), slice.getVersion());
            saveSliceBeginTime(slice.getId(), slice.getBeginTime());
            saveSliceEndTime(slice.getId(), slice.getEndTime());
            saveSliceJSON(slice.getId(), jsonSlice.toString());
        }
    }

    /**
     * Rebuilds the slice only from its cached JSON file; a missing file, unreadable text or a
     * failed parse all give null, with the exceptions logged.
     */
    public synchronized Slice getSlice(Long sliceId) {
        Slice slice = null;
        if (sliceId != null) {
            JSONObject sliceJSON = getSliceJSON(sliceId);
            if (sliceJSON != null) {
                try {
                    slice = new Slice(sliceJSON);
                } catch (JSONException e) {
                    Log.e(e);
                } catch (ParseException e) {
                    Log.e(e);
                }
            }
        }
        return slice;
    }

    /**
     * Callers only iterate the result and never change it. A null result means no id list has been
     * saved yet.
     */
    private Collection<String> getSliceIds() {
        Collection<String> sliceIds = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sliceIds = preferences.getStringSet(SLICE_IDS, null);
        } else {
            String sliceIdList = preferences.getString(SLICE_IDS, null);
            if (sliceIdList != null) {
                String[] sliceIdArray = sliceIdList.split(COMMA);
                sliceIds = Arrays.asList(sliceIdArray);
            }
        }
        return sliceIds;
    }

    /**
     * The stored set is copied before the add, so the instance returned by getStringSet is never
     * changed in place and a new set is handed to putStringSet. Adding an id that is already there
     * leaves the set the same size.
     */
    private void saveSliceId(Long sliceId) {
        if (sliceId != null) {
            String _sliceId = sliceId.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Set<String> sliceIdSet = new HashSet<String>(
                        preferences.getStringSet(SLICE_IDS, new HashSet<String>()));
                sliceIdSet.add(_sliceId);
                preferences.edit().putStringSet(SLICE_IDS, sliceIdSet).commit();
            } else {
                String sliceIds = preferences.getString(SLICE_IDS, null);
                sliceIds = StringUtil.addEntry(sliceIds, sliceId.toString(), COMMA);
                preferences.edit().putString(SLICE_IDS, sliceIds).commit();
            }
        }
    }

    /**
     * On newer SDKs the write happens only when the id was actually in the set; removing an
     * unknown id commits nothing.
     */
    private void removeSliceId(Long sliceId) {
        if (sliceId != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Set<String> sliceIdSet = new HashSet<String>(
                        preferences.getStringSet(SLICE_IDS, new HashSet<String>()));
                boolean removedId = sliceIdSet.remove(sliceId.toString());
                if (removedId) {
                    preferences.edit().putStringSet(SLICE_IDS, sliceIdSet).commit();
                }
            } else {
                String sliceIds = preferences.getString(SLICE_IDS, null);
                sliceIds = StringUtil.removeEntry(sliceIds, sliceId.toString(), COMMA);
                preferences.edit().putString(SLICE_IDS, sliceIds).commit();
            }
        }
    }

    private void saveSliceVersion(Long sliceId, Integer sliceVersion) {
        if (sliceId != null && sliceVersion != null) {
            preferences.edit().putInt(SLICE_VERSION_ + sliceId, sliceVersion).commit();
        }
    }

    /**
     * Reads the version with NO_VERSION as the default, which is what every hasSlice and listing
     * check compares against.
     */
    private int getSliceVersionInner(Long sliceId) {
        return sliceId == null ? NO_VERSION :
                preferences.getInt(SLICE_VERSION_ + sliceId, NO_VERSION);
    }

    private void removeSliceVersion(Long sliceId) {
        if (sliceId != null) {
            preferences.edit().remove(SLICE_VERSION_ + sliceId).commit();
        }
    }

    private void saveSliceBeginTime(Long sliceId, Long beginDate) {
        if (sliceId != null && beginDate != null) {
            preferences.edit().putLong(SLICE_BEGIN_DATE_ + sliceId, beginDate).commit();
        }
    }

    /**
     * Missing begin time reads back as NO_TIME.
     */
    private long getSliceBeginTime(Long sliceId) {
        return sliceId == null ? NO_TIME :
                preferences.getLong(SLICE_BEGIN_DATE_ + sliceId, NO_TIME);
    }

    private void removeSliceBeginTime(Long sliceId) {
        if (sliceId != null) {
            preferences.edit().remove(SLICE_BEGIN_DATE_ + sliceId).commit();
        }
    }

    private void saveSliceEndTime(Long sliceId, Long endDate) {
        if (sliceId != null && endDate != null) {
            preferences.edit().putLong(SLICE_END_DATE_ + sliceId, endDate).commit();
        }
    }

    /**
     * Missing end time reads back as NO_TIME.
     */
    private long getSliceEndTime(Long sliceId) {
        return sliceId == null ? NO_TIME :
                preferences.getLong(SLICE_END_DATE_ + sliceId, NO_TIME);
    }

    private void removeSliceEndTime(Long sliceId) {
        if (sliceId != null) {
            preferences.edit().remove(SLICE_END_DATE_ + sliceId).commit();
        }
    }

    /**
     * Creates the cache directory if it does not exist, then writes the JSON text to the slice's
     * file, which getSliceJSON and removeSliceJSON find by the same name.
     */
    private void saveSliceJSON(Long sliceId, String sliceAsString) {
        if (sliceId != null && sliceAsString != null) {
            File cacheDir = CacheDirHelper.getCacheDir(context);
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File sliceFile = new File(cacheDir, SLICE_ID_ + sliceId);
            IOUtil.write(sliceFile, sliceAsString);
        }
    }

    /**
     * Deletes the slice's file only if it exists, so removing a slice that was never saved does
     * nothing here.
     */
    private void removeSliceJSON(Long sliceId) {
        if (sliceId != null) {
            File cacheDir = CacheDirHelper.getCacheDir(context);
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File sliceFile = new File(cacheDir, SLICE_ID_ + sliceId);
            if (sliceFile.exists()) {
                sliceFile.delete();
            }
        }
    }

    /**
     * Returns null at the first missing step (no directory, no file, no text), and malformed JSON
     * is logged and also gives null.
     */
    private JSONObject getSliceJSON(Long sliceId) {
        JSONObject sliceAsJSON = null;
        if (sliceId != null) {
            File cacheDir = CacheDirHelper.getCacheDir(context);
            if (cacheDir != null && cacheDir.exists()) {
                File sliceFile = new File(cacheDir, SLICE_ID_ + sliceId);
                if (sliceFile.exists()) {
                    String sliceAsString = IOUtil.read(sliceFile);
                    if (sliceAsString != null) {
                        try {
                            sliceAsJSON = new JSONObject(sliceAsString);
                        } catch (JSONException e) {
                            Log.e(e);
                        }
                    }
                }
            }
        }
        return sliceAsJSON;
    }

    public synchronized List<Node> getNodes() {
        return nodes;
    }

    /**
     * Stores the given list reference as is; getNodes returns that same reference.
     */
    public synchronized void saveNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    /**
     * The instance is created when InstanceHolder is first loaded, which is the first call here.
     */
    public static TrackStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final TrackStore INSTANCE = new TrackStore();
    }
}
