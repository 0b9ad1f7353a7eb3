/*
 * Drives LoginActivity under Robolectric against an ApiServer that is started before each test and
 * stopped after it. The tests then check what a sign-in leaves on the server, in PreferenceUtil
 * and in the users table behind DataProvider. showLogin opens the screen through the application's
 * login handler, and signIn fills both fields and taps the button. Callers then hand
 * TestSupport.idleUntil a condition before asserting, because the login request completes after
 * the click. serverUser finds a server record by mobile. The last test feeds a network fix to the
 * location manager and checks that DsncLocation passes it on.
 */
package com.drarafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.drarafen.activity.LoginActivity;
import com.drarafen.application.MyApplication;
import com.drarafen.db.DataProvider;
import com.drarafen.db.UsersTable;
import com.drarafen.server.ApiServer;
import com.drarafen.util.DsncLocation;
import com.yuenidong.common.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login: the login screen the app opens, and the device's location. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Cast to MyApplication because getLoginHandler is declared there; the test cannot run against
     * any other application class.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // server is only valid between this call and stopServer, which every helper and test
        // relies on.
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the login screen as the app does when a job needs a user. */
    private LoginActivity showLogin() {
        app.getLoginHandler().showLogin();
        // Takes the intent the login handler queued on the application instead of building one, so
        // the activity receives whatever extras the handler set; the class check fails here if the
        // handler targets another screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views that signIn looks up already exist.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void signIn(LoginActivity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.et_phoneNumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click runs synchronously, but any server round trip it starts finishes later, which
        // is why callers idle afterwards.
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Linear scan over the server's user records, returning the first record with a matching
     * mobile, or null when none matches; a null result shows that no account was made.
     */
    private ApiServer.User serverUser(String mobile) {
        for (ApiServer.User user : server.users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void newMobileLogsInAndIsKept() throws Exception {
        final LoginActivity activity = showLogin();
        signIn(activity, "13900000001", "secret");
        // A finishing activity is the sign of success, so the assertions below run only after the
        // login has been handled.
        TestSupport.idleUntil(activity::isFinishing);

        ApiServer.User user = serverUser("13900000001");
        assertEquals("secret", user.password);
        assertEquals(user.id, PreferenceUtil.getString("userId", null));
        assertEquals(user.session, PreferenceUtil.getString("sessionId", null));
        // The default passed is true, so this fails unless the login explicitly stored false.
        assertFalse(PreferenceUtil.getBoolean("isFirstLogin", true));
        Cursor row = app.getContentResolver().query(DataProvider.CONTENT_URI, null, null, null, null);
        // With no selection, the query returns every stored user; the last row is checked.
        assertTrue(row.moveToLast());
        assertEquals(user.id, row.getString(row.getColumnIndex(UsersTable.COLUMN_USER_ID)));
        assertEquals("13900000001", row.getString(row.getColumnIndex(UsersTable.COLUMN_USER_NAME)));
        // The HX id column is expected to hold the same value as the user id.
        assertEquals(user.id, row.getString(row.getColumnIndex(UsersTable.COLUMN_HX_ID)));
        row.close();
    }

    @Test
    public void aSecondLoginReplacesTheStoredUser() throws Exception {
        // Two rounds, each with a fresh login screen from the handler and the same mobile.
        for (int i = 0; i < 2; i++) {
            final LoginActivity activity = showLogin();
            signIn(activity, "13900000004", "secret");
            TestSupport.idleUntil(activity::isFinishing);
        }
        Cursor rows = app.getContentResolver().query(DataProvider.CONTENT_URI, null, null, null, null);
        // One row after two logins means the second login replaced the stored user instead of
        // adding another.
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Exception {
        TestSupport.login("13900000002");
        // The refusal text is read from the server's own reply to the same wrong password, so the
        // toast is compared with whatever error_desc the server sends.
        String refusal = TestSupport.post("User/login",
                new JSONObject().put("mobile", "13900000002").put("password", "wrong"), null).getString("error_desc");
        final LoginActivity activity = showLogin();

        signIn(activity, "13900000003", "");
        // Checked right after the click with no idling, so the empty-password check happens on the
        // screen before any request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        signIn(activity, "13900000002", "wrong");
        // The wrong password reaches the server, and the test waits until its refusal is the
        // latest toast.
        TestSupport.idleUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(PreferenceUtil.getString("userId", null));
        // No record for this mobile proves that the empty password never produced a request.
        assertNull("an empty password is not sent", serverUser("13900000003"));
    }

    @Test
    public void locationHandsOnTheDevicesLocation() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        // The fix is registered for NETWORK_PROVIDER only.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(
                LocationManager.NETWORK_PROVIDER, here);
        final List<BDLocation> received = new ArrayList<BDLocation>();
        // The size is checked as soon as startLocation returns, so exactly one callback must
        // arrive synchronously.
        DsncLocation.getInstance(app).startLocation(received::add);
        assertEquals(1, received.size());
        // A 1e-9 tolerance means the coordinates must come through unchanged.
        assertEquals(39.9042, received.get(0).getLatitude(), 1e-9);
        assertEquals(116.4074, received.get(0).getLongitude(), 1e-9);
    }
}
