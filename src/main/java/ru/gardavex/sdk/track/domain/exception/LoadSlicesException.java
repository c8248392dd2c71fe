/*
 * Checked exception that carries a list of per-slice node-load failures, with a message that
 * states how many there are; the getter returns that list.
 */
package ru.gardavex.sdk.track.domain.exception;

import java.util.List;

public class LoadSlicesException extends Exception {
    private final List<LoadNodesException> errors;

    public LoadSlicesException(List<LoadNodesException> errors) {
        super(String.format("Failed to load nodes for %s slices", errors.size()));

        this.errors = errors;
    }

    public List<LoadNodesException> getErrors() {
        return errors;
    }
}
