/*
 * Runs object detection on a frame passed in through an IObjectWrapper and turns each detection
 * into a zzj holding integer bounds, an optional tracking id, an optional confidence, a label
 * string and a category number from 0 to 5. zzc feeds either the frame's bitmap or its grayscale
 * buffer to a zzax kept in the pipeline field, then maps each returned box through the metadata's
 * matrix when there is one. start builds that zzax once from the options (zzbti picks zzdl.zzb or
 * zzdl.zzc, and zzbtk decides whether classifier options are read from the context), and zzc calls
 * start itself if none exists yet. stop acts only once a zzax has been built.
 */
package com.google.firebase.ml.vision.objects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzbe;
import com.google.android.gms.internal.firebase_ml.zzdl;
import com.google.android.gms.internal.firebase_ml.zzea;
import com.google.android.gms.internal.firebase_ml.zzfh;
import com.google.android.gms.internal.firebase_ml.zzfs;
import com.google.android.gms.internal.firebase_ml.zzft;
import com.google.android.gms.internal.firebase_ml.zzmi;
import com.google.android.gms.internal.firebase_ml.zzml;
import com.google.android.gms.internal.firebase_ml.zzn;
import com.google.android.gms.internal.firebase_ml.zzsb;
import com.google.android.gms.internal.firebase_ml.zzsx;
import com.google.android.gms.vision.Frame;
import com.google.android.libraries.vision.visionkit.pipeline.zzaj;
import com.google.android.libraries.vision.visionkit.pipeline.zzax;
import com.google.android.libraries.vision.visionkit.pipeline.zzaz;
import com.google.android.libraries.vision.visionkit.pipeline.zzbk;
import com.google.firebase.ml.vision.objects.internal.IObjectDetector;
import com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel;
import com.google.firebase.ml.vision.objects.internal.zzj;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

final class zzb extends IObjectDetector.zza {
    private final Context context;
    private final ObjectDetectorOptionsParcel options;
    /**
     * Null until start() first runs; zzc and stop both check it, so calling zzc before start is
     * allowed.
     */
    private zzax pipeline = null;

