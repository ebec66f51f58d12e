// Stand-in for the ML library's detection graph builders: zza gathers the graph's options, zzb
// (single image mode) and zzc (stream mode) turn them into the pipeline's config, which records
// which of the two made it.
package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

import com.google.android.libraries.vision.visionkit.pipeline.zzaz;

import java.io.IOException;

public final class zzdl {
    // Classifier options used when none are read.
    public static final zzfh zztk = new zzfh();

    private zzdl() {
    }

    // Reads the classifier client options; the stand-in has none stored, so it gives fresh defaults.
    public static zzfh zza(Context context) throws IOException {
        return new zzfh();
    }

    public static GraphOptions zza(Context context, boolean zzbtj, zzfh classifierOptions) {
        return new GraphOptions(zzbtj, classifierOptions, 0L);
    }

    public static GraphOptions zza(Context context, boolean zzbtj, zzfh classifierOptions, long value) {
        return new GraphOptions(zzbtj, classifierOptions, value);
    }

    public static zzaz zzb(GraphOptions options) {
        return new zzaz("zzb", options);
    }

    public static zzaz zzc(GraphOptions options) {
        return new zzaz("zzc", options);
    }

    /** The options a graph builder takes. */
    public static final class GraphOptions {
        public final boolean zzbtj;
        public final zzfh classifierOptions;
        public final long value;

        GraphOptions(boolean zzbtj, zzfh classifierOptions, long value) {
            this.zzbtj = zzbtj;
            this.classifierOptions = classifierOptions;
            this.value = value;
        }
    }
}
