/*
 * Stores GPS track data in two tables built by hand rather than by greenDAO. A slice row holds a
 * device, a version and a begin/end span, and a node row holds one point tied to a slice. Both
 * writers run in a transaction: saveOrReplaceSlices derives each slice's span from its nodes'
 * dates, and saveOrReplaceNodes deletes the nodes of every slice it touches before inserting.
 * Readers query by device and time, getNodes by node timestamp and findSlices by span overlap, the
 * latter deferred into an rx Observable. The open helper calls createTables and dropTables when it
 * builds or rebuilds the schema.
 */
package ru.gardavex.slnet.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.database.Database;

import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Slice;

import rx.Observable;

/**
 * Stores track slices and their nodes per device in two tables of the slnet database. A slice row
 * keeps its version and the time span of its nodes, so the slices and nodes of a period can be read
 * back. Node times are kept in milliseconds.
 */
public class TrackDAO {

    /**
     * Package-private so other code in this package can name the tables in its own SQL.
     */
    static final String SLICE_TABLE = "TRACK_SLICE";
    static final String NODE_TABLE = "TRACK_NODE";

    private final Database db;

    public TrackDAO(Database db) {
        this.db = db;
    }

    static void createTables(Database db, boolean ifNotExists) {
        // With ifNotExists, CREATE is skipped for a table that is already present, so a second
        // call does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The slice _id has no AUTOINCREMENT because ids come from the Slice objects themselves.
        // BEGIN and END hold the smallest and largest node time in ms.
        db.execSQL("CREATE TABLE " + constraint + "\"" + SLICE_TABLE + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"DEVICE_ID\" INTEGER," +
                "\"VERSION\" INTEGER," +
                "\"BEGIN\" INTEGER," +
                "\"END\" INTEGER);");
        // Node ids are generated by SQLite, since nodes are only ever replaced as a whole per
        // slice.
        db.execSQL("CREATE TABLE " + constraint + "\"" + NODE_TABLE + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DEVICE_ID\" INTEGER," +
                "\"SLICE_ID\" INTEGER," +
                "\"LAT\" REAL," +
                "\"LNG\" REAL," +
                "\"TS\" INTEGER," +
                "\"SPEED\" INTEGER," +
                "\"SPEED_INDEX\" INTEGER);");
    }

