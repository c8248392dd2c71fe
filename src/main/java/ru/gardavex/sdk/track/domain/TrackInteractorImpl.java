/*
 * Builds a device's track for a time period as a list of sections, serving nodes cached in
 * TrackDAO first and refreshing them from the SlnetClient. When the cache has no nodes, load asks
 * the server which slices changed (sending the cached slice list), fetches each slice's nodes,
 * saves slices and nodes, and rereads the cache. When it has nodes, load emits them first and then
 * a reread list only if its size differs. Each emitted list is copied, stripped of nodes lacking
 * coordinates or a date, sorted, and collapsed by the parking rules. It is then cut into sections
 * at each parking node, each with its path length in kilometres; the startPeriod and endPeriod
 * fields are scratch state that getDurationLongParking writes and filterParking reads right after.
 */
package ru.gardavex.sdk.track.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.gardavex.core.geo.Distance;
import ru.gardavex.core.geo.DistanceUnit;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.core.geo.GeoUtil;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.track.domain.exception.LoadNodesException;
import ru.gardavex.sdk.track.domain.exception.LoadSlicesException;
import ru.gardavex.sdk.track.domain.exception.LoadTrackException;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.device.tracks.GetSlicesResponse;
import ru.gardavex.slnet.api.device.tracks.GetTracksResponse;
import ru.gardavex.slnet.api.device.tracks.SliceInfo;
import ru.gardavex.slnet.api.device.tracks.SlicesData;
import ru.gardavex.slnet.api.device.tracks.TrackData;
import ru.gardavex.slnet.api.util.DateUtil;
import ru.gardavex.slnet.dao.TrackDAO;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.ParkingNode;
import ru.gardavex.slnet.model.track.Section;
import ru.gardavex.slnet.model.track.Slice;

import rx.Observable;
import rx.Scheduler;
import rx.exceptions.CompositeException;

public class TrackInteractorImpl implements TrackInteractor {

    /**
     * Buffer size for load's output; lists beyond this many unconsumed emissions overflow the
     * buffer.
     */
    private static final int CAPACITY = 500;
    private final SlnetClient slnetClient;
    private final TrackDAO trackDAO;
    private final Scheduler scheduler;
    /**
     * Written by getDurationLongParking and read at once by filterParking, so these two fields are
     * only meaningful right after a non-zero duration was computed.
     */
    private long startPeriod;
    private long endPeriod;

    public TrackInteractorImpl(final SlnetClient client, final TrackDAO dao, final Scheduler scheduler) {
        this.slnetClient = client;
        this.trackDAO = dao;
        this.scheduler = scheduler;
    }

    @Override
    public void clear() {
        trackDAO.clear();
    }

    @Override
    public Observable<List<Section>> load(final Long deviceId, final Date begin, final Date end, final int[] thresholds) {
        SLog.e("TrackInteractor", "[load] begin: %s, end: %s", begin, end);
        return getNodes(deviceId, begin, end)
                .doOnNext(nodes -> SLog.e("TrackInteractor", "[load] nodes: %s", nodes.size()))
                .map(nodes -> toSections(nodes, thresholds))
                .doOnError(throwable -> SLog.e("TrackInteractor", throwable, "[load] failed: %s", throwable))
                .doOnNext(sections -> SLog.e("TrackInteractor", "[load] sections: %s", sections.size()))
                .onBackpressureBuffer(CAPACITY)
                .subscribeOn(scheduler);
    }

    private Observable<List<Node>> getNodes(final Long deviceId, final Date begin, final Date end) {
        SLog.w("TrackInteractor", "[getNodes] deviceId: %s, begin: %s, end: %s", deviceId, begin, end);
        // The remote branch is only entered after the cache is read, so a cached track is shown
        // without waiting for the network.
        return getLocalNodes(deviceId, begin, end)
                .flatMap(local -> {
                    if (local.isEmpty()) {
                        // Each remote emission only signals that the DAO was updated; the full
                        // period is reread from the DAO rather than using the slice list itself.
                        return collectRemoteNodes(deviceId, begin, end)
                            .map(honey -> trackDAO.getNodes(deviceId, begin, end));
                    } else {
                        // concat keeps the cached list first; remote results that brought no
                        // nodes, or whose reread has the same size as the cache, are dropped so
                        // subscribers do not redraw an unchanged track.
                        return Observable.concat(
                                Observable.just(local),
                                collectRemoteNodes(deviceId, begin, end)
                                        .filter(honey -> !honey.isEmpty())
                                        .map(honey -> trackDAO.getNodes(deviceId, begin, end))
                                        .doOnNext(newLocal -> SLog.w("TrackInteractor", "[getNodes] local: %s, new_local: %s", local.size(), newLocal.size()))
                                        .filter(newLocal -> newLocal.size() != local.size())
                        );
                    }
                })
                .doOnNext(nodes -> SLog.w("TrackInteractor", "[getNodes] nodes: %s", nodes.size()));
    }

