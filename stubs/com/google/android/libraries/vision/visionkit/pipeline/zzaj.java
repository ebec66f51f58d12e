// Stand-in for the vision pipeline's builder of a raw image input: bytes, rotation in degrees,
// size, timestamp in microseconds and format; zzbs() builds the image.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzbe;
import com.google.android.gms.internal.firebase_ml.zzn;

public final class zzaj {
    private byte[] data;
    private int rotationDegrees;
    private zzbe size;
    private long timestampUs;
    private zzn format;

    public zzaj zza(byte[] data) {
        this.data = data;
        return this;
    }

    public zzaj zza(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        return this;
    }

    public zzaj zza(zzbe size) {
        this.size = size;
        return this;
    }

    public zzaj zzb(long timestampUs) {
        this.timestampUs = timestampUs;
        return this;
    }

    public zzaj zza(zzn format) {
        this.format = format;
        return this;
    }

    public Image zzbs() {
        return new Image(data, rotationDegrees, size, timestampUs, format);
    }

    /** A raw image handed to the pipeline. */
    public static final class Image {
        public final byte[] data;
        public final int rotationDegrees;
        public final zzbe size;
        public final long timestampUs;
        public final zzn format;

        Image(byte[] data, int rotationDegrees, zzbe size, long timestampUs, zzn format) {
            this.data = data;
            this.rotationDegrees = rotationDegrees;
            this.size = size;
            this.timestampUs = timestampUs;
            this.format = format;
        }
    }
}
