/*
 * Stand-in for the TimePickerDialog library (not served by any registry): which fields the picker
 * offers.
 */
package org.jzxiang.pickerview.data;

public enum Type {
    /**
     * The library's Type also offers other field sets, such as ALL and YEAR_MONTH_DAY.
     */
    MONTH_DAY_HOUR_MIN
}
