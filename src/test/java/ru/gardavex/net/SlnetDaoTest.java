/*
 * Builds the database and SlnetDaoManager through SlnetModule's own provider methods, then
 * exercises each DAO on hand-made records: device kinds and merging with a server list, event
 * lookup and deletion by device and time range, slices and their nodes by period, and gen6 files
 * by device and type.
 */
package ru.gardavex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.dao.DeviceDAO;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.SharedDevice;
import ru.gardavex.slnet.model.device.gen6.Gen6File;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Slice;

/**
 * greenDAO storage of devices, events, tracks and gen6 files, opened the way SlnetModule opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlnetDaoTest {

    private SlnetDaoManager daoManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SlnetModule module = new SlnetModule(context, NetTestSupport::appData);
        Database database = module.provideDatabase();
        // The manager takes the database, the module's path provider and its Gson, all from the
        // same module instance.
        daoManager = module.provideDaoManager(database, module.provideDatabasePathProvider(), module.provideGson());
    }

    /**
     * Sets id and alias and returns the same instance, so the subtype passed in, such as
     * SharedDevice, reaches the DAO unchanged.
     */
    private static <T extends Device> T device(T device, long id, String alias) {
        device.setId(id);
        device.setAlias(alias);
        return device;
    }

    @Test
    public void devicesKeepTheirKindAndMergeDropsOthers() {
        DeviceDAO dao = daoManager.deviceDAO();
        dao.insertOrUpdate(device(new Device(), 1L, "Own"));
        dao.insertOrUpdate(device(new SharedDevice(), 2L, "Shared"));
        dao.insertOrUpdate(device(new Device(), 3L, "Current"));

        // The stored row keeps its kind: device 2 reads back as a SharedDevice.
        assertTrue(dao.get(2L) instanceof SharedDevice);
        assertEquals("Own", ((Device) dao.get(1L)).getAlias());

        // the server now lists 1 (renamed) and 4; 2 goes, 3 stays as the current device
        Device current = dao.get(3L);
        // The merge keeps the current device though the new list lacks it, updates device 1, adds
        // device 4 and drops device 2, leaving three rows.
        dao.mergeInTx(current, Arrays.asList(device(new Device(), 1L, "Own renamed"), device(new Device(), 4L, "New")));
        List<Device> all = dao.<Device>getAllSorted().toBlocking().first();
        assertEquals(3, all.size());
        // getAllSorted puts the current device first; the renamed device 1 comes last of the
        // three.
        assertEquals("Current", all.get(0).getAlias());
        assertEquals("Own renamed", all.get(2).getAlias());
        assertNull(dao.get(2L));

        // The link ties the MAC address to device 4, and lookup by that address returns it.
        dao.addLink(4L, "AA:BB");
        assertEquals(Long.valueOf(4L), ((Device) dao.findByMacAddress("AA:BB")).getId());
    }

    @Test
    public void eventsByDeviceAndInclusiveRange() {
        EventDAO dao = daoManager.eventDAO();
        // Device 7 gets events at times 100, 200 and 300, device 8 one at 200; the range queries
        // below compare against these times.
        dao.saveOrReplaceInTx(Arrays.asList(new Event(null, 7L, 501, 4, 100), new Event(null, 7L, 502, 4, 200),
                new Event(null, 7L, 601, 5, 300), new Event(null, 8L, 602, 5, 200)));

        // Both ends are inclusive: 100 to 200 returns the events at 100 and 200, newest first, so
        // type 502 leads.
        List<Event> found = dao.find(7L, 100, 200).toBlocking().first();
        assertEquals(2, found.size());
        assertEquals("newest first", Integer.valueOf(502), found.get(0).getType());

        // Deletes device 7's events at 200 and 300, leaving the one at 100; device 8's event at
        // 200 stays because deletion is per device.
        dao.delete(7L, 200, 300);
        assertEquals(1, dao.find(7L, 0, 1000).toBlocking().first().size());
        assertEquals(1, dao.find(8L, 0, 1000).toBlocking().first().size());
    }

    @Test
    public void tracksBySliceAndPeriod() {
        TrackDAO dao = daoManager.trackDAO();
        // Slice 10 at version 2 with nodes at 1000, 2000 and 3000 seconds, which node() turns into
        // dates of 1,000,000 to 3,000,000 ms.
        Slice slice = new Slice(10L, 2, Arrays.asList(node(1000), node(2000), node(3000)));
        slice.setDeviceId(7L);
        // Nodes carry their own device and slice ids, which the node queries filter by.
        for (Node node : slice.getNodes()) {
            node.setDeviceId(7L);
            node.setSliceId(10L);
        }
        // Slices and nodes are saved through separate calls.
        dao.saveOrReplaceSlices(Arrays.asList(slice));
        dao.saveOrReplaceNodes(slice.getNodes());
        // a second save of the slice's nodes replaces them
        dao.saveOrReplaceNodes(slice.getNodes());

        // 0 to 5,000,000 ms covers all three nodes; 1,500,000 to 3,000,000 ms holds those at 2000
        // and 3000 seconds, so the upper bound is inclusive.
        assertEquals(3, dao.getNodes(7L, new Date(0), new Date(5000_000)).size());
        assertEquals(2, dao.getNodes(7L, new Date(1500_000), new Date(3000_000)).size());
        // A period from 2,500,000 ms still finds the slice, whose last node is at 3,000,000 ms;
        // from 4,000,000 ms nothing is found.
        List<Slice> slices = dao.findSlices(7L, new Date(2500_000), new Date(9000_000)).toBlocking().first();
        assertEquals(Integer.valueOf(2), slices.get(0).getVersion());
        assertTrue(dao.findSlices(7L, new Date(4000_000), new Date(9000_000)).toBlocking().first().isEmpty());

        // Removing the slice also removes its nodes, so the node query over the whole period comes
        // back empty.
        dao.removeSlice(10L);
        assertTrue(dao.findNodes(7L, new Date(0), new Date(5000_000)).toBlocking().first().isEmpty());
    }

    @Test
    public void gen6FileByDeviceAndType() {
        // Two files for device 7, one per type; findFile picks by both device and type.
        daoManager.gen6FileDao().insertOrReplaceInTx(new Gen6File(7L, Gen6File.Type.FORMS, "f1", "/forms"),
                new Gen6File(7L, Gen6File.Type.STRINGS, "s1", "/strings"));

        assertEquals("/forms", daoManager.gen6FileDao().findFile(7L, Gen6File.Type.FORMS).getPath());
        // deleteFiles clears every file of the device.
        daoManager.gen6FileDao().deleteFiles(7L);
        assertTrue(daoManager.gen6FileDao().findFiles(7L).isEmpty());
    }

    private static Node node(long seconds) {
        // Takes seconds and stores milliseconds; the position is the same for every node.
        return new Node(59.9, 30.3, new Date(seconds * 1000), 40, 2);
    }
}
