// Stand-in for the ML library's object detector options: the mode (zzbti, 2 for single image,
// others for stream), zzbtj, which goes into the detection graph, and whether to read
// classifier options (zzbtk).
package com.google.firebase.ml.vision.objects.internal;

public final class ObjectDetectorOptionsParcel {
    public final int zzbti;
    public final boolean zzbtj;
    public final boolean zzbtk;

    public ObjectDetectorOptionsParcel(int zzbti, boolean zzbtj, boolean zzbtk) {
        this.zzbti = zzbti;
        this.zzbtj = zzbtj;
        this.zzbtk = zzbtk;
    }
}
