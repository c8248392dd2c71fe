/*
 * Base for constant operands: it holds one value of type T and derives equality, hash and text
 * from it, leaving writeToParcel and CREATOR to each subclass.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression.value;

/**
 * A value that does not depend on the context.
 *
 * @param <T> class of the held value
 */
public abstract class ConstValue<T> implements Value {

    protected final T value;

    protected ConstValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so two subclasses never match even with equal held
        // values, as with a StringValue and an UnknownValue of the same text.
        if (o == null || getClass() != o.getClass()) return false;

        ConstValue<?> that = (ConstValue<?>) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + value + "}";
    }
}
