package ru.gardavex.sdk.settings.gen6.data.relation.factory;

/**
 * Thrown when no relation can be built for a dependency.
 */
public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }
}