    zzb(Context context, ObjectDetectorOptionsParcel options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Every zzax here gets the same fixed name string; only the graph config differs.
     */
    private static zzax createPipeline(zzaz graphConfig) {
        return new zzax(graphConfig, "mlkitcommonpipeline");
    }

    public final zzj[] zzc(IObjectWrapper objectWrapper, zzsb frameMetadataParcel) {
        // Once the field is set, zzc never calls start again, so a stopped instance is not
        // restarted here.
        if (this.pipeline == null) {
            start();
        }
        // A null frame gives an empty array, but by this point the zzax has already been built and
        // started.
        Frame frame = (Frame) ObjectWrapper.unwrap(objectWrapper);
        if (frame == null) {
            Log.w("ObjectDetectorImpl", "Input image frame is null");
            return new zzj[0];
        }
        // Starts out empty, so a frame with neither a bitmap nor grayscale data reaches the empty
        // result at the end of the method.
        zzmi<zzbk> optional = zzmi.zzjf();
        if (frame.getBitmap() != null) {
            // The bitmap wins when both inputs exist. The timestamp is elapsedRealtime in
            // milliseconds times 1000, so 5,000 ms becomes 5,000,000.
            optional = this.pipeline.zza(SystemClock.elapsedRealtime() * 1000, frame.getBitmap(), zzsx.zzca(frameMetadataParcel.rotation));
        } else if (frame.getGrayscaleImageData() != null) {
            ByteBuffer grayscaleImageData = frame.getGrayscaleImageData();
            // The grayscale path passes the buffer's whole backing array tagged NV21, with width
            // and height taken from the metadata. Its timestamp is the metadata's zzbrk times
            // 1000, not the clock.
            optional = this.pipeline.zza(new zzaj().zza(grayscaleImageData.array()).zza(zzsx.zzca(frameMetadataParcel.rotation)).zza(new zzbe(frameMetadataParcel.width, frameMetadataParcel.height)).zzb(1000 * frameMetadataParcel.zzbrk).zza(zzn.NV21).zzbs());
        } else {
            Log.w("ObjectDetectorImpl", "Input image frame is invalid.");
        }
        if (optional != null && optional.isPresent()) {
            zzft detections = optional.get().zzch();
            // A zero count returns at once, skipping the matrix lookup.
            if (detections.zzew() <= 0) {
                return new zzj[0];
            }
            Matrix matrix = frameMetadataParcel.zzqo();
            List<zzj> results = new ArrayList<>();
            for (zzfs detection : detections.zzev()) {
                zzea boundingBox = detection.zzes();
                zzml.checkNotNull(boundingBox, "Bounding box should not be null for detected object");
                // Converts left/top/width/height into left/top/right/bottom. For example, left 10,
                // top 20, width 30 and height 40 give the rect (10, 20, 40, 60).
                RectF rectF = new RectF(boundingBox.zzdi(), boundingBox.zzdj(), boundingBox.zzdi() + boundingBox.getWidth(), boundingBox.zzdj() + boundingBox.getHeight());
                if (matrix != null) {
                    matrix.mapRect(rectF);
                }
                // The int casts truncate toward zero after mapping, so 12.9 becomes 12 and -0.5
                // becomes 0.
                int[] bounds = new int[]{(int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom};
                // The id is set only when zzeq() is true and is otherwise null. The zzer() value
                // is narrowed to int.
                Integer trackingId = detection.zzeq() ? (int) detection.zzer() : null;
                Float confidence;
                String className;
                // Only the entry at index 0 supplies score and label. A detection with no entries
                // gets an empty label and a null confidence, which then lands in category 0.
                if (detection.zzet() > 0) {
                    confidence = detection.zzab(0).getScore();
                    className = detection.zzab(0).getClassName();
                } else {
                    className = "";
                    confidence = null;
                }
                int category;
                // Five exact label strings map to categories 1 to 5; any other string, the empty
                // one included, gives 0.
                switch (className) {
                    case "/g/11g0srqwrg":
                        category = 1;
                        break;
                    case "/g/11g0srrsqr":
                        category = 2;
                        break;
                    case "/m/02wbm":
                        category = 3;
                        break;
                    case "/g/11fhycwtxg":
                        category = 4;
                        break;
                    case "/m/05s2s":
                        category = 5;
                        break;
                    default:
                        category = 0;
                        break;
                }
                // Unrecognized labels get a fixed label and no confidence
                if (category == 0) {
                    confidence = null;
                    className = "/m/0bl9f";
                }
                // One zzj per detection, in the order zzev() returns them.
                results.add(new zzj(bounds, trackingId, confidence, className, category));
            }
            return results.toArray(new zzj[0]);
        }
        // Reached when the zzmi is null or has no value.
        return new zzj[0];
    }

    /**
     * Builds the pipeline once, then starts it on every call. If reading classifier options fails,
     * the default classifier options are kept and startup continues.
     */
    public final void start() {
        if (this.pipeline == null) {
            // The default zzdl.zztk is used unless zzbtk is set, and it stays in place if reading
            // from the context throws.
            zzfh classifierOptions = zzdl.zztk;
            if (this.options.zzbtk) {
                try {
                    classifierOptions = zzdl.zza(this.context);
                } catch (IOException e) {
                    Log.e("ObjectDetectorImpl", "Failed to get ClassifierClientOptions: ", e);
                }
            }
            // Only zzbti equal to 2 takes the zzdl.zzb path; every other value uses zzdl.zzc with
            // the extra 300000L argument.
            if (this.options.zzbti == 2) {
                this.pipeline = createPipeline(zzdl.zzb(zzdl.zza(this.context, this.options.zzbtj, classifierOptions)));
            } else {
                this.pipeline = createPipeline(zzdl.zzc(zzdl.zza(this.context, this.options.zzbtj, classifierOptions, 300000L)));
            }
        }
        // Runs on every call, so a repeated start restarts the same zzax rather than building a
        // new one.
        this.pipeline.start();
    }

    public final void stop() {
        if (this.pipeline != null) {
            this.pipeline.stop();
        }
    }
}
