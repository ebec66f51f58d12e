// Stand-in for Google Play services' vision Detector: runs each frame it receives through
// detect() and hands what it finds to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Detects in the frame and passes the result, even an empty one, to the processor if any.
     */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        Processor<T> p = processor;
        // No processor drops the frame here; Play services throws IllegalStateException instead.
        if (p != null) {
            p.receiveDetections(new Detections<>(items));
        }
    }

    /**
     * Releases the processor; later frames go nowhere.
     */
    public void release() {
        Processor<T> p = processor;
        processor = null;
        if (p != null) {
            p.release();
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
