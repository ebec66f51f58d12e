// Stand-in for the ML library's list of the objects detected in one frame.
package com.google.android.gms.internal.firebase_ml;

import java.util.Arrays;
import java.util.List;

public final class zzft {
    private final List<zzfs> detections;

    public zzft(zzfs... detections) {
        this.detections = Arrays.asList(detections);
    }

    public int zzew() {
        return detections.size();
    }

    public List<zzfs> zzev() {
        return detections;
    }
}
