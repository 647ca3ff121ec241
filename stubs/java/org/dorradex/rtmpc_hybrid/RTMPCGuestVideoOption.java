/*
 * Stand-in for the RTC SDK (not served by any registry): a line guest's camera settings.
 */
package org.dorradex.rtmpc_hybrid;

import org.dorradex.common.enums.DorraDexScreenOrientation;

public class RTMPCGuestVideoOption {
    boolean front = true;
    DorraDexScreenOrientation orientation = DorraDexScreenOrientation.DorraDex_SCRN_Portrait;

    public void setmBFront(boolean front) {
        this.front = front;
    }

    public void setmScreenOriention(DorraDexScreenOrientation orientation) {
        this.orientation = orientation;
    }
}
