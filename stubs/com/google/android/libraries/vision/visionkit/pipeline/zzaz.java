// Stand-in for the vision pipeline's config: the graph options and the name of the zzdl graph
// builder that made it ("zzb" for single image mode, "zzc" for stream mode).
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzdl;

public final class zzaz {
    private final String builder;
    private final zzdl.GraphOptions options;

    public zzaz(String builder, zzdl.GraphOptions options) {
        this.builder = builder;
        this.options = options;
    }

    public String getBuilder() {
        return builder;
    }

    public zzdl.GraphOptions getOptions() {
        return options;
    }
}
