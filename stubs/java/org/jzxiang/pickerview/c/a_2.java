/*
 * Stand-in for the TimePickerDialog library (not served by any registry): receives the picked time
 * (a) or the cancel (d). Its members carry the short names the app calls them by.
 */
package org.jzxiang.pickerview.c;

public interface a_2 {
    void a(org.jzxiang.pickerview.a_2 dialog, long millis);

    void d();
}
