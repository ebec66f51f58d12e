// Stand-in for the ML library's detected object: its box, an optional tracking id and its
// classifications, best first.
package com.google.android.gms.internal.firebase_ml;

public final class zzfs {
    private final zzea box;
    private final Long trackingId;
    private final Classification[] classifications;

    // A null trackingId means the detection carries none.
    public zzfs(zzea box, Long trackingId, Classification... classifications) {
        this.box = box;
        this.trackingId = trackingId;
        this.classifications = classifications;
    }

    public zzea zzes() {
        return box;
    }

    public boolean zzeq() {
        return trackingId != null;
    }

    public long zzer() {
        return trackingId;
    }

    public int zzet() {
        return classifications.length;
    }

    public Classification zzab(int index) {
        return classifications[index];
    }

    /** One label of a detection and its score. */
    public static final class Classification {
        private final String className;
        private final float score;

        public Classification(String className, float score) {
            this.className = className;
            this.score = score;
        }

        public String getClassName() {
            return className;
        }

        public float getScore() {
            return score;
        }
    }
}
