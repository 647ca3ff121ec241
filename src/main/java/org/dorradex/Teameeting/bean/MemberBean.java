/*
 * Holds one row of the member list that MeetingActivity builds from join and video events and
 * updates when a member's audio or video changes. Strings start empty and audio and video start
 * on, so a member whose details never arrive shows blank text rather than null and counts as
 * unmuted until a status event says otherwise.
 */
package org.dorradex.Teameeting.bean;

/**
 * One member of a meeting or line room. isHost tells whether the viewing user is the host, so
 * every row of one list carries the same value; isMeeting is true in a meeting room.
 */
public class MemberBean {
    private String id = "";
    private String name = "";
    private String icon = "";
    /**
     * Filled from the devType in another member's join data; MeetingActivity always sends 0 for
     * itself and leaves its own row at the default 0.
     */
    private int dType;
    private boolean isSelf;
    private boolean isHost;
    private boolean isMeeting = true;
    private boolean openAudio = true;
    private boolean openVideo = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getdType() {
        return dType;
    }

    public void setdType(int dType) {
        this.dType = dType;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public boolean isOpenAudio() {
        return openAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
    }

    public boolean isOpenVideo() {
        return openVideo;
    }

    public void setOpenVideo(boolean openVideo) {
        this.openVideo = openVideo;
    }
}
