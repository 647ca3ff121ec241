/*
 * Stand-in for the RTC SDK (not served by any registry): a line guest's camera settings.
 */
package org.dorradex.rtmpc_hybrid;

import org.dorradex.common.enums.DorraDexScreenOrientation;

public class RTMPCGuestVideoOption {
    boolean front = true;

    public void setmBFront(boolean front) {
        this.front = front;
    }

    /** The stream's orientation; nothing is captured here, so it changes nothing. */
    public void setmScreenOriention(DorraDexScreenOrientation orientation) {
    }
}
