// Stand-in for the ML library's detected object result: bounds (left, top, right, bottom),
// tracking id and confidence (both may be null), class name and category.
package com.google.firebase.ml.vision.objects.internal;

public final class zzj {
    private final int[] bounds;
    private final Integer trackingId;
    private final Float confidence;
    private final String className;
    private final int category;

    public zzj(int[] bounds, Integer trackingId, Float confidence, String className, int category) {
        this.bounds = bounds;
        this.trackingId = trackingId;
        this.confidence = confidence;
        this.className = className;
        this.category = category;
    }

    public int[] getBounds() {
        return bounds;
    }

    public Integer getTrackingId() {
        return trackingId;
    }

    public Float getConfidence() {
        return confidence;
    }

    public String getClassName() {
        return className;
    }

    public int getCategory() {
        return category;
    }
}
