// Stand-in for the ML library's bounding box of a detection: left, top, width and height.
package com.google.android.gms.internal.firebase_ml;

public final class zzea {
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public zzea(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float zzdi() {
        return left;
    }

    public float zzdj() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
