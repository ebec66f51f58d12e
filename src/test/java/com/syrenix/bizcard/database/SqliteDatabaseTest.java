/*
 * Robolectric test of SqliteDatabase's two tables. Business cards are added, listed in insertion
 * order, updated by id and deleted by id. QR history texts are added, listed, deleted one at a
 * time and cleared all together. The checks join every field with "|", so one assert covers all
 * the columns.
 */
package com.syrenix.bizcard.database;

import static org.junit.Assert.*;

import com.syrenix.bizcard.ModelBizCard;
import com.syrenix.bizcard.ModelText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
    private final SqliteDatabase db = new SqliteDatabase(RuntimeEnvironment.getApplication());

    /**
     * Builds a card with fixed fields apart from id and name.
     */
    private static ModelBizCard card(int id, String name) {
        return new ModelBizCard(id, name, "Acme", "CEO", "111", "a@x.io", "Rd 1", "a.io");
    }

    private static String fields(ModelBizCard c) {
        return String.join("|", c.getcardname(), c.getcardconame(), c.getcarddesigation(),
                c.getcardtel(), c.getcardemail(), c.getcardadd(), c.getcardurl());
    }

    @Test
    public void cardsAreAddedListedUpdatedAndDeleted() {
        // The real ids are read back from the list. The check that Ann is unchanged after Bob's
        // update shows the two rows got different ids.
        db.addBizCard(card(0, "Ann"));
        db.addBizCard(card(0, "Bob"));
        List<ModelBizCard> cards = db.listBizCard();
        assertEquals("Ann|Acme|CEO|111|a@x.io|Rd 1|a.io", fields(cards.get(0)));
        int ann = cards.get(0).getId(), bob = cards.get(1).getId();

        // An update replaces every field of the row with Bob's id and leaves the other row as it
        // was.
        db.updateBizCard(new ModelBizCard(bob, "Bo", "Beta", "CTO", "222", "b@x.io", "Rd 2", "b.io"));
        assertEquals("Bo|Beta|CTO|222|b@x.io|Rd 2|b.io", fields(db.listBizCard().get(1)));
        assertEquals("Ann", db.listBizCard().get(0).getcardname());

        db.deleteBizCard(ann);
        cards = db.listBizCard();
        assertEquals(1, cards.size());
        assertEquals(bob, cards.get(0).getId());
    }

    @Test
    public void textsAreAddedListedDeletedAndCleared() {
        db.addText(new ModelText(0, "addr", "URL", "title", "http://a.io"));
        db.addText(new ModelText(0, "", "Text", "", "note"));
        List<ModelText> texts = db.listText();
        ModelText t = texts.get(0);
        // listText reads the columns in table order but the constructor takes add before type.
        assertEquals("addr|URL|title|http://a.io", String.join("|", t.gettextadd(),
                t.gettexttype(), t.gettexttitle(), t.gettextfull()));
        // The last text's id is kept to show that clearing does not reset ids: a text added after
        // deleteHistoryAll gets a larger id.
        int last = texts.get(1).getId();

        db.deleteText(t.getId());
        assertEquals(1, db.listText().size());

        // The card added before clearing survives it, because deleteHistoryAll empties only the
        // texts.
        db.addBizCard(card(0, "Ann"));
        db.deleteHistoryAll();
        assertTrue(db.listText().isEmpty());
        assertEquals(1, db.listBizCard().size());
        db.addText(new ModelText(0, "", "Text", "", "again"));
        assertTrue(db.listText().get(0).getId() > last);
    }
}
