/*
 * Holds one chat message as public fields; the constructor swaps a null icon for an empty string,
 * so readers need no null check on it.
 */
package org.dorradex.Teameeting.bean;

/**
 * One chat line. ChatListAdapter reads the fields directly; time is in milliseconds.
 */
public class ChatBean {
    public String id;
    public String content;
    public String icon;
    public boolean isSelf;
    public long time;
    public String name;

    public ChatBean(String id, String content, String icon, boolean isSelf, long time, String name) {
        this.id = id;
        this.content = content;
        this.icon = icon == null ? "" : icon;
        this.isSelf = isSelf;
        this.time = time;
        this.name = name;
    }
}
