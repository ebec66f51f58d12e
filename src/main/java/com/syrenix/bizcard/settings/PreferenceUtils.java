package com.syrenix.bizcard.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's settings from its default preferences. */
public class PreferenceUtils {

    public static final String KEY_CONFIRMATION_TIME_MS = "confirmation_time_ms";

    // Used when no confirmation time has been set.
    public static final long DEFAULT_CONFIRMATION_TIME_MS = 1500;

    private PreferenceUtils() {
    }

    // The time may be stored as an int or a long; anything else counts as not set.
    @SuppressWarnings("deprecation")
    public static long getConfirmationTimeMs(Context context) {
        // Reading through getAll avoids the ClassCastException that getLong throws when the value
        // was stored as an int.
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll()
                .get(KEY_CONFIRMATION_TIME_MS);
        // A float is truncated, so 1500.9 gives 1500. Zero or negative values come back unchanged.
        return value instanceof Number ? ((Number) value).longValue() : DEFAULT_CONFIRMATION_TIME_MS;
    }
}
