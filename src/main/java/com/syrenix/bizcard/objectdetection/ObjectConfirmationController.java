package com.syrenix.bizcard.objectdetection;

import android.os.CountDownTimer;

import com.syrenix.bizcard.camera.GraphicOverlay;
import com.syrenix.bizcard.settings.PreferenceUtils;

class ObjectConfirmationController {

    // Minimum time required to confirm an object.
    private final long confirmationTimeMs;

    // The progress accumulated so far for the confirmation.
    private float progress = 0;

    // The last object getting confirmed.
    private Integer objectId = null;

    private final CountDownTimer countDownTimer;

    ObjectConfirmationController(GraphicOverlay graphicOverlay) {
        confirmationTimeMs = PreferenceUtils.getConfirmationTimeMs(graphicOverlay.getContext());
        countDownTimer =
                new CountDownTimer(confirmationTimeMs, /* msCountDownInterval= */ 20) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // This is the fraction of time elapsed: with 1500 ms total and 900 ms
                        // left, progress is 0.4.
                        progress = (float) (confirmationTimeMs - millisUntilFinished) / confirmationTimeMs;
                        graphicOverlay.invalidate();
                    }

                    @Override
                    public void onFinish() {
                        // Ticks may stop short of 1, so this sets the exact value that isConfirmed
                        // compares against.
                        progress = 1;
                    }
                };
    }

    // Confirms the objectId based on the change of time.
    void confirming(Integer objectId) {
        // A repeat of the same id lets the running timer continue. objectId must not be null.
        if (objectId.equals(this.objectId)) {
            return;
        }
        reset();
        this.objectId = objectId;
        countDownTimer.start();
    }

    // Returns true if the objectId has been confirmed.
    boolean isConfirmed() {
        return 0 == Float.compare(progress, 1);
    }

    void reset() {
        countDownTimer.cancel();
        objectId = null;
        progress = 0;
    }

    float getProgress() {
        return progress;
    }
}
