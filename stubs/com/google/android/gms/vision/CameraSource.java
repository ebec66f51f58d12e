// Stand-in for Google Play services' vision CameraSource: the camera is a device, so nothing is
// filmed. While started, it hands each picture held up to it (holdUp, called by a test as a person
// holds a code up to the phone) to its detector as a Frame; stopped or released, it hands nothing on.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private static final Set<CameraSource> STARTED = new LinkedHashSet<>();

    private final Detector<?> detector;
    private boolean released;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Puts the picture in front of every started camera source.
     */
    public static void holdUp(Bitmap picture) {
        for (CameraSource source : new ArrayList<>(STARTED)) {
            if (STARTED.contains(source)) {
                source.detector.receiveFrame(new Frame.Builder().setBitmap(picture).build());
            }
        }
    }

    /**
     * Never throws here; Play services opens the camera and throws IOException when it cannot.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (!released) {
            STARTED.add(this);
        }
        return this;
    }

    public void stop() {
        STARTED.remove(this);
    }

    public void release() {
        stop();
        released = true;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        // Preview size, frame rate, focus and facing are requests to the device; a held-up
        // picture is used as it is.
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
