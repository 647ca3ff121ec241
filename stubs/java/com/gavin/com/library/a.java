/*
 * Stand-in for the StickyDecoration library (not served by any registry): holds the listener that
 * names the group of each list position. Its members carry the short names the app calls them by.
 */
package com.gavin.com.library;

public class a {

    /** Gives the group name of the item at a position, or null. */
    public interface a_2 {
        String a(int position);
    }
}
