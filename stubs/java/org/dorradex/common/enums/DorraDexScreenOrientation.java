/*
 * Stand-in for the RTC SDK (not served by any registry): the screen orientation of the video.
 */
package org.dorradex.common.enums;

public enum DorraDexScreenOrientation {
    DorraDex_SCRN_Landscape
}
