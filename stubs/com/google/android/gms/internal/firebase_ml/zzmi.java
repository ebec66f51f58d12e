// Stand-in for the ML library's Optional: zzjf() is empty, of(value) holds a value.
package com.google.android.gms.internal.firebase_ml;

import java.util.NoSuchElementException;

public final class zzmi<T> {
    private static final zzmi<?> EMPTY = new zzmi<>(null);

    private final T value;

    private zzmi(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> zzmi<T> zzjf() {
        return (zzmi<T>) EMPTY;
    }

    public static <T> zzmi<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new zzmi<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
