package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

/**
 * Value type of a settings field: its name as written in the JSON memory map and the Java class of
 * its values. Subclasses convert text and other objects into that class.
 *
 * @param <T> class of the values
 */
public abstract class Type<T> {

    private final String name;
    private final Class<T> valueClass;

    public Type(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public abstract T valueOf(String text);

    public abstract T valueOf(Object value);

    /**
     * Two types are the same when their values are of the same class. A null type is never the
     * same.
     */
    public boolean isSameType(Type<?> other) {
        return other != null && valueClass.equals(other.getValueClass());
    }

    @Override
    public String toString() {
        return "Type{" + name + "}";
    }
}
