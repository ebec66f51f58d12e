// Stand-in for the ML library's frame metadata parcel: size, rotation (0 to 3, quarter turns),
// timestamp in milliseconds (zzbrk) and the matrix that maps detection boxes back onto the
// caller's image, or null when boxes need no mapping.
package com.google.android.gms.internal.firebase_ml;

import android.graphics.Matrix;

public final class zzsb {
    public final int width;
    public final int height;
    public final int rotation;
    public final long zzbrk;
    private final Matrix matrix;

    public zzsb(int width, int height, int rotation, long zzbrk, Matrix matrix) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.zzbrk = zzbrk;
        this.matrix = matrix;
    }

    public Matrix zzqo() {
        return matrix;
    }
}
