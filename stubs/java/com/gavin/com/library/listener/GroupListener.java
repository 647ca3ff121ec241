/*
 * Stand-in for the StickyDecoration library (not served by any registry): names the group of each
 * list position.
 */
package com.gavin.com.library.listener;

/** Gives the group name of the item at a position, or null. */
public interface GroupListener {
    String getGroupName(int position);
}
