/*
 * Declares how to load track sections for a device between two dates and how to clear them.
 */
package ru.gardavex.sdk.track.domain;

import java.util.Date;
import java.util.List;

import ru.gardavex.slnet.model.track.Section;

import rx.Observable;

public interface TrackInteractor {
    String TAG = "TrackInteractor";

    /**
     * The type array narrows which sections are wanted.
     */
    Observable<List<Section>> load(Long deviceId, Date from, Date to, int[] type);

    void clear();
}
