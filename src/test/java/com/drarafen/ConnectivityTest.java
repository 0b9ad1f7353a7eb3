/*
 * Drives connectivity broadcasts through Robolectric and checks two things the application does
 * when it receives them: it stores the state in preferences under "isConnected", and it shows the
 * disconnect toast only when connectivity is lost. Each step sets the active network on the shadow
 * ConnectivityManager, broadcasts CONNECTIVITY_ACTION and drains the main looper, so the receiver
 * has run before anything is asserted.
 */
package com.drarafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.yuenidong.common.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Connectivity changes: the manifest's receiver keeps the state and tells a loss. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * The order matters. The active network is set before the broadcast so the receiver reads the
     * new state, and idling the main looper delivers the broadcast before this method returns.
     */
    private void networkChanges(NetworkInfo active) {
        connectivity.setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only CONNECTED gives a connected network. Any other detailed state gives one that is
     * available but not connected.
     */
    private static NetworkInfo wifi(NetworkInfo.DetailedState state) {
        return ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED);
    }

    @Test
    public void networkUpStoresConnected() {
        networkChanges(wifi(NetworkInfo.DetailedState.CONNECTED));
        // The default of false means this passes only if true was actually written.
        assertTrue(PreferenceUtil.getBoolean("isConnected", false));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkDownStoresDisconnectedAndTellsIt() {
        // Connecting first stores true, so the following disconnect is a real change and the
        // default of true on the read proves false was written.
        networkChanges(wifi(NetworkInfo.DetailedState.CONNECTED));
        networkChanges(wifi(NetworkInfo.DetailedState.DISCONNECTED));
        assertFalse(PreferenceUtil.getBoolean("isConnected", true));
        assertEquals("网络断开连接", ShadowToast.getTextOfLatestToast());

        // no network at all (airplane mode) is a loss too
        ShadowToast.reset();
        networkChanges(wifi(NetworkInfo.DetailedState.CONNECTED));
        // A null active network means there is no network at all. The receiver must treat it as a
        // loss, with the same stored value and toast.
        networkChanges(null);
        assertFalse(PreferenceUtil.getBoolean("isConnected", true));
        assertEquals("网络断开连接", ShadowToast.getTextOfLatestToast());
    }
}
