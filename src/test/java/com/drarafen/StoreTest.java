/*
 * Exercises the local user store under Robolectric. One test saves a user through UserDataHelper,
 * reads it back, changes its avatar by user id, deletes every row and drops the table. It then
 * recreates the table on the provider's shared database, so the other tests still find it. The
 * second test checks that the content resolver refuses a path the DataProvider does not match, for
 * both query and insert, with IllegalArgumentException.
 */
package com.drarafen;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.drarafen.db.DataProvider;
import com.drarafen.db.UserBean;
import com.drarafen.db.UserDataHelper;
import com.drarafen.db.UsersTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local user store: UserDataHelper through the manifest's DataProvider. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void savedUserReadsBackChangesEmptiesAndDrops() {
        UserDataHelper helper = new UserDataHelper(RuntimeEnvironment.getApplication());
        UserBean ann = new UserBean("9001", "ann", "1", "北京", "http://img.demoapp.example/a.jpg", "hx9001", "pw9001");
        helper.save(ann);
        // Compares the toString forms of the saved and the read beans, so the check covers exactly
        // the fields that toString prints.
        assertEquals(ann.toString(), helper.getUser().toString());

        ContentValues values = new ContentValues();
        values.put(UsersTable.COLUMN_AVATAR, "http://img.demoapp.example/b.jpg");
        // The update must report one changed row, the single saved row whose user id matches the
        // selection argument.
        assertEquals(1, helper.updateUser(values, UsersTable.COLUMN_USER_ID + "=?", new String[]{"9001"}));
        ann.setAvatar("http://img.demoapp.example/b.jpg");
        assertEquals(ann.toString(), helper.getUser().toString());

        helper.deleteAll();
        // Emptying the rows makes getUser return null but leaves the table in place, which the
        // next assertion checks.
        assertNull(helper.getUser());
        assertTrue(helper.tableExists());
        helper.dropTable();
        assertFalse(helper.tableExists());
        // the provider keeps its database for the whole run: give the later tests their table back
        UsersTable.TABLE.create(DataProvider.getDbHelper().getWritableDatabase());
    }

    @Test
    public void providerRefusesUnknownUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri unknown = Uri.parse(DataProvider.SCHEME + DataProvider.AUTHORITY + "/picture");
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query of an unknown URI");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(unknown, new ContentValues());
            fail("insert into an unknown URI");
        } catch (IllegalArgumentException expected) {
        }
    }
}
