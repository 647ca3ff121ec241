/*
 * Stand-in for the WheelView library (not served by any registry): told when the wheel's current
 * entry changes.
 */
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
