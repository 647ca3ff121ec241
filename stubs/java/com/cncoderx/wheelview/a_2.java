/*
 * Stand-in for the WheelView library (not served by any registry): told when the wheel's current
 * entry changes. Its members carry the short names the app calls them by.
 */
package com.cncoderx.wheelview;

public interface a_2 {
    void a(c wheel, int oldIndex, int newIndex);
}
