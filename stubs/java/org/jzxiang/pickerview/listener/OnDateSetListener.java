/*
 * Stand-in for the TimePickerDialog library (not served by any registry): receives the picked time
 * or the cancel.
 */
package org.jzxiang.pickerview.listener;

import org.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog dialog, long millis);

    void onCancel();
}
