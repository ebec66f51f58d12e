/*
 * Robolectric test of ObjectConfirmationController. Confirming an id starts a timed progress from
 * 0 to 1; the id counts as confirmed at 1, and the overlay is asked to redraw along the way. Time
 * moves only when the test idles the main looper for a set number of milliseconds, so progress is
 * read at exact points. The overlay subclass counts invalidate calls instead of drawing.
 */
package com.syrenix.bizcard.objectdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.syrenix.bizcard.camera.GraphicOverlay;
import com.syrenix.bizcard.settings.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectConfirmationControllerTest {
    /**
     * A GraphicOverlay built without attributes whose invalidate only counts calls, so redraws can
     * be seen without a window.
     */
    private static class Overlay extends GraphicOverlay {
        int redraws;

        Overlay() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public void invalidate() {
            redraws++;
        }
    }

    private final Overlay overlay = new Overlay();

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due, which drives the
     * controller's timing.
     */
    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void holdingOneIdForTheConfirmationTimeConfirmsIt() {
        ObjectConfirmationController controller = new ObjectConfirmationController(overlay);
        controller.confirming(7);
        // 1500 ms is the default confirmation time, as the 1/3 progress after 500 ms in the last
        // test also shows.
        advance(1500);
        assertTrue(controller.isConfirmed());
        assertEquals(1f, controller.getProgress(), 0f);
        assertTrue(overlay.redraws > 1);
    }

    @Test
    public void progressSameIdAnotherIdAndReset() {
        ObjectConfirmationController controller = new ObjectConfirmationController(overlay);
        controller.confirming(7);
        advance(600);
        // 600 of 1500 ms gives 0.4. Confirming the same id again does not restart the clock, so
        // 900 ms more reaches 1500 and confirms it.
        assertEquals(0.4f, controller.getProgress(), 1e-6f);
        assertFalse(controller.isConfirmed());
        controller.confirming(7);
        advance(900);
        assertTrue(controller.isConfirmed());
        // A different id starts again from 0, and 300 ms later the progress is 300/1500 = 0.2.
        controller.confirming(8);
        assertEquals(0f, controller.getProgress(), 0f);
        advance(300);
        assertEquals(0.2f, controller.getProgress(), 1e-6f);
        // reset drops the progress to 0 and keeps it there; the clock does not run on after it.
        controller.reset();
        advance(1500);
        assertEquals(0f, controller.getProgress(), 0f);
        assertFalse(controller.isConfirmed());
    }

    @Test
    public void confirmationTimeFromPreferencesElseDefault() {
        ObjectConfirmationController byDefault = new ObjectConfirmationController(overlay);
        // The preference is written after byDefault is built and before set is built. byDefault
        // keeps 1500 ms and set takes 500 ms, which shows the time is read when a controller is
        // made.
        PreferenceManager.getDefaultSharedPreferences(overlay.getContext()).edit()
                .putInt(PreferenceUtils.KEY_CONFIRMATION_TIME_MS, 500).commit();
        ObjectConfirmationController set = new ObjectConfirmationController(overlay);
        byDefault.confirming(1);
        set.confirming(1);
        advance(500);
        assertTrue(set.isConfirmed());
        // After 500 ms, set is confirmed while byDefault stands at 500/1500 = 1/3.
        assertEquals(1 / 3f, byDefault.getProgress(), 1e-6f);
    }
}
