// Stand-in for the native vision pipeline (no native code here). It detects nothing by itself:
// a test's own call to detect(...) sets the objects it finds in every frame it is given next,
// until the next call or reset(); before any such call a frame gives no result. Each pipeline
// keeps the config it was built with and a running flag, and built() lists the pipelines made
// since the last reset().
package com.google.android.libraries.vision.visionkit.pipeline;

import android.graphics.Bitmap;

import com.google.android.gms.internal.firebase_ml.zzfs;
import com.google.android.gms.internal.firebase_ml.zzft;
import com.google.android.gms.internal.firebase_ml.zzmi;

import java.util.ArrayList;
import java.util.List;

public final class zzax {
    private static final List<zzax> built = new ArrayList<>();
    private static zzft detections = null;

    private final zzaz config;
    private final String name;
    private boolean running = false;

    public zzax(zzaz config, String name) {
        this.config = config;
        this.name = name;
        built.add(this);
    }

    /** Sets the objects found in each frame given next; with none, frames hold no objects. */
    public static void detect(zzfs... objects) {
        detections = new zzft(objects);
    }

    public static List<zzax> built() {
        return new ArrayList<>(built);
    }

    public static void reset() {
        built.clear();
        detections = null;
    }

    public zzmi<zzbk> zza(long timestampUs, Bitmap bitmap, int rotationDegrees) {
        return result();
    }

    public zzmi<zzbk> zza(zzaj.Image image) {
        return result();
    }

    private static zzmi<zzbk> result() {
        return detections == null ? zzmi.zzjf() : zzmi.of(new zzbk(detections));
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public zzaz getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }
}
