/*
 * Checks the record layer under Robolectric. A Slot is saved, read back, overwritten and deleted
 * by id, and DatabaseRecord.parseDate is tried on server date forms. The static helper and
 * connection fields are cleared before each test so no database object from an earlier test is
 * reused.
 */
package app.schedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schedule.Slot;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRecordTest {
    private Context context;

    @Before
    public void freshDatabase() {
        // the helper and its connections are process-wide; each test gets a new application
        EventsDatabaseHelper.instance = null;
        EventsDatabaseHelper.readableDatabase = null;
        EventsDatabaseHelper.writableDatabase = null;
        context = RuntimeEnvironment.getApplication();
    }

    private Slot slot(int id, String title) {
        Slot slot = new Slot(context, id);
        slot.putString("title", title);
        // A long goes in through putDouble; getDate later returns a Date with the same millisecond
        // value, 1000.
        slot.putDouble("startdate", 1000L);
        return slot;
    }

    @Test
    public void savedRowReadsBackThenUpdatesThenDeletes() {
        assertTrue(slot(7, "Opening").save());
        Slot read = new Slot(context, 7);
        assertTrue(read.init());
        assertEquals("Opening", read.getString("title"));
        assertEquals(1000L, read.getDate("startdate").getTime());

        // Saving the same id again replaces the row instead of failing.
        assertTrue(slot(7, "Keynote").save());
        read = new Slot(context, 7);
        read.init();
        assertEquals("Keynote", read.getString("title"));

        assertTrue(read.delete());
        // After the delete, both init and a second delete report false.
        assertFalse(new Slot(context, 7).init());
        assertFalse(new Slot(context, 7).delete());
    }

    @Test
    public void parseDateTakesBothServerFormsAndZeroForOthers() {
        // The same instant written with two different offsets parses to equal values.
        assertEquals(DatabaseRecord.parseDate("2024-09-02T09:30:00+0000"), DatabaseRecord.parseDate("2024-09-02T10:30:00+0100"));
        assertTrue(DatabaseRecord.parseDate("2024-09-02 09:30:00") > 0);
        // A bare date matches neither form and yields 0.
        assertEquals(0L, DatabaseRecord.parseDate("2024-09-02"));
    }
}
