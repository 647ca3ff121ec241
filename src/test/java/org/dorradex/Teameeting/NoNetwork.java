/*
 * Makes the app under test see a device with no active network, so code that checks connectivity
 * before calling out gives up at once.
 */
package org.dorradex.Teameeting;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The host's side: this machine reaches no network beyond its own loopback, where the stand-in
 * servers answer, and Android reports that as a phone does, with no active network. Bugly, which
 * asks, then finds its server unreachable at once. Registered in robolectric.properties.
 */
@Implements(ConnectivityManager.class)
public class NoNetwork extends ShadowConnectivityManager {
    @Implementation
    protected NetworkInfo getActiveNetworkInfo() {
        // Returning null is how ConnectivityManager reports that no network is active.
        return null;
    }
}
