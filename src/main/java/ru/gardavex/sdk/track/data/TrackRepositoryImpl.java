/*
 * Implements TrackRepository with an empty body.
 */
package ru.gardavex.sdk.track.data;

import ru.gardavex.sdk.track.domain.TrackRepository;

public class TrackRepositoryImpl implements TrackRepository {

}
