package ru.gardavex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ru.yandex.yandexmapkit.MapView;

/**
 * Yandex map view that reports confirmed single taps (not the first tap of a double tap or a drag)
 * to a click listener.
 */
public class YandexMapView extends MapView {

    public interface OnMapClickListener {
        /**
         * @return true when the tap was taken (e.g. by an overlay item)
         */
        boolean onMapClick(MotionEvent event);
    }

    private final GestureDetector gestureDetector;
    private OnMapClickListener mapClickListener;

    public YandexMapView(Context context) {
        this(context, null);
    }

    public YandexMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mapClickListener != null && mapClickListener.onMapClick(e);
            }
        });
    }

    public void setMapCLickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
