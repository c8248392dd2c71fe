package ru.gardavex.main.map.yandex;

import android.content.Context;
import android.view.MotionEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.gardavex.app.SLResources;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.Section;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * The track of the selected sections on the old Yandex map, drawn by {@link SectionRender}: the
 * speed-coloured segments, direction arrows, and start and finish pins. A tap on a pin shows its time.
 */
public class TrackOverlay extends Overlay {

    /**
     * Half-width and half-height, in pixels, of the tap area around a pin (as DeviceOverlay).
     */
    private static final int DELTA_X = 40;
    private static final int DELTA_Y = 150;

    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    private TrackOverlayItem item;

    public TrackOverlay(MapController mapController) {
        super(mapController);
        setIRender(new SectionRender(mapController.getContext()));
    }

    /**
     * Rebuilds the track from sections fromIndex..toIndex (either order, inclusive). Segments with
     * neither end inside bounds are left out; a null bounds keeps them all.
     */
    public void refresh(List<Section> sections, int fromIndex, int toIndex, GeoRange bounds) {
        clear();
        if (sections == null || sections.isEmpty()) {
            return;
        }
        int from = Math.min(fromIndex, toIndex);
        int to = Math.max(fromIndex, toIndex);
        if (from < 0 || to >= sections.size()) {
            return;
        }

        List<Node> nodes = new ArrayList<>();
        for (Section section : sections.subList(from, to + 1)) {
            for (Node node : section.getNodes()) {
                if (node.getLat() != null && node.getLng() != null) {
                    nodes.add(node);
                }
            }
        }
        if (nodes.isEmpty()) {
            return;
        }

        Node first = nodes.get(0);
        Node last = nodes.get(nodes.size() - 1);
        TrackOverlayItem newItem = new TrackOverlayItem(new GeoPoint(first.getLat(), first.getLng()));
        TrackPoint previous = null;
        for (Node node : nodes) {
            TrackPoint point = new TrackPoint(node);
            newItem.trackPoints.add(point);
            if (previous != null && (bounds == null || bounds.contains(previous.getGeoPoint()) || bounds.contains(point.getGeoPoint()))) {
                newItem.visibleTrackLines.add(new TrackLine(previous, point, 0));
            }
            previous = point;
        }
        Context context = getMapController().getContext();
        newItem.startPoint = new TrackParkingPoint(new GeoPoint(first.getLat(), first.getLng()),
                SLResources.getInstance().getStartPin(context), first.getDate());
        newItem.endPoint = new TrackParkingPoint(new GeoPoint(last.getLat(), last.getLng()),
                SLResources.getInstance().getFinishPin(context), last.getDate());

        item = newItem;
        addOverlayItem(item);
        refresh();
    }

    /**
     * Projects the track again for the current camera (after a zoom or move).
     */
    public void refresh() {
        if (item == null) {
            return;
        }
        MapController controller = getMapController();
        for (TrackPoint point : item.trackPoints) {
            point.setScreenPoint(controller.getScreenPoint(point.getGeoPoint()));
        }
        item.startPoint.setScreenPoint(controller.getScreenPoint(item.startPoint.getGeoPoint()));
        item.endPoint.setScreenPoint(controller.getScreenPoint(item.endPoint.getGeoPoint()));
        controller.notifyRepaint();
    }

    public void clear() {
        item = null;
        clearOverlayItems();
    }

    /**
     * A tap near the start or finish pin shows that pin's time in a balloon and is consumed.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (item == null || !isVisible()) {
            return false;
        }
        for (TrackParkingPoint point : new TrackParkingPoint[]{item.startPoint, item.endPoint}) {
            ScreenPoint sp = point.getScreenPoint();
            if (sp != null && Math.abs(event.getX() - sp.getX()) <= DELTA_X && Math.abs(event.getY() - sp.getY()) <= DELTA_Y) {
                BalloonItem balloon = new BalloonItem(getMapController().getContext(), point.getGeoPoint());
                balloon.setText(point.getDate() != null ? dateFormat.format(point.getDate()) : "...");
                getMapController().showBalloon(balloon);
                return true;
            }
        }
        return false;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