    private Observable<List<Node>> getLocalNodes(final Long deviceId, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[getLocalNodes] deviceId: %s, begin: %s, end: %s", deviceId, begin, end);
        return trackDAO.findNodes(deviceId, begin, end)
                .map(Collections::unmodifiableList)
                .doOnNext(nodes -> SLog.i("TrackInteractor", "[getLocalNodes] nodes: %s", nodes.size()));
    }

    /**
     * Emits the node list of each slice. A LoadNodesException is held in errors instead of ending
     * the stream; any other error is passed on once the slices finish. At the end, held errors become
     * LoadSlicesException if some list was emitted before, and LoadTrackException if none was.
     */
    private Observable<List<Node>> collectRemoteNodes(final Long deviceId, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[collectRemoteNodes] begin: %s, end: %s", begin, end);
        // The outer subscriber is wired to the inner subscription via subscriber.add, so
        // unsubscribing from the result also cancels the slice requests.
        return Observable.unsafeCreate(subscriber -> {
            final List<LoadNodesException> errors = new ArrayList<>();
            // Records whether any node list reached the subscriber, which decides between the two
            // wrapping exceptions.
            final AtomicBoolean nexted = new AtomicBoolean(false);
            subscriber.add(getRemoteNodes(deviceId, begin, end)
                    .subscribe(nodes -> {
                        nexted.set(true);
                        SLog.i("TrackInteractor", "[collectRemoteNodes] Next(%s), begin: %s, end: %s", nodes.size(), begin, end);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(nodes);
                        }
                    }, throwable -> {
                        SLog.e("TrackInteractor", "[collectRemoteNodes] Error: %s, begin: %s, end: %s", throwable, begin, end);
                        // mergeDelayError in getRemoteNodes reports several failed slices as one
                        // CompositeException, so its parts are checked one by one.
                        final List<Throwable> causes = (throwable instanceof CompositeException)
                                ? ((CompositeException) throwable).getExceptions()
                                : Collections.singletonList(throwable);
                        for (Throwable cause : causes) {
                            if (cause instanceof LoadNodesException) {
                                errors.add((LoadNodesException) cause);
                            } else {
                                // A single cause that is not LoadNodesException makes the original
                                // throwable, including any LoadNodesException parts, go out
                                // unchanged and stops the scan.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(throwable);
                                }
                                return;
                            }
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(nexted.get()
                                    ? new LoadSlicesException(errors)
                                    : new LoadTrackException(errors));
                        }
                    }, () -> {
                        SLog.w("TrackInteractor", "[collectRemoteNodes] Completed(%s), begin: %s, end: %s", errors.size(), begin, end);
                        if (!subscriber.isUnsubscribed()) {
                            if (errors.isEmpty()) {
                                subscriber.onCompleted();
                            } else if (nexted.get()) {
                                subscriber.onError(new LoadSlicesException(errors));
                            } else {
                                subscriber.onError(new LoadTrackException(errors));
                            }
                        }
                    })
            );
        });
    }

    private Observable<List<Node>> getRemoteNodes(final Long deviceId, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[getRemoteNodes] deviceId: %s, begin: %s, end: %s", deviceId, begin, end);
        return getSlices(deviceId, begin, end)
                .flatMap(infos -> {
                    // An empty slice list still emits one empty node list, which getNodes filters
                    // out or turns into a cache reread.
                    if (infos.isEmpty()) {
                        SLog.w("TrackInteractor", "[getRemoteNodes] no slices found");
                        return Observable.just(Collections.emptyList());
                    } else {
                        // Slices are fetched through mergeDelayError, so their node lists may arrive
                        // in any order and a failed slice does not stop the others; each list is cut
                        // to the requested period.
                        return Observable.mergeDelayError(Observable.from(infos)
                                .doOnNext(info -> SLog.i("TrackInteractor", "[getRemoteNodes] info: %s", info))
                                .map(info -> getSliceNodes(deviceId, info)))
                                .map(nodes -> filter(nodes, begin, end))
                                .doOnNext(nodes -> SLog.i("TrackInteractor", "[getRemoteNodes] nodes: %s", nodes.size()));
                    }
                });
    }

    private Observable<List<Node>> getSliceNodes(final Long deviceId, final SliceInfo info) {
        SLog.i("TrackInteractor", "[getSliceNodes] deviceId: %s, info: %s", deviceId, info);
        // Each call fetches one slice and is tried at most twice because of retry(1); slices are
        // stamped with the device id and saved before their nodes are stamped and saved, and one
        // list is emitted per slice in the response.
        return slnetClient.device()
                .obtainTracks(deviceId, new TrackData(info))
                .retry(1)
                .observeOn(scheduler)
                .doOnNext(response -> SLog.i("TrackInteractor", "[getSliceNodes] response: %s", response))
                .map(response -> processSlices(deviceId, response))
                .doOnNext(trackDAO::saveOrReplaceSlices)
                .doOnNext(slices -> SLog.i("TrackInteractor", "[getSliceNodes] saved slices: %s", slices.size()))
                .flatMap(Observable::from)
                .map(slice -> processNodes(deviceId, slice))
                .doOnNext(trackDAO::saveOrReplaceNodes)
                .doOnNext(nodes -> SLog.i("TrackInteractor", "[getSliceNodes] saved nodes: %s", nodes.size()))
                .map(Collections::unmodifiableList)
                .onErrorResumeNext(throwable -> {
                    SLog.e("TrackInteractor", throwable, "[getSliceNodes] failed: %s", throwable);
                    // Only a timeout becomes LoadNodesException, which collectRemoteNodes holds so
                    // the other slices continue; any other error ends that stream.
                    if (throwable instanceof TimeoutException) {
                        return Observable.error(new LoadNodesException(deviceId, info, throwable));
                    }
                    return Observable.error(throwable);
                });
    }

    /**
     * Returns a new list, leaving the input untouched.
     */
    private List<Node> filter(final List<Node> nodes, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[filter] src: %s", nodes.size());
        final List<Node> dest = new ArrayList<>(nodes.size());
        for (Node node: nodes) {
            if (filter(node, begin, end)) {
                dest.add(node);
            }
        }
        SLog.i("TrackInteractor", "[filter] dest: %s", dest.size());
        return dest;
    }

    private boolean filter(final Node node, final Date begin, final Date end) {
        // Bounds are exclusive: with begin 10:00 and end 11:00, nodes at exactly 10:00 or 11:00
        // are dropped.
        return node != null
                && node.getDate() != null
                && node.getLat() != null
                && node.getLng() != null
                && node.getDate().after(begin)
                && node.getDate().before(end);
    }

    private List<Slice> processSlices(final Long deviceId, final GetTracksResponse response) {
        // Stamps the device id onto the response's own slice objects and returns that same list; a
        // missing device id, response or slice list gives an empty list, so nothing is saved.
        if (deviceId != null && response != null && response.getSlices() != null) {
            for (Slice slice: response.getSlices()) {
                slice.setDeviceId(deviceId);
            }
            return response.getSlices();
        }
        SLog.w("TrackInteractor", "[processSlices] failed: device_id: %s, response: %s", deviceId, response);
        return Collections.emptyList();
    }

    private List<Node> processNodes(final Long deviceId, final Slice slice) {
        // Gives each node its device and slice ids so the DAO can find them later by period and by
        // slice.
        if (deviceId != null && slice.getId() != null && slice.getNodes() != null) {
            for (Node node: slice.getNodes()) {
                node.setDeviceId(deviceId);
                node.setSliceId(slice.getId());
            }
            return slice.getNodes();
        }
        SLog.w("TrackInteractor", "[processNodes] failed: device_id: %s, slice: %s", deviceId, slice);
        return Collections.emptyList();
    }

    private Observable<List<SliceInfo>> getSlices(final Long deviceId, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[getSlices] device_id: %s, begin: %s, end: %s", deviceId, begin, end);
        // The remote request carries the local slices, and zip pairs that cached list with the
        // single server answer so process can compare versions.
        return getLocalSlices(deviceId, begin, end)
                .flatMap(local ->
                        Observable.zip(
                                Observable.just(local),
                                getRemoteSlices(deviceId, begin, end, local),
                                this::process
                        )
                )
                .doOnNext(info -> SLog.i("TrackInteractor", "[getSlices] info: %s", info.size()));
    }

    /**
     * Builds one SliceInfo per remote slice that must be fetched. Version -2 deletes the cached
     * slice and fetches nothing, version 0 is skipped, and any other value is fetched with the
     * cached version, or -1 when the slice is not cached. For example, cached slice 7 at version 3
     * reported remotely at version 5 gives SliceInfo(7, 3, 5).
     */
    private List<SliceInfo> process(final List<Slice> localList, final List<Slice> remoteList) {
        SLog.i("TrackInteractor", "[process] localList: %s, remoteList: %s", localList, remoteList);
        final List<SliceInfo> infos = new ArrayList<>(remoteList.size());
        final Map<Long, Slice> localMap = createMap(localList);
        for (Slice slice: remoteList) {
            final Long sliceId = slice.getId();
            final Slice localSlice = localMap.get(sliceId);
            final Integer local = (localSlice != null) ? localSlice.getVersion() : -1;
            final Integer remote = slice.getVersion();
            if (remote == -2) {
                trackDAO.removeSlice(sliceId);
                SLog.e("TrackInteractor", "[process] Deleted slice: %s", slice);
            } else if (remote == 0) {
                SLog.e("TrackInteractor", "[process] Empty slice: %s", slice);
            } else {
                final SliceInfo info = new SliceInfo(sliceId, local, remote);
                SLog.i("TrackInteractor", "[process] Create info: %s", info);
                infos.add(info);
            }
        }
        return infos;
    }

    private Map<Long, Slice> createMap(final List<Slice> slices) {
        // When two slices share an id, the later one in the list wins.
        final Map<Long, Slice> sliceMap = new HashMap<>();
        for (Slice slice: slices) {
            sliceMap.put(slice.getId(), slice);
        }
        return sliceMap;
    }

    private Observable<List<Slice>> getLocalSlices(final Long deviceId, final Date begin, final Date end) {
        SLog.i("TrackInteractor", "[getLocalSlices] device_id: %s, begin: %s, end: %s", deviceId, begin, end);
        return trackDAO.findSlices(deviceId, begin, end)
                .doOnNext(slices -> SLog.i("TrackInteractor", "[getLocalSlices] slices: %s", slices.size()));
    }

    private Observable<List<Slice>> getRemoteSlices(final Long deviceId, final Date begin, final Date end, final List<Slice> slices) {
        SLog.i("TrackInteractor", "[getRemoteSlices] device_id: %s, begin: %s, end: %s", deviceId, begin, end);
        final SlicesData data = new SlicesData(begin, end, slices);
        return slnetClient.device()
                .obtainSlices(deviceId, data)
                .observeOn(scheduler)
                .map(GetSlicesResponse::getSlices)
                .doOnError(throwable -> SLog.e("TrackInteractor", "[getRemoteSlices] failed: %s", throwable))
                .doOnNext(remote -> SLog.i("TrackInteractor", "[getRemoteSlices] slices: %s", remote.size()))
                ;
    }

    private List<Section> toSections(final List<Node> nodes, final int[] defaultParam) {
        // Copies the input because filter and filterParking change the list in place and the cache
        // list is read-only.
        final List<Node> recordTrack = new ArrayList<>(nodes);

        if (recordTrack.size() > 0) {
            filter(recordTrack);

            // Uses Node's natural ordering, which later steps rely on when comparing consecutive
            // nodes in time.
            Collections.sort(recordTrack);

            return createSections(recordTrack, defaultParam);
        }

        return Collections.emptyList();
    }

    private void filter(final List<Node> nodes) {
        // Removes nodes in place, through the iterator, so no index shifts are missed.
        if(nodes == null) {
            return;
        }

        Iterator<Node> it = nodes.iterator();
        while(it.hasNext()) {
            Node next = it.next();
            if (next != null && next.getLat() != null && next.getLng() != null && next.getDate() != null) {
                continue;
            }
            SLog.w("TrackInteractor", "broken node: %s", next);
            it.remove();
        }
    }
    
    private List<Section> createSections(final List<Node> nodes, final int[] defaultParam) {
        // Also rewrites nodes in place, replacing each stop with one node, so the indexes below
        // refer to the collapsed list.
        List<ParkingNode> parkings = filterParking(nodes, defaultParam);
        List<Section> result = new ArrayList<>();

        if (parkings != null && parkings.size() > 0) {
            ListIterator<ParkingNode> iterator = parkings.listIterator();
            ParkingNode parking = iterator.next();
            // Each parking node starts a new section: with 10 nodes and parkings at 3 and 7, the
            // sections are [0,3), [3,7) and [7,10).
            int index = nodes.indexOf(parking);

            Section section = createSection(nodes, 0, index);
            if (section != null) {
                result.add(section);
            }

            while(iterator.hasNext()) {
                int next = nodes.indexOf(iterator.next());
                section = createSection(nodes, index, next);
                if (section != null) {
                    result.add(section);
                }
                index = next;
            }

            section = createSection(nodes, index, nodes.size());
            if (section != null) {
                result.add(section);
            }
        } else {
            // Reached when there are no parkings, or filterParking returned null because fewer
            // than two thresholds were given; the whole track becomes one section.
            Section section = new Section("участок", pathLength(nodes), nodes);
            result.add(section);
        }

        return result;
    }

    private Section createSection(final List<Node> nodes, final int from, final int to) {
        // indexOf yields -1 for a node not found, and an empty range such as a parking at index 0
        // gives no section; both return null.
        if (to != -1 && to > from) {
            // The section holds a view of the given list rather than a copy.
            List<Node> list = nodes.subList(from, to);
            return new Section("участок", pathLength(list), list);
        }
        return null;
    }

    /**
     * Sums GeoUtil distances between consecutive nodes in kilometres; an empty list or a single
     * node gives 0.
     */
    private double pathLength(final List<Node> nodes) {
        Node prev = null;
        Distance distance = new Distance(0.0d, DistanceUnit.KILOMETER);

        if (nodes != null) {
            for (Node node : nodes) {
                if (prev != null) {
                    distance.add(GeoUtil.distance(
                            new GeoCoordinate(prev.getLat(), prev.getLng()),
                            new GeoCoordinate(node.getLat(), node.getLng()),
                            DistanceUnit.KILOMETER));
                }
                prev = node;
            }
        }
        return distance.toKilometers();
    }

    /**
     * Walks valid nodes in order, gathering stopped nodes into parkingPeriod. A node joins the
     * period when more than defaultParam[0] minutes passed since the previous valid node, or its
     * speed is null or 0. The first moving node after a period collapses it into one node placed
     * before that moving node.
     */
    private List<ParkingNode> filterParking(final List<Node> nodes, int[] defaultParam) {
        if (nodes == null || nodes.size() == 0 || defaultParam.length < 2) {
            return null;
        }

        Node prev = null;
        List<Node> filtered = new ArrayList<>();
        List<Node> parkingPeriod = new ArrayList<>();
        List<ParkingNode> listParking = new ArrayList<>();

        for (Node node : nodes) {

            // checking the validity of nodes
            if (node == null || node.getLat() == null || node.getLng() == null) {
                continue;
            }

            if (hasEnoughTimeGap(prev, node, defaultParam[0])) {
                parkingPeriod.add(node);
            } else if (node.getSpeed() == null || node.getSpeed() == 0) {
                parkingPeriod.add(node);
            } else {
                // The collapsed node takes the period's average position with the last stopped
                // node's date and speeds; it is null only when the period is empty.
                Node parking = getLastWithAvgCoord(parkingPeriod);
                if (parking != null) {
                    // The duration is computed twice; the second call repeats the first and sets
                    // startPeriod and endPeriod again just before they are read.
                    if (getDurationLongParking(parkingPeriod, getLast(filtered), node, defaultParam) != 0) {
                        // The ParkingNode carries the date of the moving node that ended the stop.
                        ParkingNode parkingNode = new ParkingNode(parking, node.getDate());
                        parkingNode.setDuration(getDurationLongParking(parkingPeriod, getLast(filtered), node, defaultParam));
                        parkingNode.setStartPeriod(getStartPeriod());
                        parkingNode.setEndPeriod(getEndPeriod());
                        filtered.add(parkingNode);
                        listParking.add(parkingNode);
                    } else {
                        filtered.add(parking);
                    }
                }

                filtered.add(node);
                parkingPeriod.clear();
            }
            prev = node;
        }

        // A stop still open at the end of the track is collapsed to a plain node and never becomes
        // a ParkingNode.
        if (parkingPeriod.size() > 0) {
            filtered.add(getLastWithAvgCoord(parkingPeriod));
            parkingPeriod.clear();
        }

        nodes.clear();
        nodes.addAll(filtered);
        return listParking;
    }

    /**
     * Returns the stop length in minutes, or 0 when none of three spans exceeds defaultParam[1].
     * The spans are tried in order: first to last stopped node, first stopped node to the next
     * moving node, then the previous kept node to the last stopped node. With a threshold of 5,
     * stops at 10:00 and 10:04 and a moving node at 10:07 fail the first test (4) and pass the
     * second, giving 7 and the period 10:00 to 10:07.
     */
    private int getDurationLongParking(final List<Node> parkingPeriod, final Node last, final Node next, final int[] defaultParam) {
        int diff = 0;
        Node first = getFirst(parkingPeriod);
        Node end = getLast(parkingPeriod);

        if (hasEnoughTimeGap(first, end, defaultParam[1])) {
            setStartPeriod(first.getDate().getTime());
            setEndPeriod(end.getDate().getTime());
            // Integer division truncates to whole minutes.
            diff = (int)((end.getDate().getTime() - first.getDate().getTime())/(60*1000));
        } else if (hasEnoughTimeGap(first, next, defaultParam[1])) {
            setStartPeriod(first.getDate().getTime());
            setEndPeriod(next.getDate().getTime());
            diff = (int)((next.getDate().getTime() - first.getDate().getTime())/(60*1000));
        } else if (hasEnoughTimeGap(last, end, defaultParam[1])) {
            setStartPeriod(last.getDate().getTime());
            setEndPeriod(end.getDate().getTime());
            diff = (int)((end.getDate().getTime() - last.getDate().getTime())/(60*1000));
        }
        return diff;
    }

    private long getStartPeriod() {
        return startPeriod;
    }

    private void setStartPeriod(final long startPeriod) {
        this.startPeriod = startPeriod;
    }

    private long getEndPeriod() {
        return endPeriod;
    }

    private void setEndPeriod(final long endPeriod) {
        this.endPeriod = endPeriod;
    }

    private boolean hasEnoughTimeGap(final Node first, final Node last, final int minGap) {
        // The gap must be strictly greater than minGap, and a null node on either side always
        // fails.
        return  (first != null && last != null) && DateUtil.diff(first.getDate(), last.getDate(), TimeUnit.MINUTES) > minGap;
    }

    private Node getFirst(final List<Node> list) {
        return (list != null && list.size()> 0) ? list.get(0) : null;
    }

    private Node getLast(final List<Node> list) {
        return (list != null && list.size()> 0) ? list.get(list.size() - 1) : null;
    }

    /**
     * Returns a new node, so the stopped nodes themselves are left unchanged.
     */
    private Node getLastWithAvgCoord(List<Node> nodes) {
        Node last = getLast(nodes);
        Node avg = average(nodes);

        return last != null && avg != null
                ? new Node(avg.getLat(),avg.getLng(),last.getDate(),last.getSpeed(),last.getSpeedIndex())
                : null;
    }

    /**
     * Averages every field over the non-null nodes; a null field adds 0 yet still counts toward
     * the divisor.
     */
    private Node average(List<Node> nodes) {
        if (nodes == null || nodes.size() == 0) {
            return null;
        } else if (nodes.size() == 1) {
            return nodes.get(0);
        }

        double lat = 0, lng = 0;
        long timeInMillis = 0;
        int speed = 0, speedIndex = 0;
        int count = nodes.size();

        for (Node node: nodes) {
            if (node == null) {
                count--;
                continue;
            }
            if (node.getLat() != null) {
            lat += node.getLat();
            }
            if (node.getLng() != null) {
            lng += node.getLng();
            }
            if (node.getDate() != null) {
            timeInMillis += node.getDate().getTime();
            }
            if (node.getSpeed() != null) {
            speed += node.getSpeed();
            }
            if (node.getSpeedIndex() != null) {
            speedIndex += node.getSpeedIndex();
            }
        }

        if (count < 1) {
            return null;
        }

        // The speed index is rounded while the speed is truncated: speed indexes 1 and 2 give 2,
        // and speeds 3 and 4 give 3.
        Integer avgSpeedIndex = (int) Math.round(speedIndex/(double)count);
        Double avgLat = lat / count;
        Double avgLng = lng / count;
        // Summing epoch milliseconds in a long and dividing as a double gives the mean time of the
        // nodes.
        Date avgDate = new Date((long)(timeInMillis/(double)count));
        Integer avgSpeed = (int) (speed/(double)count);
        return new Node(avgLat, avgLng, avgDate, avgSpeed, avgSpeedIndex);
    }

}
