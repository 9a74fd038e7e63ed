package app.property;

public abstract class IntegerProperty<T> extends Property<T, Integer> {

    public IntegerProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * Unboxes the value and forwards it to the int overload. A null value throws
     * NullPointerException.
     */
    @Override
    public final void set(T obj, Integer newValue) {
        set(obj, (int)newValue);
    }

    /**
     * Sets the int value on the given object.
     */
    public abstract void set(T obj, int newValue);
}
