/*
 * Names a typed value read from objects of type T. Subclasses supply get, and set throws
 * UnsupportedOperationException unless it is overridden.
 */
package app.property;

public abstract class Property<T, V> {

    private final String name;
    private final Class<V> type;

    public Property(Class<V> type, String name) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public abstract V get(T obj);

    public void set(T obj, V newValue) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
