package app.analytics;

/**
 * Holds a value together with a boolean flag.
 */
public class ValueHolder<T> {

    /**
     * Both fields are public and mutable; value starts null, flag false.
     */
    public T value = null;
    public boolean flag = false;

}
