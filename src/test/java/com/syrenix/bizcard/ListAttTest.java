/*
 * Robolectric tests that run ListAtt against a local AttendanceServer holding four attendees,
 * three under the signed-in email ORG and one under another. They check the list opened from
 * MainActivity, the date filter, a delete that restarts the screen, and the signed-out case. Every
 * check goes through waitFor because replies and filter results land on the main looper later;
 * setUp and tearDown start and stop the server and the sign-in around each test.
 */
package com.syrenix.bizcard;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import attendance.AttendanceServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListAttTest {
    private static final String ORG = "org@example.com";
    private static final int SNACKBAR_TEXT = com.google.android.material.R.id.snackbar_text;
    private final AttendanceServer server = new AttendanceServer();

    @Before
    public void setUp() throws Exception {
        // Attendee 4 is stored under another email, so it must not reach ORG's list; only attendee
        // 1 has a date without 05-02, which the filter test relies on.
        server.add(1, "Ann", "0101", "2024-05-01", ORG);
        server.add(2, "Bob", "0102", "2024-05-02", ORG);
        server.add(3, "Cyd", "0103", "2024-05-02", ORG);
        server.add(4, "Dan", "0104", "2024-05-02", "other@example.com");
        // The server is given the JVM's standard javax.net.ssl trust store settings.
        server.start(System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
        FirebaseAuth.getInstance().signIn(new FirebaseUser("Org", ORG));
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void listsTheSignedInUsersAttendees() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAtt).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(List.of("Ann", "Bob", "Cyd"), names(loaded(open)));
    }

    @Test
    public void filtersByDate() {
        ListAtt att = loaded(null);
        ((EditText) att.findViewById(R.id.etDate)).setText("05-02");
        waitFor(() -> rows(att).getAdapter().getItemCount() == 2);
        assertEquals(List.of("Bob", "Cyd"), names(att));
    }

    @Test
    public void deletesOneOnTheServer() {
        ListAtt att = loaded(null);
        assertEquals(List.of("Ann", "Bob", "Cyd"), names(att));
        // Child 1 is the row for id 2; confirming the dialog deletes it on the server, and the
        // adapter then finishes and restarts ListAtt.
        rows(att).getChildAt(1).findViewById(R.id.ibDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(att::isFinishing);
        assertFalse(server.has(2));
        Intent restart = shadowOf(att).getNextStartedActivity();
        assertEquals(ListAtt.class.getName(), restart.getComponent().getClassName());
        // The restart intent is loaded like a fresh start and must show the server's state after
        // the delete.
        assertEquals(List.of("Ann", "Cyd"), names(loaded(restart)));
    }

    @Test
    public void notSignedInShowsSignInAndLoadsNothing() {
        FirebaseAuth.getInstance().signOut();
        ListAtt att = Robolectric.buildActivity(ListAtt.class).setup().get();
        waitFor(() -> att.findViewById(SNACKBAR_TEXT) != null);
        assertEquals("You need to sign in!", ((TextView) att.findViewById(SNACKBAR_TEXT)).getText().toString());
        // Without an email no request is sent, so the list stays empty.
        assertEquals(0, rows(att).getAdapter().getItemCount());
    }

    private ListAtt loaded(Intent intent) {
        ListAtt att = Robolectric.buildActivity(ListAtt.class, intent).setup().get();
        // Waits for at least one row, so it fits only cases where the server has rows for the
        // signed-in user.
        waitFor(() -> rows(att).getAdapter().getItemCount() > 0);
        return att;
    }

    private static RecyclerView rows(ListAtt att) {
        return att.findViewById(R.id.rvAtt);
    }

    /** Lays the list out, then reads the names its rows show. */
    private static List<String> names(ListAtt att) {
        RecyclerView rv = rows(att);
        // RecyclerView creates no child views until it is measured and laid out; rows outside the
        // 480 by 800 area would be missing from the returned names.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvname)).getText().toString());
        }
        return names;
    }

    /** Volley and the filter work on their own threads and post back to the main looper. */
    private static void waitFor(BooleanSupplier done) {
        // Gives up after 10 seconds; between checks it runs posted main-looper work and parks 20
        // ms so background threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
    }
}
