// Stand-in for Play services' ObjectWrapper: wrap on the caller's side, unwrap on the detector's.
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> implements IObjectWrapper {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    // A missing wrapper, like a wrapped null, gives null.
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper == null ? null : ((ObjectWrapper<?>) wrapper).wrapped;
    }
}
