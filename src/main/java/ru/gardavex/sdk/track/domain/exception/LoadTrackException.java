/*
 * Checked exception that carries per-slice node-load failures, with a message that names the count
 * as the total of all slices; the getter returns the list.
 */
package ru.gardavex.sdk.track.domain.exception;

import java.util.List;

public class LoadTrackException extends Exception {
    private final List<LoadNodesException> errors;


    public LoadTrackException(List<LoadNodesException> errors) {
        super(String.format("Failed to load nodes for all(%s) slices", errors.size()));

        this.errors = errors;
    }


    public List<LoadNodesException> getErrors() {
        return errors;
    }
}
