/*
 * Robolectric test of the scanner screen. It opens ScanMobile with the camera permission granted
 * and starts its preview surface by hand. It then draws codes with ZXing into bitmaps, hands each
 * to CameraSource.holdUp, and idles the main looper so the results posted there are shown. A
 * contact fills the card panel and can be saved as a card, and a URL can be opened and is saved to
 * the history. Wi-Fi shows its network and password, and other text stays in the panel until it is
 * closed. The @After hook destroys each opened activity.
 */
package com.syrenix.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syrenix.bizcard.database.SqliteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;

/**
 * The 360 by 640 dp xhdpi screen gives the window a known size, which assertOnScreen measures the
 * panels against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanMobileTest {
    private ActivityController<ScanMobile> controller;
    private ScanMobile scan;
    /**
     * The camera view's fake surface holder; open drives its callbacks, and a test counts how many
     * stay registered.
     */
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    /** Opens the scanner with the camera allowed and its surface up, as the system does. */
    private void open() {
        // The scan line restarts its animation each time it ends; run as on a device (by drawing,
        // which nothing does here), idling the looper does not replay it forever.
        ShadowView.setUseRealViewAnimations(true);
        // CAMERA is granted before setup, so the screen finds the permission already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanMobile.class).setup();
        scan = controller.get();
        holder = ((ShadowSurfaceView) Shadow.extract(scan.findViewById(R.id.camera_view)))
                        .getFakeSurfaceHolder();
        // Robolectric does not create the surface by itself, so surfaceCreated is called on each
        // registered callback. The list is copied first, so the loop is not disturbed if a
        // callback changes the registrations while it runs.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
        }
    }

    /** Holds a QR code of the content (an EAN-13 bar code for 13 digits) up to the camera. */
    private void holdUp(String content) throws Exception {
        // Thirteen digits, such as 9780306406157, become an EAN-13 bar code, so the scanner is
        // also fed a format other than QR. Anything else becomes a 300 by 300 QR code.
        BitMatrix m = new MultiFormatWriter().encode(content,
                content.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE, 300, 300);
        int w = m.getWidth(), h = m.getHeight();
        int[] px = new int[w * h];
        // Copies the bit matrix into ARGB pixels row by row, with set bits black and the rest
        // white. The index y * w + x is the row-major layout that createBitmap reads with a stride
        // of w.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        CameraSource.holdUp(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        // Idling runs what the detection posts to the main looper, so the panels are updated
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return scan.findViewById(id).getVisibility();
    }

    /** The panel lies within the screen, where a user sees it and presses its buttons. */
    private void assertOnScreen(int id) {
        View panel = scan.findViewById(id);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        // The panel needs a height, and its bottom (its y in the window plus its height) must not
        // pass the bottom of the decor view. A panel pushed below the 640 dp screen would fail
        // here.
        assertTrue(panel.getHeight() > 0
                && at[1] + panel.getHeight() <= scan.getWindow().getDecorView().getHeight());
    }

    @After
    public void close() {
        // controller stays null when a test fails before it builds the screen.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void contactCodeIsShownAndSavedAsBizCard() throws Exception {
        open();
        holdUp("BEGIN:VCARD\nN:Doe;John\nORG:Acme\nTITLE:CEO\nTEL:+15551234\nEMAIL:john@acme.com\n"
                + "ADR:;;1 Main St\nURL:http://acme.com\nEND:VCARD");
        assertEquals(View.VISIBLE, shown(R.id.support_layout));
        assertOnScreen(R.id.support_layout);
        assertEquals("John Doe", text(R.id.tvName));
        assertEquals("CEO", text(R.id.tvDesig));
        assertEquals("Acme", text(R.id.tvCo));
        assertEquals("1 Main St", text(R.id.tvAdd));
        assertEquals("john@acme.com", text(R.id.tvEmail));
        assertEquals("http://acme.com", text(R.id.tvUrl));
        assertEquals("+15551234", text(R.id.tvTel));

        // ibOK asks for confirmation in a dialog, and YES saves the card. Idling runs what the
        // click posts; afterwards the card panel is gone.
        scan.findViewById(R.id.ibOK).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored card holds the contact's name in first-last order and the contact's number.
        ModelBizCard card = new SqliteDatabase(scan).listBizCard().get(0);
        assertEquals("John Doe", card.getcardname());
        assertEquals("+15551234", card.getcardtel());
        assertEquals(View.GONE, shown(R.id.support_layout));

        // A MECARD code after saving reopens the card panel, with first name then last name:
        // "N:Roe,Jane" gives "Jane Roe", just as vCard "N:Doe;John" gave "John Doe".
        holdUp("MECARD:N:Roe,Jane;;");
        assertEquals(View.VISIBLE, shown(R.id.support_layout));
        assertEquals("Jane Roe", text(R.id.tvName));
    }

    @Test
    public void urlCodeIsOpenedAndSavedToHistory() throws Exception {
        open();
        holdUp("http://example.com/page");
        assertEquals(View.VISIBLE, shown(R.id.text_layout));
        assertOnScreen(R.id.text_layout);
        assertEquals("URL Information", text(R.id.tvTitleText));
        assertEquals("http://example.com/page", text(R.id.tvText));

        // ibOpen starts a VIEW intent on the URL. ibOKText starts the same intent again and also
        // stores the code in the history as type URL.
        scan.findViewById(R.id.ibOpen).performClick();
        Intent open = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.com/page", open.getDataString());

        scan.findViewById(R.id.ibOKText).performClick();
        assertEquals("http://example.com/page",
                shadowOf(scan).getNextStartedActivity().getDataString());
        ModelText saved = new SqliteDatabase(scan).listText().get(0);
        assertEquals("URL", saved.gettexttype());
        assertEquals("http://example.com/page", saved.gettextfull());
    }

    @Test
    public void wifiCodeShowsNetworkAndPassword() throws Exception {
        open();
        holdUp("WIFI:S:home;T:WPA;P:secret;;");
        assertEquals(View.VISIBLE, shown(R.id.text_layout));
        assertEquals("WiFi Information", text(R.id.tvTitleText));
        // The S and P fields of the Wi-Fi string are shown on two lines; the T field is not shown.
        assertEquals("SSID: home\nPwd: secret", text(R.id.tvText));
    }

    @Test
    public void otherCodesHoldThePanelUntilItCloses() throws Exception {
        open();
        // With checkActivities on, startActivity throws when no activity handles the intent, as on
        // a device with no matching app. The toast check below depends on this.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        holdUp("just a note");
        assertEquals("Text Information", text(R.id.tvTitleText));
        // A second code held up while the text panel is shown is ignored, so the panel still shows
        // the first code.
        holdUp("tel:+15551234");
        assertEquals("just a note", text(R.id.tvText));
        scan.findViewById(R.id.ibOpen).performClick();
        // Opening plain text finds no app, and the screen answers with a toast instead of failing.
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());

        scan.findViewById(R.id.ibOKText).performClick();
        // Closing the panel must leave exactly one surface callback registered, not none and not
        // two.
        assertEquals(1, holder.getCallbacks().size());
        // After the panel closes, an EAN-13 book number is shown in the text panel under the
        // generic "QR Information" title.
        holdUp("9780306406157");
        assertEquals(View.VISIBLE, shown(R.id.text_layout));
        assertEquals("QR Information", text(R.id.tvTitleText));
        assertEquals("9780306406157", text(R.id.tvText));
    }

    @Test
    public void refusedCameraClosesTheScanner() {
        controller = Robolectric.buildActivity(ScanMobile.class).setup();
        scan = controller.get();
        // Delivers a denied CAMERA result directly, with request code 101; the screen shows a
        // toast and finishes.
        scan.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Access Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        // An empty result, as Android gives when the request is interrupted, also finishes the
        // screen. The first controller is destroyed before the second is built, and close destroys
        // the second one.
        controller.destroy();
        controller = Robolectric.buildActivity(ScanMobile.class).setup();
        controller.get().onRequestPermissionsResult(101, new String[0], new int[0]);
        assertTrue(controller.get().isFinishing());
    }
}
