/*
 * Checks two database operations by counting rows afterwards. The helper's upgrade from version 1
 * to 2 must leave the licence, rules and language tables empty, and the lookup delete must mark a
 * transaction row rather than remove it.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.seldetra.dgsms.us.database.DatabaseHelper;
import com.seldetra.dgsms.us.database.DeleteDBData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 20: the app database's schema upgrade and its lookup delete of a saved item. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTestBase {

    @Test
    public void upgradeDropsEveryTableAndCreatesThemAgain() throws Exception {
        // Rows go in first, so the zero counts below show that the upgrade removed them.
        seedLicence(30);
        installRules();
        db().execSQL("INSERT INTO language (language_name) VALUES ('English')");
        // what SQLiteOpenHelper runs when a raised database version meets an existing install
        DatabaseHelper.getDatabaseInstance(RuntimeEnvironment.getApplication()).onUpgrade(db(), 1, 2);
        assertEquals(0, count("SELECT count(*) FROM license_details"));
        assertEquals(0, count("SELECT count(*) FROM CFR_un_info"));
        assertEquals(0, count("SELECT count(*) FROM language"));
    }

    @Test
    public void lookupDeleteMarksTheItemRemoved() {
        ContentValues row = new ContentValues();
        row.put("un_number", "UN1203");
        row.put("primary_placard", "3");
        row.put("user_id", deviceId());
        // The id returned by insert is the delete's key and the id the final check looks for.
        long id = db().insert("transaction_details", null, row);
        new DeleteDBData(RuntimeEnvironment.getApplication())
                .deleteFromTransactionTableLookup(String.valueOf(id), deviceId(), "", "");
        // A count of 1 proves the row survives with status '1'; a real delete would give 0.
        assertEquals(1, count("SELECT count(*) FROM transaction_details WHERE id = ? AND transaction_status = '1'",
                String.valueOf(id)));
    }
}
