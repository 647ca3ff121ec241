/*
 * Shadows Process.myPid to return the test JVM's real process id, so code that looks up the app's
 * own process by pid finds a running one.
 */
package org.dorradex.Teameeting;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's side: Robolectric reports the test JVM's own process id as the app's, as a phone
 * reports the app's main process, whose command line (src/test/bin/java) is the package name.
 * Bugly reads it so to start its upgrade module. Registered in robolectric.properties.
 */
@Implements(Process.class)
public class MainProcess extends ShadowProcess {
    @Implementation
    protected static int myPid() {
        // The long pid is narrowed to int.
        return (int) ProcessHandle.current().pid();
    }
}