    static void dropTables(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is not an error; the open helper passes true on
        // upgrade.
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "\"" + SLICE_TABLE + "\"");
        db.execSQL("DROP TABLE " + constraint + "\"" + NODE_TABLE + "\"");
    }

    /**
     * Writes each slice over any stored slice with the same id. The time span comes from the
     * slice's nodes; a slice without nodes keeps the span already stored for it.
     */
    public void saveOrReplaceSlices(List<Slice> slices) {
        // Null or empty input returns before any transaction is opened.
        if (slices == null || slices.isEmpty()) {
            return;
        }
        // All slices are written in one transaction, so an exception mid-loop lets endTransaction
        // roll back every write of this call.
        db.beginTransaction();
        try {
            for (Slice slice : slices) {
                // A slice without an id cannot be keyed in the table, so it is skipped silently.
                if (slice == null || slice.getId() == null) {
                    continue;
                }
                Long begin = null;
                Long end = null;
                if (slice.getNodes() != null) {
                    for (Node node : slice.getNodes()) {
                        if (node == null || node.getDate() == null) {
                            continue;
                        }
                        // Span example: nodes at 1000, 3000 and 2000 ms give begin 1000 and end
                        // 3000. Null nodes and nodes with a null date are ignored.
                        long ts = node.getDate().getTime();
                        begin = begin == null ? ts : Math.min(begin, ts);
                        end = end == null ? ts : Math.max(end, ts);
                    }
                }
                // With no dated node, the stored span is kept, so a version-only update does not
                // null BEGIN/END and drop the slice from findSlices. A brand-new slice with no
                // dated nodes is stored with a null span.
                if (begin == null) {
                    long[] span = readSpan(slice.getId());
                    if (span != null) {
                        begin = span[0];
                        end = span[1];
                    }
                }
                // INSERT OR REPLACE deletes any row with the same _id and writes a new one, so
                // DEVICE_ID and VERSION always take this slice's values.
                db.execSQL("INSERT OR REPLACE INTO \"" + SLICE_TABLE
                                + "\" (\"_id\", \"DEVICE_ID\", \"VERSION\", \"BEGIN\", \"END\") VALUES (?, ?, ?, ?, ?)",
                        new Object[]{slice.getId(), slice.getDeviceId(), slice.getVersion(), begin, end});
            }
            // This line is reached only after the whole loop; if an exception skips it,
            // endTransaction rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the stored nodes of every slice these nodes belong to with these nodes.
     */
    public void saveOrReplaceNodes(List<Node> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        // The LinkedHashSet holds each slice id once, in first-seen order, so each slice's old
        // nodes are deleted once even when many nodes name it.
        Set<Long> sliceIds = new LinkedHashSet<>();
        for (Node node : nodes) {
            if (node != null && node.getSliceId() != null) {
                sliceIds.add(node.getSliceId());
            }
        }
        db.beginTransaction();
        try {
            // Deleting first is what makes this a replace. Nodes with a null slice id delete
            // nothing and are inserted with a NULL SLICE_ID.
            for (Long sliceId : sliceIds) {
                db.execSQL("DELETE FROM \"" + NODE_TABLE + "\" WHERE \"SLICE_ID\" = ?", new Object[]{sliceId});
            }
            for (Node node : nodes) {
                if (node == null) {
                    continue;
                }
                // A node without a date gets a NULL TS. getNodes never returns such a row, because
                // BETWEEN on NULL is not true.
                db.execSQL("INSERT INTO \"" + NODE_TABLE
                                + "\" (\"DEVICE_ID\", \"SLICE_ID\", \"LAT\", \"LNG\", \"TS\", \"SPEED\", \"SPEED_INDEX\")"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{node.getDeviceId(), node.getSliceId(), node.getLat(), node.getLng(),
                                node.getDate() != null ? node.getDate().getTime() : null,
                                node.getSpeed(), node.getSpeedIndex()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The device's nodes from begin to end (both included), oldest first.
     */
    public List<Node> getNodes(Long deviceId, Date begin, Date end) {
        // Both bounds are taken in ms and must be non-null, or getTime throws. BETWEEN includes
        // both ends, so a node at exactly end.getTime() is returned.
        Cursor cursor = db.rawQuery("SELECT \"SLICE_ID\", \"LAT\", \"LNG\", \"TS\", \"SPEED\", \"SPEED_INDEX\" FROM \""
                        + NODE_TABLE + "\" WHERE \"DEVICE_ID\" = ? AND \"TS\" BETWEEN ? AND ? ORDER BY \"TS\" ASC",
                new String[]{String.valueOf(deviceId), String.valueOf(begin.getTime()), String.valueOf(end.getTime())});
        List<Node> nodes = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT order: 0 slice id, 1 lat, 2 lng, 3 ts, 4 speed,
                // 5 speed index. A NULL column becomes a null field rather than 0.
                Node node = new Node(
                        cursor.isNull(1) ? null : cursor.getDouble(1),
                        cursor.isNull(2) ? null : cursor.getDouble(2),
                        cursor.isNull(3) ? null : new Date(cursor.getLong(3)),
                        cursor.isNull(4) ? null : cursor.getInt(4),
                        cursor.isNull(5) ? null : cursor.getInt(5));
                // DEVICE_ID is not selected; the requested id is set back, since every row matched
                // it.
                node.setDeviceId(deviceId);
                node.setSliceId(cursor.isNull(0) ? null : cursor.getLong(0));
                nodes.add(node);
            }
        } finally {
            cursor.close();
        }
        return nodes;
    }

    /**
     * getNodes, run on subscribe.
     */
    public Observable<List<Node>> findNodes(Long deviceId, Date begin, Date end) {
        // defer runs the query again on each subscription, so every subscriber reads the table as
        // it is at that moment, on whatever thread subscribes.
        return Observable.defer(() -> Observable.just(getNodes(deviceId, begin, end)));
    }

    /**
     * The device's stored slices whose time span overlaps begin to end, without their nodes. Run on
     * subscribe.
     */
    public Observable<List<Slice>> findSlices(Long deviceId, Date begin, Date end) {
        return Observable.defer(() -> {
            // Overlap test: a slice spanning [b, e] matches when b <= end and e >= begin. For
            // example, asking 100 to 200 ms finds a slice of 150 to 300 but not one of 50 to 99. A
            // slice with a null span never matches.
            Cursor cursor = db.rawQuery("SELECT \"_id\", \"VERSION\" FROM \"" + SLICE_TABLE
                            + "\" WHERE \"DEVICE_ID\" = ? AND \"BEGIN\" <= ? AND \"END\" >= ? ORDER BY \"BEGIN\" ASC",
                    new String[]{String.valueOf(deviceId), String.valueOf(end.getTime()), String.valueOf(begin.getTime())});
            List<Slice> slices = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    // VERSION is read as nullable, and the finished list is wrapped unmodifiable
                    // before it is emitted.
                    Slice slice = new Slice(cursor.getLong(0), cursor.isNull(1) ? null : cursor.getInt(1));
                    slice.setDeviceId(deviceId);
                    slices.add(slice);
                }
            } finally {
                cursor.close();
            }
            return Observable.just(Collections.unmodifiableList(slices));
        });
    }

    /**
     * Removes the slice and its nodes.
     */
    public void removeSlice(Long sliceId) {
        db.execSQL("DELETE FROM \"" + NODE_TABLE + "\" WHERE \"SLICE_ID\" = ?", new Object[]{sliceId});
        db.execSQL("DELETE FROM \"" + SLICE_TABLE + "\" WHERE \"_id\" = ?", new Object[]{sliceId});
    }

    /**
     * Removes every slice and node.
     */
    public void clear() {
        // Both tables are emptied with no condition; SlnetDaoManagerImpl.reset calls this.
        db.execSQL("DELETE FROM \"" + NODE_TABLE + "\"");
        db.execSQL("DELETE FROM \"" + SLICE_TABLE + "\"");
    }

    /**
     * Returns the stored [begin, end] of a slice, or null when the row is missing or either bound
     * is NULL. saveOrReplaceSlices calls it inside its transaction, before the row is replaced.
     */
    private long[] readSpan(Long sliceId) {
        Cursor cursor = db.rawQuery("SELECT \"BEGIN\", \"END\" FROM \"" + SLICE_TABLE + "\" WHERE \"_id\" = ?",
                new String[]{String.valueOf(sliceId)});
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1)) {
                return new long[]{cursor.getLong(0), cursor.getLong(1)};
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
