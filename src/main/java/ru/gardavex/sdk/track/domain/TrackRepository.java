/*
 * Declares an empty repository type for the track domain.
 */
package ru.gardavex.sdk.track.domain;

public interface TrackRepository {

}
