package ru.gardavex.backend.api.device.state.model;

/**
 * A device state value the app may write, named by a Key.
 */
public interface WritableParam<V> extends Param<Key, V> {

    @Override
    Key getKey();

    @Override
    V getValue();
}
