/*
 * Robolectric tests for CreateCode, which turns typed text, or with the attendance option the
 * signed-in user's email, into a QR image that can be shared. Each test builds the activity
 * through start(), presses its buttons, and checks the snackbar text, the decoded QR content or
 * the next started intent, idling the main looper so posted work runs first. signOut runs after
 * every test because the FirebaseAuth instance keeps its user from one test to the next.
 */
package com.syrenix.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateCodeTest {
    /**
     * Set by start() and read by every helper, so start() must run before any of them.
     */
    private CreateCode screen;

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private CreateCode start() {
        screen = Robolectric.buildActivity(CreateCode.class).setup().get();
        return screen;
    }

    private String snackbar() {
        // The snackbar appears through posted work, so the main looper is idled first; a null
        // return means no snackbar is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private String makeCode() throws Exception {
        screen.findViewById(R.id.ibOK).performClick();
        ImageView qr = screen.findViewById(R.id.ivQR);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, until the image is set and pb
        // is no longer VISIBLE (0); if that never happens the cast below fails.
        for (int i = 0; i < 200 && (qr.getDrawable() == null || screen.pb.getVisibility() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decoding the shown bitmap with ZXing checks what the code holds, not only that an image
        // exists; decode throws when no QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private Intent next(Activity activity) {
        // Robolectric hands out each started intent once, so consecutive calls return the starts
        // in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typedTextBecomesAQrCode() throws Exception {
        start();
        ((EditText) screen.findViewById(R.id.editText)).setText("https://syrenix.example/card");
        assertEquals("https://syrenix.example/card", makeCode());
    }

    @Test
    public void emptyTextOrNobodySignedInMakesNoCode() {
        start().findViewById(R.id.ibOK).performClick();
        assertEquals("Enter Text/URL!", snackbar());

        screen.findViewById(R.id.rbAtt).performClick();
        screen.findViewById(R.id.ibOK).performClick();
        // The attendance option needs a signed-in user; without one the snackbar asks for sign-in
        // and no image is set.
        assertEquals("You need to sign in!", snackbar());
        assertNull(((ImageView) screen.findViewById(R.id.ivQR)).getDrawable());
    }

    @Test
    public void attendanceCodeHoldsTheSignedInEmail() throws Exception {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("Ann Lee", "ann@syrenix.example"));
        start().findViewById(R.id.rbAtt).performClick();
        assertEquals("ann@syrenix.example (Ann Lee)",
                ((TextView) screen.findViewById(R.id.tvEmail)).getText().toString());
        // The attendance code holds the URL_QR_ATTENDANCE prefix followed by the email, not the
        // text field's contents.
        assertEquals(screen.URL_QR_ATTENDANCE + "ann@syrenix.example", makeCode());
    }

    /**
     * Makes a code from fixed text and presses save, which leads to the permission check or the
     * share; the three share tests start from here.
     */
    private void share() throws Exception {
        ((EditText) start().findViewById(R.id.editText)).setText("share me");
        makeCode();
        screen.findViewById(R.id.ibSave).performClick();
    }

    @Test
    public void shareOpensTheChooserWithTheImageFromTheMediaStore() throws Exception {
        start().findViewById(R.id.ibSave).performClick();
        // Pressing save before any code exists only shows this snackbar.
        assertEquals("No QR Code created!", snackbar());

        // Granting storage permission up front lets save go straight to the share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this QR Code with...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image must be an entry under MediaStore's external images collection and must
        // decode back to a bitmap.
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertNotNull(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(image)));
    }

    @Test
    public void withoutANetworkShareOffersTheWirelessSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen ask for internet instead of sharing.
        shadowOf(cm).setActiveNetworkInfo(null);
        share();
        assertEquals(screen.getString(R.string.enable_internet), snackbar());
        screen.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(screen).getAction());
    }

    @Test
    public void permanentlyDeniedPermissionLeadsToTheAppSettings() throws Exception {
        share();
        // No permission was granted, so save starts Dexter's activity; building it from that
        // intent and answering -1, PackageManager.PERMISSION_DENIED, simulates a refusal.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, next(screen)).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{-1});
        // Dexter's request to the system is started first, so that intent has to be taken before
        // the settings intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(screen).getAction());
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button opens this app's details page in the system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syrenix.bizcard", settings.getData().toString());
    }

    @Test
    public void menuAndButtonsNavigate() {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("Ann Lee", "ann@syrenix.example"));
        start();
        shadowOf(screen).clickMenuItem(R.id.logout);
        // The logout confirmation is a platform android.app.AlertDialog, unlike the AppCompat
        // dialog in the permission test, so the casts differ.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());

        screen.findViewById(R.id.ibInfo).performClick();
        assertEquals(Guide.class.getName(), next(screen).getComponent().getClassName());
        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // in the toolbar presses it, which starts MainActivity.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) screen.toolbar.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // The close button finishes the screen rather than starting another.
        screen.findViewById(R.id.ibClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
