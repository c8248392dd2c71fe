package ru.gardavex.slnet.api.device.state;

/**
 * One named state value to set on a device, e.g. arm = 1. SlnetParamAdapter writes it as
 * {"arm": 1}. It is the older API's key/value param with the name as its key.
 */
public class Param implements ru.gardavex.backend.api.device.state.model.Param<String, Integer> {

    private final String name;
    private final Integer value;

    public Param(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Param{name='" + name + "', value=" + value + '}';
    }
}
