/*
 * Robolectric test of the QR history screen. It stores one entry of each type and checks each
 * row's icon and what tapping the row's OK button starts. It then checks a search, a confirmed
 * delete that relaunches the screen, and the clear button, which empties the table. It reuses the
 * layout, search and dialog helpers of ListBizCardTest.
 */
package com.syrenix.bizcard;

import static com.syrenix.bizcard.ListBizCardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrenix.bizcard.database.SqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListHistoryTest {
    @Test
    public void listsOpensSearchesDeletesAndClearsHistory() throws Exception {
        SqliteDatabase db = new SqliteDatabase(RuntimeEnvironment.getApplication());
        // Each row holds the type, the stored text, the expected intent action and the expected
        // data. The Text entry has no action, because tapping it shows a dialog instead. The Call
        // data is percent-encoded: "+1 555" becomes tel:%2B1%20555.
        String[][] rows = {{"URL", "http://a.io", Intent.ACTION_VIEW, "http://a.io"},
                {"Call", "+1 555", Intent.ACTION_DIAL, "tel:%2B1%20555"},
                {"SMS", "555", Intent.ACTION_SENDTO, "smsto:555"},
                {"Location", "geo:1,2", Intent.ACTION_VIEW, "geo:1,2"},
                {"Text", "a note"}};
        // The icons are in the same order as rows. The list shows entries in insertion order, so
        // row i should show icons[i].
        int[] icons = {R.drawable.ic_web_oren, R.drawable.ic_phone_oren, R.drawable.ic_sms_oren,
                R.drawable.ic_location_oren, R.drawable.ic_text_oren};
        // Each entry gets the title "hi", and the SMS row expects that title as its sms_body
        // extra.
        for (String[] row : rows) db.addText(new ModelText(0, "", row[0], "hi", row[1]));
        ListHistory a = Robolectric.buildActivity(ListHistory.class).setup().get();
        RecyclerView r = a.findViewById(R.id.rvHistory);
        assertEquals(5, rows(r));
        for (int i = 0; i < 5; i++) {
            ImageView thumb = r.getChildAt(i).findViewById(R.id.ivThumb);
            assertEquals(icons[i], shadowOf(thumb.getDrawable()).getCreatedFromResId());
            r.getChildAt(i).findViewById(R.id.ivOK).performClick();
            // The Text row starts no activity; it opens the dialog checked after the loop. The
            // loop therefore stops before reading an intent for it.
            if (i == 4) break;
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(rows[i][2], it.getAction());
            assertEquals(rows[i][3], it.getDataString());
            if (i == 2) assertEquals("hi", it.getStringExtra("sms_body"));
        }
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("QR Information", text(info.getWindow().getDecorView(), R.id.alertTitle));
        info.dismiss();

        // Searching "Note" leaves only the Text entry, which is the row deleted next.
        assertEquals(1, search(a, r, "Note", 1));
        r.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        Intent next = confirm(a, "Confirm to Delete this QR history?");
        assertEquals(ListHistory.class.getName(), next.getComponent().getClassName());
        a = Robolectric.buildActivity(ListHistory.class, next).setup().get();
        r = a.findViewById(R.id.rvHistory);
        // After the delete, four rows remain in their original order, with Location last.
        assertEquals(4, rows(r));
        assertEquals("Location", text(r.getChildAt(3), R.id.tvType));

        a.findViewById(R.id.btnClear).performClick();
        // Clearing starts no new screen, so confirm returns null. The same list empties in place,
        // and the database holds no texts afterwards.
        assertNull(confirm(a, "Confirm to clear all QR history?"));
        assertEquals(0, rows(r));
        assertTrue(db.listText().isEmpty());
    }
}
