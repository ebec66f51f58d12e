/*
 * Robolectric test of the card list screen. It seeds two cards through SqliteDatabase, opens
 * ListBizCard, and checks the rows shown, a search that narrows them, and a delete that is
 * confirmed in a dialog and then relaunches the screen. The static helpers rows, search, text and
 * confirm are also used by ListHistoryTest through a static import, so changing their signatures
 * affects both tests.
 */
package com.syrenix.bizcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ListBizCardTest {
    /** Lays the list out and returns how many rows it shows. */
    static int rows(RecyclerView r) {
        // RecyclerView creates its child views only during layout, so without measure and layout
        // getChildCount would be zero. The 480 by 4000 pixel box is tall enough for the handful of
        // rows these tests add, so the child count matches the rows shown.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r.getChildCount();
    }

    /** Types a query; the filter runs on its own thread and publishes on the main looper. */
    static int search(android.app.Activity a, RecyclerView r, String q, int want) throws Exception {
        // On a device the filtering runs on the filter's own thread: it leaves the shown rows alone.
        int before = r.getAdapter().getItemCount();
        // Calls the filter's protected performFiltering directly by reflection, on the test
        // thread, then checks that the item count has not changed. Filtering alone must leave the
        // shown list alone; only publishing the results may change it.
        Method work = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        work.setAccessible(true);
        work.invoke(((Filterable) r.getAdapter()).getFilter(), q);
        assertEquals(before, r.getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.etSearch)).setText(q);
        // Typing is expected to run the adapter's filter, whose results reach the main looper. The
        // loop sleeps 10 ms and idles, up to 100 times (about a second), until the count equals
        // want. A wrong result then fails at the caller's assertion instead of hanging.
        for (int i = 0; i < 100 && r.getAdapter().getItemCount() != want; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last wait and idle lets any later published result land too, so a count that changes
        // again is seen rather than missed.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        return rows(r);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks YES on the latest dialog and returns the screen it restarts. */
    static Intent confirm(android.app.Activity a, String message) {
        // getLatestDialog gives the dialog shown most recently. The prefix check on its message
        // makes sure YES is pressed on the expected confirmation and not on some other dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(d.getWindow().getDecorView(), android.R.id.message).startsWith(message));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click posts. getNextStartedActivity then gives the intent
        // the screen started, or null if it started none, which the history clear case relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsSearchesAndDeletesCards() throws Exception {
        // The cards are stored before the activity is built, so the screen finds them when it is
        // set up.
        SqliteDatabase db = new SqliteDatabase(RuntimeEnvironment.getApplication());
        db.addBizCard(new ModelBizCard(0, "Ann Lee", "Acme", "CEO", "111", "a@x.io", "Rd 1", "a.io"));
        db.addBizCard(new ModelBizCard(0, "Bob Tan", "Beta", "CTO", "222", "b@x.io", "Rd 2", "b.io"));
        ListBizCard a = Robolectric.buildActivity(ListBizCard.class).setup().get();
        RecyclerView r = a.findViewById(R.id.rvBizCard);
        assertEquals(2, rows(r));
        // Rows keep insertion order: Bob's card, added second, is the second row and shows Beta.
        assertEquals("Beta", text(r.getChildAt(1), R.id.cardconame));

        // Searching "Bob" leaves one row out of two, and that row holds Bob Tan.
        assertEquals(1, search(a, r, "Bob", 1));
        assertEquals("Bob Tan", text(r.getChildAt(0), R.id.cardfullname));

        r.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        Intent next = confirm(a, "Confirm to Delete this bizcard?");
        // Confirming the delete finishes this screen and starts a fresh ListBizCard. Building an
        // activity from that intent plays the part of the system launching it, and the new list
        // shows only Ann Lee.
        assertTrue(a.isFinishing());
        assertEquals(ListBizCard.class.getName(), next.getComponent().getClassName());
        r = Robolectric.buildActivity(ListBizCard.class, next).setup().get().findViewById(R.id.rvBizCard);
        assertEquals(1, rows(r));
        assertEquals("Ann Lee", text(r.getChildAt(0), R.id.cardfullname));
    }
}
