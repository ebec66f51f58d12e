/*
 * Robolectric tests for zzb: each test sets the objects zzax will report through zzax.detect,
 * builds a detector with detector(mode), and checks either the zzj array zzc returns or the
 * pipelines listed by zzax.built(). The cases cover bounds with and without a matrix, frames with
 * no picture, grayscale input, and when pipelines are built, started and stopped.
 */
package com.google.firebase.ml.vision.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzea;
import com.google.android.gms.internal.firebase_ml.zzfs;
import com.google.android.gms.internal.firebase_ml.zzsb;
import com.google.android.gms.vision.Frame;
import com.google.android.libraries.vision.visionkit.pipeline.zzax;
import com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel;
import com.google.firebase.ml.vision.objects.internal.zzj;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzbTest {
    /**
     * Metadata with a null last argument, under which the tests expect unscaled bounds: box values
     * 10, 20, 30, 40 come back as {10, 20, 40, 60}.
     */
    private final zzsb metadata = new zzsb(100, 80, 0, 5, null);

    @Before
    public void clearPipelines() {
        // The tests read shared state through zzax.built(), so without this reset the empty-list
        // check in the pipeline test could see an earlier test's pipelines.
        zzax.reset();
    }

    private static zzb detector(int mode) {
        return new zzb(RuntimeEnvironment.getApplication(), new ObjectDetectorOptionsParcel(mode, false, false));
    }

    private static IObjectWrapper bitmapFrame() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        return ObjectWrapper.wrap(new Frame.Builder().setBitmap(bitmap).build());
    }

    private static IObjectWrapper grayscaleFrame() {
        // NV21 needs width times height luma bytes plus half as many chroma bytes: 100 * 80 * 3 /
        // 2 = 12000.
        ByteBuffer nv21 = ByteBuffer.wrap(new byte[100 * 80 * 3 / 2]);
        return ObjectWrapper.wrap(new Frame.Builder().setImageData(nv21, 100, 80, ImageFormat.NV21).build());
    }

    private static zzfs object(String label, Long trackingId) {
        return new zzfs(new zzea(10, 20, 30, 40), trackingId, new zzfs.Classification(label, 0.9f));
    }

    @Test
    public void bitmapFrameGivesOneResultPerDetection() {
        // The second object has an unknown label and no tracking id; it is expected back with the
        // fallback class name, category 0 and a null confidence even though 0.9f was given.
        zzax.detect(object("/m/05s2s", 5L), object("/m/unknown", null));
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        // The half scale matrix halves the unscaled bounds {10, 20, 40, 60} to {5, 10, 20, 30}.
        zzj[] results = detector(1).zzc(bitmapFrame(), new zzsb(100, 80, 0, 5, half));
        assertEquals(2, results.length);
        assertArrayEquals(new int[] {5, 10, 20, 30}, results[0].getBounds());
        assertEquals(Integer.valueOf(5), results[0].getTrackingId());
        assertEquals(Float.valueOf(0.9f), results[0].getConfidence());
        assertEquals(5, results[0].getCategory());
        assertNull(results[1].getTrackingId());
        assertEquals("/m/0bl9f", results[1].getClassName());
        assertEquals(0, results[1].getCategory());
        assertNull(results[1].getConfidence());
    }

    @Test
    public void nullPictureLessAndEmptyFramesGiveNoResults() {
        zzax.detect(object("/m/02wbm", 1L));
        // A wrapped null and a frame with neither bitmap nor image data both give an empty array.
        assertEquals(0, detector(1).zzc(ObjectWrapper.wrap(null), metadata).length);
        assertEquals(0, detector(1).zzc(ObjectWrapper.wrap(new Frame.Builder().build()), metadata).length);
        zzj[] unmapped = detector(1).zzc(bitmapFrame(), metadata);
        assertEquals(1, unmapped.length);
        assertArrayEquals(new int[] {10, 20, 40, 60}, unmapped[0].getBounds());
        assertEquals(3, unmapped[0].getCategory());
        assertArrayEquals(unmapped[0].getBounds(), detector(1).zzc(grayscaleFrame(), metadata)[0].getBounds());
        // With no objects set, even a frame with a picture gives no results.
        zzax.detect();
        assertEquals(0, detector(1).zzc(bitmapFrame(), metadata).length);
    }

    @Test
    public void pipelineBuiltOnceByModeAndStopBeforeStartDoesNothing() {
        zzb single = detector(2);
        single.stop();
        assertTrue(zzax.built().isEmpty());
        single.start();
        single.zzc(bitmapFrame(), metadata);
        // Neither zzc nor a second start builds again, so the mode 1 detector adds the only second
        // pipeline; mode 2 is expected to use builder zzb and mode 1 zzc.
        single.start();
        detector(1).start();
        List<zzax> built = zzax.built();
        assertEquals(2, built.size());
        assertEquals("zzb", built.get(0).getConfig().getBuilder());
        assertEquals("zzc", built.get(1).getConfig().getBuilder());
        assertTrue(built.get(0).isRunning());
        single.stop();
        assertFalse(built.get(0).isRunning());
    }
}
