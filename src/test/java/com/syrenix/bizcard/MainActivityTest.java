/*
 * Robolectric test of the main screen's two buttons: btnScan starts ScanMobile and btnCreate
 * starts CreateCode. Each click is checked by taking the next started intent from the activity's
 * shadow. That call removes the intent it returns, so the second check sees only the second click.
 */
package com.syrenix.bizcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void buttonsOpenTheScannerAndTheQrMaker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btnScan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanMobile.class.getName(), scan.getComponent().getClassName());

        main.findViewById(R.id.btnCreate).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateCode.class.getName(), create.getComponent().getClassName());
    }
}
