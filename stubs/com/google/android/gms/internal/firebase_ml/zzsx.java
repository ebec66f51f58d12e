// Stand-in for the ML library's rotation conversion: a rotation in quarter turns (0 to 3) to
// degrees.
package com.google.android.gms.internal.firebase_ml;

public final class zzsx {
    private zzsx() {
    }

    public static int zzca(int rotation) {
        if (rotation < 0 || rotation > 3) {
            throw new IllegalArgumentException("Invalid rotation: " + rotation);
        }
        return rotation * 90;
    }
}
