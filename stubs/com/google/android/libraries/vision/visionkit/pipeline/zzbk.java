// Stand-in for the vision pipeline's result for one frame: the objects detected in it.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzft;

public final class zzbk {
    private final zzft detections;

    public zzbk(zzft detections) {
        this.detections = detections;
    }

    public zzft zzch() {
        return detections;
    }
}
